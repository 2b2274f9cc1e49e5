/*
 * Posts to /catchhistory and turns a successful reply into a CatchHistoryStatus. That status holds
 * the requested offset, the server's current offset and total item count. It also holds two
 * DigitalOfferXT lists adapted for the session user from the reply's catchHistory and pendingItems
 * sections, plus the raw reply. Failures carry only the requested offset, with null for everything
 * else.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.classes.User;
import me.actv8.core.classes.impl.DigitalOfferXT;

import module.session.SessionInterface.CatchHistoryStatus;
import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.impl.SessionManager;
import module.session.objects.GetCatchHistoryObjectRequest;

/** Fetches one page (from offset) of the user's catch history and pending items. */
public class GetCatchHistoryTask extends RestTask<GetCatchHistoryObjectRequest> {

    /**
     * Keys of the two reply sections handed to adapt: one for past catches, one for pending items.
     */
    public static final String HISTORY = "catchHistory";
    public static final String PENDING = "pendingItems";

    protected SessionManager session;
    /**
     * Offset of the page asked for; it is echoed back unchanged in every status, successful or
     * not.
     */
    protected String offset;

    public GetCatchHistoryTask(Context context, SessionManager session, String offset) {
        super(context, "/catchhistory", GetCatchHistoryObjectRequest.class);
        this.session = session;
        this.offset = offset;
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new CatchHistoryStatus(this, success, errorCode, offset, null, null, null, null, null);
    }

    @Override
    protected NetworkRequestStatus status(GetCatchHistoryObjectRequest reply, boolean success, ErrorCode errorCode) {
        // A server error skips adapting, so both lists and both server counts stay null.
        if (!success)
            return status(false, errorCode);
        // The user is read from the session when the reply arrives, on the worker thread, and both
        // lists are adapted for that user.
        User user = session.getSessionUser();
        return new CatchHistoryStatus(this, true, errorCode, offset, reply.getCurrentOffset(), reply.getTotalNumberOfItems(),
                reply.adapt(HISTORY, user, DigitalOfferXT.class), reply.adapt(PENDING, user, DigitalOfferXT.class), reply);
    }
}
