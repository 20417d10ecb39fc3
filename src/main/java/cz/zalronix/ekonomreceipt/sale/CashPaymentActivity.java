/*
 * A cash-payment screen that shows the amount due from the "TOTAL" extra and lets the user key in
 * the cash received on an on-screen keypad. Each keypad handler goes through add or delete, and
 * both then call calculate to refresh the change or remaining amount. Print returns RESULT_OK,
 * while Back just finishes, which leaves Android's default RESULT_CANCELED.
 */
package cz.zalronix.ekonomreceipt.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;

import java.util.Locale;

/**
 * Aktivita pro placení hotově.
 */

public class CashPaymentActivity extends AppCompatActivity {

    Button btnPrint, btnBack;
    TextView tvReturn, tvTotal, tvPayment, tvReturnTitle;
    /**
     * The amount due, read from the "TOTAL" extra and 0 if that extra is missing.
     */
    double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_payment);

        btnPrint = (Button) findViewById(R.id.btn_print);
        btnBack = (Button) findViewById(R.id.btn_back);
        tvReturn = (TextView) findViewById(R.id.tv_return);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        tvReturnTitle = (TextView) findViewById(R.id.text2);

        tvPayment.setText("0");
        total = getIntent().getDoubleExtra("TOTAL", 0);
        tvTotal.setText(String.format(Locale.getDefault(), "%.2f", total));

        // The initial run with payment 0 shows the full total as remaining.
        calculate();

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", RESULT_OK);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * The public (View) signatures fit layout onClick wiring; each handler appends its digits
     * through add.
     */
    public void add0(View view){
        add("0");
    }
    public void add00(View view){
        add("00");
    }
    public void add000(View view){
        add("000");
    }
    public void add1(View view){
        add("1");
    }
    public void add2(View view){
        add("2");
    }
    public void add3(View view){
        add("3");
    }
    public void add4(View view){
        add("4");
    }
    public void add5(View view){
        add("5");
    }
    public void add6(View view){
        add("6");
    }
    public void add7(View view){
        add("7");
    }
    public void add8(View view){
        add("8");
    }
    public void add9(View view){
        add("9");
    }

    /**
     * Appends the digits and re-parses the result as an int, which drops leading zeros: "0"+"5"
     * gives "5", and "12"+"000" gives "12000". Past Integer.MAX_VALUE (2147483647) the parse
     * throws, so the toast is shown and the old value stays unchanged.
     */
    public void add(String hodnota){
        try {
            tvPayment.setText(String.valueOf(Integer.parseInt(tvPayment.getText().toString() + hodnota)));
            calculate();
        } catch (Exception e){
            Methods.showToast(this, "Překročená délka čísla");
        }
    }

    /**
     * Removes the last digit, so "125" becomes "12". A single remaining digit resets the value to
     * "0", so the text is never empty.
     */
    public void delete(View view){
        String s = tvPayment.getText().toString();
        if (s.length() > 1) {
            String new_s = s.substring(0, s.length() - 1);
            tvPayment.setText(String.valueOf(Integer.parseInt(new_s)));
        } else {
            String new_s = "0";
            tvPayment.setText(String.valueOf(Integer.parseInt(new_s)));
        }

        calculate();
    }



    /**
     * x = total - payment, and a negative x means change is due. For example, with a total of
     * 120.50, a payment of 200 gives x = -79.50, shown as "Vrátit" 79.50. A payment of 100 gives
     * "Zbývá" 20.50, and an exact payment shows "Zbývá" 0.00.
     */
    public void calculate(){
        double payment = Double.parseDouble(tvPayment.getText().toString());

        double x = total - payment;
        if (x < 0){
            tvReturnTitle.setText("Vrátit");
        } else {
            tvReturnTitle.setText("Zbývá");
        }

        tvReturn.setVisibility(View.VISIBLE);
        tvReturnTitle.setVisibility(View.VISIBLE);
        tvReturn.setText(String.format(Locale.getDefault(), "%.2f", (Math.abs(x))));
    }
}
