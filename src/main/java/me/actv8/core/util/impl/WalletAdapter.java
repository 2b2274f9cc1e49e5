/*
 * Turns a wallet's light offers into list rows. buildRows drops deleted offers and those outside
 * the category or search text, splits the rest by expiry and sorts both parts. The position
 * methods then map a flat index onto separator, offer and last rows. The offers list is held by
 * reference, so callers change it and call notifyDataSetChanged to rebuild. getView picks one of
 * four layouts by row type and fills text and images through the ids the resource adapter gives.
 */
package me.actv8.core.util.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.actv8.core.classes.DigitalOfferLight;
import module.MediaPool.AbstractResource;
import module.MediaPool.MediaPoolInterface;
import module.MediaPool.MediaPoolInterface.ImageResource;

/**
 * List adapter over a wallet's light offers: active offers, then expired ones, each under a separator, and a last row.
 */
public class WalletAdapter extends BaseAdapter {

	/**
	 * Gives the view ids the adapter binds in the item and separator layouts; 0 means the layout has no such view.
	 */
	public interface WalletResourceAdapter {
		int getTitleViewId();

		int getSubTitleViewId();

		int getDateViewId();

		int getThumbnailViewId();

		int getBrandIconViewId();

		int getSeparatorTextViewId();
	}

	/**
	 * Order of the offers within the active and the expired part.
	 */
	public enum OrderType {
		/** newest added to the wallet first */
		ADDED_DATE,
		/** soonest expiry first */
		EXPIRY_DATE,
		/** title A to Z */
		TITLE
	}

	/**
	 * These values must stay between 0 and getViewTypeCount() minus 1, as BaseAdapter requires of
	 * getItemViewType.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR_ACTIVE = 1;
	private static final int TYPE_SEPARATOR_EXPIRED = 2;
	private static final int TYPE_LAST = 3;

	private final Context context;
	private final String filterConstraint;
	private final int layoutId, layoutLastItemId, layoutSeparatorActive, layoutSeparatorExpired;
	private final WalletResourceAdapter resAdapter;
	private final MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> mediaPool;
	/**
	 * Not copied. Edits to this list reach the rows only after notifyDataSetChanged reruns
	 * buildRows.
	 */
	private final List<DigitalOfferLight> offers;
	private final String category;
	private final ImageResource thumbnailSize, brandIconSize;
	private final OrderType sortOrder;
	private final String datePrefix, noPromotion, promotion;

	private final List<DigitalOfferLight> active = new ArrayList<DigitalOfferLight>();
	private final List<DigitalOfferLight> expired = new ArrayList<DigitalOfferLight>();

	public WalletAdapter(Context context, String filterConstraint, int layout_id, int layout_lastItemid,
			int layoutSeparatorActive, int layoutSeparatorExpired, WalletResourceAdapter resAdapter,
			MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> mediaPool, List<DigitalOfferLight> offers,
			String category, String source, ImageResource thumbnailSize, ImageResource brandIconSize,
			OrderType sortOrder, String date_prefix, String no_promotion, String promotion) {
		this.context = context;
		this.filterConstraint = filterConstraint;
		this.layoutId = layout_id;
		this.layoutLastItemId = layout_lastItemid;
		this.layoutSeparatorActive = layoutSeparatorActive;
		this.layoutSeparatorExpired = layoutSeparatorExpired;
		this.resAdapter = resAdapter;
		this.mediaPool = mediaPool;
		this.offers = offers;
		this.category = category;
		this.thumbnailSize = thumbnailSize;
		this.brandIconSize = brandIconSize;
		this.sortOrder = sortOrder;
		this.datePrefix = date_prefix;
		this.noPromotion = no_promotion;
		this.promotion = promotion;
		buildRows();
	}

	// splits the wallet's offers that pass the category and filter into active and expired, each sorted
	private void buildRows() {
		active.clear();
		expired.clear();
		if (offers != null) {
			for (DigitalOfferLight offer : offers) {
				if (offer.isDeleted() || !inCategory(offer) || !matches(offer))
					continue;
				if (offer.isExpired())
					expired.add(offer);
				else
					active.add(offer);
			}
		}
		if (sortOrder != null) {
			Comparator<DigitalOfferLight> order = comparator(sortOrder);
			Collections.sort(active, order);
			Collections.sort(expired, order);
		}
	}

	private boolean inCategory(DigitalOfferLight offer) {
		// An empty category accepts every offer; otherwise the offer's promo source must equal it,
		// ignoring case.
		return isEmpty(category) || category.equalsIgnoreCase(offer.getPromoFrom());
	}

	private boolean matches(DigitalOfferLight offer) {
		if (isEmpty(filterConstraint))
			return true;
		// Case-insensitive substring match on title or subtitle. For the filter Pizza, an offer
		// titled Big pizza deal matches. An offer with a null title and a null subtitle never
		// matches.
		String c = filterConstraint.toLowerCase();
		return (offer.getTitle() != null && offer.getTitle().toLowerCase().contains(c))
				|| (offer.getSubTitle() != null && offer.getSubTitle().toLowerCase().contains(c));
	}

