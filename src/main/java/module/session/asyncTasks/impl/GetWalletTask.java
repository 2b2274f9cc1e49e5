/*
 * Posts to /getwallet and merges the returned wallet into the user's wallet for the same source.
 * The source name is read back from the request's own name-value data, so status building relies
 * on doInBackground having set param first. On success the reply is adapted into a DigitalWallet
 * and merged with updateWallet. The status then reports the merged wallet, the new offers, the
 * daily reset time, the catches left and three flags.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.User;
import me.actv8.core.classes.impl.DigitalOfferXT;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.WalletUpdateStatus;
import module.session.impl.SessionManager;
import module.session.objects.GetWalletObjectRequest;

import org.apache.http.NameValuePair;

/** Fetches one wallet (the "source" of the request) and updates the user's wallet with it. */
public class GetWalletTask extends RestTask<GetWalletObjectRequest> {

    public GetWalletTask(Context context, SessionManager session) {
        super(context, "/getwallet", GetWalletObjectRequest.class);
    }

    /**
     * Linear scan of the posted pairs for the one named source. It returns the first match's
     * value, or null when no source was sent, in which case the wallet lookups below get null.
     */
    private String source() {
        for (NameValuePair pair : param.getDatas())
            if ("source".equals(pair.getName()))
                return pair.getValue();
        return null;
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // The failure status still names the source, so the receiver can tell which wallet failed;
        // the counts are 0 and the flags false.
        return new WalletUpdateStatus(this, success, errorCode, source(), null, null, 0L, 0, false, false, false);
    }

    @Override
    protected NetworkRequestStatus status(GetWalletObjectRequest reply, boolean success, ErrorCode errorCode) throws Exception {
        if (!success)
            return status(false, errorCode);
        String source = source();
        // The param must be a SessionManager.WalletRequestParam. Any other param type throws
        // ClassCastException here, which RestTask turns into a failure status with code -1.
        User user = ((SessionManager.WalletRequestParam) param).user;
        DigitalWallet wallet = reply.adapt(source, user, DigitalOfferXT.class);
        user.getDigitalWallet(source).updateWallet(wallet);
        // The wallet passed is the user's wallet after the merge, while the offers list comes only
        // from the freshly adapted reply wallet.
        return new WalletUpdateStatus(this, true, errorCode, source, user.getDigitalWallet(source), wallet.offers,
                reply.getDaily_reset_time(), reply.getDaily_catch_left(), reply.isDailyScratchersEnabled(),
                reply.isScratcherShareEnabled(), reply.isUserPrivacyOptOut());
    }
}
