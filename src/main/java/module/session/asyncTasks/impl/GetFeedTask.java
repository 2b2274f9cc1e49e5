/*
 * Posts to /feed and hands the whole MobiiFeedObjectRequest reply to GetFeedStatus without
 * unpacking it. When the request fails before any reply arrives, the feed is null.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.GetFeedStatus;
import module.session.objects.MobiiFeedObjectRequest;

/** Fetches the feed. */
public class GetFeedTask extends RestTask<MobiiFeedObjectRequest> {

    public GetFeedTask(Context context) {
        super(context, "/feed", MobiiFeedObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new GetFeedStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(MobiiFeedObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The reply is passed even when success is false, that is when the server returned a
        // nonzero error code.
        return new GetFeedStatus(this, success, errorCode, reply);
    }
}
