/*
 * Posts to /registration and reports the reply's newUserSecKey in a RegistrationStatus. A request
 * that fails before any reply arrives gives a null key.
 */
package module.session.asyncTasks.impl;

import android.content.Context;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.SessionInterface.RegistrationStatus;
import module.session.objects.UserRegistrationObjectRequest;

/** Registers the user's account. */
public class RegistrationTask extends RestTask<UserRegistrationObjectRequest> {

    public RegistrationTask(Context context) {
        super(context, "/registration", UserRegistrationObjectRequest.class);
    }

    @Override
    protected NetworkRequestStatus status(boolean success, ErrorCode errorCode) {
        return new RegistrationStatus(this, success, errorCode, null);
    }

    @Override
    protected NetworkRequestStatus status(UserRegistrationObjectRequest reply, boolean success, ErrorCode errorCode) {
        // The key is copied whatever the server's error code, so a failed registration may still
        // carry a value or null.
        return new RegistrationStatus(this, success, errorCode, reply.newUserSecKey);
    }
}
