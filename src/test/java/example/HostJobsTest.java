package example;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.gimbal.android.Attributes;
import com.gimbal.android.Beacon;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.Place;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import me.actv8.core.CoreInterface;
import me.actv8.core.classes.impl.DigitalOfferXT;
import me.actv8.core.impl.CoreLibrary;
import me.actv8.core.util.Actv8SDK;
import me.actv8.core.util.BeaconTrigger;
import me.actv8.core.util.DailyTrigger;
import me.actv8.core.util.GimbalBeaconService;
import me.actv8.core.util.GimbalDAO;
import me.actv8.core.util.KontaktBeaconService;
import me.actv8.core.util.WatermarkTrigger;
import me.actv8.core.util.impl.WalletAdapter;
import module.MediaPool.MediaPoolInterface;
import module.session.SessionInterface;
import module.session.impl.SessionManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's jobs behind the licence: the test hands the core a successful app load itself. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

    private StubServer server;
    private ActivityController<ExampleHost> host;

    static void passLicence() {
        CoreLibrary.getInstance().onGetServerPathStatus(new SessionInterface.GetServerPathStatus(
                null, true, new SessionInterface.ErrorCode(0, ""), null));
    }

    /** Starts the example host, which app load refuses, then goes on behind the licence until init is done. */
    public static ActivityController<ExampleHost> startBehindTheLicence() throws InterruptedException {
        ExampleHost.clear();
        ActivityController<ExampleHost> host = Robolectric.buildActivity(ExampleHost.class).setup();
        ExampleHost.await("proceedOnInitDone");
        passLicence();
        assertEquals(CoreInterface.InitState.INITIALIZED, ExampleHost.await("proceedOnInitDone"));
        return host;
    }

    @Before
    public void behindTheLicence() throws Exception {
        server = StubServer.start(0);
        System.setProperty("a8.server", server.url());
        host = startBehindTheLicence();
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
        server.stop();
    }

    private static DigitalOfferXT catchDaily() throws InterruptedException {
        new DailyTrigger().onTriggerData("DAILY-001");
        return (DigitalOfferXT) ExampleHost.await("processNewOffer");
    }

    @Test
    public void initLogsInAndFetchesTheHostsWallets() throws Exception {
        assertEquals(0, ExampleHost.await("processLoginStatus"));
        assertEquals(ExampleHost.WALLET, ExampleHost.await("processWalletUpdate"));
        assertEquals(Collections.singleton(ExampleHost.WALLET), host.get().getWalletSources());
    }

    @Test
    public void eachTriggerCatchesItsOfferAndUnknownCodesReachProcessError() throws Exception {
        assertEquals("promo-daily-1", catchDaily().getOfferId());
        new WatermarkTrigger().onTriggerData("WM-4242", "1");
        Parcel parcel = Parcel.obtain();
        ((DigitalOfferXT) ExampleHost.await("processNewOffer")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DigitalOfferXT parcelled = DigitalOfferXT.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("promo-watermark-1", parcelled.getOfferId());
        assertEquals("2 for 1 Movie Night", parcelled.getTitle());
        Robolectric.buildService(GimbalBeaconService.class).create();
        BeaconManager.deliverBeaconSighting(new BeaconSighting(new Beacon("BEACON-77"), -70, System.currentTimeMillis()));
        assertEquals("promo-beacon-1", ((DigitalOfferXT) ExampleHost.await("processNewOffer")).getOfferId());
        Visit visit = new Visit(new Place("Lobby", new Attributes(new HashMap<String, String>())), 1000L, 2000L);
        PlaceManager.getInstance().deliverVisitStart(visit);
        PlaceManager.getInstance().deliverVisitEnd(visit);
        assertEquals("[{\"type\":\"PLACE_EXIT\",\"placeName\":\"Lobby\",\"time\":2000},"
                        + "{\"type\":\"PLACE_ENTER\",\"placeName\":\"Lobby\",\"time\":1000}]",
                new Gson().toJson(GimbalDAO.getEvents(host.get())));
        Robolectric.buildService(KontaktBeaconService.class).create().destroy();
        new DailyTrigger().onTriggerData("NO-SUCH-CODE");
        assertTrue(String.valueOf(ExampleHost.await("processError")).startsWith("404 "));
    }

    @Test
    public void savingAndDeletingRefreshTheWallet() throws Exception {
        DigitalOfferXT offer = catchDaily();
        SessionInterface<Context> session = CoreLibrary.getInstance().getSessionManager();
        final BlockingQueue<SessionInterface.NetworkRequestStatus> statuses = new ArrayBlockingQueue<SessionInterface.NetworkRequestStatus>(4);
        session.saveToWallet(offer, status -> statuses.add(status));
        assertEquals(0, statuses.poll(10, TimeUnit.SECONDS).getErrorCode().errorCode);
        assertEquals(ExampleHost.WALLET, ExampleHost.await("processWalletUpdate"));
        session.deleteFromWallet(offer.getOfferId(), ExampleHost.WALLET, status -> statuses.add(status), "0");
        assertEquals(0, statuses.poll(10, TimeUnit.SECONDS).getErrorCode().errorCode);
        assertEquals(ExampleHost.WALLET, ExampleHost.await("processWalletUpdate"));
        session.deleteFromWallet(offer.getOfferId(), ExampleHost.WALLET, status -> statuses.add(status), "0");
        assertEquals(404, statuses.poll(10, TimeUnit.SECONDS).getErrorCode().errorCode);
    }

    @Test
    public void walletListShowsActiveThenExpiredOffersWithTheirTexts() throws Exception {
        catchDaily();
        new BeaconTrigger().onTriggerData("BEACON-77");
        ExampleHost.await("processNewOffer");
        ExampleHost.clear();
        CoreLibrary.getInstance().updateWallets();
        ExampleHost.await("processWalletUpdate");
        WalletAdapter adapter = host.get().getListAdapter(host.get(), ExampleHost.WALLET, "", "",
                android.R.layout.activity_list_item, android.R.layout.simple_list_item_1,
                android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_1, new WalletAdapter.WalletResourceAdapter() {
                    public int getTitleViewId() { return android.R.id.text1; }
                    public int getSubTitleViewId() { return 0; }
                    public int getDateViewId() { return 0; }
                    public int getThumbnailViewId() { return android.R.id.icon; }
                    public int getBrandIconViewId() { return 0; }
                    public int getSeparatorTextViewId() { return android.R.id.text1; }
                }, null, MediaPoolInterface.ImageResource.SMALL, MediaPoolInterface.ImageResource.SMALL,
                WalletAdapter.OrderType.TITLE, "Expires ", "None", "Offers");
        ListView list = new ListView(host.get());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount() - 1; i++)
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(5, adapter.getCount());
        assertEquals("Offers", rows.get(0));
        assertTrue(rows.get(1).length() > 0);
        assertTrue(rows.get(3).length() > 0);
        assertFalse(((me.actv8.core.classes.DigitalOfferLight) adapter.getItem(1)).isExpired());
        assertTrue(((me.actv8.core.classes.DigitalOfferLight) adapter.getItem(3)).isExpired());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFlaggedReplyBringsTheServersRequestAndItsAnswerIsTaken() throws Exception {
        catchDaily();
        Bundle request = (Bundle) ExampleHost.await("processRequestFromServer");
        assertFalse(request.isEmpty());
        final BlockingQueue<SessionInterface.NetworkRequestStatus> statuses = new ArrayBlockingQueue<SessionInterface.NetworkRequestStatus>(2);
        CoreLibrary.getInstance().getSessionManager().replyServerRequest("zipCode", "12345", "text", status -> statuses.add(status));
        assertEquals(0, statuses.poll(10, TimeUnit.SECONDS).getErrorCode().errorCode);
    }

    @Test
    public void profileUpdateReachesTheHost() throws Exception {
        SessionInterface<Context> session = CoreLibrary.getInstance().getSessionManager();
        session.getSessionUser().setGender(1);
        session.userUpdateProfile(session.getSessionUser(), host.get());
        assertEquals(0, ExampleHost.await("proceedUpdateProfile"));
    }

    @Test
    public void lifecycleKeepsTheForegroundStateAndShutsDown() throws Exception {
        host.get().startActivity(new Intent(host.get(), ExampleHost.class));
        host.pause();
        assertTrue(CoreLibrary.getInstance().isPaused());
        assertTrue(CoreLibrary.getInstance().isForeground());
        host.resume().pause();
        assertFalse(CoreLibrary.getInstance().isForeground());
        host.resume();
        assertTrue(CoreLibrary.getInstance().isForeground());
        host.pause().stop().destroy();
        assertFalse(CoreLibrary.getInstance().isInitialized());
        host = Robolectric.buildActivity(ExampleHost.class).setup();
    }

    @Test
    public void dialogsAreShownByTagAndAnUnknownTagThrows() throws Exception {
        DialogFragment dialog = host.get().displayDialog("dialog", new Bundle());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        try {
            host.get().displayDialog("none");
            fail();
        } catch (Exception expected) {
        }
    }

    /** A geocoder that knows one address at every place. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setPostalCode("10001");
            address.setAdminArea("NY");
            address.setAddressLine(0, latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void theLocationIsReverseGeocodedIntoThePostData() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-74.0);
        shadowOf((LocationManager) host.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals(fix, host.get().returnLocation());
        SessionManager session = (SessionManager) CoreLibrary.getInstance().getSessionManager();
        session.getSessionUser().updateLocation();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        session.assignLocationPostData(pairs);
        assertEquals("[cl_zip=10001, cl_state=NY, address=40.7,-74.0]", pairs.toString());
    }

    @Test
    public void hostsWithoutTheActivityDriveTheSdk() throws Exception {
        host.pause().stop().destroy();
        new Actv8SDK() {
            {
                Actv8OnCreate(null, RuntimeEnvironment.getApplication());
            }
        };
        passLicence();
        for (int i = 0; i < 200 && !CoreLibrary.getInstance().isInitialized(); i++)
            Thread.sleep(50);
        assertTrue(CoreLibrary.getInstance().isInitialized());
        host = Robolectric.buildActivity(ExampleHost.class).setup();
    }
}
