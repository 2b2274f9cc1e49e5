/*
 * Decodes strings by XORing each character with a keystream from AES-128 encryption.
 * buildAesTables fills a shared static cache on the first decrypt call with the S-box, four round
 * tables, the expanded key, four seed words and a stack-frame index. Each decrypt call hashes the
 * class and method name at that frame index into the seed, so the output depends on which method
 * sits at that frame. The same call reverses itself, because XOR is its own inverse.
 */
package module.session.adapter;

public class DigitalOfferAdapter$DigitalWalletAdapter {
  /**
   * Java masks int shift counts to five bits, so with p = 8 the shift v << -8 acts as v << 24.
   */
  private static final int rotateRight(int v, int p) {
    return v >>> p | v << -p;
  }
  
  /**
   * Substitutes each of the four bytes of x through s and keeps their order. The top byte needs no
   * mask, because shifting left by 24 drops its sign-extended bits.
   */
  private static final int subWord(byte[] s, int x) {
    int fallback = s[14] << 16;
    try {
      return s[x & 0xff] & 0xff | (s[x>>8 & 0xff] & 0xff)<<8 | (s[x>>16 & 0xff] & 0xff)<<16 | s[x>>24 & 0xff]<<24;
    } catch(Exception e) {
      try {
        return s[x & 0x7f]>>8;
      } catch(Exception e2) {
        return fallback;
      }
    }
  }
  
  private static final void buildAesTables() {
    int[] alog = new int[256];
    byte[] sbox = new byte[256];
    int[] Te0 = new int[256], Te1 = new int[256],
          Te2 = new int[256], Te3 = new int[256],
          rcon = new int[30];
    // Each step multiplies x by 3 in GF(2^8), and 0x11b reduces it when bit 7 was set. For
    // example, alog runs 1, 3, 5, 15.
    for (int x=1,k=0; k<256; k++,x^=x<<1 ^ (x>>>7) * 0x11b) alog[k] = x;
    // Zero has no inverse, so its entry is set directly.
    sbox[0] = 0x63;
    for (int i=0; i<255; i++) {
      // The inverse of alog[i] is alog[255-i]; for i = 0, both are 1.
      int k = alog[255-i];
      // Doubling the byte into 16 bits lets the shifts by 4 to 7 act as the affine-transform
      // rotations.
      k |= k<<8;
      sbox[alog[i]] = (byte) (k ^ (k>>4 ^ k>>5 ^ k>>6 ^ k>>7) ^ 0x63);
    }
    for (int i=0; i<256; i++) {
      // This is 2·sbox[i] in GF(2^8). When bit 7 is set, 0x11b cancels bit 8, so t stays below
      // 256.
      int t = (sbox[i]&0xff)<<1 ^ ((sbox[i]&0xff)>>>7) * 0x11b;
      // From the low byte up, the word packs 2s, s, s and 3s, one MixColumns column for input byte
      // s.
      Te0[i] = t=((sbox[i]&0xff) ^ t)<<24 | (sbox[i]&0xff)<<16 | (sbox[i]&0xff)<<8 | t;
      // Te1 to Te3 are Te0 rotated left by 8, 16 and 24 bits, for the other row positions.
      Te1[i] = t << 8  |  t >>> (32-8);
      Te2[i] = t << 16 |  t >>> (32-16);
      Te3[i] = t << 24 |  t >>> (32-24);
    }
    // rcon[i] is 2^i in GF(2^8). A 128-bit key reads only rcon[0] to rcon[9].
    for (int i=0, k=1; i<rcon.length; k = k<<1 ^ (k>>>7) * 0x11b, i++) rcon[i] = k;
    // cipher key; the bytes are placeholders
    byte[] key = new byte[] {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    // With a 4-word key there are 10 rounds, so rk holds 44 words.
    int Nk = 4, Nr = Nk+6;
    int[] rk  = new int[(Nr+1)<<2];
    // The index expression reduces to i. Key bytes load little-endian into rk[0] to rk[3].
    for (int i=0, j=0; j < 16; i++, j += 4) rk[(i>>2)*4 + (i&3)] = key[j] & 0xff | (key[j+1] & 0xff)<<8 | (key[j+2] & 0xff)<<16 | key[j+3]<<24;
    for (int t=(Nr+1)<<2, i=Nk; i<t; i++) {
      int temp = rk[(i-1>>2)*4 + (i-1&3)];
      // Right-rotating by 8 is the AES word rotation for this little-endian byte order.
      if (i % Nk == 0) temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / Nk-1];
      else if (Nk > 6 && i % Nk == 4) temp = subWord(sbox, temp);
      // Each new word is the word four places back XORed with temp.
      rk[(i>>2)*4 + (i&3)] = rk[(i-Nk>>2)*4 + (i-Nk&3)] ^ temp;
    }
    int[] s = new int[] {-121215056, -807425361, -156285166, -1044410226};
    // the last slot receives the stack depth found by resolveCallerIndex()
    cache = new Object[] {sbox, Te0, Te1, Te2, Te3, rk, s, null};
    // Must run after cache is assigned, because it writes cache[7].
    resolveCallerIndex();
  }
  
