/*
 * Posts to /resetdailyscratchers and reports the reply's dailies number, daily catch count and
 * scratcher-added flag in a ResetDailyScratchersStatus. A request that fails before any reply
 * arrives reports 0, 0 and false.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.ResetDailyScratchersStatus;
import module.session.objects.ResetDailyScratchersRequest;

/** Resets the user's daily scratchers. */
public class ResetDailyScratchersTask extends RestTask<ResetDailyScratchersRequest> {

    public ResetDailyScratchersTask(Context context, int option) {
        super(context, "/resetdailyscratchers", ResetDailyScratchersRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new ResetDailyScratchersStatus(this, success, errorCode, 0, 0, false);
    }

    @Override
    protected NetworkRequestStatus status(ResetDailyScratchersRequest reply, boolean success, ErrorCode errorCode) {
        // The three values are read from the reply whatever its error code, so they are only
        // meaningful when success is true.
        return new ResetDailyScratchersStatus(this, success, errorCode, reply.getDailiesNumber(), reply.getDaily_catch(), reply.isScratcher_added());
    }
}
