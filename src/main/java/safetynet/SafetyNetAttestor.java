/*
 * Produces an attestation result for a listener, either from a token kept in TokenStore or from a
 * fresh SafetyNet attest call. start records the listener and a Handler on the calling thread,
 * then checks availability. It then either posts the stored token at once or sends a nonce built
 * from the given nonce plus the current time. The SafetyNet task reports back to this object's own
 * onSuccess and onFailure. Each outcome, success or error, is posted to that Handler, so listener
 * callbacks run on the thread that called start.
 */
package safetynet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.ErrorDetails;
import app.player.PlayerError;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import errors.ErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import k5.b_2;

import logging.Logger;

public final class SafetyNetAttestor implements OnSuccessListener<SafetyNetApi.AttestationResponse>, OnFailureListener {

    public interface AttestationListener {
        void onSuccess(final AttestationResult result);
        void onError(final PlayerError error);
    }

    private final Context context;
    private final String apiKey;
    private final String nonce;

    private AttestationListener listener;
    private Handler handler;

    public SafetyNetAttestor(final Context context, final String apiKey, final String nonce) {
        this.context = context;
        this.apiKey = apiKey;
        this.nonce = nonce;
    }

    public void start(final AttestationListener listener) {
        // Looper.myLooper() is null on a thread without a Looper, and the Handler constructor then
        // throws, so start must be called from a looper thread such as the main thread.
        handler = new Handler(Looper.myLooper());
        this.listener = listener;

        // Only a result equal to ConnectionResult.SUCCESS goes on; any other value ends in error
        // 1271 with no attestation attempt.
        int result = j5.h_2.p().i(context);
        if (result == ConnectionResult.SUCCESS) {
            // a stored token is used instead of a fresh attestation
            String rSafetyNetToken = TokenStore.getInstance().loadToken(context);
            // The result carries the stored token with a null jws, so getToken returns the token
            // and toString prefixes it with "[rk]".
            if (rSafetyNetToken != null) {
                postSuccess(new AttestationResult(null, rSafetyNetToken));
            } else {
                requestAttestation();
            }
        } else {
            String message = "not available";
            ErrorDetails errorDetails = new ErrorDetails("SafetyNet", -1, null, message);
            postError(new PlayerError(1271, ErrorMessages.messageFor(1271), errorDetails));
        }
    }

    private void requestAttestation() {
        byte[] nonceBuff = buildNonceBytes();

        SafetyNet.getClient(context)
                .attest(nonceBuff, apiKey)
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    private void notifyError(final PlayerError error) {
        synchronized (this) {
            if (listener != null)
                listener.onError(error);
        }
    }

    private void notifySuccess(final AttestationResult result) {
        synchronized (this) {
            if (listener != null)
                listener.onSuccess(result);
        }
    }

    private void postError(final PlayerError error) {
        // Posting rather than calling directly keeps delivery on the start thread, whichever
        // thread runs onSuccess or onFailure.
        handler.post(() -> SafetyNetAttestor.this.notifyError(error));
    }

    private void postSuccess(final AttestationResult result) {
        handler.post(() -> SafetyNetAttestor.this.notifySuccess(result));
    }

    // nonce followed by the current time in milliseconds
    @Nullable
    private byte[] buildNonceBytes() {
        final ByteArrayOutputStream concatenated = new ByteArrayOutputStream();
        try {
            // For nonce "abc" and a clock reading of 42 ms the buffer holds the UTF-8 bytes of
            // "abc42", so the bytes sent vary with the time. On IOException the method returns
            // null and attest receives that null.
            concatenated.write(nonce.getBytes("UTF8"));
            concatenated.write(String.valueOf(System.currentTimeMillis()).getBytes("UTF8"));
        } catch (final IOException e) {
            return null;
        }

        return concatenated.toByteArray();
    }

    @Override
    public void onFailure(@NonNull final Exception e) {
        Logger.log("SNHandler", Log.getStackTraceString(e));
        String message = Log.getStackTraceString(e);

        // For a b_2 exception the value of its b() is put before the stack trace in the message;
        // other exceptions carry the trace alone. Either way the error code is 1270.
        if (e instanceof b_2) {
            message = "Code " + ((b_2) e).b() + ", " + Log.getStackTraceString(e);
        }

        ErrorDetails errorDetails = new ErrorDetails("SafetyNet", -1, null, message);
        postError(new PlayerError(1270, ErrorMessages.messageFor(1270), errorDetails));
    }

    @Override
    public void onSuccess(final SafetyNetApi.AttestationResponse response) {
        // The JWS string goes in with a null token, so getToken returns the JWS.
        String jwsStr = response.getJwsResult();
        postSuccess(new AttestationResult(jwsStr, null));
    }
}
