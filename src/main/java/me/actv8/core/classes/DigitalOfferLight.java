package me.actv8.core.classes;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class DigitalOfferLight implements Serializable {

	/**
	 * Changing this breaks reading instances serialized under the current value.
	 */
	private static final long serialVersionUID = -539951300428242273L;
	
	private String offerId;
	private HashMap<String, String> headers;
	private String title;
	private String subTitle;
	private String thumbnailUrl;
	private String promoFrom;
	private String fromImg;
	private String networkImg;
	private String brand;
	private long expiredTime;
	private long issuedTime;
	private String expiredDate;
	private int status;
	private long promotionWalletAddedDate;
	private String promoWalletAddedDate;
	private String otrc;
	private String scratcher_image;
	
	public String getOtrc() {
		return this.otrc;
	}
	
	public void setOtrc(String x) {
		this.otrc = x;
	}
	
	public String getScratcher_image() {
		return this.scratcher_image;
	}
	
	public void setScratcher_image(String x) {
		this.scratcher_image = x;
	}
	
	
	private int scratcherType;
	public int getScratcherType() {
		return scratcherType;
	}

	public void setScratcherType(int scratcherType) {
		this.scratcherType = scratcherType;
	}

	
	private int promoContentType=0;
	public void setPromoContentType(int type){
		promoContentType = type;
	}
	
	public int getPromoContentType(){
		return promoContentType;
	}
	
	

	public String getOfferId() {
		return offerId;
	}

	public String getFromImg() {
		return fromImg;
	}

	public void setFromImg(String fromImg) {
		this.fromImg = fromImg;
	}

	public String getNetworkImg() {
		return networkImg;
	}

	public void setNetworkImg(String networkImg) {
		this.networkImg = networkImg;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPromoFrom() {
		return promoFrom;
	}

	public void setPromoFrom(String promoFrom) {
		this.promoFrom = promoFrom;
	}

	public String getHeader(String key) {
		// headers stays null until putHeader or setHeaders runs, so calling this earlier throws
		// NullPointerException.
		return headers.get(key);
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public String getPromoWalletAddedDate() {
		return promoWalletAddedDate;
	}

	public int getStatus() {
		return status;
	}

	public long getIssuedTime() {
		return issuedTime;
	}

	public long getPromotionWalletAddedDate() {
		return promotionWalletAddedDate;
	}

	public void setPromoWalletAddedDate(String promoWalletAddedDate) {
		this.promoWalletAddedDate = promoWalletAddedDate;
	}

	public void setOfferId(String lastOfferId) {
		this.offerId = lastOfferId;
	}

	public void putHeader(String key, String header) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(key, header);
	}

	public Set<String> getHeaderList() {
		// Returns null rather than an empty set when there are no headers. The key set returned
		// otherwise is a live view of the map.
		if (headers == null) {
			return null;
		}
		return headers.keySet();
	}

	public void setHeaders(HashMap<String, String> headerList) {
		// Keeps the given map itself, so later putHeader calls write into it.
		headers = headerList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIssuedTime(long issuedTime) {
		this.issuedTime = issuedTime;
	}

	public void setPromotionWalletAddedDate(long promotionWalletAddedDate) {
		this.promotionWalletAddedDate = promotionWalletAddedDate;
	}

	/**
	 * Writes the same field as setPromoWalletAddedDate.
	 */
	public void setPromotionDateAdded(String promoWalletDate) {
		this.promoWalletAddedDate = promoWalletDate;
	}

	public static final int ISREDEEMED = 1;
	public static final int ISDELETED = 2;
	public static final int ISEXPIRED = 4;

	public boolean isRedeemed() {
		// status is a bit set, so 5 means redeemed and expired at once.
		return (status & ISREDEEMED) != 0;
	}

	public boolean isDeleted() {
		return (status & ISDELETED) != 0;
	}

	public boolean isExpired() {
		Date t = new Date();
		// expiredTime is in epoch milliseconds. Zero or less means there is no time-based expiry,
		// and then only the ISEXPIRED bit counts.
		if (this.expiredTime < t.getTime() && expiredTime > 0)
			return true;

		return (status & ISEXPIRED) != 0;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String toString() {
		// Returns null when no title has been set.
		return this.getTitle();
	}

	private boolean isSeen;

	public boolean isSeen() {
		return isSeen;
	}

	public void setSeen(boolean isSeen) {
		this.isSeen = isSeen;
	}
	
	

	// 0: s-box, 1-4: t-boxes, 5: key schedule, 6: initial block, 7: caller frame index
	private static Object[] tables;

	// Builds the AES tables, expands the string key and resolves the caller frame.
	private static final void initTables() {
		int[] alog = new int[256];
		byte[] s_box = new byte[256];
		int[] t_box_0 = new int[256];
		int[] t_box_1 = new int[256];
		int[] t_box_2 = new int[256];
		int[] t_box_3 = new int[256];
		int[] rcon1 = new int[30];

		int tmp = 1;
		for (int n = 0; n < 256; n++) {
			alog[n] = tmp;
			// This multiplies by 3 each step. When bit 7 is set, 0x011b clears bit 8, which keeps
			// tmp within 0..255.
			tmp ^= (tmp << 1) ^ (((tmp >>> 7) & 0x01) * 0x011b);// 0x011b = 100011011
		}
		// Zero has no multiplicative inverse, so its entry is set directly.
		s_box[0x00] = (byte) 0x63;
		for (int n = 0; n < 255; n++) {
			// The inverse of alog[n] is alog[255 - n]. OR-ing in tmp << 8 lets the right shifts
			// act as byte rotations for the affine step.
			tmp = alog[255 - n];
			tmp |= (tmp << 8);
			tmp ^= (tmp >> 4) ^ (tmp >> 5) ^ (tmp >> 6) ^ (tmp >> 7);
			tmp = (tmp ^ 0x63) & 0xFF;
			s_box[alog[n]] = (byte) tmp;
		}

		// t boxes
		for (int n = 0; n < 256; n++) {
			tmp = s_box[n] & 0xFF;
			int doubled = (tmp << 1) ^ ((tmp >>> 7) * 0x011b);
			// Packs 3·s, s, s, 2·s from the high byte to the low byte; the other three tables are
			// this word rotated left by 8, 16 and 24 bits.
			t_box_0[n] = (tmp ^ doubled) << 24 ^ tmp << 16 ^ tmp << 8 ^ doubled;
			t_box_1[n] = (t_box_0[n] << 8) | (t_box_0[n] >>> 24);
			t_box_2[n] = (t_box_0[n] << 16) | (t_box_0[n] >>> 16);
			t_box_3[n] = (t_box_0[n] << 24) | (t_box_0[n] >>> 8);
		}
		// rcon
		tmp = 1;
		// Only rcon1[0..9] are read for a four-word key, since pos / nk - 1 runs from 0 to 9.
		for (int n = 0; n < 30; n++) {
			rcon1[n] = tmp;
			tmp = tmp << 1 ^ (((tmp >>> 7) & 0x01) * 0x011b);
		}

		// string key
		byte[] key = new byte[16];
		key[0x00] = (byte) (0x00);
		key[0x01] = (byte) (0x00);
		key[0x02] = (byte) (0x00);
		key[0x03] = (byte) (0x00);
		key[0x04] = (byte) (0x00);
		key[0x05] = (byte) (0x00);
		key[0x06] = (byte) (0x00);
		key[0x07] = (byte) (0x00);
		key[0x08] = (byte) (0x00);
		key[0x09] = (byte) (0x00);
		key[0x0a] = (byte) (0x00);
		key[0x0b] = (byte) (0x00);
		key[0x0c] = (byte) (0x00);
		key[0x0d] = (byte) (0x00);
		key[0x0e] = (byte) (0x00);
		key[0x0f] = (byte) (0x00);

		int nk = 4;
		int rounds = nk + 6;
		// Eleven round keys of four words each, 44 words in all.
		int[] keySchedule = new int[(rounds + 1) * 4];

		// copy key into first round.
		int col = 0;
		for (int pos = 0; pos < 16; pos += 4) {
			// Words are packed little-endian, four bytes each, and the top byte needs no mask
			// because its sign bits shift out. The index expression reduces to col.
			keySchedule[(col >> 2) * 4 + (col & 3)] = key[pos] & 0xff
					| (key[pos + 1] & 0xff) << 8
					| (key[pos + 2] & 0xff) << 16 | key[pos + 3] << 24;
			col++;
		}

		int roundsCap = (rounds + 1) << 2;
		for (int pos = nk; pos < roundsCap; pos++) {
			int tt = keySchedule[((pos - 1) >> 2) * 4 + ((pos - 1) & 3)];

			if ((pos % nk) == 0) {
				tt = substituteWord(s_box, rotateWord(tt, 8)) ^ rcon1[(pos / nk) - 1];
			} else if ((nk > 6) && ((pos % nk) == 4)) {
				tt = substituteWord(s_box, tt);
			}

			keySchedule[(pos >> 2) * 4 + (pos & 3)] = keySchedule[((pos - nk) >> 2) * 4 + ((pos - nk) & 3)] ^ tt;
		}

		int[] initialBlock = new int[] { 0x00000000, 0x00000000, 0x00000000, 0x00000000 };

		tables = new Object[] { s_box, t_box_0, t_box_1, t_box_2, t_box_3, keySchedule, initialBlock, null };
		resolveCallerIndex();
	}


	// rotates the word right by w bits
	private static final int rotateWord(final int x, final int w) {
		// Java masks shift counts to five bits, so x << -8 shifts by 24, which makes this a right
		// rotation by w.
		return (x >>> w) | (x << -w);
	}

	// substitute each byte of the word using the s-box

	private static final int substituteWord(byte[] s, final int w) {
		return ((s[(w >> 8) & 0xFF] & 0xFF) << 8)
				| ((s[(w >> 16) & 0xFF] & 0xFF) << 16)
				| ((s[(w >> 24) & 0xFF] & 0xFF) << 24)
				| (s[w & 0xFF] & 0xFF);
	}

	// Stores the index of the first stack frame whose class and method name hash to the expected value.
	private static final void resolveCallerIndex() {
        try {
            StackTraceElement[] el = Thread.currentThread().getStackTrace();
            int n = el.length;
            // Starts at 1 to skip frame 0.
            for(int i = 1; i < n; i++){
                StringBuilder sb = new StringBuilder();
                try{
                    sb = sb.append(el[i].getClassName()).append(el[i].getMethodName());
                } catch(Exception ex){
                    tables[7] = 4;
                }
                if(sb.toString().hashCode() == (-883657248)){
                    tables[7] = i;
                    return;
                }
            }
        } catch(Exception ex){
            tables[7] = 3;
        }
    }
	
	
	// Decodes a string with AES-128 in output feedback mode, seeded with the calling class and method.
	static final String decrypt(String e) {
		if (tables == null) {
			initTables();
		}

		// The frame index is fixed on the first call, so later calls must arrive through the same
		// call depth. A different frame's class and method name change the seed and with it the
		// whole output.
		StackTraceElement[] el = Thread.currentThread().getStackTrace();
		int caller = ((Integer) tables[7]).intValue();
		int tmp = (el[caller].getClassName() + el[caller].getMethodName()).hashCode();

		int[] a = (int[]) tables[6];
		// The starting block mixes in the caller's name hash, so renaming that class or method
		// changes every output.
		int ik = tmp ^ a[0];
		int jk = tmp ^ a[1];
		int kk = tmp ^ a[2];
		int lk = tmp ^ a[3];

		int[] b = (int[]) tables[5];
		int[] ti = (int[]) tables[1];
		int[] tj = (int[]) tables[2];
		int[] tk = (int[]) tables[3];
		int[] tl = (int[]) tables[4];
		byte[] s_box = (byte[]) tables[0];

		// An empty input returns an empty string, though the tables are still built.
		char[] c = e.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (i % 8 == 0) {
				// encrypt the previous block to get the next eight characters of key stream
				int i0 = ik ^ b[0];
				int i1 = jk ^ b[1];
				int i2 = kk ^ b[2];
				int i3 = lk ^ b[3];
				int j0, j1, j2, j3;

				int r;
				// Four passes of two rounds use b[4..35]. The round below uses b[36..39], and the
				// s-box-only last round uses b[40..43], giving ten rounds in all.
				for (r = 4; r < 36; r += 8) {
					j0 = ti[i0 & 0xff] ^ tj[(i1 >> 8) & 0xff]
							^ tk[(i2 >> 16) & 0xff] ^ tl[i3 >>> 24] ^ b[r];
					j1 = ti[i1 & 0xff] ^ tj[(i2 >> 8) & 0xff]
							^ tk[(i3 >> 16) & 0xff] ^ tl[i0 >>> 24] ^ b[r + 1];
					j2 = ti[i2 & 0xff] ^ tj[(i3 >> 8) & 0xff]
							^ tk[(i0 >> 16) & 0xff] ^ tl[i1 >>> 24] ^ b[r + 2];
					j3 = ti[i3 & 0xff] ^ tj[(i0 >> 8) & 0xff]
							^ tk[(i1 >> 16) & 0xff] ^ tl[i2 >>> 24] ^ b[r + 3];

					i0 = ti[j0 & 0xff] ^ tj[(j1 >> 8) & 0xff]
							^ tk[(j2 >> 16) & 0xff] ^ tl[j3 >>> 24] ^ b[r + 4];
					i1 = ti[j1 & 0xff] ^ tj[(j2 >> 8) & 0xff]
							^ tk[(j3 >> 16) & 0xff] ^ tl[j0 >>> 24] ^ b[r + 5];
					i2 = ti[j2 & 0xff] ^ tj[(j3 >> 8) & 0xff]
							^ tk[(j0 >> 16) & 0xff] ^ tl[j1 >>> 24] ^ b[r + 6];
					i3 = ti[j3 & 0xff] ^ tj[(j0 >> 8) & 0xff]
							^ tk[(j1 >> 16) & 0xff] ^ tl[j2 >>> 24] ^ b[r + 7];
				}

				j0 = ti[i0 & 0xff] ^ tj[(i1 >> 8) & 0xff]
						^ tk[(i2 >> 16) & 0xff] ^ tl[i3 >>> 24] ^ b[r];
				j1 = ti[i1 & 0xff] ^ tj[(i2 >> 8) & 0xff]
						^ tk[(i3 >> 16) & 0xff] ^ tl[i0 >>> 24] ^ b[r + 1];
				j2 = ti[i2 & 0xff] ^ tj[(i3 >> 8) & 0xff]
						^ tk[(i0 >> 16) & 0xff] ^ tl[i1 >>> 24] ^ b[r + 2];
				j3 = ti[i3 & 0xff] ^ tj[(i0 >> 8) & 0xff]
						^ tk[(i1 >> 16) & 0xff] ^ tl[i2 >>> 24] ^ b[r + 3];

				// last round
				r += 4;
				// The top byte needs no mask because the shift discards the sign-extended bits.
				ik = (s_box[j0 & 0xff] & 0xff) ^ ((s_box[(j1 >> 8) & 0xff] & 0xff) << 8)
						^ ((s_box[(j2 >> 16) & 0xff] & 0xff) << 16) ^ (s_box[j3 >>> 24] << 24) ^ b[r];
				jk = (s_box[j1 & 0xff] & 0xff) ^ ((s_box[(j2 >> 8) & 0xff] & 0xff) << 8)
						^ ((s_box[(j3 >> 16) & 0xff] & 0xff) << 16) ^ (s_box[j0 >>> 24] << 24) ^ b[r + 1];
				kk = (s_box[j2 & 0xff] & 0xff) ^ ((s_box[(j3 >> 8) & 0xff] & 0xff) << 8)
						^ ((s_box[(j0 >> 16) & 0xff] & 0xff) << 16) ^ (s_box[j1 >>> 24] << 24) ^ b[r + 2];
				lk = (s_box[j3 & 0xff] & 0xff) ^ ((s_box[(j0 >> 8) & 0xff] & 0xff) << 8)
						^ ((s_box[(j1 >> 16) & 0xff] & 0xff) << 16) ^ (s_box[j2 >>> 24] << 24) ^ b[r + 3];
			}

			switch (i % 8) {
			case 0x00:
				// Each 128-bit block covers eight chars: even positions take the high 16 bits of a
				// word, and odd positions take the low 16 bits through the char cast. Because this
				// is XOR, feeding the result back in from the same caller restores the input.
				c[i] = (char) (c[i] ^ (ik >> 16));
				break;
			case 0x02:
				c[i] = (char) (c[i] ^ (jk >> 16));
				break;
			case 0x4:
				c[i] = (char) (c[i] ^ (kk >> 16));
				break;
			case 0x6:
				c[i] = (char) (c[i] ^ (lk >> 16));
				break;
			case 0x1:
				c[i] = (char) (c[i] ^ ik);
				break;
			case 0x3:
				c[i] = (char) (c[i] ^ jk);
				break;
			case 0x5:
				c[i] = (char) (c[i] ^ kk);
				break;
			case 0x7:
				c[i] = (char) (c[i] ^ lk);
				break;
			}
		}
		return new String(c);
	}
	
}
