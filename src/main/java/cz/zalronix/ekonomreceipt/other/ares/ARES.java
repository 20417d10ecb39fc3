/*
 * Looks up company data in the public ARES register and pushes the result into whichever of three
 * screens started the lookup. downloadDataIC fetches one record by IC, reads the VBAS and AA
 * elements and hands the fields to the screen's setData, or routes error replies to showError and
 * empty replies to noLength. downloadDataNazev searches by company name. One hit is fetched at
 * once through downloadDataIC; several hits are offered in a pick list, and the chosen entry's IC
 * goes to downloadDataIC on a new thread. The activity passed in must be a LocalSetupActivity,
 * AddSubscriberActivity or CompanyActivity, because every fallback branch casts to
 * CompanyActivity.
 */
package cz.zalronix.ekonomreceipt.other.ares;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.firstSetup.LocalSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.xml.XMLParser;
import cz.zalronix.ekonomreceipt.sale.AddSubscriberActivity;
import cz.zalronix.ekonomreceipt.setting.section.CompanyActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Pomocná třída pro získání údajů o firmě z ARES
 */
public class ARES {
    /**
     * XML tag names read from the ARES replies. D_E is also used as a plain substring test on the
     * raw reply, so any reply containing that text is handled as an error.
     */
    private static final String D_VBAS = "D:VBAS";
    private static final String are_ICO = "are:ICO";
    private static final String D_DIC = "D:DIC";
    private static final String D_OF = "D:OF";
    private static final String D_AA = "D:AA";
    private static final String D_N = "D:N";
    private static final String D_NS = "D:NS";
    private static final String D_NU = "D:NU";
    private static final String D_PSC = "D:PSC";
    private static final String D_CD = "D:CD";
    private static final String D_E = "D:E";
    private static final String D_ET = "D:ET";

