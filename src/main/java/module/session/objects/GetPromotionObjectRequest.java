/*
 * Holds the fields of a promotion response and turns its promotion list into DigitalOffer objects
 * through adapt. It also carries a static string decoder. On its first call, decrypt runs
 * initTables, which builds AES-style tables and round keys and then calls resolveCallerIndex to
 * pick a stack-frame index. decrypt hashes the class and method name at that frame into four
 * counter words and encrypts them to get a key stream. It XORs that key stream into the
 * characters.
 */
package module.session.objects;

import java.util.ArrayList;
import java.util.List;

import me.actv8.core.classes.DigitalOffer;

public class GetPromotionObjectRequest extends RestObjectRequest{
	private List<PromotionObject> promotions;
	private long daily_reset_time;
	private int daily_catch_left;
	private boolean scratcherShareEnabled;
	public int touchLimitPerDay;
	/**
	 * Plain holder for gender, age and location; being static, it can be created without an
	 * instance of the outer class.
	 */
	static class UserDetails{
		private String user_gender;
		private int userAge;
		private String userLocation;
		public String getUser_gender() {
			return user_gender;
		}
		public void setUser_gender(String user_gender) {
			this.user_gender = user_gender;
		}
		public int getUserAge() {
			return userAge;
		}
		public void setUserAge(int userAge) {
			this.userAge = userAge;
		}
		public String getUserLocation() {
			return userLocation;
		}
		public void setUserLocation(String userLocation) {
			this.userLocation = userLocation;
		}
	}
	
	public boolean isScratcherShareEnabled() {
		return scratcherShareEnabled;
	}
	public void setScratcherShareEnabled(boolean scratcherShareEnabled) {
		this.scratcherShareEnabled = scratcherShareEnabled;
	}
	public long getDaily_reset_time() {
		return daily_reset_time;
	}
	public void setDaily_reset_time(long daily_reset_time) {
		this.daily_reset_time = daily_reset_time;
	}
	public int getDaily_catch_left() {
		return daily_catch_left;
	}
	public void setDaily_catch_left(int daily_catch_left) {
		this.daily_catch_left = daily_catch_left;
	}
	public List<PromotionObject> getPromotion() {
		return promotions;
	}
	public void setPromotion(List<PromotionObject> promotion) {
		this.promotions = promotion;
	}
	
	/**
	 * Calls each PromotionObject's own adapt with the same class argument, keeping list order and
	 * size; an empty list gives an empty result, and a null list throws NullPointerException at
	 * size().
	 */
	public List<DigitalOffer> adapt(Class<?> adaptClass){
		List<PromotionObject> promotions = getPromotion();
		ArrayList<DigitalOffer> digitialOffers = new ArrayList<>();
		for (int i = 0; i < promotions.size(); i++) {
			DigitalOffer digitialOffer = promotions.get(i).adapt(adaptClass);
			digitialOffers.add(digitialOffer);
		}
		return digitialOffers;
	}
	/**
	 * Lazily built string cipher state: S-box, four T-tables, round keys,
	 * initial counter words and the index of the stack frame hashed into the key.
	 */
	private static Object[] cachedTables;

	/**
	 * Rotate a word right by the given bit count.
	 */
	private static final int rotateWord(final int value, final int distance)
	{
		// Java uses only the low five bits of a shift count, so -distance acts as 32 - distance;
		// distance 8 turns 0x11223344 into 0x44112233.
		return value >>> distance | value << -distance;
	}

	/**
	 * Apply the AES S-box to each byte lane of a word.
	 */
	private static final int substituteWord(final byte[] sbox, final int word)
	{		
		try
		{
			// The top byte is not masked because shifting it left by 24 discards its
			// sign-extension bits.
			return sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
		}
		catch (final Exception e)
		{
			return sbox[word & 0x7f] >> 8;
		}

	}

