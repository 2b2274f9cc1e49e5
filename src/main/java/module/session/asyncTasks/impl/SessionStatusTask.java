/*
 * Posts to the /sessionstatus path through RestTask and turns each outcome into a
 * SessionStatusStatus, which holds the task, the success flag, the error code and the server's
 * SessionObjectRequest reply or null.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.SessionStatusStatus;
import module.session.objects.SessionObjectRequest;

/** Reports the session state and gets the server's session settings. */
public class SessionStatusTask extends RestTask<SessionObjectRequest> {

    public SessionStatusTask(Context context) {
        super(context, "/sessionstatus", SessionObjectRequest.class);
    }

    /**
     * With no reply object, the status gets null where the session settings would be, so anything
     * reading it must check for null.
     */
    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new SessionStatusStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(SessionObjectRequest reply, boolean success, ErrorCode errorCode) {
        return new SessionStatusStatus(this, success, errorCode, reply);
    }
}
