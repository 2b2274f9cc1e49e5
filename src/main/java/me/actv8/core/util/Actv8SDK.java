/*
 * Connects an activity's lifecycle to the CoreLibrary singleton and keeps a GoogleApiClient that
 * stores the last known location. Actv8OnCreate must run first: it sets the shared context, builds
 * the client and initialises the library, and later callbacks use both. The requestStart flag is
 * set when a matching activity launch is requested. While it is set, the next pause and resume
 * leave the library's foreground state alone. firstStart does the same for the very first resume.
 * toBundle is a separate static helper that copies a network request status into a Bundle.
 */
package me.actv8.core.util;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.actv8.core.classes.DigitalOfferLight;
import me.actv8.core.classes.impl.DigitalOfferXT;
import me.actv8.core.impl.CoreLibrary;

import module.session.SessionInterface;
import module.session.objects.RequestFromServerObjectRequest;

public class Actv8SDK implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
    /**
     * The log tag comes from Actv8Activity's simple name, not from this class.
     */
    static final String TAG = Actv8Activity.class.getSimpleName();
    GoogleApiClient mGoogleApiClient=null;
    HashSet<DialogFragment> dialogList =new HashSet<DialogFragment>();
    Location location =null;
    HashMap<String,List<DigitalOfferLight>> wallets =null;
    boolean requestFinish =false;
    /**
     * Cleared on the first Actv8onResume, so that resume never reports the app as coming to the
     * foreground.
     */
    boolean firstStart=true;
    /**
     * Set by Actv8StartActivity or Actv8StartActivityForResult, and cleared at the end of every
     * Actv8onResume. Between those points a pause/resume pair is treated as in-app navigation
     * rather than a foreground change.
     */
    boolean requestStart=false;
    DialogFragment currentDialog=null;
    HashMap<String,Class<?>> dialogMap=null;
    /**
     * Static and assigned only while null, so every instance uses the first context passed to
     * Actv8OnCreate.
     */
    static Context mContext=null;
    public static final String CHILD_EXIT_APP = GimbalEvent.decrypt("");
    public static final int REQUEST_CHILD_ACTIVITY = 1;

    /**
     * Only statuses that implement RequestFromServerStatus add content; any other status gives an
     * empty Bundle. If the server object is present, null requirement fields are skipped, but
     * error and errorMessage are always written. If the object is null, the status's own error
     * code and message are used instead. Callers must handle a null return.
     */
    public static Bundle toBundle(SessionInterface.NetworkRequestStatus status) {
        Bundle  aBundle= new Bundle();
        // This is the same check as instanceof, and it is needed before the cast on the next line.
        if (SessionInterface.RequestFromServerStatus.class.isAssignableFrom(status.getClass())){
            RequestFromServerObjectRequest object=((SessionInterface.RequestFromServerStatus) status).getRequestFromServerObject();
            if (object!=null) {
                try {
                    if (object.requirements.reqFieldMessage!=null)
                        aBundle.putString(GimbalEvent.decrypt(""), object.requirements.reqFieldMessage);
                    if (object.requirements.reqFieldType!=null)
                        aBundle.putString(GimbalEvent.decrypt(""), object.requirements.reqFieldType);
                    aBundle.putInt(GimbalEvent.decrypt(""), object.error);
                    aBundle.putString(GimbalEvent.decrypt(""), object.errorMessage);

                    if (object.requirements.reqFieldName!=null)
                        aBundle.putString(GimbalEvent.decrypt(""), object.requirements.reqFieldName);
                    if (object.requirements.onUserAppoveMessage!=null)
                        aBundle.putString(GimbalEvent.decrypt(""),object.requirements.onUserAppoveMessage);
                    if (object.requirements.onUserRejectMessage!=null)
                        aBundle.putString(GimbalEvent.decrypt(""), object.requirements.onUserRejectMessage);

                } catch ( Exception e) {
                     // Any exception, such as requirements being null, makes the method return
                     // null instead of a partly filled Bundle.
                     CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
                    return null;
                }
            }
            else {
                aBundle.putInt(GimbalEvent.decrypt(""), status.getErrorCode().errorCode);
                aBundle.putString(GimbalEvent.decrypt(""), status.getErrorCode().errorMsg);
            }
        }
        return aBundle;
    }
    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the
   * LocationServices API.
   */
    protected synchronized void buildGoogleApiClient() {
      // Both callback types are registered on this object, so connection results arrive at
      // onConnected, onConnectionSuspended and onConnectionFailed below. mContext must already be
      // set.
      mGoogleApiClient = new GoogleApiClient.Builder(mContext)
      .addConnectionCallbacks(this)
      .addOnConnectionFailedListener(this)
      .addApi(LocationServices.API)
      .build();
    }




    protected void Actv8OnCreate(Bundle savedInstanceState, Context appContext) {
        if (mContext==null)
            mContext=appContext;
        buildGoogleApiClient();
        try {
            CLog.e(TAG, GimbalEvent.decrypt(""));
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // The package name is passed twice, with the version name and a fixed string between
            // them. If the package lookup fails, init is never called and the library stays
            // uninitialised.
            CoreLibrary.getInstance().init(pInfo.packageName, pInfo.versionName, GimbalEvent.decrypt(""),
                    pInfo.packageName, mContext);
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e(GimbalEvent.decrypt(""),Log.getStackTraceString(e));
        }
    }
    /**
     * Does nothing by default; it is public and non-final, so a subclass can override it.
     */
    public void processNewOffer(DigitalOfferXT offer){}

    public boolean canProcessPromotionError() {
        return false;
    }


 /**
  * Like Actv8OnNewIntent, this only tells the library the app is resuming.
  */
 public void onRestart() {
        CoreLibrary.getInstance().onResume(mContext);
    }

    public void Actv8OnNewIntent(Intent intent) {
        CoreLibrary.getInstance().onResume(mContext);
    }

    /**
     * Nothing is launched here, and requestCode is ignored. Only the requestStart flag changes: it
     * becomes true only when the target class name contains the configured marker string, and
     * otherwise it is logged and cleared.
     */
    public void Actv8StartActivityForResult(Intent intent, int requestCode) {
         if (intent!=null &&intent.getComponent()!=null&&intent.getComponent().getClassName()!=null&&intent.getComponent().getClassName().contains(GimbalEvent.decrypt(""))) {
            requestStart = true;
        } else {
            CLog.w(getClass().getSimpleName(), GimbalEvent.decrypt("").concat(intent.getComponent()+""));
            requestStart = false;
        }
    }

    /**
     * Uses the same intent test as Actv8StartActivityForResult.
     */
    public void Actv8StartActivity(Intent intent) {
        if (intent!=null &&intent.getComponent()!=null&&intent.getComponent().getClassName()!=null&&intent.getComponent().getClassName().contains(GimbalEvent.decrypt(""))) {
            requestStart = true;
        } else {
            CLog.w(getClass().getSimpleName(), GimbalEvent.decrypt("").concat(intent.getComponent()+""));
            requestStart = false;
        }
    }

    public void Actv8Finish() {
        requestFinish=true;
    }

    public void Actv8onResume() {
        // Connects on every resume because Actv8OnStop disconnects.
        mGoogleApiClient.connect();


        CoreLibrary.getInstance().onResume(mContext);
        // Foreground is set only on a later resume with no pending launch and an initialised
        // library. Example: on the first resume firstStart is true, so the else branch clears it.
        // On a resume after a marked launch, requestStart is true, so foreground is left
        // unchanged.
        if (!firstStart &&!requestStart&& CoreLibrary.getInstance().isInitialized()) {
            CLog.d(TAG,GimbalEvent.decrypt(""));
            CoreLibrary.getInstance().setIsForeground(true);
        } else
            firstStart = false;
        // Clearing the flag here means a marked launch suppresses only one pause/resume pair.
        requestStart=false;
    }

    public void Actv8OnPause() {
            CoreLibrary.getInstance().onPause(mContext);

        // The library's onPause is always called, but background is reported only when no marked
        // launch is pending.
        if (!requestStart) {
            CLog.d(TAG,GimbalEvent.decrypt(""));
            CoreLibrary.getInstance().setIsForeground(false);
        }
    }

    public void Actv8OnStop() {
        // In auto mode the library is not paused on stop, and on destroy it is not shut down.
        if (!CoreLibrary.getInstance().isAutoModeOn()) {
            CoreLibrary.getInstance().onPause(mContext);
        }
        if (mGoogleApiClient .isConnected())
            mGoogleApiClient.disconnect();
    }

    public void Actv8OnDestroy() {
        if (!CoreLibrary.getInstance().isAutoModeOn()) {
            CLog.w(TAG, GimbalEvent.decrypt(""));
            CoreLibrary.getInstance().shutdown(mContext);
        }
    }

    protected void Actv8OnActivityResult(int requestCode, int resultCode, Intent data) {

        // The library is resumed for every result, before the request code is checked.
        CoreLibrary.getInstance().onResume(mContext);
        if (requestCode == REQUEST_CHILD_ACTIVITY) {
            CLog.i(getClass().getSimpleName(), GimbalEvent.decrypt("").concat(data + ""));
            if (data != null) {
                // A child activity can clear the pending-launch flag by returning this boolean
                // extra set to true; a missing extra counts as false.
                if (data.getBooleanExtra(GimbalEvent.decrypt(""), false)) {
                    requestStart = false;
                }
            }
        }
      }

    public boolean isMainActivity() {
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures and suspensions both retry the connection at once, with no delay or retry
        // limit.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The fused provider can return null here, so location may stay null.
        location=LocationServices.FusedLocationApi.getLastLocation(
        mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }
    
}
