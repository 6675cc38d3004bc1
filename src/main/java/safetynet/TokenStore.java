/*
 * Keeps one string under a single key in a private SharedPreferences file, reached through one
 * lazily created instance. loadToken returns null when nothing was saved or after clearToken, and
 * SafetyNetAttestor reads that null as the cue for a fresh attestation. saveToken and clearToken
 * use apply, which updates memory at once and writes to disk later.
 */
package safetynet;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {

    private static TokenStore instance;

    static final String KEY_SAFETY_NET_TOKEN = "sn_rvk";

    public synchronized static TokenStore getInstance() {
        if (instance == null)
            instance = new TokenStore();


        return instance;
    }

    public void clearToken(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("com_vdocipher_aegis", Context.MODE_PRIVATE);
        pref.edit().remove(KEY_SAFETY_NET_TOKEN).apply();
    }

    public void saveToken(final Context context, final String token) {
        SharedPreferences pref = context.getSharedPreferences("com_vdocipher_aegis", Context.MODE_PRIVATE);
        pref.edit().putString(KEY_SAFETY_NET_TOKEN, token).apply();
    }

    public String loadToken(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("com_vdocipher_aegis", Context.MODE_PRIVATE);
        return pref.getString(KEY_SAFETY_NET_TOKEN, null);
    }
}
