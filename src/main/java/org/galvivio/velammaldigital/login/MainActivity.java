package org.galvivio.velammaldigital.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

import login.LoginFragment;

/**
 * The launcher: shows the login form, or goes straight to the main screen when a user is already
 * signed in.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_container, new LoginFragment()).commit();
        }
    }
}
