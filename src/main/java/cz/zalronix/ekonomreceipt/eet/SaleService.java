/*
 * Sends a sale to the EET service over SOAP, records the outcome on a Receipt and an EET row in
 * the database, and, on a first send from registerSale, prints the receipt. registerSale,
 * retryUnfinished and testEET each set the shared fields (receipt, register, eet, testingMode,
 * testEET) and then call processEntry. processEntry loads the register's certificate, builds and
 * sends the request, and ends in SaleEntry.finishAttempt, which reads the same outer fields. Those
 * fields must therefore be set before processEntry runs. Results reach the user through toasts and
 * progress dialogs posted to the UI thread.
 */
package cz.zalronix.ekonomreceipt.eet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.util.Log;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.EET;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;
import cz.zalronix.ekonomreceipt.receipt.ReceiptListActivity;
import cz.zalronix.ekonomreceipt.receipt.ReceiptShowActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import openeet.lite.EetHeaderDTO;
import openeet.lite.EetRegisterRequest;
import openeet.lite.EetResponse;
import openeet.lite.EetSaleDTO;

/**
 * Třída slouží pro odeslání tržby na EET, následné vytisknutí účtenky a uložení výsledku odeslání do DB.
 */
@SuppressWarnings("WeakerAccess")
public class SaleService
{
    public Activity activity;
    public EET eet;
    private Receipt receipt;
    private Register register;
    /**
     * Picks the Overeni flag of the SOAP request. registerSale reads it from preferences, and
     * testEET forces it to true for the duration of the test.
     */
    private boolean testingMode = false;
    /**
     * True only while testEET runs. It makes processEntry skip the BKP/PKP and EET bookkeeping,
     * and it makes finishAttempt only show toasts.
     */
    private boolean testEET = false;

    /**
     * Leaves receipt and register unset; testEET and retryUnfinished assign them before
     * processEntry reads them.
     */
    SaleService (Activity a)
    {
        this.activity = a;
    }

    /**
     * registerSale needs both values: register for the certificate and the EET fields, and receipt
     * for the BKP/PKP, flags and printing.
     */
    SaleService (Activity a, Receipt r, Register re)
    {
        this.activity = a;
        this.receipt = r;
        this.register = re;
    }

