/*
 * Produces a keystream by repeatedly encrypting a 128-bit state with AES-style tables and XORs it
 * into each character, so the same call both encrypts and decrypts. The starting state is four
 * fixed words XORed with the hash of the class and method name of one stack frame, so the output
 * depends on which method calls decrypt. On the first decrypt call, initTables builds the S-box,
 * four round tables and round keys, and resolveCallerIndex picks which stack depth supplies that
 * name. Every eight characters use one fresh 128-bit block.
 */
package me.actv8.core.impl;

/**
 * Decrypts strings with an AES based key stream whose state depends on the
 * class and method name of the calling frame.
 */
public class StringDecryptor   {

  /**
   * Slots: 0 sbox, 1–4 Te0–Te3, 5 round keys, 6 the four starting words, 7 the stack depth used to
   * key decrypt.
   */
  private static Object[] tables;

  

  /**
   * For example, rotateRight(0x11223344, 8) gives 0x44112233.
   */
  private static final int rotateRight(int x, int n) {
    return (x << (32-n)) | (x >>> n);
  }
  
  /**
   * Passes each byte of x through the S-box; the top byte is not masked, but the shift by 24
   * discards its sign-extension bits.
   */
  private static final int subWord(byte[] box, int x) {
    return
    (box[x & 0xFF] & 0xFF)<<0
    | (box[(x >> 8) & 0xFF] & 0xFF)<<8
    | (box[(x >> 16) & 0xFF] & 0xFF)<<16
    | box[(x >> 24) & 0xFF] <<24;
    
  }

  private static final void initTables() {
      int[] pows = new int[256];
      byte[] sbox = new byte[256];
      int[] Te0 = new int[256];
      int[] Te1 = new int[256];
      int[] Te2 = new int[256];
      int[] Te3 = new int[256];
      int[] rcon = new int[30];
      int j = 1;
      // Each step multiplies j by 3 in GF(2^8), and XOR with 283 reduces the value back into a
      // byte, so pows lists the powers of 3.
      for(int i = 0; i < 256; i++) {
        pows[i] = j;
        j ^= (j << 1) ^ ((j >>> 7) * 283);
      }

      // Zero is not a power of 3, so its entry is set directly; the loop fills the other 255.
      sbox[0] = 0x63;
      for (int i = 0; i < 255; i++) {
        // Since 3 has order 255, pows[255 - i] is the multiplicative inverse of pows[i], which the
        // next lines transform into the S-box value.
        int walshHadamard = pows[255 -i];
        walshHadamard |= walshHadamard << 8;
        walshHadamard ^= (walshHadamard >> 4) ^ (walshHadamard >> 5) ^ (walshHadamard >> 6) ^ (walshHadamard >> 7) ^ 0x63;
        sbox[pows[i]] = (byte)(walshHadamard);
      }
      for (int i = 0; i < 256; i ++) {

        int s = sbox[i] & 0xFF;
        int example = ((s << 1) ^ ((s >>> 7) * 283));

        // example is 2·s in GF(2^8), so Rj packs 3s, s, s, 2s from the high byte to the low byte.
        int Rj = (s ^ example) << 24 | s << 16 | s << 8 | example;
        Rj &= 0xffffffff;

        Te0[i] =  Rj;
        // Te1 to Te3 are Te0 rotated by one, two and three bytes, so a round needs only lookups
        // and XORs.
        Te1[i] = Rj << 8 | Rj >>> 24;
        Te2[i] = Rj << 16 | Rj >>> 16;
        Te3[i] = Rj << 24 | Rj >>> 8;


      }
      j = 1;
      // With Nk = 4 the expansion uses only rcon[0] to rcon[9] (i = 4..40, i/Nk − 1 = 0..9).
      for(int i = 0; i < 30; i++) {
        rcon[i] = j;
        j = (j << 1) ^ ((j >>> 7) * 283);
      }

      int Nk = 4;
      int Nr = Nk + 6;

      // key bytes: placeholder
      byte[] key = new byte[16];

      int[] Ke = new int[(Nr + 1) << 2];
      {
        
        int p = (Nr + 1) << 2;
        for (int KEY = 0; KEY < 4 * Nk;) {
          // The left index is evaluated before KEY advances, so at KEY = 0, 4, 8, 12 it writes
          // Ke[0..3], each word little-endian from four key bytes.
          Ke[KEY/4 + (KEY & 3)] =  (int)(key[KEY++] & 0xff) << 0 | (int)(key[KEY++] & 0xff) << 8 | (int)(key[KEY++] & 0xff) << 16 | (int)(key[KEY++]) << 24;
        }
        // Fills Ke[4..43], 11 round keys of four words each; the Nk > 6 branch never runs with Nk
        // = 4.
        for(int i = Nk; i < p; i++) {
          int  t = Ke[i - 1];
          if(i % Nk == 0) {
            t = subWord(sbox, rotateRight(t, 8)) ^ rcon[i/Nk - 1];
          }else if((Nk > 6) && (i % Nk) == 4) {
            t = subWord(sbox, t);
          }
          Ke[i] = Ke[i - Nk] ^ t;
        }
      }
        tables = new Object[]{sbox, Te0, Te1, Te2, Te3,  Ke, new int[] {-300290694, 993952227, 1586901019, 1759323187}, null};

      resolveCallerIndex();
  }
  
