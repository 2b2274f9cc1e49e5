package module.session.postdata;

import actv8.me.tvwalletsdk.Application$BuildConfig;

public class UserLogoutPostData extends BasicIdPostData {

    public AppIdentityPostData appIdentity;
    public DeviceInfoPostData device;
    public String userToken;

    private static Object[] cipherTables;

    public UserLogoutPostData(
            String appId,
            String phoneNumber,
            AppIdentityPostData appIdentity,
            DeviceInfoPostData device,
            String deviceGuid
    ) {
        super(appId, phoneNumber);
        try {
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, 1991956681, appIdentity);
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, -633223687, device);
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(decrypt("")),
                    this, 1344503678, deviceGuid);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int rotateRight(int i, int i2) {
        return (i >>> i2) | (i << -i2);
    }

    private static int subWord(byte[] bArr, int i) {
        int i2 = bArr[14] << 16;
        try {
            i2 = (bArr[i & 0xff] & 0xff) | ((bArr[(i >> 8) & 0xff] & 0xff) << 8)
                    | ((bArr[(i >> 16) & 0xff] & 0xff) << 16) | (bArr[(i >> 24) & 0xff] << 24);
            return i2;
        } catch (Exception e) {
            try {
                return bArr[i & 0x7f] >> 8;
            } catch (Exception e2) {
                return i2;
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
            value ^= (value << 1) ^ ((value >>> 7) * 283);
        }

        // S-box from multiplicative inverses and the affine transform
        sbox[0] = 99;
        for (int i = 0; i < 255; i++) {
            int inverse = powers[255 - i];
            int doubled = inverse | (inverse << 8);
            sbox[powers[i]] = (byte) (doubled ^ ((doubled >> 4) ^ (doubled >> 5) ^ (doubled >> 6) ^ (doubled >> 7)) ^ 0x63);
        }

        // Round tables and their byte rotations
        for (int i = 0; i < 256; i++) {
            int s = sbox[i] & 0xff;
            int s2 = (s << 1) ^ ((s >>> 7) * 283);
            int entry = ((s ^ s2) << 24) ^ (s << 16) ^ (s << 8) ^ s2;
            table0[i] = entry;
            table1[i] = (entry << 8) | (entry >>> -8);
            table2[i] = (entry << 16) | (entry >>> -16);
            table3[i] = (entry << 24) | (entry >>> -24);
        }

        int r = 1;
        for (int i = 0; i < 30; i++) {
            rcon[i] = r;
            r = (r << 1) ^ ((r >>> 7) * 283);
        }

        // placeholder key
        byte[] bArr = new byte[16];

        // Key expansion
        int keyWords = 4;
        int rounds = keyWords + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        int column = 0;
        for (int offset = 0; offset < 16; offset += 4) {
            roundKeys[((column >> 2) * 4 + column) & 3] = (bArr[offset] & 0xff) | ((bArr[offset + 1] & 0xff) << 8)
                    | ((bArr[offset + 2] & 0xff) << 16) | (bArr[offset + 3] << 24);
            column++;
        }
        int totalWords = (rounds + 1) << 2;
        for (int i = keyWords; i < totalWords; i++) {
            int temp = roundKeys[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
            if (i % keyWords == 0) {
                temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / keyWords - 1];
            } else if (keyWords > 6 && i % keyWords == 4) {
                temp = subWord(sbox, temp);
            }
            roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[((i - keyWords) >> 2) * 4 + ((i - keyWords) & 3)] ^ temp;
        }

        int[] iArr7 = new int[4];
        iArr7[0] = 1851526640;
        iArr7[1] = 1439040221;
        iArr7[2] = 1249826221;
        iArr7[3] = -845313860;
        Object[] objArr = new Object[8];
        objArr[0] = sbox;
        objArr[1] = table0;
        objArr[2] = table1;
        objArr[3] = table2;
        objArr[4] = table3;
        objArr[5] = roundKeys;
        objArr[6] = iArr7;
        cipherTables = objArr;
        resolveCallerIndex();
    }

    // Finds the stack frame whose class and method name hash to the expected value
    private static void resolveCallerIndex() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int expectedHash = -456407383;
            for (int i = 1; i < length; i++) {
                StringBuilder builder = new StringBuilder();
                try {
                    builder = builder.append(stackTrace[i].getClassName())
                            .append(stackTrace[i].getMethodName());
                } catch (Exception e) {
                    cipherTables[7] = 4;
                } finally {
                    if (builder.toString().hashCode() == expectedHash) {
                        cipherTables[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            cipherTables[7] = 3;
        }
    }

    static final String decrypt(String str) {
        if (cipherTables == null) {
            initCipherTables();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int frameIndex = (Integer) cipherTables[7];
        int hashCode = (stackTrace[frameIndex].getClassName() + stackTrace[frameIndex].getMethodName()).hashCode();
        int[] nonce = (int[]) cipherTables[6];
        int i2 = hashCode ^ nonce[0];
        int i3 = hashCode ^ nonce[1];
        int i4 = hashCode ^ nonce[2];
        int i5 = hashCode ^ nonce[3];
        int[] roundKeys = (int[]) cipherTables[5];
        int[] iArr = (int[]) cipherTables[1];
        int[] iArr2 = (int[]) cipherTables[2];
        int[] iArr3 = (int[]) cipherTables[3];
        int[] iArr4 = (int[]) cipherTables[4];
        byte[] bArr = (byte[]) cipherTables[0];
        char[] charArray = str.toCharArray();
        for (int i6 = 0; i6 < charArray.length; i6++) {
            // Every 8 chars the state block is encrypted again to give the next keystream
            if (i6 % 8 == 0) {
                int a0 = i2 ^ roundKeys[0];
                int a1 = i3 ^ roundKeys[1];
                int a2 = i4 ^ roundKeys[2];
                int a3 = i5 ^ roundKeys[3];
                int round;
                for (round = 4; round < 36; round += 8) {
                    int b0 = iArr[a0 & 0xff] ^ iArr2[(a1 >> 8) & 0xff] ^ iArr3[(a2 >> 16) & 0xff]
                            ^ iArr4[a3 >>> 24] ^ roundKeys[round];
                    int b1 = iArr[a1 & 0xff] ^ iArr2[(a2 >> 8) & 0xff] ^ iArr3[(a3 >> 16) & 0xff]
                            ^ iArr4[a0 >>> 24] ^ roundKeys[round + 1];
                    int b2 = iArr[a2 & 0xff] ^ iArr2[(a3 >> 8) & 0xff] ^ iArr3[(a0 >> 16) & 0xff]
                            ^ iArr4[a1 >>> 24] ^ roundKeys[round + 2];
                    int b3 = iArr[a3 & 0xff] ^ iArr2[(a0 >> 8) & 0xff] ^ iArr3[(a1 >> 16) & 0xff]
                            ^ iArr4[a2 >>> 24] ^ roundKeys[round + 3];
                    int next = round + 4;
                    a0 = iArr[b0 & 0xff] ^ iArr2[(b1 >> 8) & 0xff] ^ iArr3[(b2 >> 16) & 0xff]
                            ^ iArr4[b3 >>> 24] ^ roundKeys[next];
                    a1 = iArr[b1 & 0xff] ^ iArr2[(b2 >> 8) & 0xff] ^ iArr3[(b3 >> 16) & 0xff]
                            ^ iArr4[b0 >>> 24] ^ roundKeys[next + 1];
                    a2 = iArr[b2 & 0xff] ^ iArr2[(b3 >> 8) & 0xff] ^ iArr3[(b0 >> 16) & 0xff]
                            ^ iArr4[b1 >>> 24] ^ roundKeys[next + 2];
                    a3 = iArr[b3 & 0xff] ^ iArr2[(b0 >> 8) & 0xff] ^ iArr3[(b1 >> 16) & 0xff]
                            ^ iArr4[b2 >>> 24] ^ roundKeys[next + 3];
                }
                int b0 = iArr[a0 & 0xff] ^ iArr2[(a1 >> 8) & 0xff] ^ iArr3[(a2 >> 16) & 0xff]
                        ^ iArr4[a3 >>> 24] ^ roundKeys[round];
                int b1 = iArr[a1 & 0xff] ^ iArr2[(a2 >> 8) & 0xff] ^ iArr3[(a3 >> 16) & 0xff]
                        ^ iArr4[a0 >>> 24] ^ roundKeys[round + 1];
                int b2 = iArr[a2 & 0xff] ^ iArr2[(a3 >> 8) & 0xff] ^ iArr3[(a0 >> 16) & 0xff]
                        ^ iArr4[a1 >>> 24] ^ roundKeys[round + 2];
                int b3 = iArr[a3 & 0xff] ^ iArr2[(a0 >> 8) & 0xff] ^ iArr3[(a1 >> 16) & 0xff]
                        ^ iArr4[a2 >>> 24] ^ roundKeys[round + 3];
                int last = round + 4;
                i2 = (bArr[b0 & 0xff] & 0xff) ^ ((bArr[(b1 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((bArr[(b2 >> 16) & 0xff] & 0xff) << 16) ^ (bArr[b3 >>> 24] << 24) ^ roundKeys[last];
                i3 = (bArr[b1 & 0xff] & 0xff) ^ ((bArr[(b2 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((bArr[(b3 >> 16) & 0xff] & 0xff) << 16) ^ (bArr[b0 >>> 24] << 24) ^ roundKeys[last + 1];
                i4 = (bArr[b2 & 0xff] & 0xff) ^ ((bArr[(b3 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((bArr[(b0 >> 16) & 0xff] & 0xff) << 16) ^ (bArr[b1 >>> 24] << 24) ^ roundKeys[last + 2];
                i5 = (bArr[b3 & 0xff] & 0xff) ^ ((bArr[(b0 >> 8) & 0xff] & 0xff) << 8)
                        ^ ((bArr[(b1 >> 16) & 0xff] & 0xff) << 16) ^ (bArr[b2 >>> 24] << 24) ^ roundKeys[last + 3];
            }
            switch (i6 % 8) {
                case 0:
                    charArray[i6] = (char) (charArray[i6] ^ (i2 >> 16));
                    break;
                case 1:
                    charArray[i6] = (char) (charArray[i6] ^ i2);
                    break;
                case 2:
                    charArray[i6] = (char) (charArray[i6] ^ (i3 >> 16));
                    break;
                case 3:
                    charArray[i6] = (char) (charArray[i6] ^ i3);
                    break;
                case 4:
                    charArray[i6] = (char) (charArray[i6] ^ (i4 >> 16));
                    break;
                case 5:
                    charArray[i6] = (char) (charArray[i6] ^ i4);
                    break;
                case 6:
                    charArray[i6] = (char) (charArray[i6] ^ (i5 >> 16));
                    break;
                case 7:
                    charArray[i6] = (char) (charArray[i6] ^ i5);
                    break;
                default:
                    break;
            }
        }
        return new String(charArray);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
