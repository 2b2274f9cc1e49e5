package me.actv8.core.classes;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.actv8.core.classes.impl.DigitalOfferXT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The data rules: wallet update/add/delete and listeners, offer status bits and expiry, the offer parcel. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private final User user = new User(null, null);
    private final List<List<DigitalOffer>> notified = new ArrayList<List<DigitalOffer>>();
    private final DigitalWallet.WalletListener listener = new DigitalWallet.WalletListener() {
        @Override
        public void onWalletChanged(String source, int size, List<DigitalOffer> walletChanges) {
            assertEquals(walletChanges.size(), size);
            notified.add(new ArrayList<DigitalOffer>(walletChanges));
        }
    };

    private static DigitalOffer offer(String id) {
        DigitalOffer offer = new DigitalOffer();
        offer.setOfferInfoLight(new DigitalOfferLight());
        offer.getOfferInfoLight().setOfferId(id);
        return offer;
    }

    @Test
    public void updateWalletReplacesTheOffersAndNotifiesTheChanges() throws Exception {
        DigitalWallet wallet = new DigitalWallet("w", user);
        wallet.addItem(offer("a"));
        wallet.addItem(offer("b"));
        wallet.addOnWalletChangedListener(listener);
        DigitalWallet fromServer = new DigitalWallet("w", user);
        DigitalOffer b2 = offer("b"), c = offer("c");
        fromServer.offers.addAll(Arrays.asList(b2, c));

        wallet.updateWallet(fromServer);

        assertEquals(Arrays.asList(b2, c), wallet.offers);
        assertEquals(Arrays.asList(b2.getOfferInfoLight(), c.getOfferInfoLight()), wallet.getLightList());
        assertEquals(Arrays.asList(Arrays.asList(b2, c)), notified);

        wallet.updateWallet(new DigitalWallet("other", user));
        assertEquals(Arrays.asList(b2, c), wallet.offers);
        assertEquals(1, notified.size());
    }

    @Test
    public void updateWalletFromAnotherUsersWalletThrows() {
        DigitalWallet wallet = new DigitalWallet("w", user);
        DigitalWallet other = new DigitalWallet("w", new User(null, null));
        assertEquals(Exception.class, assertThrows(Exception.class, () -> wallet.updateWallet(other)).getClass());
    }

    @Test
    public void addIgnoresADuplicateIdDeleteMatchesByIdAndRemovedListenersHearNothing() throws Exception {
        DigitalWallet wallet = new DigitalWallet("w", user);
        // listeners hear add/delete only once a server update has run (as after login)
        wallet.updateWallet(new DigitalWallet("w", user));
        wallet.addOnWalletChangedListener(listener);
        DigitalOffer a = offer("a");
        wallet.addItem(a);
        wallet.addItem(offer("a"));
        assertEquals(Arrays.asList(a), wallet.offers);
        assertEquals(1, notified.size());

        wallet.deleteItem(offer("a"));
        assertEquals(0, wallet.getWalletSize());
        assertTrue(wallet.getLightList().isEmpty());
        assertEquals(2, notified.size());

        wallet.removeOnWalletChangedListener(listener);
        wallet.addItem(offer("b"));
        assertEquals(1, wallet.getWalletSize());
        assertEquals(2, notified.size());
    }

    @Test
    public void statusBitsGiveRedeemedDeletedExpired() {
        DigitalOfferLight light = new DigitalOfferLight();
        light.setStatus(DigitalOfferLight.ISREDEEMED | DigitalOfferLight.ISEXPIRED);
        assertTrue(light.isRedeemed());
        assertFalse(light.isDeleted());
        assertTrue(light.isExpired());
        light.setStatus(DigitalOfferLight.ISDELETED);
        assertFalse(light.isRedeemed());
        assertTrue(light.isDeleted());
        assertFalse(light.isExpired());
    }

    @Test
    public void aPastExpiredTimeExpiresAnOfferAFutureOneDoesNot() {
        DigitalOfferLight light = new DigitalOfferLight();
        light.setExpiredTime(System.currentTimeMillis() - 60000);
        assertTrue(light.isExpired());
        light.setExpiredTime(System.currentTimeMillis() + 60000);
        assertFalse(light.isExpired());
    }

    @Test
    public void parcelRoundTripKeepsTheFields() {
        DigitalOfferXT offer = new DigitalOfferXT();
        DigitalOfferLight light = offer.getOfferInfoLight();
        light.setOfferId("o1");
        light.putHeader("h", "v");
        light.setTitle("Title");
        light.setExpiredTime(2000000000000L);
        light.setIssuedTime(1000000000000L);
        light.setStatus(DigitalOfferLight.ISREDEEMED);
        light.setSeen(true);
        offer.setDescription("desc");
        offer.setTerms(new DigitalOffer.Terms("utf-8", "terms"));
        offer.setPromotionType(DigitalOffer.PromotionType.SCRATCHER);
        offer.setTrigger_value("tv");
        DigitalOffer.MediaInfo media = new DigitalOffer.MediaInfo();
        media.type = "image";
        media.thumbnail = "thumb";
        offer.getMedias().put("m.png", media);
        offer.setUseGoogleWallet(true);
        HashMap<String, String> sharing = new HashMap<String, String>();
        sharing.put("s", "t");
        offer.setSharingData(sharing);
        offer.setCustomFields(new HashMap<String, String>());
        offer.setBody_media_file("body.mp4");

        Parcel parcel = Parcel.obtain();
        offer.writeToParcel(parcel, 0);
        // an offer without sharing data or custom fields leaves what follows it readable
        DigitalOfferXT bare = new DigitalOfferXT();
        bare.setTerms(new DigitalOffer.Terms(null, null));
        bare.setPromotionType(DigitalOffer.PromotionType.SCRATCHER);
        bare.writeToParcel(parcel, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        DigitalOfferXT back = DigitalOfferXT.CREATOR.createFromParcel(parcel);
        DigitalOfferXT.CREATOR.createFromParcel(parcel);
        assertEquals("next", parcel.readString());
        parcel.recycle();

        assertEquals("o1", back.getOfferId());
        assertEquals("v", back.getOfferInfoLight().getHeader("h"));
        assertEquals("Title", back.getTitle());
        assertEquals(2000000000000L, back.getOfferInfoLight().getExpiredTime());
        assertEquals(1000000000000L, back.getOfferInfoLight().getIssuedTime());
        assertTrue(back.isRedeemed());
        assertTrue(back.getOfferInfoLight().isSeen());
        assertEquals("desc", back.getDescription());
        assertEquals("terms", back.getTerms().getData());
        assertEquals(DigitalOffer.PromotionType.SCRATCHER, back.getPromotionType());
        assertEquals("tv", back.getTrigger_value());
        assertEquals("thumb", back.getMedias().get("m.png").thumbnail);
        assertTrue(back.isUseGoogleWallet());
        assertEquals(sharing, back.getSharingData());
        assertEquals("body.mp4", back.getBody_media_file());
        assertNull(back.getSubTitle());
    }

    @Test
    public void adaptKeepsAnXtOfferAndRefusesAPlainOne() {
        DigitalOfferXT xt = new DigitalOfferXT();
        assertSame(xt, DigitalOfferXT.adapt(xt));
        assertNull(DigitalOfferXT.adapt(offer("a")));
    }
}
