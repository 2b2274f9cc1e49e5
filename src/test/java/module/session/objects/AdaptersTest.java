/*
 * Parses reply JSON with SessionManager.getObjectFromJson and checks what the adapt methods of the
 * reply classes build from it. Wallet and catch-history replies take a source: an empty source
 * selects the main list and "pending" selects the pending list. The wallet list drops entries with
 * status 2 and adds one extra offer per instance, while catch history keeps entries with status 2.
 * Promotion replies carry epoch-millisecond times, and some of them arrive as JSON strings.
 */
package module.session.objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.User;
import me.actv8.core.classes.impl.DigitalOfferXT;
import module.session.impl.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The reply adapters: reply JSON read as the session manager reads it, then adapted into offers and wallets. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * w2 has status 2 and w3 has two instances, so this one reply tests both the dropping rule and
     * the expanding rule.
     */
    private static final String WALLET_REPLY = "{\"wallet\":["
            + "{\"promotionID\":\"w1\",\"title\":\"One\",\"status\":0},"
            + "{\"promotionID\":\"w2\",\"status\":2},"
            + "{\"promotionID\":\"w3\",\"status\":1,\"instances\":[{\"oneTimeRedeemCode\":\"c1\"},{\"oneTimeRedeemCode\":\"c2\"}]}],"
            + "\"PendingWallet\":[{\"promotionID\":\"p1\"}]}";

    private final User user = new User(null, null);

    /**
     * Takes the class by name, as getObjectFromJson expects, and returns Object, so each caller
     * casts the result.
     */
    private static Object read(String json, Class<?> cls) throws Exception {
        return new SessionManager().getObjectFromJson(json, cls.getName());
    }

    /**
     * Keeps order and duplicates, so the assertions check which offers exist and how many times
     * each appears.
     */
    private static List<String> ids(List<DigitalOffer> offers) {
        List<String> ids = new ArrayList<String>();
        for (DigitalOffer offer : offers)
            ids.add(offer.getOfferId());
        return ids;
    }

    @Test
    public void walletSourceTakesTheWalletListWithInstancesAndWithoutDeletedOffers() throws Exception {
        GetWalletObjectRequest reply = (GetWalletObjectRequest) read(WALLET_REPLY, GetWalletObjectRequest.class);
        DigitalWallet wallet = reply.adapt("", user, DigitalOfferXT.class);

        assertSame(user, wallet.getUser());
        // Trace: w1 (status 0) stays, w2 (status 2) is dropped, and w3 appears once for itself and
        // once per instance, giving four offers; the light list has the same count.
        assertEquals(Arrays.asList("w1", "w3", "w3", "w3"), ids(wallet.offers));
        assertEquals(4, wallet.getLightList().size());
        assertEquals("One", wallet.offers.get(0).getTitle());
        // The instance offers carry their oneTimeRedeemCode as UPC, in instance order: c1, then
        // c2.
        assertEquals("c1", wallet.offers.get(2).getUpc());
        assertEquals("c2", wallet.offers.get(3).getUpc());
        assertTrue(wallet.offers.get(3).isRedeemed());
        // Offers are built as the class passed to adapt.
        assertTrue(wallet.offers.get(3) instanceof DigitalOfferXT);
    }

    @Test
    public void anyOtherSourceTakesThePendingWallet() throws Exception {
        GetWalletObjectRequest reply = (GetWalletObjectRequest) read(WALLET_REPLY, GetWalletObjectRequest.class);
        DigitalWallet pending = reply.adapt("pending", user, DigitalOfferXT.class);

        // The wallet keeps the source it was adapted for.
        assertEquals("pending", pending.getSource());
        assertEquals(Arrays.asList("p1"), ids(pending.offers));
    }

    @Test
    public void promotionReplyGivesOffersWithTheirFieldsAndEpochTimes() throws Exception {
        GetPromotionObjectRequest reply = (GetPromotionObjectRequest) read("{\"promotions\":["
                + "{\"promotionID\":\"a\",\"title\":\"A\",\"expiredTime\":2000000000000,\"issuedTime\":1000000000000,"
                + "\"promotionWalletAddedDate\":\"1500000000000\",\"promotionType\":\"COUPON\",\"trigger_value\":\"t\"},"
                + "{\"promotionID\":\"b\",\"title\":\"B\"}],\"daily_catch_left\":3}", GetPromotionObjectRequest.class);
        // The second promotion has only an id and a title, so missing fields must not stop the
        // adapt.
        List<DigitalOffer> offers = reply.adapt(DigitalOfferXT.class);

        assertEquals(3, reply.getDaily_catch_left());
        assertEquals(Arrays.asList("a", "b"), ids(offers));
        DigitalOffer a = offers.get(0);
        assertEquals("A", a.getTitle());
        assertEquals(2000000000000L, a.getOfferInfoLight().getExpiredTime());
        assertEquals(1000000000000L, a.getOfferInfoLight().getIssuedTime());
        // This date arrives as a JSON string and still reads back as the long 1500000000000.
        assertEquals(1500000000000L, a.getOfferInfoLight().getPromotionWalletAddedDate());
        assertEquals(DigitalOffer.PromotionType.COUPON, a.getPromotionType());
        assertEquals("t", a.getTrigger_value());
        assertEquals("B", offers.get(1).getTitle());
    }

    @Test
    public void catchHistoryKeepsDeletedOffersAndTakesPendingItemsForOtherSources() throws Exception {
        GetCatchHistoryObjectRequest reply = (GetCatchHistoryObjectRequest) read("{\"catchHistory\":{\"items\":["
                + "{\"promotionID\":\"h1\"},{\"promotionID\":\"h2\",\"status\":2}],\"currentOffset\":\"2\"},"
                + "\"pendingItems\":[{\"promotionID\":\"p1\"}]}", GetCatchHistoryObjectRequest.class);

        assertEquals("2", reply.getCurrentOffset());
        // h2 has status 2 but stays here, unlike w2 in the wallet reply.
        assertEquals(Arrays.asList("h1", "h2"), ids(reply.adapt("", user, DigitalOfferXT.class).offers));
        // A non-empty source takes pendingItems rather than the history items.
        assertEquals(Arrays.asList("p1"), ids(reply.adapt("pending", user, DigitalOfferXT.class).offers));
    }
}