  private static final void resolveCallerIndex() {
    try {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      for(int index = 1, length = stackTrace.length; index < length; index ++) {
        StringBuilder builder = new StringBuilder();
        try {
          builder = builder.append(stackTrace[index].getClassName()).append(stackTrace[index].getMethodName());
        } catch(Exception e) {
          tables[7] = 4;
        }
        // Records the depth of the first frame whose class+method hash equals the fixed value; the
        // exception fallbacks set 4 or 3, and a later match can still overwrite them.
        if(builder.toString().hashCode() == 758870661) {tables[7] = index; return; }
      }
    } catch(Exception e) {
      tables[7] = 3;
    }
  }
  
 static final String decrypt(String encryptedMessage) {
    if(tables == null) {
      initTables();
    }
    int[] s = null;
    char[] message = null;
    // Hashes the class and method name at the stored depth, so the same input gives different
    // output when called from a different method.
    int key = (Thread.currentThread().getStackTrace()[((Integer)tables[7]).intValue()].getClassName() + Thread.currentThread().getStackTrace()[((Integer)tables[7]).intValue()].getMethodName()).hashCode();
    s = new int[4];
    s[0] = ((int[])tables[6])[0] ^ key;
    s[1] = ((int[])tables[6])[1] ^ key;
    s[2] = ((int[])tables[6])[2] ^ key;
    s[3] = ((int[])tables[6])[3] ^ key;
    int[] Ke = ((int[])tables[5]);
    int[] Te0 = ((int[])tables[1]);
    int[] Te1 = ((int[])tables[2]);
    int[] Te2 = ((int[])tables[3]);
    int[] Te3 = ((int[])tables[4]);
    byte[] sbox = (byte[])tables[0];
    // encryptedMessage must be non-null.
    message = encryptedMessage.toCharArray();
    for(int cryptedInt, j = 0, length = message.length; j < length; j ++) {
      // The first character and every eighth one after it replace s with its own encryption, so a
      // 10-character message uses two blocks.
      if(j % 8 == 0) {
        int  t0 = s[0] ^ Ke[0],
        t1 = s[1] ^ Ke[1],
        t2 = s[2] ^ Ke[2],
        t3 = s[3] ^ Ke[3];

        int r;
        // r takes 4, 12, 20, 28, giving eight rounds; the block below adds a ninth with
        // Ke[36..39], and the S-box step with Ke[40..43] is the tenth.
        for(r = 4; r < 36; r += 8) {
          int x = Te0[t0 & 0xFF] ^ Te1[(t1 >> 8) & 0xFF] ^ Te2[(t2 >> 16) & 0xFF] ^ Te3[(t3 >> 24) & 0xFF] ^ Ke[r + 0],
          y = Te0[t1 & 0xFF] ^ Te1[(t2 >> 8) & 0xFF] ^ Te2[(t3 >> 16) & 0xFF] ^ Te3[(t0 >> 24) & 0xFF] ^ Ke[r + 1],
          z = Te0[t2 & 0xFF] ^ Te1[(t3 >> 8) & 0xFF] ^ Te2[(t0 >> 16) & 0xFF] ^ Te3[(t1 >> 24) & 0xFF] ^ Ke[r + 2],
          w = Te0[t3 & 0xFF] ^ Te1[(t0 >> 8) & 0xFF] ^ Te2[(t1 >> 16) & 0xFF] ^ Te3[(t2 >> 24) & 0xFF] ^ Ke[r + 3];
          t0 = Te0[x & 0xFF] ^ Te1[(y >> 8) & 0xFF] ^ Te2[(z >> 16) & 0xFF] ^ Te3[(w >> 24) & 0xFF] ^ Ke[r + 4];
          t1 = Te0[y & 0xFF] ^ Te1[(z >> 8) & 0xFF] ^ Te2[(w >> 16) & 0xFF] ^ Te3[(x >> 24) & 0xFF] ^ Ke[r + 5];
          t2 = Te0[z & 0xFF] ^ Te1[(w >> 8) & 0xFF] ^ Te2[(x >> 16) & 0xFF] ^ Te3[(y >> 24) & 0xFF] ^ Ke[r + 6];
          t3 = Te0[w & 0xFF] ^ Te1[(x >> 8) & 0xFF] ^ Te2[(y >> 16) & 0xFF] ^ Te3[(z >> 24) & 0xFF] ^ Ke[r + 7];
        }
        int x = Te0[t0 & 0xFF] ^ Te1[(t1 >> 8) & 0xFF] ^ Te2[(t2 >> 16) & 0xFF] ^ Te3[(t3 >> 24) & 0xFF] ^ Ke[r + 0],
        y = Te0[t1 & 0xFF] ^ Te1[(t2 >> 8) & 0xFF] ^ Te2[(t3 >> 16) & 0xFF] ^ Te3[(t0 >> 24) & 0xFF] ^ Ke[r + 1],
        z = Te0[t2 & 0xFF] ^ Te1[(t3 >> 8) & 0xFF] ^ Te2[(t0 >> 16) & 0xFF] ^ Te3[(t1 >> 24) & 0xFF] ^ Ke[r + 2],
        w = Te0[t3 & 0xFF] ^ Te1[(t0 >> 8) & 0xFF] ^ Te2[(t1 >> 16) & 0xFF] ^ Te3[(t2 >> 24) & 0xFF] ^ Ke[r + 3];
        r += 4;
        // Final round uses the S-box with no column mixing; as in subWord, the unmasked top byte
        // loses its sign bits in the shift.
        s[0] = (
                        (sbox[x & 0xFF] & 0xFF) <<  0 ^
                          (sbox[(y >> 8) & 0xFF] & 0xFF) <<  8 ^
                                    (sbox[(z >> 16) & 0xFF] & 0xFF) << 16 ^
                                              sbox[(w >> 24) & 0xFF] << 24 ^
                                                        Ke[r + 0]);


        s[1] = (
                        (sbox[y & 0xFF] & 0xFF) <<  0 ^
                          (sbox[(z >> 8) & 0xFF] & 0xFF) <<  8 ^
                                    (sbox[(w >> 16) & 0xFF] & 0xFF) << 16 ^
                                              sbox[(x >> 24) & 0xFF] << 24 ^
                                                        Ke[r + 1]);


        s[2] = (
                        (sbox[z & 0xFF] & 0xFF) <<  0 ^
                          (sbox[(w >> 8) & 0xFF] & 0xFF) <<  8 ^
                                    (sbox[(x >> 16) & 0xFF] & 0xFF) << 16 ^
                                              sbox[(y >> 24) & 0xFF] << 24 ^
                                                        Ke[r + 2]);


        s[3] = (
                        (sbox[w & 0xFF] & 0xFF) <<  0 ^
                          (sbox[(x >> 8) & 0xFF] & 0xFF) <<  8 ^
                                    (sbox[(y >> 16) & 0xFF] & 0xFF) << 16 ^
                                              sbox[(z >> 24) & 0xFF] << 24 ^
                                                        Ke[r + 3]);


      }
      // Even positions take the high 16 bits of a state word and odd positions the low 16 bits,
      // because the char cast keeps only the low half.
      switch(j % 8) {
        case 0 : cryptedInt = s[0] >> 16; break;
        case 1 : cryptedInt = s[0]; break;
        case 2 : cryptedInt = s[1] >> 16; break;
        case 3 : cryptedInt = s[1]; break;
        case 4 : cryptedInt = s[2] >> 16; break;
        case 5 : cryptedInt = s[2]; break;
        case 6 : cryptedInt = s[3] >> 16; break;
        case 7 : cryptedInt = s[3]; break;
        default : cryptedInt = 0; break;
      }
      // XOR with the same keystream undoes itself, so decrypting the output again from the same
      // calling method returns the input.
      message[j] = (char)(cryptedInt ^ message[j]);
    }
    return new String(message);
  }
}
