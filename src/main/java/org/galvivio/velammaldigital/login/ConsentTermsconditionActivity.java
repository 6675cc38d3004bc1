package org.galvivio.velammaldigital.login;

import android.os.Bundle;

/**
 * The terms and conditions, shown as ConsentPrivacyPolicyActivity shows the privacy policy: the
 * portal's policy of type 2.
 */
public class ConsentTermsconditionActivity extends ConsentPrivacyPolicyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        policyType = 2;
        super.onCreate(savedInstanceState);
    }
}