    /** Hlavní metoda pro odeslání tržby */
    void registerSale (EetSaleDTO p)
    {
        // The send blocks the calling thread; only the saving, UI reset and printing are posted to
        // the UI thread afterwards.
        try
        {
            SharedPreferences prefsO = activity.getSharedPreferences ("ERE.Setting.Other", Context.MODE_PRIVATE);
            // TEST_MODE_EET in the "ERE.Setting.Other" preferences decides whether this send goes
            // out with the verification flag.
            testingMode = prefsO.getBoolean ("TEST_MODE_EET", false);
            SaleEntry se = new SaleEntry();
            se.saleData = p;
            // A fresh EET row is filled by processEntry and inserted by finishAttempt, because
            // saveNew is true here.
            eet = new EET();
            // saveNew true means a PRVNI request. The BKP and PKP produced by the request builder
            // are stored on receipt and eet.
            processEntry(se, true);

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The concrete activity decides which save and reset steps run. Either branch
                    // ends by dismissing that activity's static progress dialog.
                    if (activity instanceof SaleActivity)
                    {
                        SaleActivity sa = (SaleActivity)activity;
                        sa.saveReceipt ();
                        sa.createNewReceipt ();
                        sa.saveCashNumberLine ();
                        sa.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        SaleActivity.ringProgressDialog.dismiss ();
                    }
                    else if (activity instanceof ReceiptShowActivity)
                    {
                        ReceiptShowActivity rsa = (ReceiptShowActivity)activity;
                        rsa.saveReceipt (receipt);
                        rsa.saveNumberLine ();
                        rsa.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        ReceiptShowActivity.ringProgressDialog.dismiss ();
                    }

                    // A send that failed to connect leaves error false (offline true), so an
                    // offline receipt is printed as well. A receipt rejected with error code "0"
                    // is also printed.
                    if (!receipt.isError() || receipt.getErrorCode ().equals ("0"))
                    {
                        //tisk
                        PrintBuilder pb = new PrintBuilder(activity);
                        String data = pb.createReceipt (receipt);
                        SharedPreferences prefs = activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
                        // The WIFI flag in "ERE.Setting.Printer" selects WifiPrinter; otherwise
                        // the static BluetoothPrinter.print is used.
                        if (prefs.getBoolean("WIFI", false))
                        {
                            WifiPrinter wp = new WifiPrinter(activity);
                            wp.print(data);
                        }
                        else BluetoothPrinter.print(data);
                    }
                }
            });

        }
        catch (final Exception e)
        {
            // Any failure from processEntry, including the RuntimeException raised for an
            // unreadable certificate or key, ends here. It shows a toast and dismisses the dialog
            // without saving or printing.
            Log.i("SaleService (EET)", e.toString ());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast(activity, e.toString());
                }
            });
            if (activity instanceof SaleActivity) SaleActivity.ringProgressDialog.dismiss();
            else if (activity instanceof ReceiptShowActivity) ReceiptShowActivity.ringProgressDialog.dismiss();
        }
    }

    /** Metoda pro zkontrolování, zda nejsou neodeslané účtenky a v případě kladné odpovědi je pokusí odeslat */
    void retryUnfinished (RegisterAccess ra, boolean onlySignOut)
    {
        // Resends every stored receipt of one register access that is neither registered nor in
        // error, then re-queries to pick the message.
        try
        {
            int counter = 0;
            AppDatabase db = AppDatabase.getAppDatabase (activity);
            // The register is reloaded here because processEntry reads its certificate id and
            // numbers.
            register = db.registerDao ().getRegister (ra.getRegisterId ());

            List<Receipt> rL = db.receiptDao ().getUnregistered (false, ra.getRegisterId (), ra.getContractId(), ra.getDepartmentId(), ra.getBusinessActionId());
            if (rL.size() > 0)
            {
                for (Receipt r : rL)
                {
                    // Receipts already flagged as errors are skipped. The counter counts attempts
                    // made, not successful registrations.
                    if (!r.isRegistered() && !r.isError ())
                    {
                        // The receipt's stored EET row is reused, so finishAttempt updates that
                        // row instead of inserting a new one.
                        eet = AppDatabase.getAppDatabase(activity).eetDao ().getById(r.getEETGuid ());
                        receipt = r;
                        // saveNew false makes the request OPAKOVANE and makes it reuse the stored
                        // BKP/PKP; both rows are then updated.
                        processEntry(createSaleEntry(), false);
                        counter++;
                    }
                }

                // In sign-out mode the activity is cast to SaleActivity, and the result toasts
                // below are suppressed.
                if (onlySignOut)
                {
                    SaleActivity.ringProgressDialog.dismiss ();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SaleActivity) activity).checkNotExportedForSignOut();
                        }
                    });
                }
                // The list refresh only applies when the activity is a ReceiptListActivity; for
                // any other activity the cast exception is swallowed.
                try {
                    ((ReceiptListActivity) activity).refreshListView();
                } catch (Exception ignored) {}

                // A second query decides the message. If it comes back empty, the toast reports
                // the counter, e.g. three resent receipts gives ": 3".
                rL = db.receiptDao ().getUnregistered(false, ra.getRegisterId (), ra.getContractId (), ra.getDepartmentId(), ra.getBusinessActionId());
                if (rL.size() == 0)
                {
                    final int cC = counter;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!onlySignOut) Methods.showToast(activity, activity.getString(R.string.success_retry_registered) + ": " + cC);
                        }
                    });
                }
                else
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!onlySignOut) Methods.showToast(activity, activity.getString(R.string.unsuccessfully_retry_registered));
                        }
                    });
                }
            }
            else
            {
                // Reached when the first query found no unregistered receipts at all.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!onlySignOut) Methods.showToast(activity, activity.getString(R.string.none_unregistered_receipt));
                    }
                });
            }
        }
        catch (final Exception e)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast(activity, e.toString());
                }
            });
        }
    }

    /** Odeslání testovací tržby */
    void testEET (Register r)
    {
        // Sends fixed test amounts with saveNew true, but testEET suppresses all storage. Both
        // flags are reset on success and on failure, so later sends from this object run normally.
        try
        {
            testingMode = true;
            testEET = true;
            register = r;
            SaleEntry se = createTestSaleEntry();
            processEntry(se, true);
            testingMode = false;
            testEET = false;
        }
        catch (final Exception e)
        {
            testingMode = false;
            testEET = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Methods.showToast(activity, activity.getString(R.string.eet_test_error) + "\n" + e.toString());
                }
            });
        }
    }

    /** Metoda pro převod tak, aby vyhovoval parametrům pro zpracování */
    private void processEntry (SaleEntry e, boolean saveNew)
    {
        // c is read again after the request is sent, to choose the playground or production URL.
        Certificate c;
        PrivateKey pvk;
        X509Certificate cert;
        try
        {
            AppDatabase db = AppDatabase.getAppDatabase (activity);
            c = db.certificateDao ().getById(register.getCertificateId ());

            // With no password stored, the method shows a toast and returns before any attempt
            // starts. The receipt is left untouched, and registerSale still continues to its UI
            // step.
            if (c.getPassword() == null)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, "EET certifikát obsahuje neplatné heslo!");
                    }
                });
                return;
            }
            CertificateFactory fac = CertificateFactory.getInstance("X.509");
            // The certificate content is Base64 DER for X.509. The password field is decoded from
            // Base64 as PKCS#8 bytes of an RSA private key.
            ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(c.getContent(), Base64.DEFAULT));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(Base64.decode(c.getPassword(), Base64.DEFAULT));
            pvk = kf.generatePrivate(ks);
            cert = (X509Certificate) fac.generateCertificate(stream);
        }
        catch (Exception ex)
        {
            // Wrapping turns any parsing failure into an unchecked exception that the public
            // callers' catch blocks handle.
            throw new RuntimeException(ex);
        }

        // The attempt must exist before the request is built, because currentAttempt receives the
        // header and SOAP text below.
        e.startAttempt();

        if (!saveNew && !testEET)
        {
            // The stored codes are reused so that a resend carries the same BKP and PKP as the
            // first send; they go into the sale data before the request is built from it.
            e.saleData.bkp = receipt.getBKP ();
            e.saleData.pkp = receipt.getPKP ();
        }

        // The read and connect timeouts are 3000 ms each; a slower server ends in the offline
        // branch of the catch below.
        EetRegisterRequest req = EetRegisterRequest.builder ().fromDTO(e.saleData).key(pvk).certificate(cert).readTimeout (3000).connectionTimeout (3000).build ();

        //uložení unikátního kódu do db
        if (saveNew && !testEET)
        {
            // The DTO is read back from the built request, so the BKP and PKP stored here are the
            // values that will be sent. This only works after build().
            e.saleData = req.getSaleDTO();

            eet.setBkp(e.saleData.getBkp ());
            receipt.setBKP (e.saleData.getBkp ());

            eet.setPkp(e.saleData.pkp);
            receipt.setPKP(e.saleData.getPkp ());
        }

        String request;
        // saveNew selects PRVNI or OPAKOVANE, and testingMode maps to the Overeni value.
        if (saveNew) request = req.generateSoapRequest(null, EetRegisterRequest.PrvniZaslani.PRVNI, null, EetRegisterRequest.Overeni.valueOf(testingMode));
        else request = req.generateSoapRequest(null, EetRegisterRequest.PrvniZaslani.OPAKOVANE, null, EetRegisterRequest.Overeni.valueOf(testingMode));

        e.currentAttempt.header = req.getLastHeader();
        e.currentAttempt.soapRequest = request;
        e.currentAttempt.startSendingTime = System.currentTimeMillis ();

        try
        {
            //odeslání požadavku
            String response = req.sendRequest(request, (!c.isProduction() ? new URL (Variables.EET_PLAYGROUND_URL + "/eet/services/EETServiceSOAP/v3") : new URL (Variables.EET_PRODUCTION_URL + "/eet/services/EETServiceSOAP/v3")));

            e.currentAttempt.soapResponse = response;
            e.currentAttempt.response = new EetResponse(response);
            e.currentAttempt.startSendingTime = System.currentTimeMillis ();

            //odpověď
            EetResponse res = new EetResponse(response);
            if (!testEET)
            {
                // Both XML strings are cut out of the raw SOAP text by splitting on tags, dropping
                // "eet:" prefixes and adding an XML declaration. If a tag is absent, index 1
                // throws and the attempt is treated as offline.
                eet.setResult("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<Odpoved>" + response.split("<eet:Odpoved>")[1].split("</eet:Odpoved>")[0].replaceAll ("eet:", "") + "</Odpoved>");
                eet.setSales("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">" + request.split("<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">")[1].split("</Trzba>")[0].replaceAll ("eet:","") + "</Trzba>");
                eet.setSalesId(res.getUuid ());
                eet.setSendDate(res.getTime ());
                eet.setEstablishment(register.getIdEstablishment ());
                eet.setRegister(register.getNumber ());
            }
            // A response with an error gives state "I" and no FIK. A success gives state "O" and
            // passes !saveNew as offline, so a successful resend keeps its offline flag.
            if (res.isError())
            {
                //nastala chyba
                e.finishAttempt(false, true, false, null, res.getErrText(), res.getWarnings(), res.getErrCode(), saveNew, "I", request, res.getUuid());
            }
            else
            {
                //vše OK, byla vyrobena FIK
                receipt.setEetDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(res.getTime()));
                e.finishAttempt(true, false, (!saveNew), res.getFik(), res.getErrText(), res.getWarnings(), res.getErrCode(), saveNew, "O", request, res.getUuid());
            }
        }
        catch (Exception ex)
        {
            //nastala chyba při komunikaci se serverem
            UUID x = UUID.randomUUID();
            String uuid = x.toString();
            e.finishAttempt(false, false, true, null, null, null, null, saveNew, "I", request, uuid);
        }
    }

    /** Metoda pro vložení testovací tržby */
    private SaleEntry createTestSaleEntry ()
    {
        // The company DIČ is found through the current user's access to the register's agenda.
        AppDatabase db = AppDatabase.getAppDatabase(activity);
        EetSaleDTO dto = new EetSaleDTO ();
        dto.dic_popl = db.companyDao().getCompany(db.accessDao().getAccess(Variables.user.getId(), register.getAgendaId()).getCompanyId()).getDic();
        dto.id_provoz = register.getIdEstablishment();
        dto.id_pokl = register.getNumber();
        dto.porad_cis = "PVM0000001";
        dto.dat_trzby = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssZ").format (new Date());
        // The total equals the sum of the three bases and taxes: 100+21 + 100+15 + 100+10 = 346.
        dto.celk_trzba = "346";
        dto.zakl_dan1 = "100";
        dto.dan1 = "21";
        dto.zakl_dan2 = "100";
        dto.dan2 = "15";
        dto.zakl_dan3 = "100";
        dto.dan3 = "10";
        dto.rezim = "0";
        SaleEntry se = new SaleEntry();
        se.saleData = dto;
        return se;
    }

    /** Metoda pro vložení prodeje do se EET objektu a převede si jednotlivé informace do vhodného formátu */
    private SaleEntry createSaleEntry ()
    {
        // Rebuilds the request data from a stored receipt so that a resend matches the first send.
        EetSaleDTO dto = new EetSaleDTO();
        dto.dic_popl = receipt.getCompanyDic();
        dto.id_provoz = receipt.getIdEstablishment ();
        // The register number is looked up by the receipt's register id, not taken from the
        // register field.
        dto.id_pokl = AppDatabase.getAppDatabase(activity).registerDao().getRegister(receipt.getRegisterId ()).getNumber();
        // Leading zeros are dropped, as the first send (SaleActivity.doEET) drops them.
        if (receipt.getNumber() != null) dto.porad_cis = receipt.getNumber().replaceFirst("^0+", "").trim();
        if (receipt.getExposeDate () != null) dto.dat_trzby = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssZ").format (receipt.getExposeDate());
        // Zero amounts are left unset on the DTO; nonzero ones are written through
        // Double.toString, e.g. 121 becomes "121.0".
        if (receipt.getTotalPriceWithVat () != 0) dto.celk_trzba = Double.toString (receipt.getTotalPriceWithVat());
        if (receipt.getPriceOther () != 0) dto.zakl_nepodl_dph = Double.toString (receipt.getPriceOther ());
        if (receipt.getPriceBase () != 0) dto.zakl_dan1 = Double.toString (receipt.getPriceBase ());
        if (receipt.getVatBase () != 0) dto.dan1 = Double.toString (receipt.getVatBase ());
        if (receipt.getPriceLower () != 0) dto.zakl_dan2 = Double.toString (receipt.getPriceLower ());
        if (receipt.getVatLower () != 0) dto.dan2 = Double.toString (receipt.getVatLower ());
        if (receipt.getPriceLower2 () != 0) dto.zakl_dan3 = Double.toString (receipt.getPriceLower2 ());
        if (receipt.getVatLower2 () != 0) dto.dan3 = Double.toString (receipt.getVatLower2 ());
        dto.rezim = "0";
        SaleEntry se = new SaleEntry();
        se.saleData = dto;
        return se;
    }

    /** Sub-třída pro reprezentaci pokusu o odeslání na EET */
    public static class SaleRegisterAttempt implements Serializable
    {
        /**
         * Records one send, with its header, SOAP texts and timings; startTime is taken at
         * construction.
         */
        public static final long serialVersionUID = 2L;

        long startTime = System.currentTimeMillis();
        long startSendingTime;
        EetHeaderDTO header;
        EetResponse response;
        String soapRequest;
        String soapResponse;
        String result;
        public String info;

        SaleRegisterAttempt ()
        {
            super();
        }
        public String getInfo() { return info;}
    }

    /** Třída reprezentující jednotlivé odeslané položky */
    public class SaleEntry implements Serializable
    {
        public static final long serialVersionUID = 1L;
        /**
         * A new SaleEntry is made for each processEntry call, so this list normally holds a single
         * attempt.
         */
        List<SaleRegisterAttempt> attempts = new ArrayList<>();
        SaleRegisterAttempt currentAttempt;
        EetSaleDTO saleData = null;
        /**
         * Non-static, so finishAttempt can reach the outer receipt, eet, testEET and activity.
         */
        boolean inProgress = false;
        SaleEntry ()
        {
            super();
        }
        SaleRegisterAttempt startAttempt()
        {
            // Marks the entry in progress and sets result to "N/A" until the send finishes.
            SaleRegisterAttempt attempt = new SaleRegisterAttempt();
            attempts.add(attempt);
            inProgress = true;
            currentAttempt = attempt;
            currentAttempt.result = "N/A";
            return attempt;
        }
        void finishAttempt(final boolean registered, final boolean error, final boolean offline, final String fik, final String error_str, final String warnings, final String error_code, boolean saveNew, String state, String soapRequest, String uuid)
        {
            // In test mode only a toast is shown. An error with code "0" reports success, any
            // other error reports failure, offline has its own message, and a plain registration
            // shows nothing.
            if (testEET)
            {
                if (error)
                {
                    if (error_code.equals("0")) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, activity.getString(R.string.eet_test_ok));
                        }
                    });
                    else activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, activity.getString(R.string.eet_test_error) + "\n" + error_str);
                        }
                    });
                }
                else if (offline)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, activity.getString(R.string.eet_test_offline));
                        }
                    });
                }
            }
            else
            {
                // Outside test mode, the flags and codes from the attempt are copied onto the
                // receipt and the EET row.
                receipt.setRegistered (registered);
                receipt.setError (error);
                receipt.setOffline (offline);
                receipt.setFIK (fik);
                eet.setFik (fik);
                eet.setSales("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">" + soapRequest.split("<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">")[1].split("</Trzba>")[0].replaceAll ("eet:", "") + "</Trzba>");
                receipt.setWarnings (warnings);
                receipt.setErrorText (error_str);
                receipt.setErrorCode (error_code);
                eet.setState (state);
                eet.setSalesId (uuid);
                eet.setDocument (receipt.getNumber ());
                eet.setSum ("" + receipt.getTotalPriceWithVat ());
                String date = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssZ").format (receipt.getExposeDate ());
                // Inserts a colon into the zone offset, so "+0100" at the end of the date becomes
                // "+01:00".
                eet.setSalesDate(date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2));

                // Flags are checked in order. A successful resend has both registered and offline
                // set, so it gets the have_fik text.
                if (registered) receipt.setResult(activity.getString(R.string.have_fik));
                else if (error) receipt.setResult(activity.getString(R.string.fik_error));
                else if (offline) receipt.setResult(activity.getString(R.string.fik_not_registered));

                // A first send inserts the EET row and links it to the receipt; the receipt itself
                // is saved later by registerSale's UI step. A resend updates both rows here.
                if (saveNew)
                {
                    receipt.setEETGuid (eet.getId ());
                    AppDatabase.getAppDatabase (activity).eetDao ().insert (eet);
                }
                else
                {
                    AppDatabase.getAppDatabase (activity).receiptDao ().update (receipt);
                    AppDatabase.getAppDatabase (activity).eetDao ().update (eet);
                }

                // The attempt is closed here; in test mode the attempt stays open.
                inProgress = false;
                currentAttempt = null;
                if (error)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, activity.getString(R.string.error) + " (" + error_code + "): " + error_str);
                        }
                    });
                }
                // Only first sends dismiss the dialog here; retries leave the dialog to
                // retryUnfinished.
                if (saveNew)
                {
                    if (activity instanceof SaleActivity) SaleActivity.ringProgressDialog.dismiss ();
                    else if (activity instanceof ReceiptShowActivity) ReceiptShowActivity.ringProgressDialog.dismiss ();
                }
            }
        }
    }
}
