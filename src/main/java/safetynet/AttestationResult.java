package safetynet;

public final class AttestationResult {

    // JWS attestation result
    public final String jws;

    // stored token, used when no fresh attestation was made
    public final String token;

    public AttestationResult(final String jwsStr, final String token) {
        this.jws = jwsStr;
        this.token = token;
    }

    public String getToken() {
        // jws takes precedence, and token is used only when jws is null. If both are null, the
        // result is null.
        return jws == null ? token : jws;
    }

    @Override
    public String toString() {
        // The "[rk]" prefix marks a stored-token result in the string form.
        return jws == null ? "[rk]" + token : jws;
    }
}
