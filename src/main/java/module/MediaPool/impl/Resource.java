/*
 * Resource pairs a Bitmap with a key through AbstractResource and also carries a static string
 * decoder. The first decrypt call builds AES-128 tables, an expanded key, counter words and a
 * stack frame depth, all stored in the static tables array. Each decrypt hashes the class and
 * method name at that depth and mixes it into the counter. It then runs AES in output feedback and
 * XORs the key stream into the text char by char, so the same call both encodes and decodes.
 */
package module.MediaPool.impl;

import android.graphics.Bitmap;

import module.MediaPool.AbstractResource;

public class Resource extends AbstractResource<Bitmap>{

	public Resource(Bitmap object, String key) {
		super(object, key);
		
	}
	
	/**
	 * For example 0x11223344 rotated by 8 gives 0x44112233, which on a little-endian packed word
	 * moves each byte down one position.
	 */
	private final static int rotateRight(int value, int distance)
	{
	  return (value << (32 - distance)) | (value >>> distance);
	}
	
	// substitutes each byte of the word through the S-box
	private static final int subWord(final byte[] k,final  int word)
	{
		final int fallback = k[14] << 16;
		try
		{
			// Each byte is a 0..255 index into the 256-entry S-box it is given; the top byte needs
			// no 0xFF mask because the shift by 24 pushes its sign bits out.
			return (k[word & 0xFF]  & 0xFF)
			| ((k[(word >> 8) & 0xFF] & 0xFF) << 8)
			| ((k[(word >> 16) & 0xFF] & 0xFF) << 16)
			| (k[(word >> 24) & 0xFF] << 24);
		}

		catch (Exception e){
			try
			{
				return k[word & 0x7F] >> 8;
			}
			catch (Exception e2)
			{
				return fallback;
			}
		}
		 
	}
	// S-box, T-tables, expanded key, counter words and the caller frame index used by decrypt
	private static Object[] tables;
	
	/**
	 * The try/finally nesting fixes the order: powers, S-box and T-tables, round constants, key
	 * expansion, then the frame search, which must follow the assignment of tables because it
	 * writes slot 7.
	 */
	private static final void initTables()
	{
	
		final int[] pow = new int[256];
		final byte[] SBOX_encryption = new byte[256];
	    final int[] T0_expansion = new int[256];
	    final int[] T1_expansion = new int[256];
	    final int[] T2_expansion = new int[256];
	    final int[] T3_expansion = new int[256];
	    final int[] RC = new int[30];
		
		
		try
		{
			// pow[i] is 3 to the power i in GF(2^8) with polynomial 283 (0x11B): p ^ (p << 1)
			// multiplies by 3 and the 283 term clears bit 8 once p reaches 128, giving 1, 3, 5,
			// 15, 17 and so on.
			for (int i = 0, p = 1; i < 256; i++)
			{
	
				pow[i] = p;
				p = p ^ (p << 1) ^ ((p >>> 7) * 283);
	
			}
			
			
			try{
			
			SBOX_encryption[0] = 0x63;
			
			
			// pow[255 - i] is the field inverse of pow[i], and copying c into bits 8..15 lets the
			// right shifts act as rotations; for i = 0 the inverse of 1 is 1 and the result is
			// 0x7C. Zero has no inverse, hence the separate 0x63.
			for (int i = 0; i < 255; i++)
			{
				
				int c = pow[255 - i];
				c |= c << 8;
				c ^= (c >> 4) ^ (c >> 5) ^ (c >> 6) ^ (c >> 7) ^ 0x63;
				SBOX_encryption[pow[i]] = (byte) c;
	
			}
			
				// Each entry packs the MixColumns column 2s, s, s, 3s from low byte to high; T1 to
				// T3 are the same word rotated left by 8, 16 and 24 bits.
				for (int i = 0; i < 256; i++)
				{
					final int w = ((SBOX_encryption[i] & 0xff));
					final int w2 = (w << 1) ^ ((w >>> 7) * 283);
					final int w3 = w2 ^ w;
					final int t = (w3 << 24) ^ (w << 16) ^ (w << 8) ^ w2;
	
					T0_expansion[i] = t;
	
					T1_expansion[i] = t << 8 | t >>> (32 - 8);
	
					T2_expansion[i] = t << 16 | t >>> (32 - 16);
	
					T3_expansion[i] = t << 24 | t >>> (32 - 24);
	
				}
			}finally
			{
				// Successive doublings 1, 2, 4 ... 0x80, 0x1B, 0x36; AES-128 reads only the first
				// ten.
				for (int i = 0, gf = 0x01; i < 30; i++)
				{
	
					RC[i] = gf;
					gf = (gf << 1) ^ ((gf >>> 7) * 283);
					
				}
			}
	
			
		}finally
		{
			
			{
				try{
				
				
						// 128-bit string key (placeholder)
						byte[] k = new byte[]
						{
							0x00, 0x00, 0x00, 0x00,
							0x00, 0x00, 0x00, 0x00,
							0x00, 0x00, 0x00, 0x00,
							0x00, 0x00, 0x00, 0x00
						};
	
						int keySize = 4;
	
						final int keyRounds = 6 + keySize;
						// AES-128 key schedule
						final int keyStream[] = new int[(keyRounds + 1) << 2];
	
						for (int i = 0, j = 0; i < keySize << 2; )
						{
	
							keyStream[(j >> 2) * 4 + (j & 3)] =
								(k[i] & 0xFF) |
								((k[i + 1] & 0xFF) << 8) |
								((k[i + 2] & 0xFF) << 16) |
								(k[i + 3] << 24);
							i += 4;
							j++;
	
						}
	
						for (int i = keySize; i < (keyRounds + 1) << 2; i++)
						{
	
							int temp = keyStream[((i - 1) >> 2) * 4 + ((i - 1) & 3)];
	
							int index = (i >> 2) * 4 + (i & 3);
							// With keySize 4 this fires at i = 4, 8 ... 40 and reads RC[0] to
							// RC[9]; the keySize > 6 branch is never taken.
							if (i % keySize == 0)
							{
	
								temp = subWord(SBOX_encryption, rotateRight(temp, 8)) ^ RC[(i / keySize - 1)];
	
							}
							else if (keySize > 6 && i % keySize == 4)
							   temp = subWord(SBOX_encryption, temp); 
	
	
							keyStream[index] = keyStream[((i - keySize) >> 2) * 4 + ((i - keySize) & 3)] ^ temp;
	
						}
					
					// counter words, mixed with the caller's name hash in decrypt
					int[] seedb = new int[4];
				        seedb[0] = -618356415;
						seedb[1] = 1552979089;
				        seedb[2] = -1887308356;
				        seedb[3] = 1433154963;
					
					// Slot order matches the casts in decrypt: 0 S-box, 1 to 4 T-tables, 5 key
					// schedule, 6 counter words, 7 frame depth.
					tables = new Object[]{SBOX_encryption, T0_expansion, T1_expansion,T2_expansion, T3_expansion, keyStream,seedb, null};
				}finally
				{
					findCallerIndex();
				}
				
			}
		}
		
	}