    /**
     * Fetches the record for one IC and reports to the calling screen: data, an error text, or
     * noLength when nothing came back. The name search calls it from a worker thread for a picked
     * entry, and with one hit it runs on whatever thread called downloadDataNazev. Only the
     * no-network toast is posted to the UI thread here.
     */
    public static void downloadDataIC(final String sIC, final Activity activity) {
        // Without an active connection no request is made, and the only result is a toast.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().isConnectedOrConnecting())) {
            final String errorMsg;
            final XMLParser xmlParser = new XMLParser();
            // The IC is appended to the query unchanged.
            String xmlLine = xmlParser.getXmlFromUrl(Variables.ARES_URL + "/cgi-bin/ares/darv_bas.cgi?ico=" + sIC);
            // Empty text never contains D_E, so both a null and an empty reply skip parsing and
            // end in noLength.
            if (xmlLine != null && xmlLine.length() > 0 && !xmlLine.contains(D_E)) {
                //načtení součástí VBAS elementu
                String dic = "", file = "", name = "", city = "", street = "", psc = "", number = "";
                // All fields default to "" so that a missing VBAS or AA element still gives
                // setData blank strings and never null.
                Document doc = xmlParser.getDomElement(xmlLine);
                // Only the first VBAS element is read. item(0) returns null when there is none,
                // and that null is what the following check relies on.
                Element elementVBAS = (Element) doc.getElementsByTagName(D_VBAS).item(0);
                if (elementVBAS != null) {
                    dic = xmlParser.getValue(elementVBAS, D_DIC);
                    file = xmlParser.getValue(elementVBAS, D_OF);
                }
                //načtení součástí AA elementu
                Element elementAA = (Element) doc.getElementsByTagName(D_AA).item(0);
                // The AA element supplies the name and address parts. street is read here but is
                // passed on only to AddSubscriberActivity.
                if (elementAA != null) {
                    name = xmlParser.getValue(elementAA, D_N);
                    city = xmlParser.getValue(elementAA, D_NU);
                    street = xmlParser.getValue(elementAA, D_NS);
                    psc = xmlParser.getValue(elementAA, D_PSC);
                    number = xmlParser.getValue(elementAA, D_CD);
                }
                // The screen type picks the receiver. For LocalSetupActivity the call goes through
                // its companyTab field, and any other type is cast to CompanyActivity.
                if (activity instanceof LocalSetupActivity) {
                    ((LocalSetupActivity) activity).companyTab.setData(dic, file, name, city, psc, number, sIC);
                } else if (activity instanceof AddSubscriberActivity) {
                    ((AddSubscriberActivity) activity).setData(dic, file, name, city, psc, number, street, sIC);
                } else {
                    ((CompanyActivity) activity).setData(dic, file, name, city, psc, number, sIC);
                }
            } else {
                // Error reply: the text of the first D_E element's D_ET child is shown. If there
                // is no such element, errorMsg stays "" and an empty error is shown.
                if (xmlLine != null && xmlLine.contains(D_E)) {
                    Element elementE = (Element) xmlParser.getDomElement(xmlLine).getElementsByTagName(D_E).item(0);
                    if (elementE != null) {
                        errorMsg = xmlParser.getValue(elementE, D_ET);
                    } else {
                        errorMsg = "";
                    }
                    // A message containing "Chyba 71" is replaced by a fixed not-found text. Every
                    // other error text is passed on as received.
                    if (errorMsg.contains("Chyba 71")) {
                        if (activity instanceof LocalSetupActivity) {
                            ((LocalSetupActivity) activity).companyTab.showError("Nepodařilo se najít firmu");
                        } else if (activity instanceof AddSubscriberActivity) {
                            ((AddSubscriberActivity) activity).showError("Nepodařilo se najít firmu");
                        } else {
                            ((CompanyActivity) activity).showError("Nepodařilo se najít firmu");
                        }
                    } else {
                        if (activity instanceof LocalSetupActivity) {
                            ((LocalSetupActivity) activity).companyTab.showError(errorMsg);
                        } else if (activity instanceof AddSubscriberActivity) {
                            ((AddSubscriberActivity) activity).showError(errorMsg);
                        } else {
                            ((CompanyActivity) activity).showError(errorMsg);
                        }
                    }
                } else {
                    // Reached when the reply is null or empty.
                    if (activity instanceof LocalSetupActivity) {
                        ((LocalSetupActivity) activity).companyTab.noLength();
                    } else if (activity instanceof AddSubscriberActivity) {
                        ((AddSubscriberActivity) activity).noLength();
                    } else {
                        ((CompanyActivity) activity).noLength();
                    }
                }
            }
        } else {
            // The toast is posted to the UI thread because this method may run on a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast(activity, activity.getString(R.string.no_internet_connection));
                }
            });
        }
    }

    /**
     * Searches ARES by company name and chooses a path by hit count: none shows a toast, one goes
     * straight to downloadDataIC, and several open a selection dialog. Error and empty replies are
     * handled exactly as in downloadDataIC.
     */
    public static void downloadDataNazev(final String sCompanyName, final Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().isConnectedOrConnecting())) {

            final XMLParser xmlParser = new XMLParser();
            // The name is appended to the query unchanged.
            String xmlLine = xmlParser.getXmlFromUrl(Variables.ARES_URL + "/cgi-bin/ares/darv_std.cgi?obchodni_firma=" + sCompanyName);
            if (xmlLine != null && xmlLine.length() > 0 && !xmlLine.contains(D_E)) {
                Document doc = xmlParser.getDomElement(xmlLine);
                // Each are:Zaznam element is one search hit. The list is kept so the dialog can
                // read the chosen hit's IC later.
                final NodeList zaznamyList = doc.getElementsByTagName("are:Zaznam");
                // With several hits the user must choose one. The adapter rows are added in list
                // order, so the clicked position "which" is used directly as the index into
                // zaznamyList.
                if (zaznamyList.getLength() > 1) {
                    final AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
                    builderSingle.setTitle("Výsledky vyhledávání");
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item);
                    for (int i = 0; i < zaznamyList.getLength(); i++) {
                        Element elementVBAS = (Element) zaznamyList.item(i);
                        if (elementVBAS != null) {
                            // Each row shows only the hit's are:Obchodni_firma text.
                            String value = xmlParser.getValue(elementVBAS, "are:Obchodni_firma");
                            arrayAdapter.add(value);
                        }
                    }
                    // Cancel closes the dialog and starts no download.
                    builderSingle.setNeutralButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // After a pick, the progress dialog is opened on the UI thread and the IC
                    // download then runs on a new thread, because downloadDataIC does network
                    // work.
                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            final Element elementVBAS = (Element) zaznamyList.item(which);
                            if (elementVBAS != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity instanceof LocalSetupActivity) {
                                            ((LocalSetupActivity) activity).companyTab.initProgressDialog();
                                        } else if (activity instanceof AddSubscriberActivity) {
                                            ((AddSubscriberActivity) activity).initProgressDialog();
                                        } else {
                                            ((CompanyActivity) activity).initProgressDialog();
                                        }
                                    }
                                });
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The chosen hit's are:ICO value becomes the input for the
                                        // single-record lookup.
                                        String value = xmlParser.getValue(elementVBAS, are_ICO);
                                        downloadDataIC(value, activity);
                                    }
                                }).start();
                            }
                        }
                    });
                    // Showing the dialog and closing the caller's progress dialog both touch
                    // views, so they are posted to the UI thread. The progress dialog is reopened
                    // if the user picks an entry.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builderSingle.show();
                            if (activity instanceof LocalSetupActivity) {
                                ((LocalSetupActivity) activity).companyTab.dismissProgressDialog();
                            } else if (activity instanceof AddSubscriberActivity) {
                                ((AddSubscriberActivity) activity).dismissProgressDialog();
                            } else {
                                ((CompanyActivity) activity).dismissProgressDialog();
                            }
                        }
                    });

                } else if (zaznamyList.getLength() == 1) {
                    // With exactly one hit there is no dialog, and the IC lookup runs on the
                    // current thread.
                    Element elementVBAS = (Element) zaznamyList.item(0);
                    if (elementVBAS != null) {
                        String value = xmlParser.getValue(elementVBAS, are_ICO);
                        downloadDataIC(value, activity);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Methods.showToast(activity, "Nebyl nalezen žádný záznam");
                            }
                        });
                    }
                } else {
                    // Zero hits: a toast only, with no call to showError or noLength.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Nebyl nalezen žádný záznam");
                        }
                    });
                }
            } else {
                // Error parsing here matches downloadDataIC, including the "Chyba 71"
                // substitution.
                if (xmlLine != null && xmlLine.contains(D_E)) {
                    Document doc = xmlParser.getDomElement(xmlLine);

                    String errorMsg = "";
                    Element elementE = (Element) doc.getElementsByTagName(D_E).item(0);
                    if (elementE != null) {
                        errorMsg = xmlParser.getValue(elementE, D_ET);
                    }
                    if (errorMsg.contains("Chyba 71")) {
                        if (activity instanceof LocalSetupActivity) {
                            ((LocalSetupActivity) activity).companyTab.showError("Nepodařilo se najít firmu");
                        } else if (activity instanceof AddSubscriberActivity) {
                            ((AddSubscriberActivity) activity).showError("Nepodařilo se najít firmu");
                        } else {
                            ((CompanyActivity) activity).showError("Nepodařilo se najít firmu");
                        }
                    } else {
                        if (activity instanceof LocalSetupActivity) {
                            ((LocalSetupActivity) activity).companyTab.showError(errorMsg);
                        } else if (activity instanceof AddSubscriberActivity) {
                            ((AddSubscriberActivity) activity).showError(errorMsg);
                        } else {
                            ((CompanyActivity) activity).showError(errorMsg);
                        }
                    }
                } else {
                    // A null or empty reply is passed to the screen as noLength.
                    if (activity instanceof LocalSetupActivity) {
                        ((LocalSetupActivity) activity).companyTab.noLength();
                    } else if (activity instanceof AddSubscriberActivity) {
                        ((AddSubscriberActivity) activity).noLength();
                    } else {
                        ((CompanyActivity) activity).noLength();
                    }
                }
            }
        } else {
            // As in downloadDataIC, the missing-connection toast goes through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast(activity, activity.getString(R.string.no_internet_connection));
                }
            });
        }
    }
}
