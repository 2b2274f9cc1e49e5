/*
 * Posts to the /updateprofile path and reports a UserUpdateProfileStatus whose last value tells
 * whether the server marked the account as disabled.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.UserUpdateProfileStatus;
import module.session.objects.UpdateProfileObjectRequest;

/** Updates the user's profile on the server. */
public class UserUpdateProfileTask extends RestTask<UpdateProfileObjectRequest> {

    public UserUpdateProfileTask(Context context) {
        super(context, "/updateprofile", UpdateProfileObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // With no reply, the account is reported as not disabled (false).
        return new UserUpdateProfileStatus(this, success, errorCode, false);
    }

    @Override
    protected NetworkRequestStatus status(UpdateProfileObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The flag comes straight from reply.accountDisabled, so reply must be non-null.
        return new UserUpdateProfileStatus(this, success, errorCode, reply.accountDisabled);
    }
}
