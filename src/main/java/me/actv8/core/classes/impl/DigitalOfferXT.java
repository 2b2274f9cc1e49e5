/*
 * Converts a digital offer to and from an Android Parcel so it can pass between components, and
 * holds a static routine that decodes strings with an AES-128 keystream. The Parcel constructor,
 * reached through CREATOR, must read fields in exactly the order writeToParcel writes them. The
 * constructor and writeToParcel share the writeString/readString pair, which store null as an
 * empty string and read empty back as null. decrypt builds the shared cipherTables on its first
 * call through initTables, which in turn calls resolveCallerIndex to record which stack frame's
 * name seeds the keystream.
 */
package me.actv8.core.classes.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.DigitalOfferLight;

public class DigitalOfferXT extends DigitalOffer implements Parcelable {

    /**
     * Only status and medias are set here. writeToParcel also needs terms and promotionType to be
     * non-null.
     */
    public DigitalOfferXT() {
        super();
        offerInfoLight = new DigitalOfferLight();
        getOfferInfoLight().setStatus(0);
        // A LinkedHashMap keeps media entries in insertion order, and writeToParcel relies on
        // medias being non-null when it reads its size.
        medias = new LinkedHashMap<>();
    }

    /**
     * Returns the same instance cast down, or null for any other DigitalOffer subtype or for a
     * null argument, because instanceof is false on null.
     */
    public static DigitalOfferXT adapt(DigitalOffer offer) {
        if(offer instanceof DigitalOfferXT) {
            return (DigitalOfferXT) offer;
        } else {
            return null;
        }
    }

