package me.actv8.core.classes;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.actv8.core.util.CLog;

public class DigitalWallet {

	private static final String TAG = DigitalWallet.class.getSimpleName();

	private static String TAG() {
		Thread currentThread = Thread.currentThread();
		StackTraceElement[] stackTraceElements = currentThread.getStackTrace();
		return TAG
				+ DigitalOfferLight.decrypt("")
				+ stackTraceElements[3].getLineNumber();
	}

	private User user;

	public User getUser() {
		return user;
	}

	public DigitalWallet(String source, User user) {

		this.user = user;
		this.source = source;
		offers = new ArrayList<DigitalOffer>();
		offersLight = new ArrayList<DigitalOfferLight>();

	}

	/**
	 * this list holds the digital wallet data
	 */
	public List<DigitalOffer> offers;

	/**
	 * this list holds the light version of the digital wallet data
	 */
	public List<DigitalOfferLight> offersLight;

	/**
	 * @return the offer in this wallet with the given id, or null
	 */
	private DigitalOffer has(String id) {

		for (Iterator<DigitalOffer> itrW = offers.iterator(); itrW.hasNext();) {
			DigitalOffer offer = itrW.next();
			if (id.equals(offer.getOfferId())) {
				return offer;
			}
		}
		return null;
	}

	/**
	 * List holding the changed offers
	 */
	private List<DigitalOffer> walletChanges;

	private String walletTime = DigitalOfferLight.decrypt("");

	public void updateWallet(DigitalWallet newWallet) throws Exception {

		if (this.user != newWallet.user) {
			throw new Exception(
					DigitalOfferLight.decrypt("")
							+ this.user
							+ DigitalOfferLight.decrypt("")
							+ this.user + "");
		}
		if (walletChanges == null) {
			walletChanges = new ArrayList<DigitalOffer>();
		}
		walletChanges.clear();

		if (source.equals(newWallet.getSource())) {
			// is the same source
			for (DigitalOffer offer : newWallet.offers) {
				try {

					final DigitalOffer tmpOffer = has(offer.getOfferId());

					if (tmpOffer != null) {
						offers.remove(tmpOffer);
						offersLight.remove(tmpOffer.getOfferInfoLight());
					}
					// *keep the server changed offer in memory

					walletChanges.add(offer);
				} catch (Exception e) {
					CLog.e(DigitalOfferLight.decrypt(""),
							Log.getStackTraceString(e));
					throw e;
				}
			}

		} else {
			// another source's wallet leaves this one as it is
			return;
		}

		// * update the server changes to this wallet
		offers.clear();
		offersLight.clear();

		for (DigitalOffer offer : walletChanges) {
			offers.add(offer);
			offersLight.add(offer.getOfferInfoLight());
		}
		notifyWalletChanged();
	}

	/*
	 * *
	 * @return time of the current wallet
	 */
	public String getWalletTime() {
		return walletTime;
	}

	/*
	 * *
	 * @return size of the current list
	 */
	public int getWalletSize() {
		return offers.size();
	}

	public DigitalOffer getWalletItem(int idx) throws IndexOutOfBoundsException {

		DigitalOffer offer = null;

		if (idx >= offers.size()) {
			return null;
		}
		try {
			offer = offers.get(idx);
		} catch (IndexOutOfBoundsException e) {
			CLog.e(TAG(), e.getMessage());
			throw e;
		}
		return offer;
	}

	public interface WalletListener {

		/**
		 * called when the content of the wallet changes
		 */
		void onWalletChanged(String source, int size,
				List<DigitalOffer> walletChanges);

	}

	/** set of listeners notified on wallet changes */
	private Set<WalletListener> mWalletListener;

	/**
	 * add listeners to this object, if any event ocurs they will be notified
	 */
	public void addOnWalletChangedListener(WalletListener listener) {

		if (mWalletListener == null)
			mWalletListener = new HashSet<WalletListener>();

		mWalletListener.add(listener);
	}

	/**
	 * remove listeners
	 */
	public void removeOnWalletChangedListener(WalletListener listener) {

		if (mWalletListener == null)
			return;

		mWalletListener.remove(listener);

	}

	/**
	 * notify all of the registered listeners
	 */
	private void notifyWalletChanged() {

		if (walletChanges == null || mWalletListener == null) {
			return;
		}
		int size = walletChanges.size();
		Iterator<WalletListener> itrListener = mWalletListener.iterator();
		while (itrListener.hasNext()) {
			WalletListener listener = itrListener.next();
			listener.onWalletChanged(source, size, walletChanges);
		}
	}

	public List<DigitalOfferLight> getLightList() {
		return this.offersLight;
	}

	/** where this wallet comes from */
	private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void clearWallet() {

		if (offers != null)
			offers.clear();

		if (offersLight != null)
			offersLight.clear();
	}

	public void deleteItem(DigitalOffer offer) {

		CLog.i(TAG, DigitalOfferLight.decrypt("")
				+ offer.getOfferId());

		if (!offers.contains(offer)) {

			DigitalOffer todelete = null;

			for (DigitalOffer mOffer : offers) {
				if (mOffer.getOfferId().equals(offer.getOfferId())) {
					todelete = mOffer;
					break;
				}
			}

			if (todelete == null) {
				return;
			}

			offers.remove(todelete);

			offersLight.remove(todelete.getOfferInfoLight());

		} else {
			offers.remove(offer);
			offersLight.remove(offer.getOfferInfoLight());
		}

		notifyWalletChanged();
	}

	public void addItem(DigitalOffer offer) {

		if (offers.contains(offer)) {
			return;
		}

		boolean exist = false;
		for (DigitalOffer mOffer : offers) {
			if (mOffer.getOfferId().equals(offer.getOfferId())) {
				exist = true;
				break;
			}
		}

		if (exist) {
			return;
		}

		offers.add(offer);
		offersLight.add(offer.getOfferInfoLight());

		notifyWalletChanged();

	}

	public void addItems(List<DigitalOffer> offer) {

		if (offers.contains(offer)) {
			return;
		}

		boolean exist = false;
		for (DigitalOffer mOffer : offer) {
			if (!offers.contains(mOffer)) {
				offers.add(mOffer);
				offersLight.add(mOffer.getOfferInfoLight());
			}
		}

		notifyWalletChanged();

	}
}
