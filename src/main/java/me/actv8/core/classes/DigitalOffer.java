/*
 * Holds one offer in two layers. A DigitalOfferLight carries the identity, titles and deleted and
 * redeemed flags, and this object's own fields hold the details, filled through setters. The
 * identity getters read through to the light object, so it must be set before they are called.
 * copyOffer moves the detail layer from another offer onto this one and leaves this one's light
 * object in place.
 */
package me.actv8.core.classes;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * An offer as the SDK keeps it: the list-row data in offerInfoLight plus the offer's details, media and trigger.
 */
public class DigitalOffer {

	public enum PromotionType {
		COUPON,
		SCRATCHER
	}

	/**
	 * The offer's terms text and its encoding.
	 */
	public static class Terms {
		/**
		 * Both fields are set only by the constructor and have no setters, so a Terms never
		 * changes after creation and can be shared between offers.
		 */
		private String encoding;
		private String data;

		public Terms(String encoding, String data) {
			this.encoding = encoding;
			this.data = data;
		}

		public String getEncoding() {
			return encoding;
		}

		public String getData() {
			return data;
		}
	}

	/**
	 * One media entry of the offer: its type and thumbnail.
	 */
	public static class MediaInfo {
		/**
		 * These fields are public and mutable. Because copyOffer shares the medias map, editing an
		 * entry through one offer shows in every offer copied from it.
		 */
		public String type;
		public String thumbnail;
	}

	/**
	 * Neither the constructor nor copyOffer sets this. getOfferId, getTitle, getSubTitle,
	 * isDeleted and isRedeemed dereference it and throw NullPointerException while it is null.
	 */
	protected DigitalOfferLight offerInfoLight;
	protected String description;
	protected String offerUrl;
	protected String upc;
	protected Terms terms;
	protected PromotionType promotionType;
	protected String campaignID;
	protected String mediaTargetID;
	protected String mediaID;
	protected String trigger_type;
	protected String trigger_value;
	/**
	 * A LinkedHashMap, so iteration follows the order in which media entries were put.
	 */
	protected LinkedHashMap<String, MediaInfo> medias;
	protected int redeemMethod;
	protected boolean useGoogleWallet;
	protected int scratcherType;
	protected String jwt;
	protected String class_id;
	protected String scratcherText;
	protected String barcodeFormat;
	protected HashMap<String, String> sharingData;
	protected String body_media_file;
	protected String body_media_thumb;
	protected HashMap<String, String> customFields;
	protected String promoWalletAddedDate;

	/**
	 * Every field starts at its default: references null, ints 0 and booleans false.
	 * offerInfoLight must be supplied through setOfferInfoLight before the identity getters work.
	 */
	public DigitalOffer() {
	}

	/**
	 * Copies every field of offer except offerInfoLight; maps are shared, not cloned.
	 */
	public void copyOffer(DigitalOffer offer) {
		// Each assignment copies a reference, so terms and the medias, sharingData and
		// customFields maps become the same objects in both offers. A later put on one offer's map
		// shows in the other.
		description = offer.description;
		offerUrl = offer.offerUrl;
		upc = offer.upc;
		terms = offer.terms;
		promotionType = offer.promotionType;
		campaignID = offer.campaignID;
		mediaTargetID = offer.mediaTargetID;
		mediaID = offer.mediaID;
		trigger_type = offer.trigger_type;
		trigger_value = offer.trigger_value;
		medias = offer.medias;
		redeemMethod = offer.redeemMethod;
		useGoogleWallet = offer.useGoogleWallet;
		scratcherType = offer.scratcherType;
		jwt = offer.jwt;
		class_id = offer.class_id;
		scratcherText = offer.scratcherText;
		barcodeFormat = offer.barcodeFormat;
		sharingData = offer.sharingData;
		body_media_file = offer.body_media_file;
		body_media_thumb = offer.body_media_thumb;
		customFields = offer.customFields;
		promoWalletAddedDate = offer.promoWalletAddedDate;
	}

	public DigitalOfferLight getOfferInfoLight() {
		return offerInfoLight;
	}

	public void setOfferInfoLight(DigitalOfferLight offerInfoLight) {
		this.offerInfoLight = offerInfoLight;
	}

	public String getOfferId() {
		return offerInfoLight.getOfferId();
	}

	public String getTitle() {
		return offerInfoLight.getTitle();
	}

	public String getSubTitle() {
		return offerInfoLight.getSubTitle();
	}

	public boolean isDeleted() {
		return offerInfoLight.isDeleted();
	}

	public boolean isRedeemed() {
		return offerInfoLight.isRedeemed();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOfferUrl(String offerUrl) {
		this.offerUrl = offerUrl;
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public Terms getTerms() {
		return terms;
	}

	public void setTerms(Terms terms) {
		this.terms = terms;
	}

	public PromotionType getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(PromotionType promotionType) {
		this.promotionType = promotionType;
	}

	public String getCampaignID() {
		return campaignID;
	}

	public void setCampaignID(String campaignID) {
		this.campaignID = campaignID;
	}

	public String getMediaTargetID() {
		return mediaTargetID;
	}

	public void setMediaTargetID(String mediaTargetID) {
		this.mediaTargetID = mediaTargetID;
	}

	public String getMediaID() {
		return mediaID;
	}

	public void setMediaID(String mediaID) {
		this.mediaID = mediaID;
	}

	public String getTrigger_type() {
		return trigger_type;
	}

	public void setTrigger_type(String trigger_type) {
		this.trigger_type = trigger_type;
	}

	public String getTrigger_value() {
		return trigger_value;
	}

	public void setTrigger_value(String trigger_value) {
		this.trigger_value = trigger_value;
	}

	/**
	 * Returns the stored map itself, not a copy. Changes made by the caller alter this offer and
	 * any offer that shares the map through copyOffer.
	 */
	public LinkedHashMap<String, MediaInfo> getMedias() {
		return medias;
	}

	public void setMedias(LinkedHashMap<String, MediaInfo> medias) {
		this.medias = medias;
	}

	public void setRedeemMethod(int redeemMethod) {
		this.redeemMethod = redeemMethod;
	}

	public boolean isUseGoogleWallet() {
		return useGoogleWallet;
	}

	public void setUseGoogleWallet(boolean useGoogleWallet) {
		this.useGoogleWallet = useGoogleWallet;
	}

	public int getScratcherType() {
		return scratcherType;
	}

	public void setScratcherType(int scratcherType) {
		this.scratcherType = scratcherType;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setScratcherText(String scratcherText) {
		this.scratcherText = scratcherText;
	}

	public void setBarcodeFormat(String barcodeFormat) {
		this.barcodeFormat = barcodeFormat;
	}

	/**
	 * Also the stored map itself, shared in the same way as medias.
	 */
	public HashMap<String, String> getSharingData() {
		return sharingData;
	}

	public void setSharingData(HashMap<String, String> sharingData) {
		this.sharingData = sharingData;
	}

	public String getBody_media_file() {
		return body_media_file;
	}

	public void setBody_media_file(String body_media_file) {
		this.body_media_file = body_media_file;
	}

	public String getBody_media_thumb() {
		return body_media_thumb;
	}

	public void setBody_media_thumb(String body_media_thumb) {
		this.body_media_thumb = body_media_thumb;
	}

	public void setCustomFields(HashMap<String, String> customFields) {
		this.customFields = customFields;
	}

	public void setPromoWalletAddedDate(String promoWalletAddedDate) {
		this.promoWalletAddedDate = promoWalletAddedDate;
	}
}
