/*
 * Shows an HTML preview of one receipt, prints that preview to a PDF and sends it to a typed
 * address. onCreate loads the receipt by the id extra on a worker thread, builds its HTML and
 * loads it into the WebView. The subject and body templates come from the ERE.Setting.Email
 * preferences and are written back on every edit. Sending requires storage permission and a valid
 * address. sendEmail then writes the PDF under an app-named folder on external storage, fills the
 * #cislo# and #firma# placeholders, and either hands the file to a share chooser or sends it over
 * SMTP through SendEmailAsyncTask. The static progressDialog and fromShow fields are shared with
 * that static nested task.
 */
package cz.zalronix.ekonomreceipt.email;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.PdfPrint;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.html.HTMLBuilder;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.io.File;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

public class EmailActivity extends AppCompatActivity {
    Button btnCancel, btnSend;
    EditText etEmail, etSubject, etText;
    Receipt receipt;
    WebView webView;
    /**
     * Stays null until HTMLBuilder returns; a null result disables the send button.
     */
    String receiptHtml = null;
    /**
     * Static so the static SendEmailAsyncTask can dismiss it without a reference to this activity.
     */
    static ProgressDialog progressDialog;
    /**
     * When false, a completed send sets SaleActivity.returnFromEmail before this screen closes.
     */
    public static boolean fromShow;
    /**
     * Set to the newest instance in onCreate and never cleared here.
     */
    public static EmailActivity emailActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        emailActivity = this;
        btnCancel = findViewById(R.id.btn_cancel);
        btnSend = findViewById(R.id.btn_send);
        etEmail = findViewById(R.id.et_email);
        etSubject = findViewById(R.id.et_subject);
        etText = findViewById(R.id.et_text);
        webView = findViewById(R.id.web_view);
        // Holds both the message templates and the SMTP settings that sendEmail reads.
        SharedPreferences sharedPreferences = getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE);
        // Stays up until the WebView finishes the page, or until the builder returns null.
        final ProgressDialog  previewDialog = ProgressDialog.show(this, "", "Vytváření náhledu účtenky", true);
        previewDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fromShow = getIntent().getBooleanExtra("from_show", false);
                // The database read and HTML building run on the worker thread. Results go back
                // through runOnUiThread because views may be touched only on the UI thread.
                receipt = AppDatabase.getAppDatabase(EmailActivity.this).receiptDao().get(getIntent().getStringExtra(Variables.RECEIPT_ID));
                receiptHtml = new HTMLBuilder(EmailActivity.this).Receipt(receipt);
                if (receiptHtml != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL("", receiptHtml, "text/html", "UTF-8", "");
                            // The client is set inside the same UI-thread runnable as the load, so
                            // the page-finished callback cannot arrive before the client exists.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    previewDialog.dismiss();
                                    super.onPageFinished(view, url);
                                }
                            });
                            // The saved templates win over these defaults. The #firma# and #cislo#
                            // placeholders stay in the field and are replaced only by setText when
                            // the message is sent.
                            etSubject.setText(sharedPreferences.getString("email_subject", "#firma#: #cislo#"));
                            etText.setText(sharedPreferences.getString("email_text", "Dobrý den,\nzasíláme Vám účtenku #cislo#\n\nVystaveno v " + getString(R.string.app_name)));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without HTML there is nothing to print, so sending is blocked.
                            btnSend.setEnabled(false);
                            previewDialog.dismiss();
                        }
                    });
                }
            }
        }).

                start();

        // afterTextChanged also fires for the setText calls above, so the loaded values are
        // written back unchanged.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sharedPreferences.edit().putString("email_text", etText.getText().toString()).apply();
            }
        });
        etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sharedPreferences.edit().putString("email_subject", etSubject.getText().toString()).apply();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission it asks with request code 1, also when a rationale
                // is due. After a grant, onRequestPermissionsResult continues the send.
                if (ContextCompat.checkSelfPermission(EmailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(EmailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // An empty address gets its own message. Only a non-empty address matching
                    // Patterns.EMAIL_ADDRESS starts a send.
                    if (etEmail.getText().toString().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
                        progressDialog = ProgressDialog.show(EmailActivity.this, "", "Odesílání účtenky", true);
                        progressDialog.setCancelable(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // sendEmail reads views and creates a print adapter from the
                                    // WebView, so it is posted back to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendEmail();
                                        }
                                    });
                                } catch (Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Methods.showToast(EmailActivity.this, e.toString());
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (etEmail.getText().toString().length() == 0) {
                        Methods.showToast(EmailActivity.this, getString(R.string.no_email));
                    } else {
                        Methods.showToast(EmailActivity.this, getString(R.string.email_not_match));
                    }
                }


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the storage request from the send button, is handled. After a
        // grant, the same address check and send run again so the user does not press Send twice.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Methods.showToast(this, getString(R.string.success_permission_storage));
                    if (etEmail.getText().toString().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
                        progressDialog = ProgressDialog.show(this, "", "Odesílání účtenky", true);
                        progressDialog.setCancelable(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendEmail();
                                        }
                                    });
                                } catch (Exception e) {
                                    Methods.showToast(EmailActivity.this, e.toString());
                                }
                            }
                        }).start();
                    } else if (etEmail.getText().toString().length() == 0) {
                        Methods.showToast(EmailActivity.this, getString(R.string.no_email));
                    } else {
                        Methods.showToast(EmailActivity.this, getString(R.string.email_not_match));
                    }
                } else {
                    Methods.showToast(this, getString(R.string.unsuccess_permission_storage));
                }
            }
        }
    }

    /**
     * Re-reads the receipt by its current id, rebuilds the HTML and reloads the preview. It then
     * replaces the WebView client so sendEmail runs once the new page has finished, and so prints
     * the updated content.
     */
    public void eet() {
        Receipt receipt = AppDatabase.getAppDatabase(this).receiptDao().get(this.receipt.getId());
        receiptHtml = new HTMLBuilder(this).Receipt(receipt);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL("", receiptHtml, "text/html", "UTF-8", "");
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendEmail();
                    }
                });
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * The order matters: page size from the loaded preview, removal of the old PDF, folder
     * creation and printing, then placeholder filling, then delivery.
     */
    void sendEmail() {
        String jobName = getString(R.string.app_name) + " Document";

        // PrintAttributes.MediaSize takes thousandths of an inch: the width is 6 inches, and a
        // content height of 500 gives a height of 500 × 13 = 6500, i.e. 6.5 inches. The PDF is
        // rendered at 600 dpi with no margins.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(new PrintAttributes.MediaSize("ISO_A5", "android", 6000, webView.getContentHeight() * 13))
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).

                        build();

        // The file name is the receipt number, so a previous PDF of the same receipt is deleted
        // first.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + receipt.getNumber() + ".pdf");

        if (file.exists()) {
            file.delete();
        }


        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
        // mkdirs does nothing when the folder already exists.
        path.mkdirs();
        PdfPrint print;
        print = new PdfPrint(attributes);
        // createPrintDocumentAdapter(String) exists only from API 21; older devices use the
        // no-argument form.
        print.printNew((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? webView.createPrintDocumentAdapter(jobName) : webView.createPrintDocumentAdapter(),
                path, receipt.getNumber() + ".pdf", getCacheDir().getPath());


        String text = etText.getText().toString();
        String subject = etSubject.getText().toString();

        String bodyText = setText(text);
        String subjectText = setText(subject);
        // ext_app defaults to true, so without a saved setting the share chooser is used instead
        // of SMTP.
        if (getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("ext_app", true)) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{etEmail.getText().toString()});
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
            intent.putExtra(Intent.EXTRA_TEXT, bodyText);
            // The file goes out as a content URI from FileProvider with this authority, because
            // passing file URIs to other apps throws FileUriExposedException from API 24.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "cz.zalronix.ekonomreceipt.provider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + receipt.getNumber() + ".pdf")));
            startActivity(Intent.createChooser(intent, "Odeslat účtenku emailem"));
            progressDialog.dismiss();
            // The chooser result is not awaited: the dialog is dismissed and the screen finishes
            // right after the chooser starts.
            if (!fromShow) {
                SaleActivity.returnFromEmail = true;
            }
            finish();
        } else {
            try {
                String[] recipients = {etEmail.getText().toString()};
                // SMTP credentials and options come from preferences. ssl defaults to true,
                // startssl to false and the port to "465".
                String from = getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("email", "");
                String password = getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("password", "");

                SendEmailAsyncTask email = new SendEmailAsyncTask(this);
                email.mailSender = new Email(from, password, getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("ssl", true), getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("startssl", false));
                email.mailSender.set_from(from);
                email.mailSender.setBody(bodyText);
                email.mailSender.set_to(recipients);
                email.mailSender.set_subject(subjectText);
                email.mailSender.addAttachment(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + receipt.getNumber() + ".pdf");
                email.mailSender.set_sport(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("port", "465"));
                // Without a saved smtp value the host is "smtp." plus the text after the first "@"
                // of the sender. An empty or @-less sender makes index 1 throw, which the catch
                // below reports after dismissing the dialog.
                email.mailSender.set_host(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("smtp", "smtp." + from.split("@")[1]));
                // The same port setting is passed to both set_sport and set_port.
                email.mailSender.set_port(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("port", "465"));
                // execute runs doInBackground on a background thread. From then on the task, not
                // this method, dismisses the dialog.
                email.execute();
            } catch (Exception e) {
                progressDialog.dismiss();
                Methods.showToast(this, "Chyba pŘi odesílání emailu: \n" + e.toString());
            }
        }
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity. It reaches the
     * dialog and fromShow through the static fields, and the activity only through the one it is
     * given.
     */
    static class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {

        Email mailSender;
        Activity activity;

        SendEmailAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // AuthenticationFailedException is a subclass of MessagingException, so it must be
            // caught before it. Any other exception falls to the last clause. Each failure shows
            // the exception text and dismisses the dialog.
            try {
                // On true the screen closes after a success message. On false the dialog is
                // dismissed and the screen stays open so the user can try again.
                if (mailSender.send()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Účtenka byla odeslána");
                            if (!fromShow) {
                                SaleActivity.returnFromEmail = true;
                            }
                            progressDialog.dismiss();
                            activity.finish();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Nepodařilo se odeslat účtenku");
                            progressDialog.dismiss();
                        }
                    });
                }


                // True whenever send() returned without throwing, whatever it returned; false only
                // after an exception.
                return true;
            } catch (AuthenticationFailedException e) {
                //bad login or password
                Log.e(SendEmailAsyncTask.class.getName(), "Špatné přihlašovací údaje");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                        progressDialog.dismiss();
                    }
                });

                return false;
            } catch (MessagingException e) {
                //some other problem
                Log.e(SendEmailAsyncTask.class.getName(), "Odeslání emailu selhalo");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                        progressDialog.dismiss();
                    }
                });
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                        progressDialog.dismiss();
                    }
                });
                return false;
            }
        }
    }

    /**
     * Fills the template for the receipt. #cislo# always becomes the receipt number, which
     * therefore must be non-null, because String.replace throws on a null replacement. #firma#
     * becomes the company name only when one is set. For example, "#firma#: #cislo#" with number
     * R15 and no company gives "#firma#: R15".
     */
    String setText(String text) {

        String cislo = text.replace("#cislo#", receipt.getNumber());
        if (receipt.getCompanyName() != null)
            cislo = cislo.replace("#firma#", receipt.getCompanyName());
        return cislo;
    }
}