	/*
	 * The decryption key depends on class and method names found in the stack
	 * trace, so the names of the methods on that path must stay unchanged.
	 */
	private static final void initTables()
	{
		final int N = 256, C = 283, A = 99;

		final int[] E = new int[N];
		final byte[] S = new byte[N];
		final int[] T0 = new int[N], T1 = new int[N], T2 = new int[N], T3 = new int[N];
		final int[] R = new int[30];

		// Each step multiplies x by 3 in GF(2^8), reducing by the polynomial 283 when bit 8 is
		// set, so E lists powers of 3: 1, 3, 5, 15, and so on.
		for (int i = 0, x = 1; i < N; i++)
		{
			E[i] = x;
			x ^= (x << 1) ^ ((x >>> 7) * C);
		}
		// Zero has no multiplicative inverse, so its entry is set directly rather than in the
		// loop.
		S[0] = A;
		try
		{
			// The inverse of E[i] is E[255 - i]; doubling it into x | x << 8 lets the shifts by 4
			// to 7 act as byte rotations for the affine step.
			for (int i1 = 0; i1 < N - 1; i1++)
			{
				final int x = E[(N - 1) - i1];
				int _x = x | (x << 8);
				_x ^= ((_x >> 4) ^ (_x >> 5) ^ (_x >> 6) ^ (_x >> 7));
				_x ^= A;
				S[E[i1]] = (byte) _x;
			}

			// T0 packs 2s, s, s and 3s from low byte to high, where s is the S-box output; T1 to
			// T3 are byte rotations of it, so each round column needs four lookups.
			for (int i1 = 0; i1 < N; i1++)
			{
				final int q = S[i1] & 0xff, q2 = q << 1 ^ ((q >>> 7) * C);
				final int w = ((q ^ q2) << 24) ^ (q << 16) ^ (q << 8) ^ q2;
				T0[i1] = w;
				T1[i1] = (w << 8) | (w >>> 24);
				T2[i1] = (w << 16) | (w >>> 16);
				T3[i1] = (w << 24) | (w >>> 8);
			}
			// Successive doublings in the field give the round constants; with Nk = 4, the key
			// expansion reads only R[0] to R[9].
			for (int i1 = 0, x = 1; i1 < R.length; i1++)
			{
				R[i1] = x;
				x = x << 1 ^ ((x >>> 7) * C);
			}
		}
		catch (final Exception e)
		{
		}
		final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		final int Nk = 4;
		// Ten rounds for a four-word key means 44 round-key words.
		final int Nr = 6 + Nk;
		final int[] Rk = new int[(Nr + 1) * 4];
		try
		{
			for (int i1 = 0, k = 0; k < 16; i1++, k += 4)
			{
				Rk[i1] = (key[k] & 0xff) | ((key[k + 1] & 0xff) << 8) | ((key[k + 2] & 0xff) << 16) | (key[k + 3] << 24);
			}

			// Since Nk is 4, the Nk > 6 branch never runs; every fourth word gets rotate,
			// substitute and round constant.
			for (int i1 = Nk, _i = (Nr + 1) << 2; i1 < _i; i1++)
			{
				int t = Rk[i1 - 1];
				if (i1 % Nk == 0)
				{
					t = substituteWord(S, rotateWord(t, 8))
							^ R[i1 / Nk - 1];
				}
				else if (Nk > 6 && i1 % Nk == 4)
				{
					t = substituteWord(S, t);
				}
				Rk[i1] = Rk[i1 - Nk] ^ t;
			}
		}
		catch (final Exception e)
		{
		}
		final int[] E1 = new int[4];
		E1[0] = -1765940770;
		E1[1] = 27663200;
		E1[2] = -1761077104;
		E1[3] = -165823458;
		// Slots 0 to 6 hold the tables above; slot 7 is filled by resolveCallerIndex.
		Object K[] = new Object[8];
		K[0] = S;
		K[1] = T0;
		K[2] = T1;
		K[3] = T2;
		K[4] = T3;
		K[5] = Rk;
		K[6] = E1;
		// This must be published before resolveCallerIndex runs, because that method writes slot 7 of this
		// array.
		cachedTables = K;
		resolveCallerIndex();
	}

