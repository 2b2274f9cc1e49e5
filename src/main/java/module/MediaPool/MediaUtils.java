/*
 * Builds a server URL from a media URL and supplies decrypt, which XORs a string with a key stream
 * from an AES-128 block cipher computed in code. On first use decrypt fills the shared cipherState
 * array with the S-box, four round tables, the expanded round keys, four start words and a stack
 * depth chosen by findCallerIndex. Each call then hashes the class and method name found at that
 * depth into the starting block, so callers whose names hash differently get different output.
 * getMediaServerUrl and AbstractResource obtain the classes they pass to Application$BuildConfig
 * by calling decrypt.
 */
package module.MediaPool;

import actv8.me.tvwalletsdk.Application$BuildConfig;

public class MediaUtils {
    private MediaUtils() {
    }

    /**
     * Returns null for a null URL or when the first check yields zero. When the character read at
     * index 0 is 'h', the URL is returned unchanged. Otherwise a new object from a looked-up class
     * receives a static value and then the URL through method 1998040489, and method -896292667 on
     * that result gives the returned string.
     */
    public static String getMediaServerUrl(String url) {
        String s = null;
        if ((url != null)
                && (((Integer) Application$BuildConfig.invoke(url, -1461880907, null)).intValue() != 0)) {
            if (((Character) Application$BuildConfig.invoke(url, -297713622, new Object[] { Integer.valueOf(0) }))
                    .charValue() != 'h') {
                Object instance = Application$BuildConfig.newInstance(
                        Application$BuildConfig.lookupClass(decrypt("")), -1026341850, null);
                Object prefix = Application$BuildConfig.getStaticField(
                        Application$BuildConfig.lookupClass(decrypt("")), 1419646439);
                s = (String) Application$BuildConfig.invoke(Application$BuildConfig.invoke(
                        Application$BuildConfig.invoke(instance, 1998040489, new Object[] { prefix }),
                        1998040489, new Object[] { url }), -896292667, null);
            } else {
                s = url;
            }
        }
        return s;
    }

    private static final int rotateRight(int val, int shift) {
        // Java masks int shift counts to five bits, so -shift acts as 32 - shift; with shift 8,
        // 0x11223344 becomes 0x44112233.
        return val >>> shift | val << -shift;
    }

    private static final int subWord(byte[] SBox, int w) {
        int r = SBox[14] << 16;
        try {
            // Each of the four bytes of w is replaced by its SBox entry in the same position; the
            // top byte needs no mask because its sign bits are shifted out past bit 31.
            return ((SBox[w & 0xFF] & 0xFF) | ((SBox[(w >> 8) & 0xFF] & 0xFF) << 8)
                    | ((SBox[(w >> 16) & 0xFF] & 0xFF) << 16)
                    | (SBox[(w >> 24) & 0xFF] << 24));
        } catch (Exception e) {
        }
        try {
            return SBox[w & 0x7F] >> 8;
        } catch (Exception e) {
        }
        return r;
    }

