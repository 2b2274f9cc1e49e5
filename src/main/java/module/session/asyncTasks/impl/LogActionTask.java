/*
 * Posts a user action to /logaction through RestTask. The reply carries no data, so the
 * LogActionStatus holds only success and the error code.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.LogActionStatus;
import module.session.objects.LogActionObjectRequest;

/** Logs a user action on the server. */
public class LogActionTask extends RestTask<LogActionObjectRequest> {

    public LogActionTask(Context context) {
        super(context, "/logaction", LogActionObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new LogActionStatus(this, success, errorCode);
    }
}
