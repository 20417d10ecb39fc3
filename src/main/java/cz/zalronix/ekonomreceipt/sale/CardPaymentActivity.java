/*
 * Confirmation screen for a card payment: it shows the total that the starting screen passes as
 * the text extra "TOTAL", reformatted to two decimals in the device locale (for example "150.5"
 * becomes "150,50" under a Czech locale), and finishes with RESULT_OK only when the operator
 * confirms. A missing or non-numeric extra makes the parse throw while the screen is being
 * created.
 */
package cz.zalronix.ekonomreceipt.sale;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;

import java.util.Locale;

/**
 * Aktivita pro placení kartou na samostatném terminálu: obsluha potvrdí, že platba kartou
 * proběhla.
 */
public class CardPaymentActivity extends AppCompatActivity {

    Button btnConfirm, btnCancel;
    TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);

        btnConfirm = findViewById(R.id.btn_card_confirm);
        btnCancel = findViewById(R.id.btn_card_cancel);
        tvTotal = findViewById(R.id.tv_card_total);

        // The sale screen passes the total as text.
        tvTotal.setText(String.format(Locale.getDefault(), "%.2f", Double.parseDouble(getIntent().getStringExtra("TOTAL"))));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult here, so the starting screen receives RESULT_CANCELED and a cancel
                // cannot pass for a paid card.
                finish();
            }
        });
    }
}
