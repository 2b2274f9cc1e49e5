/*
 * Holds the flow shared by every server task. doInBackground takes the first param, posts its
 * name-value data to baseUrl() plus the endpoint path, casts the parsed reply to the subclass's
 * reply type and asks the subclass for a status. That status is then passed to endTask. Subclasses
 * supply the path and reply class, implement the no-reply status and override the reply status
 * only when the reply carries data. An error code of 0 means success; any exception becomes a
 * failure with code -1 and the exception's message.
 */
package module.session.asyncTasks.impl;

import android.content.Context;
import android.util.Log;

import me.actv8.core.impl.CoreLibrary;
import me.actv8.core.util.CLog;

import module.session.SessionInterface.ErrorCode;
import module.session.SessionInterface.NetworkRequestParam;
import module.session.SessionInterface.NetworkRequestStatus;
import module.session.impl.SessionManager;
import module.session.objects.RestObjectRequest;

/**
 * Base of the server tasks: posts the param's data to the task's endpoint and ends with the status built from the reply.
 */
public abstract class RestTask<R extends RestObjectRequest> extends SessionManager.NetworkAsyncTask {

    /**
     * Endpoint appended to baseUrl(); for example, LoginTask posts to whatever param.getUrl()
     * returns followed by /login.
     */
    private final String path;
    /**
     * Used both to name the type the Gson-based call parses into and to cast its result.
     */
    private final Class<R> replyClass;

    protected RestTask(Context context, String path, Class<R> replyClass) {
        super(context);
        this.path = path;
        this.replyClass = replyClass;
    }

    /** Server address the endpoint path is appended to. */
    protected String baseUrl() {
        // Reads param, so it may only be called after doInBackground has stored the param.
        return param.getUrl();
    }

    /** Status without reply: a failed request, or a reply that carries no payload. */
    protected abstract NetworkRequestStatus status(boolean success, ErrorCode errorCode);

    /** Status from the server's reply. */
    protected NetworkRequestStatus status(R reply, boolean success, ErrorCode errorCode) throws Exception {
        // The default ignores the reply, so tasks whose replies carry no data need only the
        // abstract overload.
        return status(success, errorCode);
    }

    @Override
    protected NetworkRequestStatus doInBackground(NetworkRequestParam... params) {
        // The param must be stored first, because baseUrl() and subclasses such as GetWalletTask
        // read it while the status is built.
        param = params[0];
        NetworkRequestStatus status;
        try {
            // The cast checks the parsed object is of replyClass. A null result passes the cast
            // and fails on the next line, ending in the catch below.
            R reply = replyClass.cast(SessionManager.connectRESTAPIGson(mContext, baseUrl() + path, param.getDatas(), replyClass.getName()));
            // The server's request-from-server flag is acted on before the status is built, even
            // when the reply reports an error.
            if (reply.requestFromServer)
                CoreLibrary.getInstance().queueRequestFromServer();
            // For example, a reply with error 3 gives success false and ErrorCode(3, its message),
            // and the subclass still receives the reply.
            status = status(reply, reply.error == 0, new ErrorCode(reply.error, reply.errorMessage));
        } catch (Exception e) {
            CLog.e(getClass().getSimpleName() + " Trace:", Log.getStackTraceString(e));
            // Covers network, parsing and cast errors, and also exceptions thrown by a subclass's
            // reply status, such as a wallet refresh.
            status = status(false, new ErrorCode(-1, e.getMessage()));
        }
        try {
            // If endTask throws, the error is logged and the status is returned as built, so the
            // task always ends with a non-null status.
            return endTask(status);
        } catch (Exception e) {
            CLog.e(getClass().getSimpleName() + " endTask Trace:", Log.getStackTraceString(e));
            return status;
        }
    }
}
