/*
 * Posts to /terms and reports only the terms field of the reply in a GetTermsStatus. When no reply
 * arrives, the terms are null.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.GetTermsStatus;
import module.session.objects.GetTermsObjectRequest;

/** Fetches the terms of a promotion. */
public class GetTermsTask extends RestTask<GetTermsObjectRequest> {

    public GetTermsTask(Context context) {
        super(context, "/terms", GetTermsObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new GetTermsStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(GetTermsObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The terms are read from the reply even when the error code is nonzero; only a failed
        // request, handled by the overload above, gives null.
        return new GetTermsStatus(this, success, errorCode, reply.terms);
    }
}