    private static final void initTables() {
        int shiftBits = 8;
        int rcon[] = new int[30];
        int Td0[] = new int[256];
        int Td1[] = new int[256];
        int Td2[] = new int[256];
        int Td3[] = new int[256];
        int Round[] = new int[4];

        /////////////////////////////////////////
        // start Generate the Forward S-box   //
        /////////////////////////////////////////

        // powers of 3 in GF(2^8)
        final int[] X1 = new int[256];
        int r = 1;
        // Multiplies r by 3 in GF(2^8) as r ^ 2r, folding bit 8 back with 283 (0x11B): 1, 3, 5,
        // 15, and 0x80 becomes 0x80 ^ 0x100 ^ 0x11B = 0x9B.
        for (int c = 0; c < 256; c++) {
            X1[c] = r;
            r ^= (r << 1) ^ ((r >>> 7) * 283);
        }

        final byte[] SBox = new byte[256];

        int X;

        // Zero has no inverse, so its entry is set directly to the value the affine step gives for
        // zero.
        SBox[0] = 0x63;

        for (int c = 0; c < 255; c++) {
            // multiplicative inverse of X1[c]
            X = X1[255 - c];

            // Copying the byte into bits 8 to 15 makes the right shifts below act as 8-bit
            // rotations; the byte cast keeps only the low eight bits.
            X |= (X << 8);

            X ^= ((X >> 4) ^ (X >> 5) ^ (X >> 6) ^ (X >> 7));

            X ^= 0x63;

            SBox[X1[c]] = (byte) X;

        }
        ///////////////////////////////////////
        // end Generate the Forward S-Box   //
        ///////////////////////////////////////

        /////////////////////////////////////////
        // start Generate the round constants //
        /////////////////////////////////////////
        int rc = 1;
        for (int c = 0; c < 30; c++) {
            rcon[c] = rc;
            // Doubles rc in GF(2^8): 1, 2, 4, ..., 0x80, then 0x1B, 0x36; the key expansion reads
            // only rcon[0] to rcon[9].
            rc = (rc << 1) ^ ((rc >>> 7) * 283);
        }

        final byte[] Key = new byte[16];

        Key[0] = (byte) 0x00;
        Key[1] = (byte) 0x00;
        Key[2] = (byte) 0x00;
        Key[3] = (byte) 0x00;
        Key[4] = (byte) 0x00;
        Key[5] = (byte) 0x00;
        Key[6] = (byte) 0x00;
        Key[7] = (byte) 0x00;
        Key[8] = (byte) 0x00;
        Key[9] = (byte) 0x00;
        Key[10] = (byte) 0x00;
        Key[11] = (byte) 0x00;
        Key[12] = (byte) 0x00;
        Key[13] = (byte) 0x00;
        Key[14] = (byte) 0x00;
        Key[15] = (byte) 0x00;

        // A 16-byte key gives Nk = 4 and Nr = 10, so Round1 holds (10 + 1) * 4 = 44 words.
        int Nk = Key.length >> 2;

        int Nr = Nk + 6;

        int ki = 0;

        final int Round1[] = new int[(Nr + 1) << 2];

        for (int w = 0; w < Nk; w++) {
            int k0 = Key[ki] & 0xFF;
            int k1 = Key[ki + 1] & 0xFF;
            int k2 = Key[ki + 2] & 0xFF;
            // The index expression equals w; bytes are packed little-endian, with byte ki in the
            // low eight bits.
            Round1[((w >> 2) << 2) + (w & 3)] = k0 | (k1 << 8) | (k2 << 16) | (Key[ki + 3] << 24);
            ki += 4;

        }

        int TEMP;
        for (int Nw = Nk; Nw < ((Nr + 1) << 2); Nw++) {

            TEMP = Round1[(((Nw - 1) >> 2) << 2) + ((Nw - 1) & 3)];

            if (Nw % Nk == 0) {

                // With little-endian words, rotating right by 8 moves the first byte to the top,
                // which is the standard word rotation; the rcon index runs from 0 at Nw = 4 to 9
                // at Nw = 40.
                TEMP = subWord(SBox, rotateRight(TEMP, shiftBits)) ^ rcon[Nw / Nk - 1];

            } else if (Nk > 6 && Nw % Nk == 4) {

                TEMP = subWord(SBox, TEMP);

            }

            // Each word is the word Nk places back XORed with TEMP, so words must be filled in
            // increasing order.
            Round1[((Nw >> 2) << 2) + (Nw & 3)] = Round1[(((Nw - Nk) >> 2) << 2) + ((Nw - Nk) & 3)] ^ TEMP;

        }
        //////////////////////////////////////////////////////
        // end Generate Key Expansion                      //
        //////////////////////////////////////////////////////

        // start calculate round tables (S-box combined with mix columns)
        for (int i = 0; i < 256; i++) {
            X = SBox[i] & 0xFF;

            // X2 is 2·X and X ^ X2 is 3·X, so T packs 3x, x, x, 2x from high byte to low; the
            // three rotations let one lookup per byte cover every row of the mix step.
            int X2 = (X << 1) ^ ((X >>> 7) * 283);
            int T = ((X ^ X2) << 24) ^ (X << 16) ^ (X << 8) ^ X2;

            Td0[i] = T;
            Td1[i] = (T << 8) | (T >>> 24); // rotate left by 8 bits
            Td2[i] = (T << 16) | (T >>> 16); // rotate left by 16 bits
            Td3[i] = (T << 24) | (T >>> 8); // rotate left by 24 bits
        }
        ///////////////////////////////////////////////////////////////////////////////
        // end calculate round tables                                               //
        ///////////////////////////////////////////////////////////////////////////////

        Round[0] = -1087080287;
        Round[1] = 843113185;
        Round[2] = 1019640684;
        Round[3] = 1414554928;

        cipherState = new Object[8];
        // Slot 7 is filled by findCallerIndex, which has to run after this array exists.
        cipherState[0] = SBox;
        cipherState[1] = Td0;
        cipherState[2] = Td1;
        cipherState[3] = Td2;
        cipherState[4] = Td3;
        cipherState[5] = Round1;
        cipherState[6] = Round;
        findCallerIndex();
    }

