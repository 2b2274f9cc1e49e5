/*
 * Holds the logout request payload. The constructor passes each of its last three arguments to
 * Application$BuildConfig.setField, together with this object, a fixed int and a class looked up
 * from a decrypt result. decrypt is package-visible, and UserRegistrationPostData calls it too. On
 * its first call it builds AES-128 tables and round keys once into the shared cipherTables array
 * and records a stack-frame index. Every call seeds a keystream from the hash of one stack frame's
 * class and method name and XORs it over the input characters.
 */
package module.session.postdata;

import actv8.me.tvwalletsdk.Application$BuildConfig;

public class UserLogoutPostData extends BasicIdPostData {

    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData device;
    public String userToken;

    /**
     * Shared by all decrypt calls: slots 0 to 4 hold the S-box and the four round tables, slot 5
     * the 44 round-key words, slot 6 the four nonce words and slot 7 the boxed frame index. It is
     * null until the first decrypt call.
     */
    private static Object[] cipherTables;

    public UserLogoutPostData(
            String userSecretKey,
            String udid,
            AppIdentityPostData appIdentity,
            DeviceInfoPostData device,
            String userToken
    ) {
        super(userSecretKey, udid);
        // The base constructor runs first. A Throwable from any of the three calls below leaves
        // the constructor unchanged, whether it is checked or not.
        try {
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, 1991956681, appIdentity);
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, -633223687, device);
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, 1344503678, userToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int rotateRight(int value, int distance) {
        // Shift counts use only their low five bits, so value << -distance is a left shift by 32 -
        // distance; rotateRight(0x11223344, 8) gives 0x44112233.
        return (value >>> distance) | (value << -distance);
    }

    private static int subWord(byte[] sbox, int word) {
        int fallback = sbox[14] << 16;
        try {
            // Each of the four bytes goes through the S-box on its own. The top byte is left
            // unmasked because the shift by 24 discards its sign extension.
            return (sbox[word & 0xff] & 0xff) | ((sbox[(word >> 8) & 0xff] & 0xff) << 8)
                    | ((sbox[(word >> 16) & 0xff] & 0xff) << 16) | (sbox[(word >> 24) & 0xff] << 24);
        } catch (Exception e) {
            try {
                return sbox[word & 0x7f] >> 8;
            } catch (Exception e2) {
                return fallback;
            }
        }
    }

