/*
 * Builds XML export documents from the local database and sends them to EKONOM online through
 * EOL.sendData, each on its own background thread. Each entry point first shows a non-cancelable
 * progress wheel, then signs in with EOL.getCookie. Only on a successful sign-in does it build the
 * document: a header, the receipt and other sections from XMLBuilder, then the closing part.
 * sendData dismisses the wheel when it finishes, and each method dismisses it itself when sign-in
 * fails. The two receipt exports pass the receipts they sent so that sendData can mark them
 * exported; exportData passes none.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import android.app.Activity;
import android.app.ProgressDialog;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.xml.XMLBuilder;
import cz.zalronix.ekonomreceipt.setting.section.LocalToEOLActivity;

import java.util.ArrayList;
import java.util.List;

public class Export {

    /**
     * Shared by all three exports: each call stores its own wheel here before starting its thread,
     * and sendData dismisses it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Only tested for null to decide whether to build the document; sendData signs in again to get
     * the cookie it actually sends.
     */
    private static String cookieValue;

    /**
     * not exported receipts export
     *
     * @param activity     calling activity
     * @param notExported  not exported receipts
     * @param showMessages if it is true, show messages (progress bar, result)
     */
    public static void notExportedReceipt(Activity activity, List<Receipt> notExported, boolean showMessages, boolean exitAfterSending) {
        // show wheel
        if (showMessages) {
            // Indeterminate and non-cancelable, so the user waits until sendData or the failure
            // branch dismisses it.
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.exporting_data), true);
            progressDialog.setCancelable(false);

        }
        // Sign-in and sending do blocking network I/O, which Android does not allow on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With showMessages false, a failed sign-in produces no dialog or toast, only
                // silence.
                cookieValue = EOL.getCookie(activity, Variables.user, showMessages);
                if (cookieValue != null) {
                    XMLBuilder xmlBuilder = new XMLBuilder();
                    StringBuilder xmlString = new StringBuilder();
                    AppDatabase database = AppDatabase.getAppDatabase(activity);
                    xmlString.append(xmlBuilder.createHeader());
                    List<Receipt> sentReceipts = new ArrayList<>();
                    for (Receipt r : notExported) {
                        // Receipts flagged with an error are skipped unless their error code is
                        // "0", so those with code "0" are still sent.
                        if (r.isError() && !r.getErrorCode().equals("0"))
                            continue;
                        // Only receipts actually written to the XML are collected, so only they
                        // can be marked exported later.
                        sentReceipts.add(r);
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceipt(r));
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceiptItem(r.getItems(), r.getNumber(), r.getId(), r.getPriceCoefficient()));
                        // The EET record is looked up by the receipt's EET GUID and appended
                        // without a preceding newline.
                        xmlString.append(xmlBuilder.writeXmlEET(database.eetDao().getById(r.getEETGuid())));

                    }
                    xmlString.append("\n").append(xmlBuilder.createEndXML());
                    // sendReceipts is true, so the collected receipts are marked exported when the
                    // server reports status 200.
                    EOL.sendData(xmlString.toString(), activity, true, progressDialog, sentReceipts, showMessages, exitAfterSending);

                } else if (showMessages) {
                    progressDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * receipt by date export
     *
     * @param activity calling activity
     * @param receipts receipts for export
     */
    public static void receiptByDate(Activity activity, List<Receipt> receipts) {
        // show wheel
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.exporting_data), true);
        // Unlike notExportedReceipt, this always shows the wheel and later passes showProgressBar
        // true to sendData.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Signs in without messages, so a failed sign-in only dismisses the wheel below.
                final String cookie = EOL.getCookie(activity, Variables.user, false);
                cookieValue = cookie;
                if (cookieValue != null) {
                    XMLBuilder xmlBuilder = new XMLBuilder();
                    StringBuilder xmlString = new StringBuilder();
                    AppDatabase database = AppDatabase.getAppDatabase(activity);
                    xmlString.append(xmlBuilder.createHeader());
                    List<Receipt> sentReceipts = new ArrayList<>();
                    for (Receipt r : receipts) {
                        // Same error filter as notExportedReceipt: only receipts without a nonzero
                        // error code are sent and collected.
                        if (r.isError() && !r.getErrorCode().equals("0"))
                            continue;
                        sentReceipts.add(r);
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceipt(r));
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceiptItem(r.getItems(), r.getNumber(), r.getId(), r.getPriceCoefficient()));
                        xmlString.append("\n");
                        // Here the EET record is found by the receipt number rather than by its
                        // EET GUID.
                        xmlString.append(xmlBuilder.writeXmlEET(database.eetDao().getByDocument(r.getNumber())));
                    }
                    xmlString.append("\n").append(xmlBuilder.createEndXML());
                    // Never signs out afterwards, and the result dialog is always shown.
                    EOL.sendData(xmlString.toString(), activity, true, progressDialog, sentReceipts, true, false);
                } else {
                    progressDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * export data to eol
     *
     * @param activity calling activity
     */
    public static void exportData(Activity activity) {
        // show wheel
        progressDialog = ProgressDialog.show(activity, "", "Exportování dat do EKONOM online", true);
        // The wheel text is a fixed string rather than a string resource.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Signs in without messages; on failure only the wheel is dismissed.
                cookieValue = EOL.getCookie(activity, Variables.user, false);
                if (cookieValue != null) {
                    XMLBuilder xmlBuilder = new XMLBuilder();
                    StringBuilder xmlString = new StringBuilder();
                    AppDatabase database = AppDatabase.getAppDatabase(activity);
                    xmlString.append(xmlBuilder.createHeader());

                    // The user's access record supplies the agenda id that limits every
                    // agenda-scoped query below.
                    Access access = database.accessDao().getAccess(Variables.user.getAccessId());

                    // export price items
                    xmlString.append("\n");
                    // Sections are written in a fixed order: price items, price groups,
                    // categories, registers, receipts and number lines.
                    xmlString.append(xmlBuilder.writeXmlPriceItem(database.priceItemDao().getAll(access.getAgendaId()), activity));
                    // export price groups
                    xmlString.append("\n");
                    xmlString.append(xmlBuilder.writeXmlPriceGroup(database.priceGroupDao().getAll(access.getAgendaId())));
                    // export categories
                    xmlString.append("\n");
                    xmlString.append(xmlBuilder.writeXmlCategory(database.categoryDao().getAll(access.getAgendaId())));
                    // export registers
                    List<RegisterAccess> registerAccessList = database.registerAccessDao().getAll(Variables.user.getId(), access.getAgendaId());
                    // Each register access of the user in this agenda contributes one register
                    // element, paired with its own number line.
                    for (RegisterAccess registerAccess : registerAccessList) {
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlRegister(database.registerDao().getRegister(registerAccess.getRegisterId()),
                                database.numberLineDao().getNumberLine(registerAccess.getNumberLineId())));
                    }
                    // export receipts
                    List<Receipt> receipts = database.receiptDao().getAllForTransfer();
                    for (Receipt r : receipts) {
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceipt(r));
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlReceiptItem(r.getItems(), r.getNumber(), r.getId(), r.getPriceCoefficient()));
                        xmlString.append("\n");
                        xmlString.append(xmlBuilder.writeXmlEET(database.eetDao().getByDocument(r.getNumber())));
                    }
                    // export numberlines
                    xmlString.append("\n");
                    xmlString.append(xmlBuilder.writeXmlNumberLine(database.numberLineDao().getAll(access.getAgendaId())));

                    xmlString.append("\n").append(xmlBuilder.createEndXML());
                    // With sendReceipts false and no list, sendData marks nothing exported and
                    // only dismisses the wheel on a 200 response.
                    EOL.sendData(xmlString.toString(), activity, false, progressDialog, null, true, false);
                    // sendData has returned by now, so importSetting is posted after any dialog
                    // that sendData queued; it runs whatever the outcome of the export.
                    if (activity instanceof LocalToEOLActivity) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                LocalToEOLActivity a = (LocalToEOLActivity) activity;
                                a.importSetting();
                            }
                        });
                    }
                } else
                    progressDialog.dismiss();
            }
        }).start();
    }
}