	private static Comparator<DigitalOfferLight> comparator(final OrderType type) {
		return new Comparator<DigitalOfferLight>() {
			@Override
			public int compare(DigitalOfferLight a, DigitalOfferLight b) {
				switch (type) {
				case ADDED_DATE:
					// Arguments are reversed, so the larger added date sorts first: 200 comes
					// before 100.
					return Long.compare(b.getPromotionWalletAddedDate(), a.getPromotionWalletAddedDate());
				case EXPIRY_DATE:
					// Ascending, so an offer with expiry time 0 sorts before any dated one.
					return Long.compare(a.getExpiredTime(), b.getExpiredTime());
				default:
					// String.valueOf turns a null title into the text null, so such offers sort
					// among titles starting with n instead of throwing.
					return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
				}
			}
		};
	}

	@Override
	public void notifyDataSetChanged() {
		// Rows are rebuilt before notifying, so the list view reads the new counts.
		buildRows();
		super.notifyDataSetChanged();
	}

	// rows: active separator, active offers, expired separator, expired offers, last row
	@Override
	public int getCount() {
		// There are three fixed rows, so an empty wallet still shows both separators and the last
		// row. With 2 active and 1 expired there are 6 rows.
		return active.size() + expired.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Positions 1 to active.size() are active offers, and the expired part starts two
		// positions later, past its separator. With 2 active and 1 expired, position 3 is the
		// separator, 4 is the expired offer, and 5 (the last row) gives null.
		if (position >= 1 && position <= active.size())
			return active.get(position - 1);
		int e = position - active.size() - 2;
		if (e >= 0 && e < expired.size())
			return expired.get(e);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The checks run in this order. With no offers at all, positions 0, 1 and 2 are the active
		// separator, the expired separator and the last row.
		if (position == 0)
			return TYPE_SEPARATOR_ACTIVE;
		if (position == active.size() + 1)
			return TYPE_SEPARATOR_EXPIRED;
		if (position == getCount() - 1)
			return TYPE_LAST;
		return TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		int layout = type == TYPE_ITEM ? layoutId : type == TYPE_SEPARATOR_ACTIVE ? layoutSeparatorActive
				: type == TYPE_SEPARATOR_EXPIRED ? layoutSeparatorExpired : layoutLastItemId;
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		if (type == TYPE_SEPARATOR_ACTIVE) {
			setText(view, resAdapter.getSeparatorTextViewId(), active.isEmpty() ? noPromotion : promotion);
		} else if (type == TYPE_SEPARATOR_EXPIRED) {
			if (expired.isEmpty())
				setText(view, resAdapter.getSeparatorTextViewId(), noPromotion);
		} else if (type == TYPE_ITEM) {
			DigitalOfferLight offer = (DigitalOfferLight) getItem(position);
			setText(view, resAdapter.getTitleViewId(), offer.getTitle());
			setText(view, resAdapter.getSubTitleViewId(), offer.getSubTitle());
			setText(view, resAdapter.getDateViewId(), dateText(offer));
			setImage(view, resAdapter.getThumbnailViewId(), offer.getThumbnailUrl(), thumbnailSize);
			setImage(view, resAdapter.getBrandIconViewId(), offer.getFromImg(), brandIconSize);
		}
		return view;
	}

	// the expiry date with the date prefix, or empty when the offer has none
	private String dateText(DigitalOfferLight offer) {
		// A positive expiry time is formatted in the device's default date style; otherwise the
		// offer's own date string is used as given.
		String date = offer.getExpiredTime() > 0
				? DateFormat.getDateInstance().format(new Date(offer.getExpiredTime()))
				: offer.getExpiredDate();
		if (isEmpty(date))
			return "";
		return (datePrefix == null ? "" : datePrefix) + date;
	}

	private static void setText(View view, int id, String text) {
		View v = id != 0 ? view.findViewById(id) : null;
		if (v instanceof TextView)
			((TextView) v).setText(text == null ? "" : text);
	}

	// clears the image view and asks the media pool for the image; a late image for a reused view is dropped
	private void setImage(View view, int id, final String url, ImageResource size) {
		View v = id != 0 ? view.findViewById(id) : null;
		if (!(v instanceof ImageView))
			return;
		final ImageView image = (ImageView) v;
		// Cleared first so a recycled row does not show the previous offer's image while the new
		// one loads.
		image.setImageDrawable(null);
		// The tag records the url this view now wants. The callback compares against it, so a row
		// rebound to another offer before loading finished ignores the old bitmap.
		image.setTag(url);
		if (mediaPool == null || isEmpty(url))
			return;
		mediaPool.getResource(url, size, new MediaPoolInterface.MediaPoolCallbackInterface<Bitmap>() {
			@Override
			public void onResourceLoaded(AbstractResource<Bitmap> resource) {
				if (url.equals(image.getTag()))
					image.setImageBitmap(resource.getResource());
			}
		});
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
