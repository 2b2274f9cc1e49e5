/*
 * Holds the SDK user's identity, session token, profile fields and one DigitalWallet per source
 * string. Persistence and location are delegated to interfaces passed in at construction. save and
 * retrieve hand the whole object to the UserDataInterface, which reads or fills its fields. Both
 * do nothing when that interface is null. A wallet is created on the first request for its source
 * and reused afterwards, and logout empties the wallets before saving.
 */
package me.actv8.core.classes;

import java.util.HashMap;

/**
 * The SDK user: identity and session token, login type, profile fields, location and wallets by source.
 */
public class User {

	public enum LoginType {
		EMAILLOGIN,
		EMAILLOGIN_SAVED
	}

	/**
	 * Stores and restores the user's identity between runs.
	 */
	public interface UserDataInterface {
		void saveUser(User user);

		void retrieveUser(User user);
	}

	/**
	 * Gives the user's current location.
	 */
	public interface LocationInterface {
		void refreshLocation();

		double getLongitude();

		double getLatitude();

		Object getLocation();
	}

	public String secr_key;
	public String sessionToken;
	/**
	 * Every new User starts as EMAILLOGIN until setLoginType changes it.
	 */
	public LoginType loginType = LoginType.EMAILLOGIN;

	/**
	 * Holds one credential per LoginType; a second put for the same type replaces the first.
	 */
	private final HashMap<LoginType, String> loginCredentials = new HashMap<LoginType, String>();
	private String twitterAccessToken;
	private String twitterAccessTokenSecret;

	private int gender;
	private int yearOfBirth;
	private String birthDate;
	private boolean userPrivacyOptout;
	private String shareMethod;

	private final HashMap<String, DigitalWallet> wallets = new HashMap<String, DigitalWallet>();

	/**
	 * Either interface may be null. Each method that uses one checks first, then does nothing or
	 * returns null.
	 */
	private final UserDataInterface dataInterface;
	private final LocationInterface locationInterface;

	public User(UserDataInterface dataInterface, LocationInterface locationInterface) {
		this.dataInterface = dataInterface;
		this.locationInterface = locationInterface;
	}

	public void save() {
		if (dataInterface != null)
			dataInterface.saveUser(this);
	}

	public void retrieve() {
		if (dataInterface != null)
			dataInterface.retrieveUser(this);
	}

	public String getSecrKey() {
		return secr_key;
	}

	public void setSecrKey(String secrKey) {
		this.secr_key = secrKey;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	/**
	 * Keeps the credential for the given login type; null removes it.
	 */
	public void setLoginCredentials(LoginType type, String credential) {
		if (credential == null)
			loginCredentials.remove(type);
		else
			loginCredentials.put(type, credential);
	}

	public void setTwitterAccessToken(String twitterAccessToken) {
		this.twitterAccessToken = twitterAccessToken;
	}

	public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
		this.twitterAccessTokenSecret = twitterAccessTokenSecret;
	}

	/**
	 * Empties every wallet and stores the user as it now stands.
	 */
	public void logout() {
		// Only the wallet contents are cleared. secr_key, sessionToken and the wallet entries
		// themselves stay, so the user saved next still carries the identity and token.
		for (DigitalWallet wallet : wallets.values()) {
			wallet.clearWallet();
		}
		save();
	}

	public void updateLocation() {
		if (locationInterface != null)
			locationInterface.refreshLocation();
	}

	public Object getLocation() {
		if (locationInterface == null)
			return null;
		return locationInterface.getLocation();
	}

	public int getGenderIntValue() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getYearOfBirth() {
		return yearOfBirth;
	}

	public void setYearOfBirth(int yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public boolean getUserPrivacyOptout() {
		return userPrivacyOptout;
	}

	public void setUserPrivacyOptout(boolean userPrivacyOptout) {
		this.userPrivacyOptout = userPrivacyOptout;
	}

	public String getShareMethod() {
		return shareMethod;
	}

	public void setShareMethod(String shareMethod) {
		this.shareMethod = shareMethod;
	}

	public DigitalWallet getDigitalWallet(String source) {
		return wallets.get(source);
	}

	/**
	 * Creates the wallet for source unless the user has one already; returns the user's wallet.
	 */
	public DigitalWallet addDigitalWallet(String source) {
		// Looking up first keeps one wallet per source. Two calls with the same source return the
		// same instance, so listeners added to it stay attached. A null source is a valid HashMap
		// key and gets its own wallet.
		DigitalWallet wallet = wallets.get(source);
		if (wallet == null) {
			wallet = new DigitalWallet(source, this);
			wallets.put(source, wallet);
		}
		return wallet;
	}
}
