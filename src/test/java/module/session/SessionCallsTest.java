package module.session;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import example.ExampleHost;
import example.HostJobsTest;
import me.actv8.core.classes.User;
import me.actv8.core.classes.impl.DigitalOfferXT;
import me.actv8.core.impl.CoreLibrary;
import me.actv8.core.util.DailyTrigger;
import module.session.impl.SessionManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The SessionManager calls of the profile, account and offer jobs, made as a host would, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SessionCallsTest {

    private StubServer server;
    private ActivityController<ExampleHost> host;
    private SessionInterface<Context> s;
    private final BlockingQueue<SessionInterface.NetworkRequestStatus> statuses = new LinkedBlockingQueue<SessionInterface.NetworkRequestStatus>();

    @Before
    public void behindTheLicence() throws Exception {
        server = StubServer.start(0);
        System.setProperty("a8.server", server.url());
        host = HostJobsTest.startBehindTheLicence();
        s = CoreLibrary.getInstance().getSessionManager();
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
        server.stop();
    }

    /** The next status a callback stored (10 s at most). */
    @SuppressWarnings("unchecked")
    private <T extends SessionInterface.NetworkRequestStatus> T next() throws InterruptedException {
        SessionInterface.NetworkRequestStatus status = statuses.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", status);
        return (T) status;
    }

    private static int code(SessionInterface.NetworkRequestStatus status) {
        return status.getErrorCode().errorCode;
    }

    private DigitalOfferXT catchDaily() throws InterruptedException {
        new DailyTrigger().onTriggerData("DAILY-001");
        return (DigitalOfferXT) ExampleHost.await("processNewOffer");
    }

    // Profile

    @Test
    public void profileUpdateIsReturnedByGetUserProfile() throws Exception {
        User user = s.getSessionUser();
        user.setGender(2);
        user.setYearOfBirth(1985);
        s.userUpdateProfile(user, statuses::add);
        SessionInterface.UserUpdateProfileStatus updated = next();
        assertEquals(0, code(updated));
        assertFalse(updated.isAccountDisabled());

        s.getUserProfile(user, statuses::add);
        SessionInterface.GetUserProfileStatus profile = next();
        assertEquals(0, code(profile));
        assertEquals("2", profile.getUserDetails().userGender);
        assertEquals("1985", profile.getUserDetails().userBirthYear);
        assertEquals(1, profile.getUserDetails().userIsActive);
    }

    // Account calls

    @Test
    public void syndicatedLoginGivesANewToken() throws Exception {
        String before = s.userToken();
        s.syndicatedLogin(statuses::add);
        SessionInterface.LoginStatus status = next();
        assertEquals(0, code(status));
        assertTrue(status.isSuccess());
        assertNotNull(status.getSessionToken());
        assertNotEquals(before, status.getSessionToken());
        assertEquals(s.getDevice().getUdid(), status.getUdid());
        assertEquals(3, status.getDailyCatchLeft());
    }

    @Test
    public void passwordAndEmailCallsOfAnUnregisteredUserAreRefused() throws Exception {
        s.userForgotPassword(statuses::add, "nobody@example.com");
        assertEquals(404, code(next()));

        // registration is blocked, so the server holds no password: any old password is wrong
        s.userChangePassword(statuses::add, "wrong", "new-secret");
        SessionInterface.UserChangePasswordStatus changed = next();
        assertEquals(401, code(changed));
        assertFalse(changed.isSuccess());

        // no callback: the status is the task's result
        SessionInterface.NetworkRequestStatus resent = (SessionInterface.NetworkRequestStatus)
                s.sendEmailValidation("nobody@example.com").get(10, TimeUnit.SECONDS);
        assertTrue(resent instanceof SessionInterface.ResendEmailStatus);
        assertEquals(404, code(resent));
    }

    private static Throwable thrown(Callable<?> call) {
        try {
            call.call();
        } catch (Throwable t) {
            return t;
        }
        return null;
    }

    @Test
    public void registrationAndLogoutStopAtHiddenNames() throws Exception {
        // their post data resolves a class whose name is hidden (""), before any hidden member id
        Throwable registration = thrown(() -> s.registration(s.getSessionUser(), statuses::add));
        assertTrue(String.valueOf(registration), registration instanceof ClassNotFoundException);
        assertEquals("", registration.getMessage());
        Throwable logout = thrown(() -> s.logout(statuses::add));
        assertTrue(String.valueOf(logout), logout instanceof ClassNotFoundException);
        assertEquals("", logout.getMessage());
        assertTrue(s.isSessionLogged());
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void resetDailyScratchersGivesTheFullDailyCount() throws Exception {
        s.resetDailyScratchers(s.userToken(), statuses::add, 0);
        SessionInterface.ResetDailyScratchersStatus status = next();
        assertEquals(0, code(status));
        assertEquals(3, status.getDailyCatch());
        assertTrue(status.isScratcherAdded());
    }

    // Offer calls

    @Test
    public void catchHistoryHoldsTheCaughtPromotion() throws Exception {
        assertEquals("promo-daily-1", catchDaily().getOfferInfoLight().getOfferId());
        s.getCatchHistory(s.getSessionUser(), "10", "0", statuses::add);
        SessionInterface.CatchHistoryStatus status = next();
        assertEquals(0, code(status));
        assertEquals("1", status.getTotalNumberOfItems());
        assertEquals("1", status.getCurrentOffset());
        assertEquals("promo-daily-1", status.getCatchHistoryObject().getCatchHistory().get(0).promotionID);
        // the adapt's choice of list rests on a hidden string: both wallets come from the same list
        assertEquals(1, status.getPendingItems().getWalletSize());
        assertEquals("promo-daily-1", status.getPendingItems().getWalletItem(0).getOfferInfoLight().getOfferId());
        assertEquals(1, status.getCatchHistory().getWalletSize());
        assertEquals("promo-daily-1", status.getCatchHistory().getWalletItem(0).getOfferInfoLight().getOfferId());
    }

    @Test
    public void offerCallsAreAcceptedForAKnownPromotion() throws Exception {
        s.getTerms("promo-daily-1", statuses::add);
        SessionInterface.GetTermsStatus terms = next();
        assertEquals(0, code(terms));
        assertEquals("One coffee per visit. Not valid with other offers.", terms.getTerms());

        s.getTerms("promo-none", statuses::add);
        assertEquals(404, code(next()));

        s.catchImpression("promo-daily-1", "camp-1", "media-1", "target-1", "wallet", "view", "daily", "DAILY-001", statuses::add);
        assertTrue(next() instanceof SessionInterface.CatchImpressionStatus);
        s.logAction("nobody@example.com", "open", "details", statuses::add);
        SessionInterface.NetworkRequestStatus logged = next();
        assertTrue(logged instanceof SessionInterface.LogActionStatus);
        assertEquals(0, code(logged));
        s.pushToken("push-token-1", statuses::add);
        SessionInterface.NetworkRequestStatus pushed = next();
        assertTrue(pushed instanceof SessionInterface.PushTokenStatus);
        assertEquals(0, code(pushed));
    }

    @Test
    public void sessionStatusGivesTheDailyLimit() throws Exception {
        s.sessionStatus(statuses::add, 1);
        SessionInterface.SessionStatusStatus status = next();
        assertEquals(0, code(status));
        assertEquals(3, status.getSessionObject().touchLimitPerDay);
        assertEquals(3, status.getSessionObject().daily_catch_left);
    }

    @Test
    public void feedHasTheTwoStories() throws Exception {
        s.getMobiiFeed(1, 0L, statuses::add);
        SessionInterface.GetFeedStatus status = next();
        assertEquals(0, code(status));
        assertEquals(2, status.getFeedObject().mobiiFeed.feedData.size());
        assertEquals("story-1", status.getFeedObject().mobiiFeed.feedData.get(0).storyID);
        assertEquals(1700000500000L, status.getFeedObject().mobiiFeed.lastUpdated);
    }

    @Test
    public void theFourthDailyCatchReachesProcessErrorWith429() throws Exception {
        for (int i = 0; i < 3; i++)
            assertEquals("promo-daily-1", catchDaily().getOfferInfoLight().getOfferId());
        new DailyTrigger().onTriggerData("DAILY-001");
        assertTrue(String.valueOf(ExampleHost.await("processError")).startsWith("429 "));
    }

    // Calls that can't proceed

    private SessionManager freshSession(String udid) {
        SessionManager fresh = new SessionManager();
        SessionInterface.DeviceInfo device = new SessionInterface.DeviceInfo();
        device.setUdid(udid);
        User user = new User(null, null);
        user.addDigitalWallet("wallet");
        fresh.init("o", "1", "1", user, device, RuntimeEnvironment.getApplication(), null);
        return fresh;
    }

    @Test
    public void loginWithoutUdidGives9002() throws Exception {
        assertNull(freshSession(null).login(statuses::add, "option"));
        SessionInterface.NetworkRequestStatus status = statuses.poll();
        assertTrue("login did not call back at once", status instanceof SessionInterface.LoginStatus);
        assertFalse(status.isSuccess());
        assertEquals(9002, code(status));
    }

    @Test
    public void callsWithUdidButNoTokenGive408() throws Exception {
        SessionManager fresh = freshSession("udid-1");
        assertNull(fresh.getWallet(fresh.getSessionUser(), "wallet", statuses::add));
        assertNull(fresh.getTerms("promo-daily-1", statuses::add));
        assertNull(fresh.pushToken("push-token-1", statuses::add));
        for (int i = 0; i < 3; i++) {
            SessionInterface.NetworkRequestStatus status = statuses.poll();
            assertNotNull("no immediate callback", status);
            assertEquals(status.getClass().getSimpleName(), 408, code(status));
        }
    }
}