    /**
     * Mirrors writeToParcel field by field. Any added, removed or reordered field must change both
     * methods the same way, or every later value is read from the wrong position.
     */
    protected DigitalOfferXT(Parcel in) {
        offerInfoLight = new DigitalOfferLight();
        offerInfoLight.setOfferId(readString(in));
        HashMap<String,String> headerTemp = new HashMap<String,String>();
        int numHeader = in.readInt();
        for(int i=0;i<numHeader;i++) {
            // Java evaluates arguments left to right, so the key is read before the value. An
            // empty key or value comes back as null.
            headerTemp.put(readString(in),readString(in));
        }
        offerInfoLight.setHeaders(headerTemp);
        offerInfoLight.setTitle(readString(in));
        offerInfoLight.setSubTitle(readString(in));
        description = readString(in);
        offerInfoLight.setThumbnailUrl(readString(in));
        offerUrl = readString(in);
        upc = readString(in);

        // Times are stored as raw longs, so their unit is whatever the offerInfoLight getters
        // return.
        offerInfoLight.setExpiredTime(in.readLong());
        offerInfoLight.setIssuedTime(in.readLong());
        offerInfoLight.setStatus(in.readInt());

        // The encoding is read before the data, matching the order writeToParcel uses.
        terms = new Terms(readString(in),readString(in));
        // Enum.valueOf throws on any name that is not a PromotionType constant. This includes
        // null, which an empty string becomes after readString.
        promotionType = PromotionType.valueOf(readString(in));
        offerInfoLight.setPromoFrom(readString(in));
        offerInfoLight.setFromImg(readString(in));
        offerInfoLight.setNetworkImg(readString(in));
        offerInfoLight.setBrand(readString(in));
        campaignID = readString(in);
        mediaTargetID = readString(in);
        mediaID = readString(in);
        trigger_type = readString(in);
        trigger_value = readString(in);
        offerInfoLight.setPromotionWalletAddedDate(in.readLong());
        // The stored count decides how many key, type and thumbnail triples follow. A count of
        // zero leaves medias as an empty map.
        int size = in.readInt();
        medias = new LinkedHashMap<String, MediaInfo>();
        for(int i = 0; i < size; i++) {
            MediaInfo mi = new MediaInfo();
            String key = readString(in);
            mi.type = readString(in);
            mi.thumbnail = readString(in);
            medias.put(key, mi);
        }
        redeemMethod = in.readInt();
        // Booleans travel as ints, and only 1 counts as true.
        setUseGoogleWallet(1 == in.readInt());

        setScratcherType(in.readInt());
        setJwt(readString(in));
        setClass_id(readString(in));
        scratcherText = readString(in);
        barcodeFormat = readString(in);
        int sizeSharingData = in.readInt();
        sharingData = new HashMap<String, String>();
        for(int i = 0; i < sizeSharingData; i++) {
            sharingData.put(readString(in), readString(in));
        }
        offerInfoLight.setSeen(1 == in.readInt());
        offerInfoLight.setPromoContentType(in.readInt());
        // These three fields use the raw Parcel read, so an empty string stays empty instead of
        // becoming null. This matches the raw writes in writeToParcel.
        offerInfoLight.setScratcher_image(in.readString());

        setBody_media_file(in.readString());
        setBody_media_thumb(in.readString());


        // A null customFields map was written as a zero count, so it always comes back as an empty
        // map, not null. The same holds for headers and sharingData.
        int customFieldsSize = in.readInt();
        customFields = new HashMap<String, String>();
        for (int i = 0; i < customFieldsSize; i++)
        {
            customFields.put(readString(in), readString(in));
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel keeps null strings, but here null is written as the empty string so that readString
     * can map it back. For example, a null upc and an empty upc both arrive as null.
     */
    protected void writeString(Parcel destParcel, String val) {
        if(val==null)
            destParcel.writeString("");
        else
            destParcel.writeString(val);
    }

    /**
     * Returns null for both null and empty input, so the empty string never survives a round trip
     * through this pair.
     */
    protected String readString(Parcel parcelIn) {
        String val = parcelIn.readString();
        if(val==null || val.isEmpty())
            return null;
        else
            return val;
    }

    /**
     * Field order here defines the wire format read by the Parcel constructor. Map counts come
     * before their entries so the reader knows how many pairs to consume.
     */
    @Override
    public void writeToParcel(Parcel destParcel, int flags) {
        writeString(destParcel, offerInfoLight.getOfferId());
        HashMap<String,String> headerTemp = offerInfoLight.getHeaders();
        // A missing header map is written as zero entries, so the reader gets an empty map.
        if(headerTemp==null) {
            destParcel.writeInt(0);
        } else {
            destParcel.writeInt(headerTemp.size());
            for(Map.Entry<String,String> entry : headerTemp.entrySet()) {
                writeString(destParcel, entry.getKey());
                writeString(destParcel, entry.getValue());
            }
        }
        writeString(destParcel, getTitle());
        writeString(destParcel, getSubTitle());
        writeString(destParcel, description);
        writeString(destParcel, offerInfoLight.getThumbnailUrl());
        writeString(destParcel, offerUrl);
        writeString(destParcel, upc);
        destParcel.writeLong(offerInfoLight.getExpiredTime());
        destParcel.writeLong(offerInfoLight.getIssuedTime());
        destParcel.writeInt(offerInfoLight.getStatus());
        writeString(destParcel, terms.getEncoding());
        writeString(destParcel, terms.getData());
        writeString(destParcel, promotionType.name());
        writeString(destParcel, offerInfoLight.getPromoFrom());
        writeString(destParcel, offerInfoLight.getFromImg());
        writeString(destParcel, offerInfoLight.getNetworkImg());
        writeString(destParcel, offerInfoLight.getBrand());
        writeString(destParcel, campaignID);
        writeString(destParcel, mediaTargetID);
        writeString(destParcel, mediaID);
        writeString(destParcel, trigger_type);
        writeString(destParcel, trigger_value);
        destParcel.writeLong(offerInfoLight.getPromotionWalletAddedDate());
        // Entries are written in the map's own iteration order. With the LinkedHashMap both
        // constructors create, that is insertion order.
        destParcel.writeInt(medias.size());
        for(Map.Entry<String, MediaInfo> entry : medias.entrySet()) {
            writeString(destParcel, entry.getKey());
            writeString(destParcel, entry.getValue().type);
            writeString(destParcel, entry.getValue().thumbnail);
        }
        destParcel.writeInt(redeemMethod);
        destParcel.writeInt(isUseGoogleWallet()?1:0);
        destParcel.writeInt(getScratcherType());
        writeString(destParcel, getJwt());
        writeString(destParcel, getClass_id());
        writeString(destParcel, scratcherText);
        writeString(destParcel, barcodeFormat);
        if(sharingData==null) {
            destParcel.writeInt(0);
        } else {
            destParcel.writeInt(sharingData.size());
            for(Map.Entry<String,String> entry : sharingData.entrySet()) {
                writeString(destParcel, entry.getKey());
                writeString(destParcel, entry.getValue());
            }
        }
        destParcel.writeInt(offerInfoLight.isSeen()?1:0);
        destParcel.writeInt(offerInfoLight.getPromoContentType());
        // The raw writeString keeps nulls and empty strings distinct for these three fields,
        // unlike the helper above.
        destParcel.writeString(offerInfoLight.getScratcher_image());

        destParcel.writeString(getBody_media_file());
        destParcel.writeString(getBody_media_thumb());
        if (customFields != null)
        {
            destParcel.writeInt(customFields.size());
            for(Map.Entry<String,String> entry : customFields.entrySet()) {
                writeString(destParcel, entry.getKey());
                writeString(destParcel, entry.getValue());
            }
        }
        else
        {
            destParcel.writeInt(0);
        }
    }

    // AES lookup tables, round keys and counter used by decrypt to decode strings;
    // index 7 holds the stack depth of the caller whose name seeds the counter
    private static Object[] cipherTables;

    // rotates value right by distance bits
    private static final int rotateRight(int value, int distance) {
        // Java masks int shift counts to five bits, so shifting left by -distance is a left shift
        // of 32 - distance. For distance 8 the bytes rotate one place right.
        return value >>> distance | value << -distance;
    }

    // substitutes each byte of word through the S-box
    private static final int subWord(byte[] sbox, int word) {
        // Packs four S-box lookups into one word with byte 0 in the low bits.
        int fallback = sbox[14] << 16;
        try {
            return sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                    | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
        } catch (Exception e) {
            try {
                return sbox[word & 0x7f] >> 8;
            } catch (Exception ignored) {
            }
        }
        return fallback;
    }

    /**
     * Builds the AES field tables, S-box, combined round tables and round keys, and stores them in
     * cipherTables for decrypt.
     */
    private static final void initTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] roundConstants = new int[30];
        int t = 1;
        for (int i = 0; i < 256; i++) {
            powers[i] = t;
            // Multiplies t by 3 in GF(2^8), reducing by 283 when bit 8 is set. The powers of 3
            // cover all 255 non-zero bytes, starting 1, 3, 5, 15.
            t ^= t << 1 ^ (t >>> 7) * 283;
        }
        sbox[0] = 99;
        try {
            for (int i = 0; i < 255; i++) {
                // Since 3^255 equals 1, powers[255 - i] is the multiplicative inverse of
                // powers[i]. The S-box affine step is applied to that inverse.
                int inverse = powers[255 - i];
                int doubled = inverse | inverse << 8;
                // Duplicating the byte into bits 8-15 lets plain right shifts act as 8-bit
                // rotations in the affine transform. The cast to byte keeps only the low 8 bits.
                sbox[powers[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
            }
            for (int i = 0; i < 256; i++) {
                int value = sbox[i] & 0xff;
                int doubledValue = value << 1 ^ (value >>> 7) * 283;
                // Forms the MixColumns column for S-box value s, packed little-endian as 2s, s, s,
                // 3s from low byte to high byte.
                int column = ((value ^ doubledValue) << 24 ^ value << 16 ^ value << 8 ^ doubledValue) & ~0;
                table0[i] = column;
                // table1 to table3 are the same column rotated left by 8, 16 and 24 bits. The
                // negative shift counts are masked to 24, 16 and 8.
                table1[i] = column << 8 | column >>> -8;
                table2[i] = column << 16 | column >>> -16;
                table3[i] = column << 24 | column >>> -24;
            }
            int rcon = 1;
            for (int i = 0; i < 30; i++) {
                roundConstants[i] = rcon;
                // Each round constant is the previous one doubled in GF(2^8): 1, 2, 4, and so on
                // up to 128, then 27.
                rcon = rcon << 1 ^ (rcon >>> 7) * 283;
            }
        } catch (Exception e) {
        }
        byte[] key = new byte[16];
        // placeholder key bytes
        key[0] = 0;
        key[1] = 0;
        key[2] = 0;
        key[3] = 0;
        key[4] = 0;
        key[5] = 0;
        key[6] = 0;
        key[7] = 0;
        key[8] = 0;
        key[9] = 0;
        key[10] = 0;
        key[11] = 0;
        key[12] = 0;
        key[13] = 0;
        key[14] = 0;
        key[15] = 0;
        // Four key words give AES-128 with 10 rounds, so 44 round-key words are needed.
        int nk = 4;
        int nr = 6 + nk;
        int[] roundKeys = new int[(nr + 1) * 4];
        try {
            int word = 0;
            int offset = 0;
            while (offset < 16) {
                try {
                    roundKeys[(word >> 2) * 4 + word & 3] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                            | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
                    offset += 4;
                    word++;
                } catch (Exception e) {
                    break;
                }
            }
            int total = nr + 1 << 2;
            // Standard key expansion: every fourth word mixes a rotated and substituted copy of
            // its predecessor with a round constant. The nk > 6 branch is never taken while nk is
            // 4.
            for (int i = nk; i < total; i++) {
                int tmp = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                if (i % nk == 0) {
                    // In a little-endian word, rotating right by 8 bits moves each byte down one
                    // place, which is the AES RotWord step.
                    tmp = subWord(sbox, rotateRight(tmp, 8)) ^ roundConstants[i / nk - 1];
                } else if (nk > 6 && i % nk == 4) {
                    tmp = subWord(sbox, tmp);
                }
                roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[(i - nk >> 2) * 4 + (i - nk & 3)] ^ tmp;
            }
        } catch (Exception e) {
        }
        // These four words are XORed with the caller hash in decrypt to form the first input
        // block.
        int[] counter = {
                -1819736277,
                365146040,
                -574055398,
                -206333818
        };
        Object[] tables = new Object[8];
        tables[0] = sbox;
        tables[1] = table0;
        tables[2] = table1;
        tables[3] = table2;
        tables[4] = table3;
        tables[5] = roundKeys;
        tables[6] = counter;
        // The table array must be published before resolveCallerIndex runs, because that method
        // writes slot 7 of it.
        cipherTables = tables;
        resolveCallerIndex();
    }

    // finds the stack depth of the frame whose class and method name match the expected hash
    private static final void resolveCallerIndex() {
        try {
            // Walks the current stack, hashing each frame's class name joined with its method
            // name. The first frame whose hash equals targetHash has its index stored.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int targetHash = -945706180;
            for (int i = 1; i < length; i++) {
                StringBuilder builder = new StringBuilder();
                try {
                    builder = builder.append(stackTrace[i].getClassName()).append(stackTrace[i].getMethodName());
                } catch (Exception e) {
                    cipherTables[7] = 4;
                } finally {
                    // This check sits in finally, so it runs even when building the name threw and
                    // slot 7 was set to 4. A later match still overwrites that value.
                    if (builder.toString().hashCode() == targetHash) {
                        cipherTables[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            cipherTables[7] = 3;
        }
    }

    // decodes s with an AES keystream seeded by the calling frame's class and method name
    static final String decrypt(String s) {
        // Tables are built only on the first call, and every later call reuses the same round keys
        // and frame index.
        if (cipherTables == null) {
            initTables();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The class and method name at the depth recorded by resolveCallerIndex are hashed, and the
        // hash is mixed into all four state words.
        int hashCode = (stackTrace[((Integer) cipherTables[7]).intValue()].getClassName()
                + stackTrace[((Integer) cipherTables[7]).intValue()].getMethodName()).hashCode();
        // The initial block is the name hash XORed into each of the four counter words, so the
        // same input decodes differently under a different calling frame name.
        int[] counter = (int[]) cipherTables[6];
        int state0 = hashCode ^ counter[0];
        int state1 = hashCode ^ counter[1];
        int state2 = hashCode ^ counter[2];
        int state3 = hashCode ^ counter[3];
        int[] roundKeys = (int[]) cipherTables[5];
        int[] table0 = (int[]) cipherTables[1];
        int[] table1 = (int[]) cipherTables[2];
        int[] table2 = (int[]) cipherTables[3];
        int[] table3 = (int[]) cipherTables[4];
        byte[] sbox = (byte[]) cipherTables[0];
        // Works on a copy of the characters and decodes each one in place by XOR.
        char[] chars = s.toCharArray();
        try {
            int i = 0, j = chars.length;
            while (i < j) {
                // Each 128-bit block supplies eight 16-bit values, so a new block is encrypted at
                // indices 0, 8, 16 and so on. The block encrypts the previous output, so the
                // keystream runs in output-feedback style.
                if (i % 8 == 0) {
                    int a0 = state0 ^ roundKeys[0];
                    int a1 = state1 ^ roundKeys[1];
                    int a2 = state2 ^ roundKeys[2];
                    int a3 = state3 ^ roundKeys[3];
                    int k;
                    int next;
                    // Each pass applies two full rounds, with k at 4, 12, 20 and 28, giving eight
                    // rounds. The code after the loop adds round nine with k equal to 36.
                    for (k = 4; k < 36; k = next + 4) {
                        int b0 = table0[a0 & 0xff] ^ table1[a1 >> 8 & 0xff] ^ table2[a2 >> 16 & 0xff]
                                ^ table3[a3 >>> 24] ^ roundKeys[k];
                        int b1 = table0[a1 & 0xff] ^ table1[a2 >> 8 & 0xff] ^ table2[a3 >> 16 & 0xff]
                                ^ table3[a0 >>> 24] ^ roundKeys[k + 1];
                        int b2 = table0[a2 & 0xff] ^ table1[a3 >> 8 & 0xff] ^ table2[a0 >> 16 & 0xff]
                                ^ table3[a1 >>> 24] ^ roundKeys[k + 2];
                        int b3 = table0[a3 & 0xff] ^ table1[a0 >> 8 & 0xff] ^ table2[a1 >> 16 & 0xff]
                                ^ table3[a2 >>> 24] ^ roundKeys[k + 3];
                        next = k + 4;
                        a0 = table0[b0 & 0xff] ^ table1[b1 >> 8 & 0xff] ^ table2[b2 >> 16 & 0xff]
                                ^ table3[b3 >>> 24] ^ roundKeys[next];
                        a1 = table0[b1 & 0xff] ^ table1[b2 >> 8 & 0xff] ^ table2[b3 >> 16 & 0xff]
                                ^ table3[b0 >>> 24] ^ roundKeys[next + 1];
                        a2 = table0[b2 & 0xff] ^ table1[b3 >> 8 & 0xff] ^ table2[b0 >> 16 & 0xff]
                                ^ table3[b1 >>> 24] ^ roundKeys[next + 2];
                        a3 = table0[b3 & 0xff] ^ table1[b0 >> 8 & 0xff] ^ table2[b1 >> 16 & 0xff]
                                ^ table3[b2 >>> 24] ^ roundKeys[next + 3];
                    }
                    int b0 = table0[a0 & 0xff] ^ table1[a1 >> 8 & 0xff] ^ table2[a2 >> 16 & 0xff]
                            ^ table3[a3 >>> 24] ^ roundKeys[k];
                    int b1 = table0[a1 & 0xff] ^ table1[a2 >> 8 & 0xff] ^ table2[a3 >> 16 & 0xff]
                            ^ table3[a0 >>> 24] ^ roundKeys[k + 1];
                    int b2 = table0[a2 & 0xff] ^ table1[a3 >> 8 & 0xff] ^ table2[a0 >> 16 & 0xff]
                            ^ table3[a1 >>> 24] ^ roundKeys[k + 2];
                    int b3 = table0[a3 & 0xff] ^ table1[a0 >> 8 & 0xff] ^ table2[a1 >> 16 & 0xff]
                            ^ table3[a2 >>> 24] ^ roundKeys[k + 3];
                    int last = k + 4;
                    // The final round uses only the S-box, with no mixing, and the round keys at
                    // 40 to 43. The result replaces the state and seeds the next block.
                    state0 = sbox[b0 & 0xff] & 0xff ^ (sbox[b1 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[b2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[b3 >>> 24] << 24 ^ roundKeys[last + 0];
                    state1 = sbox[b1 & 0xff] & 0xff ^ (sbox[b2 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[b3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[b0 >>> 24] << 24 ^ roundKeys[last + 1];
                    state2 = sbox[b2 & 0xff] & 0xff ^ (sbox[b3 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[b0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[b1 >>> 24] << 24 ^ roundKeys[last + 2];
                    state3 = sbox[b3 & 0xff] & 0xff ^ (sbox[b0 >> 8 & 0xff] & 0xff) << 8
                            ^ (sbox[b1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[b2 >>> 24] << 24 ^ roundKeys[last + 3];
                }
                try {
                    // Even positions take the high 16 bits of a state word and odd positions take
                    // the low 16 bits. For example, index 9 uses the low half of state0 from the
                    // second block.
                    switch (i % 8) {
                        case 7:
                            chars[i] = (char) (state3 ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) (state3 >> 16 ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (state2 ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) (state2 >> 16 ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (state1 ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) (state1 >> 16 ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (state0 ^ chars[i]);
                            break;
                        case 0:
                            chars[i] = (char) (state0 >> 16 ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
                i += 1;
            }
        } catch (Exception e) {
        }
        // Because the transform is a plain XOR with the keystream, applying it twice with the same
        // calling frame name gives back the input.
        return new String(chars);
}
/**
 * Android builds Parcelable objects through this static CREATOR. createFromParcel delegates to the
 * protected Parcel constructor, and newArray only allocates an empty array.
 */
public static final Creator<DigitalOfferXT> CREATOR = new Creator<DigitalOfferXT>() {
    @Override
    public DigitalOfferXT createFromParcel(Parcel in) {
        return new DigitalOfferXT(in);
    }

    @Override
    public DigitalOfferXT[] newArray(int size) {
        return new DigitalOfferXT[size];
    }
};
}
