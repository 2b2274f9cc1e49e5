/*
 * Posts the app-load request to /appload and returns the whole reply in a GetServerPathStatus. It
 * overrides baseUrl, so its address comes from the fixed A8DataDic.serverBaseURL rather than from
 * param.getUrl(). That makes it the one task here whose address does not depend on the request
 * param.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.util.A8DataDic;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.GetServerPathStatus;
import module.session.objects.AppLoadObjectRequest;

/** App load: sends the licence key and gets the server settings. */
public class GetServerPathTask extends RestTask<AppLoadObjectRequest> {

    public GetServerPathTask(Context context) {
        super(context, "/appload", AppLoadObjectRequest.class);
    }

    @Override
    protected String baseUrl() {
        return A8DataDic.serverBaseURL;
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new GetServerPathStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(AppLoadObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The full reply is passed on even when the server reports an error; only a failed request
        // yields null.
        return new GetServerPathStatus(this, success, errorCode, reply);
    }
}
