/*
 * Decodes strings with an AES-128 block cipher run in output-feedback fashion, building its tables
 * lazily on the first decrypt call. initTables derives the S-box, four round tables and a 44-word
 * key schedule, stores them with a seed in the shared static tables array, then resolveCallerIndex
 * stores a stack depth in slot 7. decrypt hashes the class and method name of the frame at that
 * depth, mixes the hash with the seed to form the first block, and XORs each char with 16 bits of
 * the evolving keystream. The same encoded string can therefore decode differently depending on
 * which frame sits at the recorded depth.
 */
package module.Trigger;

public class TriggerInterface$TriggerInterface$ResourceLockException {

   /**
    * Slot layout: 0 S-box, 1 to 4 round tables t0 to t3, 5 round keys, 6 seed, 7 boxed stack
    * depth; it stays null until the first decrypt call.
    */
   private static Object[] tables;

   private static final int rotateRight(int word, int places) {
      // Java masks int shift counts to five bits, so -places acts as 32 - places; for places 8 the
      // left shift is 24, giving a right rotation by one byte.
      return word >>> places | word << -places;
   }

   private static final int subWord(byte[] sbox, int word) {
      int result = sbox[14] << 16;
      int state = 0;

      while(true) {
         if(state != 0) {
            int retry = 0;

            while(retry == 0) {
               try {
                  retry = 2;
                  return sbox[word & 127] >> 8;
               } catch (Exception retryEx) {
               }
            }

            return result;
         }

         try {
            state = 3;
            // Each of the four bytes goes through the S-box and returns to its own position; the
            // top byte needs no mask because shifting it left by 24 discards the sign-extended
            // bits.
            result = sbox[word & 255] & 255 | (sbox[word >> 8 & 255] & 255) << 8 | (sbox[word >> 16 & 255] & 255) << 16 | sbox[word >> 24 & 255] << 24;
            return result;
         } catch (Exception ex) {
         }
      }
   }

