/*
 * Posts to the /forgotpassword path and reports a UserForgotPasswordStatus that carries the
 * server's displayMessage when a reply object is given.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.UserForgotPasswordStatus;
import module.session.objects.UserForgotPasswordObjectRequest;

/** Asks the server to reset a forgotten password. */
public class UserForgotPasswordTask extends RestTask<UserForgotPasswordObjectRequest> {

    public UserForgotPasswordTask(Context context) {
        super(context, "/forgotpassword", UserForgotPasswordObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // Without a reply there is no message to show, so null is passed for it.
        return new UserForgotPasswordStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(UserForgotPasswordObjectRequest reply, boolean success, ErrorCode errorCode) {
        // Only displayMessage is taken from the reply, and reply itself must be non-null.
        return new UserForgotPasswordStatus(this, success, errorCode, reply.displayMessage);
    }
}
