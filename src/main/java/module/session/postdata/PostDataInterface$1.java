/*
 * Fills a static int table whose slots map integer positions to case numbers 1 through 29, all in
 * one static initializer that runs when the class is first initialized. The table's length comes
 * from the Object[] that Application$BuildConfig.dispatch returns for key 1463469865. The new
 * array is passed to Application$BuildConfig.invoke under key -1091655290. Each later block reads
 * an int[] back through getMember with that same key before writing into it. Each of the 29 blocks
 * asks invoke, with key -1457527254, for an Integer position tied to its own member key, then
 * stores the block's case number there; blocks run in source order, so if two positions coincide
 * the later number wins.
 */
package module.session.postdata;

import actv8.me.tvwalletsdk.Application$BuildConfig;

/**
 * Holds no instance state: its one field and the initializer that fills it are both static, so the
 * Application$BuildConfig calls below happen once, when the class is first initialized.
 */
class PostDataInterface$1 {
    /**
     * Read by position: a slot holds the case number 1 to 29 written for it, or 0 if no block
     * wrote there, since Java zero-fills a new int array. Nothing in this class assigns the field
     * by name; the array built below leaves through the invoke call keyed -1091655290.
     */
    static int[] $SwitchMap$module$session$postdata$PostDataInterface$PostDataType;

    // Builds the ordinal-to-case table through Application$BuildConfig's keyed dispatch calls
    static {
        // The length is the element count of the Object[] that dispatch returns, so valid
        // positions run from 0 to that count minus one. A non-array result throws
        // ClassCastException and a null result throws NullPointerException; neither is caught, so
        // either becomes an ExceptionInInitializerError and the class fails to initialize.
        int[] mapping = new int[((Object[]) Application$BuildConfig.dispatch(UserLogoutPostData.decrypt(""),
                1463469865, null)).length];
        // Runs before the blocks below, each of which fetches its target int[] through getMember
        // with this same key -1091655290; the freshly zeroed mapping array is the argument handed
        // over here.
        Application$BuildConfig.invoke(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                -1091655290, mapping);
        // Worked trace: getMember(target, 1429349726) yields an object, invoke on it with key
        // -1457527254 returns an Integer, and if that Integer is 4 then slot 4 of the fetched
        // array becomes 1. Only NoSuchFieldError is swallowed, leaving the slot at 0; a position
        // outside the array's bounds throws ArrayIndexOutOfBoundsException, which is not caught.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1429349726), -1457527254, null)).intValue()] = 1;
        } catch (NoSuchFieldError e) {}
        // Same pattern with member key -334173808 and case number 2. Each block has its own catch,
        // so a NoSuchFieldError in one block does not stop the next from running.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -334173808), -1457527254, null)).intValue()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1210200215), -1457527254, null)).intValue()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1476914293), -1457527254, null)).intValue()] = 4;
        } catch (NoSuchFieldError e) {}
        // Case numbers rise by one per block in source order, so the number written equals the
        // block's place in the sequence; this fifth block writes 5 for member key 1427654597.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1427654597), -1457527254, null)).intValue()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    2112405909), -1457527254, null)).intValue()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -240059413), -1457527254, null)).intValue()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -2114843921), -1457527254, null)).intValue()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1097057790), -1457527254, null)).intValue()] = 9;
        } catch (NoSuchFieldError e) {}
        // A cast failure here, such as invoke returning something other than an Integer, throws
        // ClassCastException, which the NoSuchFieldError handler does not catch.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    2092472200), -1457527254, null)).intValue()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    227182151), -1457527254, null)).intValue()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1959624137), -1457527254, null)).intValue()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1737595878), -1457527254, null)).intValue()] = 13;
        } catch (NoSuchFieldError e) {}
        // If invoke returns null for member key 2091205990, the intValue() call throws
        // NullPointerException rather than NoSuchFieldError, and that escapes the initializer.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    2091205990), -1457527254, null)).intValue()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1299121438), -1457527254, null)).intValue()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -371847604), -1457527254, null)).intValue()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1230613468), -1457527254, null)).intValue()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1481847665), -1457527254, null)).intValue()] = 18;
        } catch (NoSuchFieldError e) {}
        // If this block's position matches one written earlier, 19 replaces the earlier case
        // number, because each assignment is a plain store with no check for a filled slot.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -758742474), -1457527254, null)).intValue()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1926981814), -1457527254, null)).intValue()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1975965212), -1457527254, null)).intValue()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -105073514), -1457527254, null)).intValue()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1706984181), -1457527254, null)).intValue()] = 23;
        } catch (NoSuchFieldError e) {}
        // Like every block, this one fetches the array again through getMember instead of using
        // the local mapping variable. The write therefore lands in whatever int[] key -1091655290
        // resolves to at that moment.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    764323803), -1457527254, null)).intValue()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -678888942), -1457527254, null)).intValue()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1342491348), -1457527254, null)).intValue()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    510881772), -1457527254, null)).intValue()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    1697344616), -1457527254, null)).intValue()] = 28;
        } catch (NoSuchFieldError e) {}
        // Last of the 29 blocks, writing 29 for member key 416625098. After it the initializer
        // ends, and any slot that no block wrote keeps the value 0.
        try {
            ((int[]) Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    -1091655290))[((Integer) Application$BuildConfig.invoke(Application$BuildConfig.getMember(Application$BuildConfig.dispatchTarget(UserLogoutPostData.decrypt("")),
                    416625098), -1457527254, null)).intValue()] = 29;
        } catch (NoSuchFieldError e) {}
    }
}
