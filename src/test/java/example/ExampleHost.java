/*
 * Runs as a test host activity. It points the SDK at a server taken from a system property,
 * answers the host questions with fixed values, and records each SDK callback in two shared static
 * lists. Tests read those lists through await, which pumps the Robolectric main looper until a
 * named callback shows up, and reset them with clear between runs.
 */
package example;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.actv8.core.CoreInterface;
import me.actv8.core.classes.impl.DigitalOfferXT;
import me.actv8.core.util.A8DataDic;
import me.actv8.core.util.Actv8Activity;

import module.session.SessionInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example host: an Actv8Activity that does the host's part and prints what the SDK reports to it.
 */
public class ExampleHost extends Actv8Activity {

    /**
     * The only wallet name getWallets gives to the SDK.
     */
    public static final String WALLET = "wallet";
    /**
     * reports and received are parallel lists: a callback's name and its value share an index, and
     * every method here changes them while holding the reports lock.
     */
    public static final List<String> reports = new ArrayList<String>();
    public static final List<Object> received = new ArrayList<Object>();

    /**
     * Prints the callback, then appends the name and the value under one lock so the two lists
     * never fall out of step.
     */
    private static void report(String callback, Object value) {
        System.out.println("[example host] " + callback + ": " + value);
        synchronized (reports) {
            reports.add(callback);
            received.add(value);
        }
    }

    /**
     * The static lists outlive each activity, so clearing them keeps callbacks from an earlier run
     * from matching a later await.
     */
    public static void clear() {
        synchronized (reports) {
            reports.clear();
            received.clear();
        }
    }

    /** Runs the main looper until the callback has been reported (10 s at most), and returns what it received. */
    public static Object await(String callback) throws InterruptedException {
        // 200 rounds of idling plus a 50 ms sleep make the time limit. The looper runs before each
        // check so that queued callbacks get delivered first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (reports) {
                // lastIndexOf finds the newest matching report.
                int at = reports.lastIndexOf(callback);
                if (at >= 0) {
                    // The entry is blanked rather than removed so that received keeps the same
                    // indexes. Another await for the same name then needs a report that has not
                    // yet been consumed.
                    reports.set(at, "");
                    return received.get(at);
                }
            }
            Thread.sleep(50);
        }
        // The message lists every report seen, with consumed ones showing as empty strings.
        throw new AssertionError("no " + callback + " in " + reports);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; with no a8.server property, this stores null.
        A8DataDic.serverBaseURL = System.getProperty("a8.server");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitDone(CoreInterface.InitState state, SessionInterface.ErrorCode... errorCode) {
        // Each init error is recorded as its code and message, and super is still called
        // afterwards.
        for (SessionInterface.ErrorCode code : errorCode)
            report("init error", code.errorCode + " " + code.errorMsg);
        super.onInitDone(state, errorCode);
    }

    @Override
    public List<String> getWallets() {
        return Arrays.asList(WALLET);
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    @Override
    protected boolean isMonitoringLoginStatus() {
        return true;
    }

    @Override
    protected boolean isCatchEnabled() {
        return true;
    }

    @Override
    public boolean canProcessPromotionError() {
        return true;
    }

    @Override
    protected HashMap<String, Class<?>> getDialogs() {
        HashMap<String, Class<?>> dialogs = new HashMap<String, Class<?>>();
        dialogs.put("dialog", DialogFragment.class);
        return dialogs;
    }

    @Override
    public void proceedOnInitDone(CoreInterface.InitState state) {
        report("proceedOnInitDone", state);
    }

    @Override
    public void processWalletUpdate(String source) {
        report("processWalletUpdate", source);
    }

    @Override
    public boolean processError(int errorCode, String errMsg) {
        report("processError", errorCode + " " + errMsg);
        return true;
    }

    @Override
    public void processLoginStatus(SessionInterface.LoginStatus status) {
        // Only the numeric error code is recorded, not the whole status.
        report("processLoginStatus", status.getErrorCode().errorCode);
    }

    @Override
    public void processNewOffer(DigitalOfferXT newOffer) {
        report("processNewOffer", newOffer);
    }

    @Override
    public void processRequestFromServer(Bundle requestFromServer) {
        report("processRequestFromServer", requestFromServer);
    }

    @Override
    public void proceedUpdateProfile(SessionInterface.UserUpdateProfileStatus status) {
        report("proceedUpdateProfile", status.getErrorCode().errorCode);
    }

    /**
     * The connection callbacks do nothing in this host.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