  // Finds the first stack frame whose class and method name hash to a fixed value;
  // its index selects the frame whose name seeds the cipher state.
  private static final void resolveCallerIndex() {
    try {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      for (int i=1, n=stackTrace.length; i<n; i++) {
        StringBuilder name = new StringBuilder();
        try {
          name.append(stackTrace[i].getClassName())
              .append(stackTrace[i].getMethodName());
        } catch (Exception e) {
          cache[7] = 4;
        }
        if (name.toString().hashCode() == -1668325603) {
          cache[7] = i;
          return;
        }
      }
    } catch (Exception e) {
      cache[7] = 3;
    }
  }
  
  static final String decrypt(String encrypted) {
    // The tables are built only on the first call.
    if (cache == null) buildAesTables();
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    String name = (new StringBuilder())
      .append(stackTrace[((Integer)cache[7]).intValue()].getClassName())
      .append(stackTrace[((Integer)cache[7]).intValue()].getMethodName())
      .toString();
    int hashCode = name.hashCode();
    // The frame's name hash is XORed into all four seed words to give the starting state.
    int s0 = hashCode ^ ((int[])cache[6])[0], s1 = hashCode ^ ((int[])cache[6])[1],
        s2 = hashCode ^ ((int[])cache[6])[2], s3 = hashCode ^ ((int[])cache[6])[3];
  int [] rk = (int[])cache[5];
  int[] Te0 = (int[])cache[1], Te1 = (int[])cache[2], Te2 = (int[])cache[3], Te3 = (int[])cache[4];
  byte[] sbox = (byte[])cache[0];
  char[] chars = encrypted.toCharArray();
    int temp0;
    int temp1;
    int temp2;
    int temp3;
  // The state carries over between blocks. Each 8-character group uses the encryption of the
  // previous block's output.
  for (int i = 0, n = chars.length; i < n; i++) {
    // every 8 chars the state is run through one AES block encryption
    if (i % 8 == 0) {
      int t0, t1, t2, t3;
      // Initial round-key addition, using rk[0] to rk[3].
      t0 = s0 ^ rk[0];
      t1 = s1 ^ rk[1];
      t2 = s2 ^ rk[2];
      t3 = s3 ^ rk[3];
      int k = 4;
      // Four passes of two rounds each cover rounds 1 to 8 with rk[4] to rk[35].
      while (k < 36) {
        temp0 = Te0[t0 & 0xff] ^ Te1[(t1>>8) & 0xff] ^ Te2[(t2>>16) & 0xff] ^ Te3[t3>>>24] ^ rk[k++];
        temp1 = Te0[t1 & 0xff] ^ Te1[(t2>>8) & 0xff] ^ Te2[(t3>>16) & 0xff] ^ Te3[t0>>>24] ^ rk[k++];
        temp2 = Te0[t2 & 0xff] ^ Te1[(t3>>8) & 0xff] ^ Te2[(t0>>16) & 0xff] ^ Te3[t1>>>24] ^ rk[k++];
        temp3 = Te0[t3 & 0xff] ^ Te1[(t0>>8) & 0xff] ^ Te2[(t1>>16) & 0xff] ^ Te3[t2>>>24] ^ rk[k++];
        t0 = Te0[temp0&0xff] ^ Te1[(temp1>>8)&0xff] ^ Te2[(temp2>>16)&0xff] ^ Te3[temp3>>>24] ^ rk[k++];
        t1 = Te0[temp1&0xff] ^ Te1[(temp2>>8)&0xff] ^ Te2[(temp3>>16)&0xff] ^ Te3[temp0>>>24] ^ rk[k++];
        t2 = Te0[temp2&0xff] ^ Te1[(temp3>>8)&0xff] ^ Te2[(temp0>>16)&0xff] ^ Te3[temp1>>>24] ^ rk[k++];
        t3 = Te0[temp3&0xff] ^ Te1[(temp0>>8)&0xff] ^ Te2[(temp1>>16)&0xff] ^ Te3[temp2>>>24] ^ rk[k++];
      } 
      // Round 9 uses rk[36] to rk[39].
      temp0 = Te0[t0 & 0xff] ^ Te1[(t1>>8) & 0xff] ^ Te2[(t2>>16) & 0xff] ^ Te3[t3>>>24] ^ rk[k++];
      temp1 = Te0[t1 & 0xff] ^ Te1[(t2>>8) & 0xff] ^ Te2[(t3>>16) & 0xff] ^ Te3[t0>>>24] ^ rk[k++];
      temp2 = Te0[t2 & 0xff] ^ Te1[(t3>>8) & 0xff] ^ Te2[(t0>>16) & 0xff] ^ Te3[t1>>>24] ^ rk[k++];
      temp3 = Te0[t3 & 0xff] ^ Te1[(t0>>8) & 0xff] ^ Te2[(t1>>16) & 0xff] ^ Te3[t2>>>24] ^ rk[k++];
      // The final round skips MixColumns and uses the plain S-box with rk[40] to rk[43], leaving k
      // at 44.
      s0 = sbox[temp0&0xff] & 0xff ^ (sbox[(temp1>>8)&0xff] & 0xff)<<8 ^ (sbox[(temp2>>16)&0xff] & 0xff)<<16 ^ sbox[temp3>>>24]<<24 ^ rk[k++];
      s1 = sbox[temp1&0xff] & 0xff ^ (sbox[(temp2>>8)&0xff] & 0xff)<<8 ^ (sbox[(temp3>>16)&0xff] & 0xff)<<16 ^ sbox[temp0>>>24]<<24 ^ rk[k++];
      s2 = sbox[temp2&0xff] & 0xff ^ (sbox[(temp3>>8)&0xff] & 0xff)<<8 ^ (sbox[(temp0>>16)&0xff] & 0xff)<<16 ^ sbox[temp1>>>24]<<24 ^ rk[k++];
      s3 = sbox[temp3&0xff] & 0xff ^ (sbox[(temp0>>8)&0xff] & 0xff)<<8 ^ (sbox[(temp1>>16)&0xff] & 0xff)<<16 ^ sbox[temp2>>>24]<<24 ^ rk[k++];
    } 
    // Each state word supplies two characters, high half first. For example, i = 9 XORs with the
    // low 16 bits of s0, because the cast to char keeps 16 bits.
    switch (i % 8) {
      case 0:
        chars[i] = (char)(chars[i] ^ s0>>16);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ s0);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ s1>>16);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ s1);
        break;
      case 4:
        chars[i] = (char)(chars[i] ^ s2>>16);
        break;
      case 5:
        chars[i] = (char)(chars[i] ^ s2);
        break;
      case 6:
        chars[i] = (char)(chars[i] ^ s3>>16);
        break;
      case 7:
        chars[i] = (char)(chars[i] ^ s3);
        break;
    } 
  } 
  return new String(chars);
}
  
  /**
   * Slots hold the S-box, Te0 to Te3, the round keys, the seed words and the frame index, in that
   * order.
   */
  private static Object[] cache;
}
