/*
 * Posts an impression report to the /catchimpression endpoint through RestTask. The reply is read
 * as a plain RestObjectRequest, so the status holds only success and the error code.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.CatchImpressionStatus;
import module.session.objects.RestObjectRequest;

/** Reports an offer impression to the server. */
public class CatchImpressionTask extends RestTask<RestObjectRequest> {

    public CatchImpressionTask(Context context) {
        super(context, "/catchimpression", RestObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new CatchImpressionStatus(this, success, errorCode);
    }
}
