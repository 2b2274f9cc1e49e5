/*
 * Posts to /savetowallet, adapts any promotion data in the reply into a DigitalOfferXT and reports
 * it in a SaveToWalletStatus. On a zero error code, the wallets held by CoreLibrary are fetched
 * again before reporting. An exception from that refresh or from adapting is caught by RestTask
 * and becomes a failure with code -1.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.impl.DigitalOfferXT;
import me.actv8.core.impl.CoreLibrary;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.SaveToWalletStatus;
import module.session.objects.WalletInsertObjectRequest;

/** Saves an offer to the wallet; on success the host's wallets are fetched again. */
public class SaveToWalletTask extends RestTask<WalletInsertObjectRequest> {

    public SaveToWalletTask(Context context) {
        super(context, "/savetowallet", WalletInsertObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new SaveToWalletStatus(this, success, errorCode, false, null);
    }

    @Override
    protected NetworkRequestStatus status(WalletInsertObjectRequest reply, boolean success, ErrorCode errorCode) throws Exception {
        // The offer is built whether or not the request succeeded; it is null only when the reply
        // has no promotion data.
        DigitalOffer offer = reply.allPromotionData != null ? reply.allPromotionData.adapt(DigitalOfferXT.class) : null;
        if (success)
            CoreLibrary.getInstance().updateWallets();
        // The saved flag is true when either the reply's own success field or a zero error code
        // says so. For example, error 0 with success false still reports true.
        return new SaveToWalletStatus(this, success, errorCode, reply.success || success, offer);
    }
}