   // Builds the AES S-box and round tables, expands the key and records the caller's stack depth.
   private static final void initTables() {
      int[] powers = new int[256];
      byte[] sbox = new byte[256];
      int[] t0 = new int[256];
      int[] t1 = new int[256];
      int[] t2 = new int[256];
      int[] t3 = new int[256];
      int[] rcon = new int[30];
      int power = 1;

      for(int i = 0; i < 256; ++i) {
         powers[i] = power;
         // Multiplies by 3 in GF(2^8): power << 1 doubles, and (power >>> 7) * 283 reduces when
         // bit 7 was set, so the values run 1, 3, 5, 15 and cover all 255 nonzero bytes.
         power ^= power << 1 ^ (power >>> 7) * 283;
      }

      // Zero has no multiplicative inverse, so its entry is set directly; the loop below fills
      // only the 255 nonzero elements.
      sbox[0] = 99;
      int tableState = 0;

      while(true) {
         if(tableState != 0) {
            break;
         }

         try {
            tableState = 2;

            for(int i = 0; i < 255; ++i) {
               // Powers of 3 repeat with period 255, so powers[255 - i] is the inverse of
               // powers[i]; for i = 0 it reads powers[255], which is 1 again.
               int inverse = powers[255 - i];
               // Copying the byte into bits 8 to 15 makes each right shift behave like a byte
               // rotation; XORing the four rotations with 99 is the affine step, and the byte cast
               // keeps only the low eight bits.
               int spread = inverse | inverse << 8;
               sbox[powers[i]] = (byte)(spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 99);
            }

            for(int i = 0; i < 256; ++i) {
               int value = sbox[i] & 255;
               int doubled = value << 1 ^ (value >>> 7) * 283;
               // Packs the column (3v, v, v, 2v) from high byte to low; t1 to t3 hold the same
               // word rotated left by 8, 16 and 24 bits, so one lookup per byte position covers
               // all four rows of a round.
               int column = ((value ^ doubled) << 24 ^ value << 16 ^ value << 8 ^ doubled) & ~0;
               t0[i] = column;
               t1[i] = column << 8 | column >>> -8;
               t2[i] = column << 16 | column >>> -16;
               t3[i] = column << 24 | column >>> -24;
            }

            int roundConstant = 1;

            // Round constants are successive doublings: 1, 2, 4, ..., 128, then 27 and 54 after
            // reduction; a 16-byte key reads only rcon[0] to rcon[9].
            for(int i = 0; i < 30; ++i) {
               rcon[i] = roundConstant;
               roundConstant = roundConstant << 1 ^ (roundConstant >>> 7) * 283;
            }
         } catch (Exception tableEx) {
            continue;
         }

         break;
      }

      byte[] key = new byte[16];
      int keyState = 0;

      try {
         while(true) {
            if(keyState != 0) {
               break;
            }

            try {
               ++keyState;
               key[0] = 0;
               key[1] = 0;
               key[2] = 0;
               key[3] = 0;
               key[4] = 0;
               key[5] = 0;
               key[6] = 0;
               key[7] = 0;
               break;
            } catch (Exception keyEx) {
            }
         }
      } finally {
         // This half of the key is written in a finally block, so it runs even though the try
         // above leaves its loop by break.
         key[8] = 0;
         key[9] = 0;
         key[10] = 0;
         key[11] = 0;
         key[12] = 0;
         key[13] = 0;
         key[14] = 0;
         key[15] = 0;
      }

      int keyWords = 4;
      // Four key words give ten rounds, and the schedule needs 4 * (10 + 1) = 44 words: an initial
      // whitening key plus one four-word key per round.
      int rounds = keyWords + 6;
      int[] roundKeys = new int[(rounds + 1) * 4];
      int expandState = 0;

      expand:
      while(true) {
         if(expandState != 0) {
            break;
         }

         int word;
         int offset;

         try {
            expandState += 3;
            word = 0;
            offset = 0;
         } catch (Exception startEx) {
            continue;
         }

         load:
         while(true) {
            int loadState = 0;

            try {
               while(true) {
                  if(loadState == 0) {
                     try {
                        loadState += 3;
                        // Key bytes are read four at a time as little-endian words; the load loop
                        // resets loadState on each pass, so one word is stored per pass until
                        // offset reaches 16.
                        if(offset < 16) {
                           roundKeys[(word >> 2) * 4 + word & 3] = key[offset] & 255 | (key[offset + 1] & 255) << 8 | (key[offset + 2] & 255) << 16 | key[offset + 3] << 24;
                           offset += 4;
                           ++word;
                           break;
                        }
                     } catch (Exception loadEx) {
                        continue;
                     }
                  }

                  int total = rounds + 1 << 2;

                  // Words 4 to 43 each XOR word i - 4 with word i - 1; the branch for keyWords > 6
                  // belongs to longer keys and is not taken while keyWords is 4.
                  for(int i = keyWords; i < total; ++i) {
                     int temp = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                     if(i % keyWords == 0) {
                        // Every fourth word is rotated, substituted and mixed with a round
                        // constant; i = 4 uses rcon[0] = 1 and i = 40 uses rcon[9].
                        temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / keyWords - 1];
                     } else if(keyWords > 6 && i % keyWords == 4) {
                        temp = subWord(sbox, temp);
                     }

                     roundKeys[(i >> 2) * 4 + (i & 3)] = roundKeys[(i - keyWords >> 2) * 4 + (i - keyWords & 3)] ^ temp;
                  }

                  break load;
               }
            } catch (Exception expandEx) {
               continue expand;
            }
         }

         break;
      }