    // stores the stack depth of the frame whose class and method name hash to a fixed value;
    // decrypt reads its caller's frame at that depth
    private static final void findCallerIndex() {
        try {
            // This trace is taken through decrypt and initTables, so the stored depth counts those
            // frames; adding or removing a frame on that path changes which frame decrypt reads.
            final StackTraceElement[] strack_el = Thread.currentThread().getStackTrace();
            int strack_pos = strack_el.length;
            for (int n = 1; n < strack_pos; n++) {

                StringBuilder strack_b = new StringBuilder();
                try {
                    strack_b.append(strack_el[n].getClassName()).append(strack_el[n].getMethodName());
                } catch (Exception e) {
                    // An unreadable frame sets the depth to 4, but the finally block still tests
                    // the partial text, so a later matching frame replaces it; if no frame matches
                    // and nothing fails, slot 7 stays unset.
                    cipherState[7] = 4;
                } finally {
                    if (strack_b.toString().hashCode() == 1534737810) {
                        cipherState[7] = n;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            cipherState[7] = 3;
        }
    }

    private static Object[] cipherState;

    static final String decrypt(final String sM) {

        if (cipherState == null) {
            initTables();
        }

        // the caller's class and method name are part of the key stream
        final StackTraceElement[] stack_el = Thread.currentThread().getStackTrace();

        // Renaming or moving the calling method changes this hash, and so the key stream and the
        // output.
        final int Nw = (stack_el[(Integer) cipherState[7]].getClassName() + stack_el[(Integer) cipherState[7]].getMethodName()).hashCode();

        final int[] key = (int[]) cipherState[6];

        int k0 = Nw ^ key[0];
        int k1 = Nw ^ key[1];
        int k2 = Nw ^ key[2];
        int k3 = Nw ^ key[3];

        final int[] Round1 = (int[]) cipherState[5];

        final int[] Td0 = (int[]) cipherState[1];
        final int[] Td1 = (int[]) cipherState[2];
        final int[] Td2 = (int[]) cipherState[3];
        final int[] Td3 = (int[]) cipherState[4];

        final byte[] SBox = (byte[]) cipherState[0];

        int i1, i2, i3;

        char[] chars = sM.toCharArray();

        // Each character takes 16 bits of the block, so eight characters use one 128-bit block,
        // and decrypting the result again with the same caller returns the input.
        for (int i = 0, t = chars.length; i < t; ++i) {

            // every 8 chars the block is encrypted again to give the next key stream block
            if ((i % 8) == 0) {

                // With 44 round words r is 11, so the loop runs ir = 4, 8, ..., 36, nine full
                // rounds.
                int r = Round1.length >> 2;

                // Each refresh encrypts the previous output block, so block n is the starting
                // block encrypted n + 1 times.
                k0 = Round1[0] ^ k0;
                k1 = Round1[1] ^ k1;
                k2 = Round1[2] ^ k2;
                k3 = Round1[3] ^ k3;

                int ir;
                for (ir = 4; ir < (r - 1) * 4; ir += 4) {

                    // All four new words are computed from the old k0 to k3, so i1 to i3 hold the
                    // results and k3 is written last; taking byte j from the word j columns ahead
                    // is the row shift.
                    i1 = (Td0[k0 & 0xFF] ^ Td1[(k1 >> 8) & 0xFF] ^ Td2[(k2 >> 16) & 0xFF]
                            ^ Td3[(k3 >>> 24)]) ^ Round1[ir];

                    i2 = (Td0[k1 & 0xFF] ^ Td1[(k2 >> 8) & 0xFF] ^ Td2[(k3 >> 16) & 0xFF]
                            ^ Td3[(k0 >>> 24)]) ^ Round1[ir + 1];

                    i3 = (Td0[k2 & 0xFF] ^ Td1[(k3 >> 8) & 0xFF] ^ Td2[(k0 >> 16) & 0xFF]
                            ^ Td3[(k1 >>> 24)]) ^ Round1[ir + 2];

                    k3 = (Td0[k3 & 0xFF] ^ Td1[(k0 >> 8) & 0xFF] ^ Td2[(k1 >> 16) & 0xFF]
                            ^ Td3[(k2 >>> 24)]) ^ Round1[ir + 3];

                    k0 = i1;
                    k1 = i2;
                    k2 = i3;
                }

                // The last round applies the S-box alone, with no mix step, to the same shifted
                // byte positions.
                i1 = SBox[k0 & 0xFF] & 0xFF
                        | ((SBox[(k1 >> 8) & 0xFF] & 0xFF) << 8) | ((SBox[(k2 >> 16) & 0xFF] & 0xFF) << 16)
                        | (SBox[(k3 >>> 24)] << 24);

                i2 = SBox[k1 & 0xFF] & 0xFF
                        | ((SBox[(k2 >> 8) & 0xFF] & 0xFF) << 8) | ((SBox[(k3 >> 16) & 0xFF] & 0xFF) << 16)
                        | (SBox[(k0 >>> 24)] << 24);

                i3 = SBox[k2 & 0xFF] & 0xFF
                        | ((SBox[(k3 >> 8) & 0xFF] & 0xFF) << 8) | ((SBox[(k0 >> 16) & 0xFF] & 0xFF) << 16)
                        | (SBox[(k1 >>> 24)] << 24);

                k3 = SBox[k3 & 0xFF] & 0xFF
                        | ((SBox[(k0 >> 8) & 0xFF] & 0xFF) << 8) | ((SBox[(k1 >> 16) & 0xFF] & 0xFF) << 16)
                        | (SBox[(k2 >>> 24)] << 24);

                // After the loop ir is 40, so Round1[40] to Round1[43] form the final round key.
                k0 = i1 ^ Round1[ir];
                k1 = i2 ^ Round1[ir + 1];
                k2 = i3 ^ Round1[ir + 2];
                k3 ^= Round1[ir + 3];

            }

            // Compound XOR on a char keeps 16 bits: even positions use the high half of a word
            // through >> 16 and odd positions the low half, so i = 9 uses the low half of k0 from
            // the block refreshed at i = 8.
            switch (i % 8) {
                case 0:
                    chars[i] ^= (k0 >> 16);
                    break;
                case 1:
                    chars[i] ^= k0;
                    break;
                case 2:
                    chars[i] ^= (k1 >> 16);

                    break;
                case 3:
                    chars[i] ^= (k1);

                    break;
                case 4:
                    chars[i] ^= (k2 >> 16);

                    break;
                case 5:
                    chars[i] ^= (k2);

                    break;
                case 6:
                    chars[i] ^= (k3 >> 16);

                    break;
                case 7:
                    chars[i] ^= (k3);

                    break;

            }

        }

        return new String(chars);
    }
}
