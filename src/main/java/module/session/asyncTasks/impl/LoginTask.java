/*
 * Posts to /login and copies the secret key, token, daily reset time, catches left,
 * new-registration flag and account PIN from the reply into a LoginStatus. A failed request gives
 * null, zero and false in their place.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.LoginStatus;
import module.session.objects.UserLoginObjectRequest;

/** Logs the user in. */
public class LoginTask extends RestTask<UserLoginObjectRequest> {

    public LoginTask(Context context) {
        super(context, "/login", UserLoginObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new LoginStatus(this, success, errorCode, null, null, 0L, 0, null, false, false, null);
    }

    @Override
    protected NetworkRequestStatus status(UserLoginObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The null and false passed here are fixed values and are not read from the reply. The
        // reply fields are copied even when the server reports an error.
        return new LoginStatus(this, success, errorCode, reply.userSecrKey, reply.userToken, reply.daily_reset_time, reply.daily_catch_left,
                null, reply.newUserRegistration, false, reply.userAccountPIN);
    }
}
