/*
 * Posts to /resendemail through RestTask. The reply is read as a plain RestObjectRequest and
 * carries no data, so the ResendEmailStatus holds only success and the error code.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.ResendEmailStatus;
import module.session.objects.RestObjectRequest;

/** Asks the server to send the email validation again. */
public class ResendEmailTask extends RestTask<RestObjectRequest> {

    public ResendEmailTask(Context context) {
        super(context, "/resendemail", RestObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new ResendEmailStatus(this, success, errorCode);
    }
}
