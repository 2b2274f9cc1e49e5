/*
 * Posts the answer to a server request to /replyserverrequest through RestTask. The reply is read
 * as a plain RestObjectRequest, so only success and the error code reach the
 * ReplyServerRequestStatus.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.ReplyServerRequestStatus;
import module.session.objects.RestObjectRequest;

/** Answers a request from the server. */
public class ReplyServerRequestTask extends RestTask<RestObjectRequest> {

    public ReplyServerRequestTask(Context context) {
        super(context, "/replyserverrequest", RestObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new ReplyServerRequestStatus(this, success, errorCode);
    }
}