	/**
	 * Stores in cachedTables[7] the index of the first stack frame whose
	 * class name plus method name hashes to a fixed value.
	 */
	private static final void resolveCallerIndex()
	{
		try
		{
			// The match is stored as a plain position in this thread's trace, and decrypt reads
			// that same position from its own trace, so the frame found there depends on the call
			// depth staying as it was.
			final StackTraceElement[] T = Thread.currentThread().getStackTrace();
			final int L = T.length;
			for (int i1 = 1; i1 < L; i1++)
			{
				StringBuilder x = new StringBuilder();
				try
				{
					x = x.append(T[i1].getClassName()).append(T[i1].getMethodName());
				}
				catch (final Exception e)
				{
					cachedTables[7] = 4;
				}
				finally
				{
					// The finally block runs even when append failed, so the partial name is still
					// compared.
					if (x.toString().hashCode() == 391324516)
					{
						cachedTables[7] = i1;
						return;
					}
				}
			}
		}
		catch (final Exception e)
		{
			cachedTables[7] = 3;
		}
	}

	/**
	 * XORs each char with 16 bits of key stream, so calling it again from the same frame context
	 * on its output gives back the input.
	 */
	static final String decrypt(final String message) {
		if (cachedTables == null)
		{
			initTables();                 
		}

		// The trace is taken anew on each call, so the seed reflects whatever frame sits at the
		// stored index now.
		final StackTraceElement[] T = Thread.currentThread().getStackTrace();
		final int hash = (T[((Integer) cachedTables[7]).intValue()].getClassName()
				+ T[((Integer) cachedTables[7]).intValue()].getMethodName()).hashCode();
		final int[] E1 = (int[]) cachedTables[6];
		int s0 = hash ^ E1[0];
		int s1 = hash ^ E1[1];
		int s2 = hash ^ E1[2];
		int s3 = hash ^ E1[3];

		final int[] Rk = (int[]) cachedTables[5];
		final int[] T0 = (int[]) cachedTables[1],
		T1 = (int[]) cachedTables[2],
		T2 = (int[]) cachedTables[3],
		T3 = (int[]) cachedTables[4];
		final byte[] S = (byte[]) cachedTables[0];

		final char[] chars = message.toCharArray();
		try
		{
			final int length = chars.length;
			// Output length always equals input length.
			for (int i = 0; i < length; i++)
			{
				// every 8 chars the counter block is encrypted again to get new key stream
				if (i % 8 == 0)
				{
					int
							t0,
							t1,
							t2,
							t3;
					int
							a0 = s0 ^ Rk[0],
							a1 = s1 ^ Rk[1],
							a2 = s2 ^ Rk[2],
							a3 = s3 ^ Rk[3],
							r;

					for (r = 4; r < 36; r += 4) {
						t0 = T0[a0 & 0xff] ^ T1[(a1 >> 8) & 0xff] ^ T2[(a2 >> 16) & 0xff] ^ T3[a3 >>> 24] ^ Rk[r];
						t1 = T0[a1 & 0xff] ^ T1[(a2 >> 8) & 0xff] ^ T2[(a3 >> 16) & 0xff] ^ T3[a0 >>> 24] ^ Rk[r + 1];
						t2 = T0[a2 & 0xff] ^ T1[(a3 >> 8) & 0xff] ^ T2[(a0 >> 16) & 0xff] ^ T3[a1 >>> 24] ^ Rk[r + 2];
						t3 = T0[a3 & 0xff] ^ T1[(a0 >> 8) & 0xff] ^ T2[(a1 >> 16) & 0xff] ^ T3[a2 >>> 24] ^ Rk[r + 3];

						r += 4;

						a0 = T0[t0 & 0xff] ^ T1[(t1 >> 8) & 0xff] ^ T2[(t2 >> 16) & 0xff] ^ T3[t3 >>> 24] ^ Rk[r];
						a1 = T0[t1 & 0xff] ^ T1[(t2 >> 8) & 0xff] ^ T2[(t3 >> 16) & 0xff] ^ T3[t0 >>> 24] ^ Rk[r + 1];
						a2 = T0[t2 & 0xff] ^ T1[(t3 >> 8) & 0xff] ^ T2[(t0 >> 16) & 0xff] ^ T3[t1 >>> 24] ^ Rk[r + 2];
						a3 = T0[t3 & 0xff] ^ T1[(t0 >> 8) & 0xff] ^ T2[(t1 >> 16) & 0xff] ^ T3[t2 >>> 24] ^ Rk[r + 3];
					}

					t0 = T0[a0 & 0xff] ^ T1[(a1 >> 8) & 0xff] ^ T2[(a2 >> 16) & 0xff] ^ T3[a3 >>> 24] ^ Rk[r];
					t1 = T0[a1 & 0xff] ^ T1[(a2 >> 8) & 0xff] ^ T2[(a3 >> 16) & 0xff] ^ T3[a0 >>> 24] ^ Rk[r + 1];
					t2 = T0[a2 & 0xff] ^ T1[(a3 >> 8) & 0xff] ^ T2[(a0 >> 16) & 0xff] ^ T3[a1 >>> 24] ^ Rk[r + 2];
					t3 = T0[a3 & 0xff] ^ T1[(a0 >> 8) & 0xff] ^ T2[(a1 >> 16) & 0xff] ^ T3[a2 >>> 24] ^ Rk[r + 3];

					r += 4;

					// The last round skips the T-tables, so no column mixing occurs.
					s0 = (((S[t0 & 0xff]) & 0xff)) ^ (((S[(t1 >> 8) & 0xff]) & 0xff)) << 8 ^ (((S[(t2 >> 16) & 0xff]) & 0xff)) << 16 ^ S[t3 >>> 24] << 24 ^ Rk[r + 0];
					s1 = (((S[t1 & 0xff]) & 0xff)) ^ (((S[(t2 >> 8) & 0xff]) & 0xff)) << 8 ^ (((S[(t3 >> 16) & 0xff]) & 0xff)) << 16 ^ S[t0 >>> 24] << 24 ^ Rk[r + 1];
					s2 = (((S[t2 & 0xff]) & 0xff)) ^ (((S[(t3 >> 8) & 0xff]) & 0xff)) << 8 ^ (((S[(t0 >> 16) & 0xff]) & 0xff)) << 16 ^ S[t1 >>> 24] << 24 ^ Rk[r + 2];
					s3 = (((S[t3 & 0xff]) & 0xff)) ^ (((S[(t0 >> 8) & 0xff]) & 0xff)) << 8 ^ (((S[(t1 >> 16) & 0xff]) & 0xff)) << 16 ^ S[t2 >>> 24] << 24 ^ Rk[r + 3];
				}

				try
				{
					// Positions 0 and 1 take the high and low halves of s0, 2 and 3 those of s1,
					// and so on up to s3 at positions 6 and 7.
					switch (i % 8)
					{
						case 0:
							// The char cast keeps only the low 16 bits, so s0 >> 16 supplies its
							// high half.
							chars[i] = (char) ((s0 >> 16) ^ chars[i]) ;
							break;
						case 1:
							chars[i] = (char) (s0 ^ chars[i]) ;
							break;
						case 2:
							chars[i] = (char) ((s1 >> 16) ^ chars[i]) ;
							break;
						case 3:
							chars[i] = (char) (s1 ^ chars[i]) ;
							break;
						case 4:
							chars[i] = (char) ((s2 >> 16) ^ chars[i]) ;
							break;
						case 5:
							chars[i] = (char) (s2 ^ chars[i]) ;
							break;
						case 6:
							chars[i] = (char) ((s3 >> 16) ^ chars[i]) ;
							break;
						case 7:
							chars[i] = (char) (s3 ^ chars[i]) ;
							break;
						default:
							break;
					}
				}
				catch (final Exception e)
				{
				}
			}
		}
		catch (final Exception e)
		{
		}
		return new String(chars);
	}
}
