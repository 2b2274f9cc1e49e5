/*
 * Posts to /newuser and reports the udid and secret key from the reply in a NewUserStatus. If no
 * reply arrives, both are null.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.NewUserStatus;
import module.session.objects.UserNewObjectRequest;

/** Registers this device as a new user and gets its udid and secret key. */
public class NewUserTask extends RestTask<UserNewObjectRequest> {

    public NewUserTask(Context context) {
        super(context, "/newuser", UserNewObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new NewUserStatus(this, success, errorCode, null, null);
    }

    @Override
    protected NetworkRequestStatus status(UserNewObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The udid and key are taken even when the error code is nonzero; only a request that
        // threw gives nulls through the overload above.
        return new NewUserStatus(this, success, errorCode, reply.udid, reply.userSecrKey);
    }
}
