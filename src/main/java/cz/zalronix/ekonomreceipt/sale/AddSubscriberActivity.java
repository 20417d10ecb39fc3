/*
 * Collects a receipt buyer's details (IČ, DIČ, name, address, country) and returns them to the
 * calling activity. The form is prefilled from SaleActivity.receipt, and two buttons can fill it
 * from an ARES lookup run on a background thread. setData, showError and noLength post their work
 * through runOnUiThread, so they can be called from that download thread. The static
 * ringProgressDialog is shared between the click handlers, the worker threads and setData, and
 * initProgressDialog must create it before anything calls dismiss on it. Save returns every field
 * as intent extras under Variables keys, and only the name is required.
 */
package cz.zalronix.ekonomreceipt.sale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.ares.ARES;

import java.net.URLEncoder;

public class AddSubscriberActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners and the background threads can pass it to
     * ARES and to Methods.showToast.
     */
    Activity activity;
    Button btnCancel, btnSave;
    ImageButton btnLoadFromARESIC;
    ImageButton btnLoadFromARESName;

    EditText etSubscriberIco;
    EditText etSubscriberDic;
    EditText etSubscriberName;
    EditText etSubscriberStreet;
    EditText etSubscriberZipCode;
    EditText etSubscriberTown;
    EditText etSubscriberCountry;

    /**
     * Static, so it is null until initProgressDialog first runs, and each later lookup replaces
     * the reference. setData, dismissProgressDialog and the worker threads all dereference it.
     */
    public static ProgressDialog ringProgressDialog;

    /**
     * Dismisses the dialog first, then posts the field updates to the UI thread, because the
     * caller may be a worker thread and views may only be touched on the UI thread. Street and
     * house number are joined with one space, so "Main" and "12" become "Main 12".
     */
    public void setData(final String dic, final String companyName, final String companyCity, final String companyStreet,
                        final String companyZipCode, final String companyHouseNumber, final String companyState, final String ico) {
        ringProgressDialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etSubscriberName.setText(companyName);
                etSubscriberDic.setText(dic);
                etSubscriberZipCode.setText(companyZipCode);
                etSubscriberStreet.setText(companyStreet + " " + companyHouseNumber);
                etSubscriberTown.setText(companyCity);
                etSubscriberCountry.setText(companyState);
                etSubscriberIco.setText(ico);
            }
        });
    }
    /**
     * Shows the given text as a toast on the UI thread, so a background thread can call it.
     */
    public void showError(final String error) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Methods.showToast(activity, error);
            }
        });
    }
    /**
     * Shows the fixed loading-error string on the UI thread.
     */
    public void noLength() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Methods.showToast(activity, activity.getString(R.string.error_while_loading_data));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscriber);

        etSubscriberIco = (EditText) findViewById(R.id.et_subscriber_ico);
        etSubscriberDic = (EditText) findViewById(R.id.et_subscriber_dic);
        etSubscriberName = (EditText) findViewById(R.id.et_subscriber_name);
        etSubscriberStreet = (EditText) findViewById(R.id.et_subscriber_street);
        etSubscriberZipCode = (EditText) findViewById(R.id.et_subscriber_zip_code);
        etSubscriberTown = (EditText) findViewById(R.id.et_subscriber_town);
        etSubscriberCountry = (EditText) findViewById(R.id.et_subscriber_country);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnLoadFromARESIC = (ImageButton) findViewById(R.id.btn_load_from_ares_ic);
        btnLoadFromARESName = (ImageButton) findViewById(R.id.btn_load_from_ares_name);

        // Set before the listeners are registered, because the click handlers and the UI-thread
        // callbacks read it.
        activity = this;

        // Copies only the non-null receipt values, so unset fields keep the layout's defaults.
        // SaleActivity.receipt itself must already exist.
        if (SaleActivity.receipt.getSubscriberName() != null) {
            etSubscriberName.setText(SaleActivity.receipt.getSubscriberName());
        }
        if (SaleActivity.receipt.getSubscriberStreet() != null) {
            etSubscriberStreet.setText(SaleActivity.receipt.getSubscriberStreet());
        }
        if (SaleActivity.receipt.getSubscriberTown() != null) {
            etSubscriberTown.setText(SaleActivity.receipt.getSubscriberTown());
        }
        if (SaleActivity.receipt.getSubscriberZipCode() != null) {
            etSubscriberZipCode.setText(SaleActivity.receipt.getSubscriberZipCode());
        }
        if (SaleActivity.receipt.getSubscriberCountry() != null) {
            etSubscriberCountry.setText(SaleActivity.receipt.getSubscriberCountry());
        }
        if (SaleActivity.receipt.getSubscriberIco() != null) {
            etSubscriberIco.setText(SaleActivity.receipt.getSubscriberIco());
        }
        if (SaleActivity.receipt.getSubscriberDic() != null) {
            etSubscriberDic.setText(SaleActivity.receipt.getSubscriberDic());
        }

        btnLoadFromARESIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown on the UI thread before the worker starts, so it is already
                // up when the lookup begins.
                initProgressDialog();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The IČ text is URL-encoded as UTF-8 before the lookup; for example,
                            // a space becomes "+".
                            String ic = URLEncoder.encode(etSubscriberIco.getText().toString(), "UTF-8");
                            ARES.downloadDataIC(ic, activity);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToast(activity, "Chyba při stahování dat");
                                }
                            });
                        }
                        // Runs after both success and failure so the non-cancelable dialog always
                        // goes away; setData may already have dismissed it.
                        ringProgressDialog.dismiss();
                    }
                });

                t.start();
            }
        });
        btnLoadFromARESName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initProgressDialog();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Same flow as the IČ lookup, but it searches by the URL-encoded
                            // company name.
                            ARES.downloadDataNazev(URLEncoder.encode(etSubscriberName.getText().toString(), "UTF-8"), activity);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToast(activity, "Chyba při stahování dat");
                                }
                            });
                        }
                        ringProgressDialog.dismiss();
                    }
                });

                t.start();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns RESULT_CANCELED with an empty intent, and the caller gets no
                // field values.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toastMessage = "";
                boolean saveclick = true;

                // The name is the only required field. Each missing field's label is appended on
                // its own line, which the warning dialog then lists.
                if (etSubscriberName.getText().length() == 0) {
                    saveclick = false;
                    toastMessage = toastMessage + "\n" + getString(R.string.subscriber_name);
                }
                if (saveclick) {
                    // All seven fields are returned as strings, including empty ones (""), so the
                    // caller receives every key whether or not it was filled in.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(Variables.SUBSCRIBER_ICO, etSubscriberIco.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_DIC, etSubscriberDic.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_NAME, etSubscriberName.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_STREET, etSubscriberStreet.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_ZIPCODE, etSubscriberZipCode.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_TOWN, etSubscriberTown.getText().toString());
                    returnIntent.putExtra(Variables.SUBSCRIBER_COUNTRY, etSubscriberCountry.getText().toString());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {

                    // Validation failed, so the activity stays open and a warning lists the
                    // missing fields; OK only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddSubscriberActivity.this);
                    builder.setTitle("Varování");
                    builder.setMessage("Nemáte vyplněné tyto údaje:" + toastMessage);
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    /**
     * Creates an indeterminate dialog and makes it non-cancelable, so the user cannot dismiss it
     * while a download runs. The dialog is stored in the shared static field.
     */
    public void initProgressDialog() {
        ringProgressDialog = ProgressDialog.show(activity, getString(R.string.ares), getString(R.string.download_data_from_ares), true);
        ringProgressDialog.setCancelable(false);
    }

    public void dismissProgressDialog(){
        ringProgressDialog.dismiss();
    }

}
