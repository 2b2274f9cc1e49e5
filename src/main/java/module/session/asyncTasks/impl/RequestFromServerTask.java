/*
 * Posts to /requestfromserver and passes the whole RequestFromServerObjectRequest reply to a
 * RequestFromServerStatus. When no reply arrives, the reply is null.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.RequestFromServerStatus;
import module.session.objects.RequestFromServerObjectRequest;

/** Fetches what the server asks of the user. */
public class RequestFromServerTask extends RestTask<RequestFromServerObjectRequest> {

    public RequestFromServerTask(Context context) {
        super(context, "/requestfromserver", RequestFromServerObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // Unlike the other statuses here, this constructor takes the reply before the error code.
        return new RequestFromServerStatus(this, success, null, errorCode);
    }

    @Override
    protected NetworkRequestStatus status(RequestFromServerObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The reply is passed even when the server reports an error.
        return new RequestFromServerStatus(this, success, reply, errorCode);
    }
}
