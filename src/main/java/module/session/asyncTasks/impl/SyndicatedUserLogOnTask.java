/*
 * Posts to the /syndicatedlogin path and turns the outcome into a LoginStatus, copying the user's
 * keys, token, daily limits and flags out of the SyndicatedUserLoginRequest reply.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.LoginStatus;
import module.session.objects.SyndicatedUserLoginRequest;

/** Logs the user in through the syndicated login. */
public class SyndicatedUserLogOnTask extends RestTask<SyndicatedUserLoginRequest> {

    public SyndicatedUserLogOnTask(Context context) {
        super(context, "/syndicatedlogin", SyndicatedUserLoginRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        // With no reply, every value that would come from the reply gets an empty default: null
        // strings, 0L reset time, 0 catches left and false for both flags.
        return new LoginStatus(this, success, errorCode, null, null, 0L, 0, null, false, false, null);
    }

    @Override
    protected NetworkRequestStatus status(SyndicatedUserLoginRequest reply, boolean success, ErrorCode errorCode) {
        // reply must not be null here, because its fields are read directly and passed in the
        // order LoginStatus takes them.
        return new LoginStatus(this, success, errorCode, reply.userSecrKey, reply.userToken, reply.daily_reset_time, reply.daily_catch_left,
                reply.udid, reply.newUserRegistration, reply.initialized, reply.userAccountPIN);
    }
}