	// stores in tables[7] the stack frame index whose class and method name identify the caller of decrypt
	private final static void findCallerIndex()
	{
		try{
			final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			for (int i = 1, L = stackTrace.length; i < L; i++)
			{
	
				String method = "";
				try
				{
					method += stackTrace[i].getClassName() + stackTrace[i].getMethodName();
	
				} catch (Exception e)
				{
					tables[7] = 4;
				} finally
				{
					
					if (method.hashCode() == -1366522911)
					{
						tables[7] = (i);
						break;
						
					}
					
				}
	
			}
		}catch (Exception e)
		{
			tables[7] = 3;
		}
		
	}

	// decrypts a string with an AES key stream keyed by the calling class and method name
	final static String decrypt(String text)
	{
	
		if (tables == null)
			initTables();
	
		char[] unicodeCipherBytes = text.toCharArray();
		final int UNICODE_BLOCK_SIZE = 8;

		final int hashCoded = (Thread.currentThread().getStackTrace()[((int) tables[7])].getClassName() + Thread.currentThread().getStackTrace()[((int) tables[7])].getMethodName()).hashCode();
		final int k[]=(int[]) tables[6];
		// The starting block depends on the method found at the stored frame depth.
		int c0 = hashCoded ^ k[0];
		int c1 = hashCoded ^ k[1];
		int c2 = hashCoded ^ k[2];
		int c3 = hashCoded ^ k[3];
	
		final int[] s = (int[]) tables[5];
		final int[] T0 = (int[]) tables[1];
		final int[] T1 = (int[]) tables[2];
		final int[] T2 = (int[]) tables[3];
		final int[] T3 = (int[]) tables[4];
	
		final byte[] SBOX_encryption = (byte[]) tables[0];
	
	
		for (int i = 0, L = unicodeCipherBytes.length; i < L; i++)
		{
	
			// every 8 chars the state is encrypted once more to give the next key stream block
			if (i % UNICODE_BLOCK_SIZE == 0)
			{
	
				int a0, a1, a2, a3, r;
	
	
				// c0..c3 are not reset between blocks, so each block encrypts the previous output;
				// this XOR adds round key words 0 to 3.
				c0 ^= s[0];
				c1 ^= s[1];
				c2 ^= s[2];
				c3 ^= s[3];
	
				// r takes 4, 12, 20, 28 with two rounds per pass, so eight rounds end with r at
				// 36; the ninth uses words 36..39 and the last 40..43.
				for (r = 4; r < 36; r += 8)
				{
					a0 = T0[c0 & 0xff] ^ T1[(c1 >> 8) & 0xff] ^ T2[(c2 >> 16) & 0xff] ^ T3[c3 >>> 24] ^ s[r + 0];
					a1 = T0[c1 & 0xff] ^ T1[(c2 >> 8) & 0xff] ^ T2[(c3 >> 16) & 0xff] ^ T3[c0 >>> 24] ^ s[r + 1];
					a2 = T0[c2 & 0xff] ^ T1[(c3 >> 8) & 0xff] ^ T2[(c0 >> 16) & 0xff] ^ T3[c1 >>> 24] ^ s[r + 2];
					a3 = T0[c3 & 0xff] ^ T1[(c0 >> 8) & 0xff] ^ T2[(c1 >> 16) & 0xff] ^ T3[c2 >>> 24] ^ s[r + 3];
					c0 = T0[a0 & 0xff] ^ T1[(a1 >> 8) & 0xff] ^ T2[(a2 >> 16) & 0xff] ^ T3[a3 >>> 24] ^ s[r + 4];
					c1 = T0[a1 & 0xff] ^ T1[(a2 >> 8) & 0xff] ^ T2[(a3 >> 16) & 0xff] ^ T3[a0 >>> 24] ^ s[r + 5];
					c2 = T0[a2 & 0xff] ^ T1[(a3 >> 8) & 0xff] ^ T2[(a0 >> 16) & 0xff] ^ T3[a1 >>> 24] ^ s[r + 6];
					c3 = T0[a3 & 0xff] ^ T1[(a0 >> 8) & 0xff] ^ T2[(a1 >> 16) & 0xff] ^ T3[a2 >>> 24] ^ s[r + 7];
	
	
				}
	
				a0 = T0[c0 & 0xff] ^ T1[(c1 >> 8) & 0xff] ^ T2[(c2 >> 16) & 0xff] ^ T3[c3 >>> 24] ^ s[r + 0];
				a1 = T0[c1 & 0xff] ^ T1[(c2 >> 8) & 0xff] ^ T2[(c3 >> 16) & 0xff] ^ T3[c0 >>> 24] ^ s[r + 1];
				a2 = T0[c2 & 0xff] ^ T1[(c3 >> 8) & 0xff] ^ T2[(c0 >> 16) & 0xff] ^ T3[c1 >>> 24] ^ s[r + 2];
				a3 = T0[c3 & 0xff] ^ T1[(c0 >> 8) & 0xff] ^ T2[(c1 >> 16) & 0xff] ^ T3[c2 >>> 24] ^ s[r + 3];
	
				r += 4;
	
				// The last round uses the S-box alone, with no MixColumns.
				c0 = ((SBOX_encryption[a0 & 0xff]) & 0xff) ^ (((SBOX_encryption[(a1 >> 8) & 0xff]) & 0xff) << 8) ^ (((SBOX_encryption[(a2 >> 16) & 0xff]) & 0xff) << 16) ^ ((SBOX_encryption[a3 >>> 24]) << 24) ^ s[r + 0];
	
				c1 = ((SBOX_encryption[a1 & 0xff]) & 0xff) ^ (((SBOX_encryption[(a2 >> 8) & 0xff]) & 0xff) << 8) ^ (((SBOX_encryption[(a3 >> 16) & 0xff]) & 0xff) << 16) ^ ((SBOX_encryption[a0 >>> 24]) << 24) ^ s[r + 1];
	
				c2 = ((SBOX_encryption[a2 & 0xff]) & 0xff) ^ (((SBOX_encryption[(a3 >> 8) & 0xff]) & 0xff) << 8) ^ (((SBOX_encryption[(a0 >> 16) & 0xff]) & 0xff) << 16) ^ ((SBOX_encryption[a1 >>> 24]) << 24) ^ s[r + 2];
	
				c3 = ((SBOX_encryption[a3 & 0xff]) & 0xff) ^ (((SBOX_encryption[(a0 >> 8) & 0xff]) & 0xff) << 8) ^ (((SBOX_encryption[(a1 >> 16) & 0xff]) & 0xff) << 16) ^ ((SBOX_encryption[a2 >>> 24]) << 24) ^ s[r + 3];
	
			}
	
			// Each 32-bit word feeds two chars, high half first; the compound XOR keeps the low 16
			// bits, so i = 9 takes the low half of c0 from the block made at i = 8.
			switch (i % UNICODE_BLOCK_SIZE)
			{
				case 0:
					unicodeCipherBytes[i] ^= (c0 >> 16);
					break;
				case 1:
					unicodeCipherBytes[i] ^= c0;
					break;
				case 2:
					unicodeCipherBytes[i] ^= (c1 >> 16);
					break;
				case 3:
					unicodeCipherBytes[i] ^= c1;
					break;
				case 4:
					unicodeCipherBytes[i] ^= (c2 >> 16);
					break;
				case 5:
					unicodeCipherBytes[i] ^= c2;
					break;
				case 6:
					unicodeCipherBytes[i] ^= (c3 >> 16);
					break;
				case 7:
					unicodeCipherBytes[i] ^= c3;
					break;
			}
		}
		return new String(unicodeCipherBytes);
	
	}

}
