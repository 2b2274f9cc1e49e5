/*
 * Holds one promotion as parsed from the server and, through adapt, copies it into a DigitalOffer
 * of a class the caller chooses. Summary fields go to the offer's DigitalOfferLight and the rest
 * go to the offer itself. The media list of mainMedia becomes a map keyed by media URL. Child
 * promotions stay in instances.
 */
package module.session.objects;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.DigitalOfferLight;

import module.session.adapter.DigitalOfferAdapter;

/**
 * A promotion as the server sends it (field names are the reply's names, times in epoch ms); adapt builds the offer.
 */
public class PromotionObject extends JSONObjectBased implements DigitalOfferAdapter {

	/**
	 * One media item of a promotion.
	 */
	public static class MediaObject {
		/**
		 * adapt copies type and thumbnail into the offer's MediaInfo, and uses video, or image
		 * when video is null, as that media's key.
		 */
		private String type;
		private String image;
		private String video;
		private String thumbnail;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
	}

	public String promotionID;
	public PromotionHeader headers;
	public String title;
	public String subTitle;
	public String description;
	public String thumbnailUrl;
	public String offerUrl;
	public String upc;
	public String oneTimeRedeemCode;
	public String promoFrom;
	public String fromImg;
	public String networkImg;
	public String brand;
	/**
	 * Both are copied as they are into the light summary; adapt neither checks nor converts them.
	 */
	public long expiredTime;
	public long issuedTime;
	public int status;
	public boolean seen;
	/**
	 * Kept as text; when non-empty it must hold a whole number, because adapt parses it with
	 * Long.parseLong.
	 */
	public String promotionWalletAddedDate;
	public DigitalOffer.Terms terms;
	public DigitalOffer.PromotionType promotionType;
	public String campaignID;
	public String mediaTargetID;
	public String mediaID;
	public String trigger_type;
	public String trigger_value;
	public MainMedia mainMedia;
	public int redeemMethod;
	public boolean useGoogleWallet;
	public int scratcherType;
	public String scratcher_image;
	public String scratcherText;
	public int promoContentType;
	public String jwt;
	public String class_id;
	public String barcodeFormat;
	public HashMap<String, String> sharingData;
	public String body_media_file;
	public String body_media_thumb;
	public HashMap<String, String> customFields;
	/**
	 * Nested promotions of the same shape. adapt never reads them, so each one must be adapted on
	 * its own.
	 */
	public List<PromotionObject> instances;

	public List<PromotionObject> getInstances() {
		return instances;
	}

	public String getPromotionWalletAddedDate() {
		return promotionWalletAddedDate;
	}

	public String getOneTimeRedeemCode() {
		return oneTimeRedeemCode;
	}

	/**
	 * Creates an instance of klass (a DigitalOffer class with a no-argument constructor) filled from this promotion.
	 */
	@Override
	public DigitalOffer adapt(Class<?> klass) {
		DigitalOffer offer;
		try {
			// newInstance needs a public no-argument constructor. A class that is not a
			// DigitalOffer gets past newInstance and then fails at the cast with
			// ClassCastException.
			offer = (DigitalOffer) klass.newInstance();
		} catch (InstantiationException e) {
			// Both reflection failures are rethrown unchecked, so adapt declares no checked
			// exceptions.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// If the offer's constructor already made a light summary, that one is kept and filled; a
		// new one is created only when it is null.
		DigitalOfferLight light = offer.getOfferInfoLight();
		if (light == null) {
			light = new DigitalOfferLight();
			offer.setOfferInfoLight(light);
		}
		light.setOfferId(promotionID);
		light.setHeaders(headers);
		light.setTitle(title);
		light.setSubTitle(subTitle);
		light.setThumbnailUrl(thumbnailUrl);
		light.setPromoFrom(promoFrom);
		light.setFromImg(fromImg);
		light.setNetworkImg(networkImg);
		light.setBrand(brand);
		light.setExpiredTime(expiredTime);
		light.setIssuedTime(issuedTime);
		light.setStatus(status);
		light.setSeen(seen);
		light.setOtrc(oneTimeRedeemCode);
		light.setScratcherType(scratcherType);
		light.setScratcher_image(scratcher_image);
		light.setPromoContentType(promoContentType);
		// A null or empty date is skipped, and the light's date fields keep whatever the new offer
		// had. "1500" sets both the string and 1500L, while a non-numeric string throws
		// NumberFormatException.
		if (promotionWalletAddedDate != null && !promotionWalletAddedDate.isEmpty()) {
			light.setPromoWalletAddedDate(promotionWalletAddedDate);
			light.setPromotionWalletAddedDate(Long.parseLong(promotionWalletAddedDate));
		}

		offer.setDescription(description);
		offer.setOfferUrl(offerUrl);
		offer.setUpc(upc);
		offer.setTerms(terms);
		offer.setPromotionType(promotionType);
		offer.setCampaignID(campaignID);
		offer.setMediaTargetID(mediaTargetID);
		offer.setMediaID(mediaID);
		offer.setTrigger_type(trigger_type);
		offer.setTrigger_value(trigger_value);
		// LinkedHashMap keeps the medias in list order, so a video followed by an image stay first
		// and second.
		LinkedHashMap<String, DigitalOffer.MediaInfo> medias = new LinkedHashMap<String, DigitalOffer.MediaInfo>();
		if (mainMedia != null && mainMedia.getMediaList() != null) {
			for (MediaObject media : mainMedia.getMediaList()) {
				if (media == null) {
					continue;
				}
				DigitalOffer.MediaInfo info = new DigitalOffer.MediaInfo();
				info.type = media.getType();
				info.thumbnail = media.getThumbnail();
				// A media whose video and image are both null is stored under a null key. When two
				// medias share a URL, only the later info is kept, at the earlier one's position.
				medias.put(media.getVideo() != null ? media.getVideo() : media.getImage(), info);
			}
		}
		offer.setMedias(medias);
		offer.setRedeemMethod(redeemMethod);
		offer.setUseGoogleWallet(useGoogleWallet);
		// scratcherType is set on both the light summary and the offer.
		offer.setScratcherType(scratcherType);
		offer.setScratcherText(scratcherText);
		offer.setJwt(jwt);
		offer.setClass_id(class_id);
		offer.setBarcodeFormat(barcodeFormat);
		offer.setSharingData(sharingData);
		offer.setBody_media_file(body_media_file);
		offer.setBody_media_thumb(body_media_thumb);
		offer.setCustomFields(customFields);
		// Unlike the light's date, this one is set even when the date is null or empty.
		offer.setPromoWalletAddedDate(promotionWalletAddedDate);
		return offer;
	}
}
