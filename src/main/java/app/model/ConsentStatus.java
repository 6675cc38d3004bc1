/*
 * Wraps one string read from the consentstatus key; getConsentStatus returns it, or null if the
 * key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsentStatus {

    @Expose
    @SerializedName("consentstatus")
    private String consentStatus;

    public String getConsentStatus() {
        return consentStatus;
    }


}
