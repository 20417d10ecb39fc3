/*
 * Signs in to the EKONOM online server at Variables.EOL_URL and exchanges data with it over HTTP.
 * canSignIn and getCookie post the same form to /api/auth/signin, and a successful JSON "Status"
 * lets getCookie return the session cookie value. getData and sendData each call getCookie first
 * and send that value as the moon_eol_auth cookie. sendData posts an XML document and, on the UI
 * thread, marks receipts exported, shows a result dialog or signs out. The methods do blocking
 * network work, and their UI work goes through runOnUiThread, so callers such as Export run them
 * on a background thread.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Log;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.receipt.ReceiptListActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EOL {

    /**
     * show toast message in UI thread
     *
     * @param message  message text
     * @param activity calling activity
     */
    private static void showToast(final String message, final Activity activity) {
        // Posts the toast to the UI thread because the callers run on background threads, where
        // showing a toast directly is not possible.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Methods.showToast(activity, message);
            }
        });
    }

    /**
     * form-encode a request parameter value
     *
     * @param value parameter value
     * @return encoded value
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        // String.valueOf turns a null value into the text "null" before encoding, so this never
        // passes null to URLEncoder; for example "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * check if username, password and accountname is valid
     *
     * @param username    user name
     * @param accountname account name
     * @param password    password
     * @return true if it is valid, otherwise false
     */
    public static boolean canSignIn(String username, String accountname, String password) {
        try {
            CookieManager cookieManager = new CookieManager();
            // Installs a fresh process-wide CookieHandler, so HttpURLConnection stores the cookies
            // set by this sign-in response in cookieManager rather than in cookies from an earlier
            // call.
            CookieHandler.setDefault(cookieManager);

            // Every value is form-encoded, so characters such as & or = in a password cannot split
            // the parameter list.
            String urlParameters = "userName=" + encode(username) + "&password=" + encode(password) + "&accountName="
                    + encode(accountname) + "&apiSignIn=false";
            byte[] postData = urlParameters.getBytes( StandardCharsets.UTF_8);
            int postDataLength = postData.length;
            String request = Variables.EOL_URL + "/api/auth/signin";
            URL url = new URL(request);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            // Redirects are not followed, so the first line read below comes from the sign-in
            // response itself.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Cookie", "PHPSESSID=str_from_server");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            connection.setUseCaches(false);

            try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                wr.write(postData);
            }
            // Only the first line of the body is parsed, so the server's JSON answer must fit on
            // one line.
            JSONObject jsonObj = new JSONObject(readFirstLine(connection));
            // getString throws JSONException when "Status" is missing, and that case also ends in
            // false.
            return  (jsonObj.getString("Status").equals("success"));
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            Log.e("ContentValues", "Json parsing error: " + e.getMessage());
            return false;
        }

    }

    /** Reads the first line of the answer, then closes the stream and the connection. */
    private static String readFirstLine(HttpURLConnection connection) throws IOException {
        // The finally block disconnects even when reading throws; readLine returns null for an
        // empty body.
        try (InputStream inputStream = connection.getInputStream()) {
            return new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8).readLine();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * return cookie for connection
     *
     * @param activity     calling activity
     * @param user         user
     * @param showMessages if true show messages (errors, dialogs)
     * @return cookie value
     */
    static String getCookie(Activity activity, User user, boolean showMessages) {
        // A request is made only when both name and password are non-empty; otherwise only the
        // toast choice below runs.
        if (user.getEolName().length() > 0 && user.getEolPassword().length() > 0) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            String accname;
            // A missing account name is sent as an empty accountName parameter rather than as the
            // text "null".
            if (user.getEolAccountName() == null) {
                accname = "";
            } else {
                accname = user.getEolAccountName();
            }
            // Connectivity is checked before any request, so with no network the only result is
            // the no_internet_connection toast.
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                try {
                    CookieManager cookieManager = new CookieManager();
                    CookieHandler.setDefault(cookieManager);

                    String urlParameters = "userName=" + encode(user.getEolName()) + "&password=" + encode(user.getEolPassword()) + "&accountName="
                            + encode(accname) + "&apiSignIn=false&rememberMe=true";
                    byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8);
                    int postDataLength = postData.length;
                    String request = Variables.EOL_URL + "/api/auth/signin";
                    URL url = new URL(request);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Cookie", "PHPSESSID=str_from_server");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("charset", "utf-8");
                    connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                    connection.setUseCaches(false);

                    try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                        wr.write(postData);
                    }
                    JSONObject jsonObj = new JSONObject(readFirstLine(connection));
                    if (jsonObj.getString("Status").equals("success")) {
                        // The value of the first stored cookie is returned; callers send it back
                        // to the server as moon_eol_auth.
                        List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
                        return cookies.get(0).getValue();
                    } else if (showMessages) {
                        // The dialog must be built on the UI thread; jsonObj is captured by the
                        // Runnable, which reads the error text from it again there.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                                    dialog.setTitle(activity.getString(R.string.connection_not_success));
                                    // The text "null" is tested because getString renders a JSON
                                    // null as that string; a missing "Error" key throws instead
                                    // and is only logged at the catch below.
                                    if (jsonObj.getString("Error") != null && !jsonObj.getString("Error").equals("null")) {
                                        if (jsonObj.getString("Error").equals("blocked")) {
                                            dialog.setMessage(activity.getString(R.string.blocked_user));
                                        } else {
                                            dialog.setMessage(jsonObj.getString("Error"));
                                        }
                                    } else {
                                        dialog.setMessage(activity.getString(R.string.wrong_username_or_password));
                                    }
                                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                } catch (JSONException e) {
                                    Log.e("ContentValues", "Json parsing error: " + e.getMessage());
                                }
                            }
                        });
                    }
                    // A refused sign-in returns null whether or not a dialog was shown.
                    return null;

                } catch (IOException e) {
                    if (showMessages) {
                        showToast(activity.getString(R.string.connection_not_success), activity);
                    }
                    return null;
                } catch (JSONException e) {
                    Log.e("ContentValues", "Json parsing error: " + e.getMessage());
                    return null;
                }
            } else if (showMessages) {
                showToast(activity.getString(R.string.no_internet_connection), activity);
            }
        } else if (showMessages) {
            // Picks the toast from which of the two fields is empty; reaching the else means only
            // the password is missing.
            if (user.getEolName().length() == 0 && user.getEolPassword().length() == 0) {
                showToast(activity.getString(R.string.no_username_and_password), activity);
            } else if (user.getEolName().length() == 0) {
                showToast(activity.getString(R.string.no_username), activity);
            } else {
                showToast(activity.getString(R.string.no_password), activity);
            }
        }
        return null;

    }

    /**
     * return data from selected url address
     *
     * @param sourceURL address
     * @param activity  calling activity
     * @return return data from URL
     */
    static String getData(String sourceURL, Activity activity, User user) {
        // Signs in again on every call through getCookie with messages enabled, then sends the
        // returned value as moon_eol_auth for the EOL_URL host on path "/".
        String stringUrl = sourceURL;
        try {
            DefaultHttpClient httpclient = (new DefaultHttpClient());

            BasicCookieStore cookieStore = new BasicCookieStore();
            BasicClientCookie cookie = new BasicClientCookie("moon_eol_auth", getCookie(activity, user, true));
            cookie.setDomain(new URL(Variables.EOL_URL).getHost());
            cookie.setPath("/");
            cookieStore.addCookie(cookie);
            HttpGet getRequest = new HttpGet(stringUrl);
            httpclient.setCookieStore(cookieStore);

            HttpResponse response = httpclient.execute(getRequest);

            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            return responseString;
        } catch (Exception e) {
            showToast(activity.getString(R.string.unsuccess_import), activity);
            return null;
        }
    }

    /**
     * send data to EOL
     *
     * @param xmlString        xml document
     * @param activity         calling activity
     * @param sendReceipts     if it is true, mark the sent receipts as exported after success
     * @param progressDialog   progress dialog
     * @param notExportedList  list of receipts for send to EOL (if null, nothing happened after complete transfer)
     * @param showProgressBar  if it is true, show progressbar on screen and result dialog after complete communication
     * @param exitAfterSending if it is true, sign out app after send data
     */
    static void sendData(final String xmlString, final Activity activity, final boolean sendReceipts,
                         final ProgressDialog progressDialog, List<Receipt> notExportedList,
                         final boolean showProgressBar, final boolean exitAfterSending) {
        // Copied into a final local so the UI-thread Runnable below can read it.
        final List<Receipt> receiptList = notExportedList;
        try {
            String request;
            byte[] postData = xmlString.getBytes(StandardCharsets.UTF_8);
            AppDatabase appDatabase = AppDatabase.getAppDatabase(activity);
            // The agenda id of the current user's access record selects the target agenda in the
            // query string.
            String agendaId = appDatabase.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();
            request = Variables.EOL_URL + "/api/batchdata_v2/RegisterDocuments?type=append&eu=1&agenda=" + agendaId;
            URL url = new URL(request);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            // Signs in again here even when the caller already holds a cookie; if that fails,
            // getCookie has already shown its messages, so this only dismisses the wheel and
            // returns without sending anything.
            String cookie = getCookie(activity, Variables.user, true);
            if (cookie == null) {
                if (showProgressBar) {
                    progressDialog.dismiss();
                }
                return;
            }
            connection.setRequestProperty("Cookie", "moon_eol_auth=" + cookie + ";");
            connection.setRequestProperty("Content-Type", "application/xml");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);

            try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                wr.write(postData);
            }
            connection.connect();
            // The response code is logged at error level so it shows up with the other failure
            // logs.
            Log.e("EOL response code", String.valueOf(connection.getResponseCode()));
            if (connection.getResponseCode() == 200) {
                // The first line of the body contains both a data-status marker and the text shown
                // to the user.
                String result = readFirstLine(connection);
                String[] sepParts = result.split(":");
                // Takes the text after the last colon, up to the first closing brace; for example,
                // a first line of {"status":"x","count":5} gives the parts ending in 5}, so
                // resultText is "5".
                String resultText = sepParts[sepParts.length - 1].split("\\}")[0];
                if (receiptList != null) {
                    // Success is read from the body's data-status marker, not from the HTTP code,
                    // which is already 200 here.
                    final boolean isSuccess = result.contains("data-status=\"200\"");
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Receipts are marked exported and saved only when the caller asked
                            // for it and the body reported status 200; a ReceiptListActivity then
                            // redraws its list so the change shows.
                            if (sendReceipts && isSuccess) {
                                AppDatabase appDatabase = AppDatabase.getAppDatabase(activity);
                                for (Receipt r : receiptList) {
                                    r.setExported(true);
                                    appDatabase.receiptDao().update(r);
                                }
                                if (activity instanceof ReceiptListActivity) {
                                    ((ReceiptListActivity) activity).refreshListView();
                                }
                            }
                            // Signing out replaces the result dialog, so exitAfterSending
                            // suppresses the dialog even when showProgressBar is true.
                            if (exitAfterSending) {
                                SaleActivity.signOut(activity);
                            } else {
                                if (showProgressBar) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Informace");
                                    // For a body reporting status 500 the extracted text is shown
                                    // as the error message; otherwise it is used as the count of
                                    // exported receipts.
                                    if (result.contains("data-status=\"500\"")) {
                                        builder.setMessage(resultText);
                                    } else {
                                        builder.setMessage("Bylo exportováno " + resultText + " účtenek.");
                                    }
                                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.create();
                                    builder.show();
                                }
                            }
                            if (showProgressBar) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } else {
                    // With no receipt list there is nothing to update or report, so the wheel is
                    // just dismissed.
                    if (showProgressBar) {
                        progressDialog.dismiss();
                    }
                }

            } else {
                if (showProgressBar) {
                    // The status line is read on this thread, before posting, so the UI thread
                    // does not touch the connection.
                    final String resp = connection.getResponseMessage();
                    final String responseCode = String.valueOf(connection.getResponseCode());
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(responseCode);
                            builder.setMessage(resp);
                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.create();
                            builder.show();
                            progressDialog.dismiss();
                        }
                    });

                }
            }

        } catch (MalformedURLException e) {
            // Each catch dismisses the wheel and shows a toast only when showProgressBar is set,
            // and always logs; the two IOException subclasses must be caught before IOException
            // for this code to compile.
            if (showProgressBar) {
                progressDialog.dismiss();
                showToast(e.getMessage(), activity);
            }
            Log.e("EOLSend Malformed", String.valueOf(e.getMessage()));
        } catch (SocketTimeoutException e) {
            if (showProgressBar) {
                progressDialog.dismiss();
                showToast(e.getMessage(), activity);
            }
            Log.e("EOLSend Socket", String.valueOf(e.getMessage()));
        } catch (IOException e) {
            if (showProgressBar) {
                progressDialog.dismiss();
                showToast(e.getMessage(), activity);
            }
            Log.e("EOLSend IO", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            if (showProgressBar) {
                progressDialog.dismiss();
                showToast(e.getMessage(), activity);
            }
            Log.e("EOL send data", String.valueOf(e.getMessage()));
        }
    }
}