      // The four seed words are later XORed with the frame hash to form decrypt's first input
      // block.
      int[] seed = new int[]{0, 0, 0, 0};
      Object[] built = new Object[8];
      built[0] = sbox;
      built[1] = t0;
      built[2] = t1;
      built[3] = t2;
      built[4] = t3;
      built[5] = roundKeys;
      built[6] = seed;
      // tables is published before resolveCallerIndex() runs, because that method writes its
      // result into tables[7].
      tables = built;
      resolveCallerIndex();
   }

   // Stores the depth of the stack frame whose class and method name hash to the marker value.
   private static final void resolveCallerIndex() {
      int state = 0;

      while(true) {
         if(state != 0) {
            tables[7] = Integer.valueOf(3);
            return;
         }

         try {
            state = 2;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            // Frames are matched by the String hash of class name followed by method name, so the
            // first frame from index 1 upward whose text hashes to this value wins.
            int markerHash = 1348707251;

            for(int i = 1; i < length; ++i) {
               StringBuilder builder = new StringBuilder();
               int frameState = 0;

               try {
                  while(true) {
                     if(frameState != 0) {
                        tables[7] = Integer.valueOf(4);
                        break;
                     }

                     try {
                        frameState = 2;
                        builder = builder.append(stackTrace[i].getClassName()).append(stackTrace[i].getMethodName());
                        break;
                     } catch (Exception frameEx) {
                     }
                  }
               } finally {
                  // Running the test in finally checks each frame right after its name is
                  // appended, and a match returns at once, keeping the shallowest matching index.
                  if(builder.toString().hashCode() == markerHash) {
                     tables[7] = Integer.valueOf(i);
                     return;
                  }
               }
            }
         } catch (Exception ex) {
            continue;
         }

         return;
      }
   }

   // Decodes the string with an AES keystream seeded from the recorded stack frame.
   static final String decrypt(String encrypted) {
      // Only the first call builds the tables; later calls reuse the published array.
      if(tables == null) {
         initTables();
      }

      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // The frame at the stored depth keys the keystream, so the decoded text depends on the class
      // and method found there.
      int frameHash = (stackTrace[((Integer)tables[7]).intValue()].getClassName() + stackTrace[((Integer)tables[7]).intValue()].getMethodName()).hashCode();
      int[] seed = (int[])tables[6];
      int r0 = frameHash ^ seed[0];
      int r1 = frameHash ^ seed[1];
      int r2 = frameHash ^ seed[2];
      int r3 = frameHash ^ seed[3];
      int[] roundKeys = (int[])tables[5];
      int[] t0 = (int[])tables[1];
      int[] t1 = (int[])tables[2];
      int[] t2 = (int[])tables[3];
      int[] t3 = (int[])tables[4];
      byte[] sbox = (byte[])tables[0];
      char[] chars = encrypted.toCharArray();
      int state = 0;

      while(true) {
         if(state == 0) {
            try {
               state = 1;
               int length = chars.length;
               int index = 0;

               while(index < length) {
                  // Each char consumes 16 bits, so a new 128-bit block is made every 8 chars; r0
                  // to r3 are encrypted and overwritten, making each block the input for the next.
                  if(index % 8 == 0) {
                     int s0 = r0 ^ roundKeys[0];
                     int s1 = r1 ^ roundKeys[1];
                     int s2 = r2 ^ roundKeys[2];
                     int s3 = r3 ^ roundKeys[3];
                     int round;
                     int next;

                     // Each pass does two full table rounds using key words round to round + 7;
                     // round takes 4, 12, 20 and 28, giving eight rounds and leaving round at 36.
                     for(round = 4; round < 36; round = next + 4) {
                        int a0 = t0[s0 & 255] ^ t1[s1 >> 8 & 255] ^ t2[s2 >> 16 & 255] ^ t3[s3 >>> 24] ^ roundKeys[round];
                        int a1 = t0[s1 & 255] ^ t1[s2 >> 8 & 255] ^ t2[s3 >> 16 & 255] ^ t3[s0 >>> 24] ^ roundKeys[round + 1];
                        int a2 = t0[s2 & 255] ^ t1[s3 >> 8 & 255] ^ t2[s0 >> 16 & 255] ^ t3[s1 >>> 24] ^ roundKeys[round + 2];
                        int a3 = t0[s3 & 255] ^ t1[s0 >> 8 & 255] ^ t2[s1 >> 16 & 255] ^ t3[s2 >>> 24] ^ roundKeys[round + 3];
                        next = round + 4;
                        s0 = t0[a0 & 255] ^ t1[a1 >> 8 & 255] ^ t2[a2 >> 16 & 255] ^ t3[a3 >>> 24] ^ roundKeys[next];
                        s1 = t0[a1 & 255] ^ t1[a2 >> 8 & 255] ^ t2[a3 >> 16 & 255] ^ t3[a0 >>> 24] ^ roundKeys[next + 1];
                        s2 = t0[a2 & 255] ^ t1[a3 >> 8 & 255] ^ t2[a0 >> 16 & 255] ^ t3[a1 >>> 24] ^ roundKeys[next + 2];
                        s3 = t0[a3 & 255] ^ t1[a0 >> 8 & 255] ^ t2[a1 >> 16 & 255] ^ t3[a2 >>> 24] ^ roundKeys[next + 3];
                     }

                     // Ninth full round, using key words 36 to 39.
                     int a0 = t0[s0 & 255] ^ t1[s1 >> 8 & 255] ^ t2[s2 >> 16 & 255] ^ t3[s3 >>> 24] ^ roundKeys[round];
                     int a1 = t0[s1 & 255] ^ t1[s2 >> 8 & 255] ^ t2[s3 >> 16 & 255] ^ t3[s0 >>> 24] ^ roundKeys[round + 1];
                     int a2 = t0[s2 & 255] ^ t1[s3 >> 8 & 255] ^ t2[s0 >> 16 & 255] ^ t3[s1 >>> 24] ^ roundKeys[round + 2];
                     int a3 = t0[s3 & 255] ^ t1[s0 >> 8 & 255] ^ t2[s1 >> 16 & 255] ^ t3[s2 >>> 24] ^ roundKeys[round + 3];
                     int last = round + 4;
                     // The last round uses the S-box alone, with no column mixing, and key words
                     // 40 to 43, making ten rounds in all.
                     r0 = sbox[a0 & 255] & 255 ^ (sbox[a1 >> 8 & 255] & 255) << 8 ^ (sbox[a2 >> 16 & 255] & 255) << 16 ^ sbox[a3 >>> 24] << 24 ^ roundKeys[last + 0];
                     r1 = sbox[a1 & 255] & 255 ^ (sbox[a2 >> 8 & 255] & 255) << 8 ^ (sbox[a3 >> 16 & 255] & 255) << 16 ^ sbox[a0 >>> 24] << 24 ^ roundKeys[last + 1];
                     r2 = sbox[a2 & 255] & 255 ^ (sbox[a3 >> 8 & 255] & 255) << 8 ^ (sbox[a0 >> 16 & 255] & 255) << 16 ^ sbox[a1 >>> 24] << 24 ^ roundKeys[last + 2];
                     r3 = sbox[a3 & 255] & 255 ^ (sbox[a0 >> 8 & 255] & 255) << 8 ^ (sbox[a1 >> 16 & 255] & 255) << 16 ^ sbox[a2 >>> 24] << 24 ^ roundKeys[last + 3];
                  }

                  int charState = 0;

                  while(true) {
                     if(charState == 0) {
                        try {
                           charState = 3;
                           // Even indices take the high 16 bits of a word and odd ones the low 16,
                           // and the char cast drops the rest; for example index 5 uses the low
                           // half of r2, and index 8 starts a new block.
                           switch(index % 8) {
                           case 0:
                              // XOR with the same keystream undoes itself, so applying the routine
                              // twice from the same frame restores the input.
                              chars[index] = (char)(r0 >> 16 ^ chars[index]);
                              break;
                           case 1:
                              chars[index] = (char)(r0 ^ chars[index]);
                              break;
                           case 2:
                              chars[index] = (char)(r1 >> 16 ^ chars[index]);
                              break;
                           case 3:
                              chars[index] = (char)(r1 ^ chars[index]);
                              break;
                           case 4:
                              chars[index] = (char)(r2 >> 16 ^ chars[index]);
                              break;
                           case 5:
                              chars[index] = (char)(r2 ^ chars[index]);
                              break;
                           case 6:
                              chars[index] = (char)(r3 >> 16 ^ chars[index]);
                              break;
                           case 7:
                              chars[index] = (char)(r3 ^ chars[index]);
                              break;
                           default:
                              break;
                           }
                        } catch (Exception charEx) {
                           continue;
                        }
                     }

                     ++index;
                     break;
                  }
               }
            } catch (Exception ex) {
               continue;
            }
         }

         // chars is changed in place, so the result is exactly as long as the input.
         return new String(chars);
      }
   }
}
