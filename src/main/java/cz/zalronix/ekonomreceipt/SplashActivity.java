package cz.zalronix.ekonomreceipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cz.zalronix.ekonomreceipt.firstSetup.StartActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

/**
 * Launcher: the first setup until one of the setup wizards marks it complete, then the sale
 * screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSharedPreferences("ERE", MODE_PRIVATE).getBoolean("setup_complete", false)) {
            startActivity(new Intent(this, SaleActivity.class));
        } else {
            startActivity(new Intent(this, StartActivity.class));
        }
        finish();
    }
}
