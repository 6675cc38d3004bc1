/*
 * Reads the code typed into the secret-code dialog and marks the field when the code is not
 * exactly 8 characters long. Otherwise it starts the server check for the stored email.
 */
package app.support;

import android.view.View;

import org.galvivio.velammaldigital.R;

class SecretCodeClickListener
    implements android.view.View.OnClickListener
{

    final SecretCodeCallback callback;

    SecretCodeClickListener(SecretCodeCallback secretcodecallback)
    {
        callback = secretcodecallback;
    }

    @Override
    public void onClick(View view)
    {
        SettingsFragment settingsFragment = callback.settingsFragment;
        settingsFragment.secretCode = settingsFragment.secretCodeInput.getText().toString();
        // For example, a 7-character code gets the valid-code error and no request is sent.
        if(!settingsFragment.isValidCode(settingsFragment.secretCode))
            settingsFragment.secretCodeInput.setError("Please enter valid code");
        // An empty code fails both checks, and this message replaces the length error.
        if(settingsFragment.secretCode.isEmpty())
            settingsFragment.secretCodeInput.setError("Please enter code");
        if(!settingsFragment.secretCode.isEmpty() && settingsFragment.isValidCode(settingsFragment.secretCode))
        {
            // Stays greyed out and disabled until PasswordResetCallback restores it when the check
            // returns.
            settingsFragment.okButton.setEnabled(false);
            settingsFragment.okButton.setTextColor(settingsFragment.getResources().getColor(R.color.white));
            settingsFragment.okButton.setBackground(settingsFragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
            settingsFragment.verifySecretCode(callback.email, settingsFragment.secretCode);
        }
    }
}
