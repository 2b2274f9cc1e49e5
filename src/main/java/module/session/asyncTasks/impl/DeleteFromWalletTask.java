/*
 * Posts to /deletefromwallet and reports only success and the error code. When the server accepts
 * the delete, the wallets held by CoreLibrary are fetched again before the status is built.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import me.actv8.core.impl.CoreLibrary;

import module.session.SessionInterface.DeleteFromWalletStatus;
import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.objects.WalletDeleteObjectRequest;

/** Deletes an offer from a wallet; on success the host's wallets are fetched again. */
public class DeleteFromWalletTask extends RestTask<WalletDeleteObjectRequest> {

    public DeleteFromWalletTask(Context context) {
        super(context, "/deletefromwallet", WalletDeleteObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new DeleteFromWalletStatus(this, success, errorCode);
    }

    @Override
    protected NetworkRequestStatus status(WalletDeleteObjectRequest reply, boolean success, ErrorCode errorCode) throws Exception {
        // This runs on the worker thread inside doInBackground. If updateWallets throws, RestTask
        // catches the exception and reports failure with code -1, even though the server accepted
        // the delete.
        if (success)
            CoreLibrary.getInstance().updateWallets();
        return status(success, errorCode);
    }
}