    private static void initCipherTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] rcon = new int[30];

        // Powers of 3 in GF(2^8)
        int value = 1;
        for (int i = 0; i < 256; i++) {
            powers[i] = value;
            // This multiplies by 3 in GF(2^8): value ^ (value << 1) is value times 3, and 283
            // (0x11B) folds the ninth bit back. The first powers are 1, 3, 5 and 15.
            value ^= (value << 1) ^ ((value >>> 7) * 283);
        }

        // S-box from multiplicative inverses and the affine transform
        sbox[0] = 99;
        for (int i = 0; i < 255; i++) {
            // Since 3 generates all 255 nonzero elements, powers[255 - i] is the inverse of
            // powers[i]. Zero has no inverse, so sbox[0] is set separately to 0x63.
            int inverse = powers[255 - i];
            int doubled = inverse | (inverse << 8);
            // Copying the byte into bits 8 to 15 lets the right shifts by 4 to 7 act as 8-bit left
            // rotations by 4 to 1 once the cast keeps the low byte. The XOR with 0x63 completes
            // the affine step.
            sbox[powers[i]] = (byte) (doubled ^ ((doubled >> 4) ^ (doubled >> 5) ^ (doubled >> 6) ^ (doubled >> 7)) ^ 0x63);
        }

        // Round tables and their byte rotations
        for (int i = 0; i < 256; i++) {
            int s = sbox[i] & 0xff;
            int s2 = (s << 1) ^ ((s >>> 7) * 283);
            // Packs the bytes 2s, s, s and 3s starting from the low byte, so one lookup covers
            // SubBytes and MixColumns for an input byte. table1 to table3 hold the same word
            // rotated left by 8, 16 and 24 bits, since >>> -8 shifts by 24.
            int entry = ((s ^ s2) << 24) ^ (s << 16) ^ (s << 8) ^ s2;
            table0[i] = entry;
            table1[i] = (entry << 8) | (entry >>> -8);
            table2[i] = (entry << 16) | (entry >>> -16);
            table3[i] = (entry << 24) | (entry >>> -24);
        }

        int r = 1;
        for (int i = 0; i < 30; i++) {
            rcon[i] = r;
            // Doubling gives 1, 2, 4 up to 128, then 27 after reduction. Only the first ten
            // entries are read, by i / 4 - 1 for i from 4 to 43.
            r = (r << 1) ^ ((r >>> 7) * 283);
        }

        // placeholder key
        byte[] key = new byte[16];

        // Key expansion
        int keyWords = 4;
        // Four key words give 10 rounds and (10 + 1) * 4 = 44 round-key words.
        int rounds = keyWords + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        int column = 0;
        for (int offset = 0; offset < 16; offset += 4) {
            // For column 0 to 3 the index reduces to column itself. Each group of four key bytes
            // forms one word, with the first byte lowest.
            roundKeys[((column >> 2) * 4 + column) & 3] = (key[offset] & 0xff) | ((key[offset + 1] & 0xff) << 8)
                    | ((key[offset + 2] & 0xff) << 16) | (key[offset + 3] << 24);
            column++;
        }
        int totalWords = (rounds + 1) << 2;
        for (int i = keyWords; i < totalWords; i++) {
            int temp = roundKeys[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
            if (i % keyWords == 0) {
                // Every fourth word is rotated, substituted and XORed with the next round
                // constant. With little-endian words, the right rotation by 8 is the byte rotation
                // the AES schedule needs. The keyWords > 6 branch is not taken with four key
                // words.
                temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / keyWords - 1];
            } else if (keyWords > 6 && i % keyWords == 4) {
                temp = subWord(sbox, temp);
            }
            // (i >> 2) * 4 + (i & 3) equals i, so each word is the word four places back XOR temp.
            roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[((i - keyWords) >> 2) * 4 + ((i - keyWords) & 3)] ^ temp;
        }

        int[] nonce = new int[4];
        nonce[0] = 1851526640;
        nonce[1] = 1439040221;
        nonce[2] = 1249826221;
        nonce[3] = -845313860;
        Object[] tables = new Object[8];
        tables[0] = sbox;
        tables[1] = table0;
        tables[2] = table1;
        tables[3] = table2;
        tables[4] = table3;
        tables[5] = roundKeys;
        tables[6] = nonce;
        cipherTables = tables;
        // This runs after cipherTables is assigned, so its writes to slot 7 land in the new array.
        resolveCallerIndex();
    }

    // Finds the stack frame whose class and method name hash to the expected value
    private static void resolveCallerIndex() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int expectedHash = -456407383;
            // Starts at 1 to skip the getStackTrace frame. The first frame whose class name plus
            // method name hashes to expectedHash has its index stored.
            for (int i = 1; i < length; i++) {
                StringBuilder builder = new StringBuilder();
                try {
                    builder = builder.append(stackTrace[i].getClassName())
                            .append(stackTrace[i].getMethodName());
                } catch (Exception e) {
                    cipherTables[7] = 4;
                } finally {
                    // If building the name fails, 4 is recorded, but this check still runs on
                    // whatever was appended and the scan goes on.
                    if (builder.toString().hashCode() == expectedHash) {
                        cipherTables[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // If no frame matches and nothing throws, slot 7 stays null, and unboxing it in
            // decrypt throws NullPointerException.
            cipherTables[7] = 3;
        }
    }

    static final String decrypt(String encrypted) {
        if (cipherTables == null) {
            initCipherTables();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int frameIndex = (Integer) cipherTables[7];
        // The stored index is applied to this method's own stack, which lacks the initCipherTables
        // and resolveCallerIndex frames present when the index was found.
        int hashCode = (stackTrace[frameIndex].getClassName() + stackTrace[frameIndex].getMethodName()).hashCode();
        int[] nonce = (int[]) cipherTables[6];
        // The 128-bit starting block is that hash XORed into each nonce word, so different frame
        // names give different keystreams.
        int state0 = hashCode ^ nonce[0];
        int state1 = hashCode ^ nonce[1];
        int state2 = hashCode ^ nonce[2];
        int state3 = hashCode ^ nonce[3];
        int[] roundKeys = (int[]) cipherTables[5];
        int[] table0 = (int[]) cipherTables[1];
        int[] table1 = (int[]) cipherTables[2];
        int[] table2 = (int[]) cipherTables[3];
        int[] table3 = (int[]) cipherTables[4];
        byte[] sbox = (byte[]) cipherTables[0];
        // toCharArray returns a new array, so the XOR happens in place on that copy.
        char[] chars = encrypted.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Every 8 chars the state block is encrypted again to give the next keystream
            if (i % 8 == 0) {
                // After whitening with round keys 0 to 3, the loop runs for round 4, 12, 20 and
                // 28. Each pass does two table rounds, using round keys 4 to 35.
                int a0 = state0 ^ roundKeys[0];
                int a1 = state1 ^ roundKeys[1];
                int a2 = state2 ^ roundKeys[2];
                int a3 = state3 ^ roundKeys[3];
                int round;
                for (round = 4; round < 36; round += 8) {
                    int b0 = table0[a0 & 0xff] ^ table1[(a1 >> 8) & 0xff] ^ table2[(a2 >> 16) & 0xff]
                            ^ table3[a3 >>> 24] ^ roundKeys[round];
                    int b1 = table0[a1 & 0xff] ^ table1[(a2 >> 8) & 0xff] ^ table2[(a3 >> 16) & 0xff]
                            ^ table3[a0 >>> 24] ^ roundKeys[round + 1];
                    int b2 = table0[a2 & 0xff] ^ table1[(a3 >> 8) & 0xff] ^ table2[(a0 >> 16) & 0xff]
                            ^ table3[a1 >>> 24] ^ roundKeys[round + 2];
                    int b3 = table0[a3 & 0xff] ^ table1[(a0 >> 8) & 0xff] ^ table2[(a1 >> 16) & 0xff]
                            ^ table3[a2 >>> 24] ^ roundKeys[round + 3];
                    int next = round + 4;
                    a0 = table0[b0 & 0xff] ^ table1[(b1 >> 8) & 0xff] ^ table2[(b2 >> 16) & 0xff]
                            ^ table3[b3 >>> 24] ^ roundKeys[next];
                    a1 = table0[b1 & 0xff] ^ table1[(b2 >> 8) & 0xff] ^ table2[(b3 >> 16) & 0xff]
                            ^ table3[b0 >>> 24] ^ roundKeys[next + 1];
                    a2 = table0[b2 & 0xff] ^ table1[(b3 >> 8) & 0xff] ^ table2[(b0 >> 16) & 0xff]
                            ^ table3[b1 >>> 24] ^ roundKeys[next + 2];
                    a3 = table0[b3 & 0xff] ^ table1[(b0 >> 8) & 0xff] ^ table2[(b1 >> 16) & 0xff]
                            ^ table3[b2 >>> 24] ^ roundKeys[next + 3];
                }
                // The ninth round uses round keys 36 to 39, because the loop leaves round at 36.
                int b0 = table0[a0 & 0xff] ^ table1[(a1 >> 8) & 0xff] ^ table2[(a2 >> 16) & 0xff]
                        ^ table3[a3 >>> 24] ^ roundKeys[round];
                int b1 = table0[a1 & 0xff] ^ table1[(a2 >> 8) & 0xff] ^ table2[(a3 >> 16) & 0xff]
                        ^ table3[a0 >>> 24] ^ roundKeys[round + 1];
                int b2 = table0[a2 & 0xff] ^ table1[(a3 >> 8) & 0xff] ^ table2[(a0 >> 16) & 0xff]
                        ^ table3[a1 >>> 24] ^ roundKeys[round + 2];
                int b3 = table0[a3 & 0xff] ^ table1[(a0 >> 8) & 0xff] ^ table2[(a1 >> 16) & 0xff]
                        ^ table3[a2 >>> 24] ^ roundKeys[round + 3];
                int last = round + 4;
                // The final round skips MixColumns by using the S-box directly with round keys 40
                // to 43. Its output replaces the state, so the next block encrypts the previous
                // output.
                state0 = (sbox[b0 & 0xff] & 0xff) ^ ((sbox[(b1 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((sbox[(b2 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[b3 >>> 24] << 24) ^ roundKeys[last];
                state1 = (sbox[b1 & 0xff] & 0xff) ^ ((sbox[(b2 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((sbox[(b3 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[b0 >>> 24] << 24) ^ roundKeys[last + 1];
                state2 = (sbox[b2 & 0xff] & 0xff) ^ ((sbox[(b3 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((sbox[(b0 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[b1 >>> 24] << 24) ^ roundKeys[last + 2];
                state3 = (sbox[b3 & 0xff] & 0xff) ^ ((sbox[(b0 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((sbox[(b1 >> 16) & 0xff] & 0xff) << 16) ^ (sbox[b2 >>> 24] << 24) ^ roundKeys[last + 3];
            }
            // Each state word supplies two characters, high 16 bits first. For i = 10, i % 8 is 2,
            // so the character is XORed with the upper half of state1 and the cast keeps 16 bits.
            // XOR is its own inverse, so one call both encodes and decodes.
            switch (i % 8) {
                case 0:
                    chars[i] = (char) (chars[i] ^ (state0 >> 16));
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ state0);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ (state1 >> 16));
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ state1);
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ (state2 >> 16));
                    break;
                case 5:
                    chars[i] = (char) (chars[i] ^ state2);
                    break;
                case 6:
                    chars[i] = (char) (chars[i] ^ (state3 >> 16));
                    break;
                case 7:
                    chars[i] = (char) (chars[i] ^ state3);
                    break;
                default:
                    break;
            }
        }
        return new String(chars);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable leaves unchanged. The RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
