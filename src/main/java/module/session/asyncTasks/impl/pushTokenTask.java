/*
 * Posts to the /pushtoken path and reports only the success flag and error code through a
 * PushTokenStatus; no reply field is read.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.PushTokenStatus;
import module.session.objects.RestObjectRequest;

/** Sends the device's push token to the server. */
public class pushTokenTask extends RestTask<RestObjectRequest> {

    public pushTokenTask(Context context) {
        super(context, "/pushtoken", RestObjectRequest.class);
    }

    /**
     * Only the reply-less status overload is defined in this class.
     */
    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new PushTokenStatus(this, success, errorCode);
    }
}
