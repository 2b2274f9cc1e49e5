/*
 * Posts to /catch and reports the caught offer. A successful reply is adapted into a
 * DigitalOfferXT and carried by a CatchItemStatus. Failures, whether the server answered with an
 * error or the request itself failed, carry a null offer.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.classes.impl.DigitalOfferXT;

import module.session.SessionInterface.CatchItemStatus;
import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.objects.GetPromotionObjectRequest;

/** Catches the offers of a trigger. */
public class CatchOfferTask extends RestTask<GetPromotionObjectRequest> {

    public CatchOfferTask(Context context) {
        super(context, "/catch", GetPromotionObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new CatchItemStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(GetPromotionObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The reply is adapted only when the error code is 0; a server error gives a null offer,
        // as the no-reply overload above does.
        return new CatchItemStatus(this, success, errorCode, success ? reply.adapt(DigitalOfferXT.class) : null);
    }
}
