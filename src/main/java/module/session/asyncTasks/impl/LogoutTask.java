/*
 * Posts to /logout and reports the secret key and token the server returns in a LogoutStatus.
 * Requests that fail before any reply arrives report null for both.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.LogoutStatus;
import module.session.objects.UserLogoutObjectRequest;

/** Logs the user out. */
public class LogoutTask extends RestTask<UserLogoutObjectRequest> {

    public LogoutTask(Context context) {
        super(context, "/logout", UserLogoutObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new LogoutStatus(this, success, errorCode, null, null);
    }

    @Override
    protected NetworkRequestStatus status(UserLogoutObjectRequest reply, boolean success, ErrorCode errorCode) {
        // Both values are copied whatever the error code, so receivers should test success before
        // storing them.
        return new LogoutStatus(this, success, errorCode, reply.userSecrKey, reply.userToken);
    }
}
