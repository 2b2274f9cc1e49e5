/*
 * Posts to the /changepassword path and reports a UserChangePasswordStatus. The reply class is the
 * same UserForgotPasswordObjectRequest the forgot-password task reads, and only its displayMessage
 * is passed on.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.UserChangePasswordStatus;
import module.session.objects.UserForgotPasswordObjectRequest;

/** Changes the user's password. */
public class UserChangePasswordTask extends RestTask<UserForgotPasswordObjectRequest> {

    public UserChangePasswordTask(Context context) {
        super(context, "/changepassword", UserForgotPasswordObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // No reply means no server message, so the status carries null for it.
        return new UserChangePasswordStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(UserForgotPasswordObjectRequest reply, boolean success, ErrorCode errorCode) {
        // reply must be non-null, since its displayMessage is read directly.
        return new UserChangePasswordStatus(this, success, errorCode, reply.displayMessage);
    }
}
