/*
 * Posts to /getprofile and passes only the reply's allUserDetails to GetUserProfileStatus.
 * Requests that fail before any reply arrives report null details.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.GetUserProfileStatus;
import module.session.objects.GetProfileObjectRequest;

/** Fetches the user's profile. */
public class GetUserProfileTask extends RestTask<GetProfileObjectRequest> {

    public GetUserProfileTask(Context context) {
        super(context, "/getprofile", GetProfileObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new GetUserProfileStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(GetProfileObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The details are taken from the reply whatever its error code; callers should check
        // success before using them.
        return new GetUserProfileStatus(this, success, errorCode, reply.allUserDetails);
    }
}
