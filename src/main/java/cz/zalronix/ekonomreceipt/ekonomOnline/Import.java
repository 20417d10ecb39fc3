/*
 * Downloads data from the online service through EOL.getData and writes it into the local
 * AppDatabase. There are three independent entry points, and each runs its work on a new
 * background thread behind a non-cancelable progress dialog. catalog parses an XML price list for
 * one agenda, updates or inserts price items, categories, price groups and group prices, and then
 * deletes the local items, categories and groups that the response no longer lists. userSetting
 * parses a JSON configuration into user, company, agenda, access, register and certificate rows,
 * while agendas only builds an in-memory agenda list for a picker. Each worker reports back by
 * posting to the UI thread, either as a toast or as a call on the specific calling activity, and
 * dismisses the shared progressDialog on its normal path.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Base64;
import android.util.Log;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.catalog.CatalogActivity;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.BusinessAction;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Contract;
import cz.zalronix.ekonomreceipt.database.entities.Department;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoader;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.xml.XMLParser;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import cz.zalronix.ekonomreceipt.setting.section.AccessActivity;
import cz.zalronix.ekonomreceipt.setting.section.LocalToEOLActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Import {
    /**
     * Keys looked up in the JSON returned by the configuration and access-info endpoints.
     * org.json's getString, getJSONObject and similar calls throw JSONException for a missing key,
     * so every key read with them must be present in the response.
     */
    private static final String DATA = "Data";
    private static final String KEY = "klic";
    private static final String NAZEV = "nazev";
    private static final String SERIES = "Series";
    private static final String SERIES_PART = "SeriesPart";
    private static final String NUMBER_PART = "NumberPart";
    private static final String NAME = "Name";
    private static final String EMAIL = "Email";
    private static final String NUMBER = "Number";
    private static final String PASSWORD = "Password";
    private static final String TOWN = "Town";
    private static final String POSTALCODE = "PostalCode";
    private static final String PHONE = "Phone";
    private static final String STREET1 = "Street1";
    private static final String STREET2 = "Street2";
    private static final String IS_ACTIVE = "IsActive";
    private static final String REGISTERS = "Registers";
    private static final String ACCESSES = "Accesses";
    private static final String BUSINESS_ACTION = "BusinessAction";
    private static final String CONTRACT = "Contract";
    private static final String DEPARTMENT = "Department";
    private static final String CERTIFICATES = "Certificates";
    private static final String AGENDAS = "Agendas";
    private static final String CERTIFICATE_ID = "CertificateId";
    private static final String WORKSHOP = "Workshop";
    private static final String DIC_INSTRUSTING = "DicIntrusting";
    private static final String EET_CONFIGURATION = "EetConfiguration";
    private static final String ID = "Id";
    private static final String CONTENT = "Content";
    private static final String ROUNDING_DIRECTION = "RoundingDirection";
    private static final String OPTIONS = "Options";
    private static final String ISVATPAYER = "IsVatPayer";
    private static final String MOBILE = "Mobile";
    private static final String WEB = "Web";
    private static final String FAX = "Fax";
    private static final String PRINT_HEADER = "PrintHeader";
    private static final String PRINT_FOOTER = "PrintFooter";
    private static final String ROUNDING_OPTION = "RoundingOption";
    private static final String COUNTRY = "Country";
    /**
     * Child-element names read with XMLParser.getValue from each catalog XML record. KATALOG and
     * KSKUPINY are the tags of the record elements themselves, whose lists are walked with
     * getElementsByTagName.
     */
    private static final String PRICE = "cena";
    private static final String VAT_RATE = "sazba_dph";
    private static final String KIND = "druh";
    private static final String UNIT = "jednotka";
    private static final String NOTE = "poznamka";
    private static final String CODE = "kod";
    private static final String CATEGORY_CATALOG_ID = "kskupiny_guid";
    private static final String EAN = "ean";
    private static final String CATEGORY_CATALOG = "KSKUPINY";
    private static final String GUID = "guid";
    private static final String CATALOG = "KATALOG";
    /**
     * Shared by all three imports: each stores its new dialog here, and its worker thread
     * dismisses whatever dialog the field holds when it finishes. The field therefore always
     * points at the dialog of the most recently started import.
     */
    private static ProgressDialog progressDialog;

    /**
     * Lets the background workers report a message: the call to Methods.showToast is posted to the
     * activity's UI thread instead of running on the import thread.
     */
    private static void showToast(final String text, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity, text);
            }
        });
    }

    /**
     * Refreshes one agenda's catalog: downloads the price-list XML, merges its four record kinds
     * into the local tables, deletes stale rows and then updates the UI. The user argument is only
     * passed on to EOL.getData. When the import finishes, the UI step either opens the login
     * screen, refreshes a CatalogActivity or SaleActivity, or shows a toast with the count of
     * records that failed.
     */
    public static void catalog(final Activity activity, final User user) {

        final AppDatabase db = AppDatabase.getAppDatabase(activity);
        // The database handle and agenda id are resolved on the calling thread before the worker
        // starts. The agenda comes from the access of the global Variables.user, not from the user
        // argument.
        final String agendaID = db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();
        final String url = Variables.EOL_URL + "/api/batchdata_v2/PriceList?destination=default&eu=1&agenda=" + agendaID;

        // Snapshots of the agenda's current rows, keyed by item key or by id. The parse below
        // removes each entry it finds again in the response, so whatever remains afterwards is
        // deleted as stale.
        final HashMap<String, PriceItem> priceItemHashMap = new HashMap<>();
        final HashMap<String, PriceGroup> priceGroupHashMap = new HashMap<>();
        final HashMap<String, Category> categoryHashMap = new HashMap<>();
        // The sign-in flag belongs to this import alone, so a failed import does not leave it set.
        final boolean signIn = Variables.signIn;
        Variables.signIn = false;

        // The dialog is modal and cannot be cancelled by the user; the worker dismisses it at the
        // end of its run.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.importing_catalog), true);
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts the records of any of the four sections that threw while being parsed or
                // stored. The count reaches the user only in the toast branch of the UI step.
                int i;

                // A null response skips everything except dismissing the dialog, and an empty one
                // gives the no_xml toast. A response containing data-status="500" is treated as a
                // server error page rather than catalog data.
                String s = EOL.getData(url, activity, user);
                if (s != null) {
                    if (s.length() > 0) {
                        if (!s.contains("data-status=\"500\"")) {
                            i = 0;
                            // The snapshot maps are filled on the worker thread before parsing,
                            // and only from rows stored for this agenda.
                            for (PriceItem priceItem : db.priceItemDao().getAll(agendaID)) {
                                priceItemHashMap.put(priceItem.getKey(), priceItem);
                            }
                            for (PriceGroup priceGroup : db.priceGroupDao().getAll(agendaID)) {
                                priceGroupHashMap.put(priceGroup.getId(), priceGroup);
                            }
                            for (Category category : db.categoryDao().getAll(agendaID)) {
                                categoryHashMap.put(category.getId(), category);
                            }

                            XMLParser parser = new XMLParser();
                            // the first character of the response is not part of the XML
                            Document doc = parser.getDomElement(s.substring(1));
                            NodeList nl = doc.getElementsByTagName(CATALOG);
                            // Each KATALOG element becomes one PriceItem. A record that throws,
                            // for example on a non-numeric cena or sazba_dph, is skipped and
                            // counted in i, and the loop goes on.
                            for (int j = 0; j < nl.getLength(); j++) {
                                try {
                                    Element e = (Element) nl.item(j);
                                    if (e != null) {
                                        PriceItem priceItem = new PriceItem();
                                        priceItem.setKey(parser.getValue(e, KEY));
                                        priceItem.setName(parser.getValue(e, NAZEV));
                                        // An empty sazba_dph is stored as null, which marks the
                                        // item as having no VAT rate and keeps the price without
                                        // VAT added.
                                        if (parser.getValue(e, VAT_RATE).length() > 0) {
                                            priceItem.setVatRateValue(parser.getValue(e, VAT_RATE));
                                        } else {
                                            priceItem.setVatRateValue(null);
                                        }
                                        // With a VAT rate, the stored price includes VAT and is
                                        // rounded to two decimals. For example, cena 100 with
                                        // sazba_dph 21 gives 100 × 1.21 = 121.0. Cena 99.99 gives
                                        // 120.9879, and Math.round(12098.79) = 12099, so the
                                        // stored price is 120.99.
                                        if (priceItem.getVatRateValue() != null && priceItem.getVatRateValue().length() != 0) {
                                            double vatRate = Double.parseDouble(parser.getValue(e, VAT_RATE));
                                            double price = Double.parseDouble(parser.getValue(e, PRICE));
                                            price = price * ((vatRate / 100) + 1);
                                            priceItem.setPrice(Math.round(price * 100.0) / 100.0);
                                        } else {
                                            // Without a rate, the price is only rounded to cents:
                                            // 12.3456 becomes Math.round(1234.56) = 1235, so
                                            // 12.35.
                                            double price = Double.parseDouble(parser.getValue(e, PRICE));
                                            priceItem.setPrice(Math.round(price * 100.0) / 100.0);
                                        }
                                        priceItem.setKind(parser.getValue(e, KIND));
                                        // The guid becomes the id of a new item; for an item whose
                                        // key already exists, it is replaced below by the stored
                                        // id.
                                        priceItem.setId(parser.getValue(e, GUID));
                                        priceItem.setUnit(parser.getValue(e, UNIT));
                                        priceItem.setNote(parser.getValue(e, NOTE));
                                        priceItem.setCode(parser.getValue(e, CODE));
                                        priceItem.setCategoryId(parser.getValue(e, CATEGORY_CATALOG_ID));
                                        priceItem.setEANCode(parser.getValue(e, EAN));
                                        priceItem.setAgendaId(agendaID);
                                        priceItem.setSearchName(Methods.getSearchableString(priceItem.getName()));
                                        // Items are matched by their klic within the agenda, not
                                        // by guid. A match keeps the local id and favorite number
                                        // and is updated, and removing its key from the map keeps
                                        // it out of the stale-row deletion. A key seen for the
                                        // first time is inserted.
                                        if (db.priceItemDao().getByKey(priceItem.getKey(), agendaID) != null) {
                                            PriceItem p = db.priceItemDao().getByKey(priceItem.getKey(), agendaID);
                                            priceItem.setId(p.getId());
                                            priceItem.setFavoriteNumber(p.getFavoriteNumber());
                                            db.priceItemDao().update(priceItem);
                                            priceItemHashMap.remove(priceItem.getKey());
                                        } else {
                                            db.priceItemDao().insert(priceItem);
                                        }
                                    }
                                } catch (Exception e) {
                                    i++;
                                }
                            }
                            nl = doc.getElementsByTagName(CATEGORY_CATALOG);
                            for (int j = 0; j < nl.getLength(); j++) {
                                try {
                                    Element e = (Element) nl.item(j);
                                    if (e != null) {
                                        Category category = new Category();
                                        category.setName(parser.getValue(e, NAZEV));
                                        category.setId(parser.getValue(e, GUID));
                                        category.setAgendaID(agendaID);
                                        // Categories are matched by guid alone, without the agenda
                                        // filter used for items. A known id is updated and taken
                                        // out of the map; an unknown one is inserted.
                                        if (db.categoryDao().getById(category.getId()) != null) {
                                            db.categoryDao().update(category);
                                            categoryHashMap.remove(category.getId());
                                        } else {
                                            db.categoryDao().insert(category);
                                        }
                                    }
                                } catch (Exception e) {
                                    i++;
                                }
                            }

                            // KSKUPCEN records become PriceGroup rows and are merged by guid in
                            // the same way as categories.
                            nl = doc.getElementsByTagName("KSKUPCEN");
                            for (int j = 0; j < nl.getLength(); j++) {
                                try {
                                    Element e = (Element) nl.item(j);
                                    if (e != null) {
                                        PriceGroup priceCategory = new PriceGroup();
                                        priceCategory.setName(parser.getValue(e, NAZEV));
                                        priceCategory.setId(parser.getValue(e, GUID));
                                        priceCategory.setAgendaId(agendaID);
                                        if (db.priceGroupDao().getById(priceCategory.getId()) != null) {
                                            db.priceGroupDao().update(priceCategory);
                                            priceGroupHashMap.remove(priceCategory.getId());
                                        } else {
                                            db.priceGroupDao().insert(priceCategory);
                                        }
                                    }
                                } catch (Exception e) {
                                    i++;
                                }
                            }

                            // KCENY records are per-group prices of a catalog item. This section
                            // must run after the KATALOG section, because each record looks up its
                            // item by katalog_guid among the rows just written.
                            nl = doc.getElementsByTagName("KCENY");
                            for (int j = 0; j < nl.getLength(); j++) {
                                try {
                                    Element e = (Element) nl.item(j);
                                    if (e != null) {
                                        PriceCategory priceCategory = new PriceCategory();
                                        priceCategory.setProductId(parser.getValue(e, "katalog_guid"));
                                        // If no stored item has that id, the calls on priceItem
                                        // below throw, and the catch counts the record as failed.
                                        PriceItem priceItem = AppDatabase.getAppDatabase(activity).priceItemDao().getById(priceCategory.getProductId());
                                        // A non-empty cena is formatted with the pattern #.## to
                                        // at most two decimals and parsed back; the comma replace
                                        // covers locales whose decimal separator is a comma. If
                                        // the item has a VAT rate, VAT is added first, so cena 10
                                        // with rate 21 gives 12.1. An empty cena falls back to the
                                        // item's own price, which already includes VAT.
                                        if (!(parser.getValue(e, PRICE) == null || parser.getValue(e, PRICE).length() <= 0)) {
                                            if (priceItem.getVatRateValue() == null || priceItem.getVatRateValue().length() == 0) {
                                                priceCategory.setValue(Double.valueOf(new DecimalFormat("#.##").format(Double.parseDouble(parser.getValue(e, PRICE))).replace(",", ".")));
                                            } else {
                                                double vatRate = Double.parseDouble(priceItem.getVatRateValue());
                                                priceCategory.setValue(Double.valueOf(new DecimalFormat("#.##").format(Double.parseDouble(parser.getValue(e, PRICE)) * ((vatRate / 100) + 1)).replace(",", ".")));
                                            }
                                        } else {
                                            priceCategory.setValue(priceItem.getPrice());
                                        }
                                        priceCategory.setPriceGroupId(parser.getValue(e, "kskupcen_guid"));
                                        priceCategory.setId(parser.getValue(e, GUID));
                                        priceCategory.setAgendaId(agendaID);
                                        // Group prices are updated or inserted by guid but are
                                        // never deleted in this method, since no snapshot map is
                                        // kept for them.
                                        if (db.priceCategoryDao().getById(priceCategory.getId()) != null) {
                                            db.priceCategoryDao().update(priceCategory);
                                        } else {
                                            db.priceCategoryDao().insert(priceCategory);
                                        }
                                    }
                                } catch (Exception ex) {
                                    i++;
                                }
                            }

                            // entries still left in the maps are no longer on the server
                            for (Map.Entry<String, PriceItem> entry : priceItemHashMap.entrySet()) {
                                // The rows still in the maps were not in the response and are
                                // deleted. This happens only after all four sections have been
                                // processed.
                                db.priceItemDao().delete(entry.getValue());
                            }
                            for (Map.Entry<String, Category> entry : categoryHashMap.entrySet()) {
                                db.categoryDao().delete(entry.getValue());
                            }
                            for (Map.Entry<String, PriceGroup> entry : priceGroupHashMap.entrySet()) {
                                db.priceGroupDao().delete(entry.getValue());
                            }
                            // The count is copied to a final variable so the UI runnable can read
                            // it.
                            final int i1 = i;

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the sign-in flag was set when the import started, the
                                    // login activity is started, and no refresh or toast happens.
                                    if (signIn) {
                                        LoginActivity.startActivity(activity);
                                    } else {
                                        // Catalog and sale screens are refreshed instead of
                                        // getting a toast. Only other screens see the success
                                        // message or the failure count.
                                        if (activity instanceof CatalogActivity) {
                                            ((CatalogActivity) activity).refreshLists();
                                        } else if (activity instanceof SaleActivity) {
                                            ((SaleActivity) activity).refreshCatalog(true);
                                        } else {
                                            if (i1 == 0) {
                                                Methods.showToast(activity, activity.getString(R.string.import_success));
                                            } else {
                                                Methods.showToast(activity, "Nebylo importováno " + i1 + " položek");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // the error message is JSON following the first '>'
                            try {
                                // Takes the text between the first and second '>' as JSON and
                                // shows its message. Any parse failure is ignored, so in that case
                                // no toast appears.
                                String[] split = s.split(">");
                                JSONObject jsonObject = new JSONObject(split[1]);
                                String errorMsg = jsonObject.getString("message");
                                showToast(errorMsg, activity);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        showToast(activity.getString(R.string.no_xml), activity);
                    }
                }
                // Reached on every path through the worker that does not throw, including a null
                // response.
                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Downloads the app configuration for the user and stores it in order: the administrator flag,
     * then for each access its company, agendas, access rows, options and registers, then the
     * certificates. A JSONException stops the import at that point with a JSON error toast; any
     * other exception stops it with its own message. Rows already written by earlier calls are not
     * undone here. On success, Variables.user is replaced and the calling activity, if it is one
     * of three known screens, is notified.
     */
    public static void userSetting(final Activity activity, final User user) {

        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.importing_setting), true);
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Renews the session cookie on the user object before the request. The user row
                // itself is saved only after the admin flag is set below.
                user.setEolCookie(EOL.getCookie(activity, user, true));
                String s = EOL.getData(Variables.EOL_URL + "/api/admin/getekonomreceiptconfiguration", activity, user);
                if (s != null) {
                    if (s.length() > 0) {
                        try {
                            // A server error page is recognized by data-status="500", and the JSON
                            // found after the first '>' supplies the message. A malformed error
                            // page falls into the catch blocks at the end of the method.
                            if (s.contains("data-status=\"500\"")) {
                                String[] split = s.split(">");
                                JSONObject jsonObject = new JSONObject(split[1]);
                                String errorMsg = jsonObject.getString("message");
                                showToast(errorMsg, activity);
                            } else {
                                JSONObject file = new JSONObject(s);
                                AppDatabase appDatabase = AppDatabase.getAppDatabase(activity);
                                JSONObject userJson = file.getJSONObject("User");
                                user.setAdmin(userJson.getBoolean("IsAdministrator"));
                                appDatabase.userDao().update(user);

                                // Each access carries company data and its agendas. The company is
                                // written first, and the access rows below take company.getId().
                                JSONArray accesses = file.getJSONArray("Accesses");
                                for (int i = 0; i < accesses.length(); i++) {
                                    JSONObject accessesJSON = accesses.getJSONObject(i);
                                    if (accessesJSON != null) {
                                        Company company = new Company();
                                        company.setVatPayer(accessesJSON.getBoolean("IsVatPayer"));
                                        company.setIc(accessesJSON.getString("Ico"));
                                        company.setDic(accessesJSON.getString("Dic"));
                                        JSONObject addressJson = accessesJSON.getJSONObject("Address");
                                        if (addressJson != null) {
                                            // Both street lines are joined with a newline into one
                                            // street field: Street1 "Main 1" with an empty Street2
                                            // gives "Main 1\n".
                                            String address = addressJson.getString(STREET1) + "\n" + addressJson.getString(STREET2);
                                            company.setStreet(address);
                                            company.setName(addressJson.getString(NAME));
                                            company.setZipCode(addressJson.getString(POSTALCODE));
                                            company.setCity(addressJson.getString(TOWN));
                                            company.setCountry(addressJson.getString(COUNTRY));
                                            company.setEmail(addressJson.getString(EMAIL));
                                            company.setPhone(addressJson.getString(PHONE));
                                            company.setFax(addressJson.getString(FAX));
                                            company.setMobile(addressJson.getString(MOBILE));
                                            company.setWeb(addressJson.getString(WEB));
                                        }
                                        // insert fails for an existing row, which is then updated
                                        try {
                                            appDatabase.companyDao().insert(company);
                                        } catch (Exception e) {
                                            appDatabase.companyDao().update(company);
                                        }

                                        JSONArray agendas = accessesJSON.getJSONArray(AGENDAS);
                                        for (int j = 0; j < agendas.length(); j++) {
                                            JSONObject agendasJSON = agendas.getJSONObject(j);
                                            if (agendasJSON != null) {
                                                Agenda agenda = new Agenda();
                                                agenda.setId(agendasJSON.getString(ID));
                                                agenda.setName(agendasJSON.getString(NAME));

                                                // An existing access row for this user and agenda is
                                                // reused, so its fields not set here keep their
                                                // values; otherwise a new row is created.
                                                Access access = appDatabase.accessDao().getAccess(user.getId(), agenda.getId());
                                                if (access == null) {
                                                    access = new Access();
                                                }
                                                access.setCompanyId(company.getId());
                                                access.setUserId(user.getId());
                                                access.setAgendaId(agenda.getId());

                                                // The access and agenda are written before Data and
                                                // Options are read, so these rows are already stored
                                                // if reading those keys throws.
                                                try {
                                                    appDatabase.accessDao().insert(access);
                                                } catch (Exception e) {
                                                    appDatabase.accessDao().update(access);
                                                }

                                                try {
                                                    appDatabase.agendaDao().insert(agenda);
                                                } catch (Exception e) {
                                                    appDatabase.agendaDao().update(agenda);
                                                }

                                                JSONObject data = agendasJSON.getJSONObject(DATA);
                                                if (data != null) {
                                                    // The print header and footer belong to the access,
                                                    // and the rounding settings belong to the agenda.
                                                    // Both rows are updated a second time to save these
                                                    // values.
                                                    JSONObject options = data.getJSONObject(OPTIONS);
                                                    if (options != null) {
                                                        access.setPrintHeader(options.getString(PRINT_HEADER));
                                                        access.setPrintFooter(options.getString(PRINT_FOOTER));

                                                        agenda.setRoundingDirection(options.getInt(ROUNDING_DIRECTION));
                                                        agenda.setRoundingOption(options.getInt(ROUNDING_OPTION));

                                                        appDatabase.accessDao().update(access);
                                                        appDatabase.agendaDao().update(agenda);
                                                    }

                                                    JSONArray registers = data.getJSONArray(REGISTERS);
                                                    // Each register produces a RegisterAccess link for
                                                    // this user and agenda, optional contract, business
                                                    // action, department and series rows, and the
                                                    // Register row itself.
                                                    for (int k = 0; k < registers.length(); k++) {
                                                        JSONObject registerJSON = registers.getJSONObject(k);
                                                        if (registerJSON != null) {
                                                            // The link is looked up by user, agenda and register
                                                            // id, so repeated imports update the same row
                                                            // instead of adding new ones.
                                                            RegisterAccess registerAccess = appDatabase.registerAccessDao().get(user.getId(), agenda.getId(), registerJSON.getString(ID));
                                                            if (registerAccess == null) {
                                                                registerAccess = new RegisterAccess();
                                                            }
                                                            registerAccess.setUserId(user.getId());
                                                            registerAccess.setAgendaId(agenda.getId());

                                                            // isNull is true both for a missing key and for an
                                                            // explicit JSON null, so these four sub-objects are
                                                            // optional. When one is absent, the link keeps
                                                            // whatever id it already had for it.
                                                            if (!registerJSON.isNull(CONTRACT)) {
                                                                JSONObject contractJSON = registerJSON.getJSONObject(CONTRACT);
                                                                if (contractJSON != null) {
                                                                    Contract contract = new Contract();
                                                                    contract.setAgendaId(agenda.getId());
                                                                    contract.setId(contractJSON.getString(ID));
                                                                    contract.setNumber(contractJSON.getString(NUMBER));
                                                                    registerAccess.setContractId(contract.getId());
                                                                    try {
                                                                        appDatabase.contractDao().insert(contract);
                                                                    } catch (Exception e) {
                                                                        appDatabase.contractDao().update(contract);
                                                                    }
                                                                }
                                                            }
                                                            if (!registerJSON.isNull(BUSINESS_ACTION)) {
                                                                JSONObject businessActionJSON = registerJSON.getJSONObject(BUSINESS_ACTION);
                                                                if (businessActionJSON != null) {
                                                                    BusinessAction businessAction = new BusinessAction();
                                                                    businessAction.setAgendaId(agenda.getId());
                                                                    businessAction.setId(businessActionJSON.getString(ID));
                                                                    businessAction.setNumber(businessActionJSON.getString(NUMBER));
                                                                    registerAccess.setBusinessActionId(businessAction.getId());
                                                                    try {
                                                                        appDatabase.businessActionDao().insert(businessAction);
                                                                    } catch (Exception e) {
                                                                        appDatabase.businessActionDao().update(businessAction);
                                                                    }
                                                                }
                                                            }
                                                            if (!registerJSON.isNull(DEPARTMENT)) {
                                                                JSONObject departmentJSON = registerJSON.getJSONObject(DEPARTMENT);
                                                                if (departmentJSON != null) {
                                                                    Department department = new Department();
                                                                    department.setAgendaId(agenda.getId());
                                                                    department.setId(departmentJSON.getString(ID));
                                                                    department.setNumber(departmentJSON.getString(NUMBER));
                                                                    registerAccess.setDepartmentId(department.getId());
                                                                    try {
                                                                        appDatabase.departmentDao().insert(department);
                                                                    } catch (Exception e) {
                                                                        appDatabase.departmentDao().update(department);
                                                                    }
                                                                }
                                                            }
                                                            if (!registerJSON.isNull(SERIES)) {
                                                                JSONObject seriesJSON = registerJSON.getJSONObject(SERIES);
                                                                if (seriesJSON != null) {
                                                                    NumberLine numberLine = new NumberLine();
                                                                    numberLine.setId(seriesJSON.getString(ID));
                                                                    numberLine.setTitle(seriesJSON.getString(NAME));
                                                                    numberLine.setLine(seriesJSON.getString(SERIES_PART));
                                                                    numberLine.setAgendaId(agenda.getId());
                                                                    NumberLine numberLineDB = appDatabase.numberLineDao().getNumberLine(numberLine.getId());
                                                                    // keep the higher of the local and the server number
                                                                    if (numberLineDB == null) {
                                                                        numberLine.setNumber(seriesJSON.getString(NUMBER_PART));
                                                                    } else {
                                                                        // The numbers are compared as numbers, not as text.
                                                                        // A local "15" against a server "9" keeps 15, while
                                                                        // a server "20" replaces it. A value that is not a
                                                                        // number throws NumberFormatException and ends the
                                                                        // import.
                                                                        if (Double.valueOf(numberLineDB.getNumber()) < Double.valueOf(seriesJSON.getString(NUMBER_PART))) {
                                                                            numberLine.setNumber(seriesJSON.getString(NUMBER_PART));
                                                                        } else {
                                                                            numberLine.setNumber(numberLineDB.getNumber());
                                                                        }
                                                                    }
                                                                    registerAccess.setNumberLineId(numberLine.getId());
                                                                    try {
                                                                        appDatabase.numberLineDao().insert(numberLine);
                                                                    } catch (Exception e) {
                                                                        appDatabase.numberLineDao().update(numberLine);
                                                                    }
                                                                }
                                                            }

                                                            Register register = new Register();
                                                            register.setId(registerJSON.getString(ID));
                                                            register.setNumber(registerJSON.getString(NAME));
                                                            registerAccess.setRegisterId(register.getId());
                                                            // EetConfiguration must be present, because
                                                            // getJSONObject throws if it is missing. Its fields
                                                            // fill the register's EET settings, including the
                                                            // certificate id that refers to an entry of the
                                                            // Certificates array below.
                                                            JSONObject eetJSON = registerJSON.getJSONObject(EET_CONFIGURATION);
                                                            if (eetJSON != null) {
                                                                register.setEetActive(eetJSON.getBoolean(IS_ACTIVE));
                                                                register.setDicIntrusting(eetJSON.getString(DIC_INSTRUSTING));
                                                                register.setIdEstablishment(eetJSON.getString(WORKSHOP));
                                                                register.setCertificateId(eetJSON.getString(CERTIFICATE_ID));
                                                            }
                                                            register.setAgendaId(agenda.getId());
                                                            // The link is written before the register row; both
                                                            // use insert, with update as the fallback if the
                                                            // insert throws.
                                                            try {
                                                                appDatabase.registerAccessDao().insert(registerAccess);
                                                            } catch (Exception e) {
                                                                appDatabase.registerAccessDao().update(registerAccess);
                                                            }
                                                            try {
                                                                appDatabase.registerDao().insert(register);
                                                            } catch (Exception e) {
                                                                appDatabase.registerDao().update(register);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Certificates are handled once all accesses are done, one per
                                // element of the top-level array.
                                JSONArray certificates = file.getJSONArray(CERTIFICATES);
                                for (int i = 0; i < certificates.length(); i++) {
                                    JSONObject certificatesJSON = certificates.getJSONObject(i);
                                    if (certificatesJSON != null) {
                                        // The base64 Content is decoded into a temporary p12 file
                                        // so CertificateLoader can open it with the given
                                        // password. The finally blocks close the stream and delete
                                        // the file even if decoding or loading throws, and such an
                                        // exception still ends the import.
                                        File tempFile = File.createTempFile("cert", "p12");
                                        Certificate certificate;
                                        try {
                                            FileOutputStream fos = new FileOutputStream(tempFile);
                                            try {
                                                fos.write(Base64.decode(certificatesJSON.getString(CONTENT), Base64.DEFAULT));
                                            } finally {
                                                fos.close();
                                            }
                                            certificate = new CertificateLoader().loadCertificate(activity, tempFile, certificatesJSON.getString(PASSWORD));
                                        } finally {
                                            tempFile.delete();
                                        }
                                        // When the loader returns null, the raw base64 content is
                                        // stored with no password instead of a loaded certificate.
                                        if (certificate == null) {
                                            certificate = new Certificate();
                                            certificate.setContent(certificatesJSON.getString(CONTENT));
                                            certificate.setPassword(null);
                                        }

                                        // The server id is set last, on either kind of Certificate
                                        // object, and is the key for the insert-or-update.
                                        certificate.setId(certificatesJSON.getString(ID));
                                        try {
                                            appDatabase.certificateDao().insert(certificate);
                                        } catch (Exception e) {
                                            appDatabase.certificateDao().update(certificate);
                                        }
                                    }
                                }
                                // The global user is replaced only after every section above has
                                // completed; a failure anywhere earlier leaves it unchanged.
                                Variables.user = user;

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only these three activity types receive a callback; any
                                        // other caller just sees the dialog close.
                                        if (activity instanceof LocalToEOLActivity) {
                                            ((LocalToEOLActivity) activity).finnishEOLSetting();
                                        } else if (activity instanceof LoginActivity) {
                                            ((LoginActivity) activity).finnishEOLSetting();
                                        } else if (activity instanceof AccessActivity) {
                                            ((AccessActivity) activity).update();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Missing keys and values of the wrong type anywhere in the response
                            // end up here.
                            showToast("Chyba při zpracování JSON", activity);
                            Log.e("Import JSON", String.valueOf(e.getMessage()));
                        } catch (Exception e) {

                            // Other failures, such as temp-file I/O or a non-numeric series
                            // number, show the exception's message.
                            Log.e("Import", e.toString());
                            showToast(e.getMessage(), activity);
                        }
                    } else {
                        showToast(activity.getString(R.string.no_xml), activity);
                    }
                }
                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Fetches the companies and agendas the user may access and passes them to a
     * LocalToEOLActivity for selection; nothing is written to the database. The cast on the UI
     * thread requires the calling activity to be a LocalToEOLActivity. If a company's entry
     * throws, the error is logged and that company is skipped, while agendas already added to the
     * list stay there.
     */
    public static void agendas(final Activity activity, final User user) {

        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.importing_agendas), true);
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Agenda> agendaList = new ArrayList<>();

                    // Renews the cookie on the user object; unlike in userSetting, the user row is
                    // not saved here.
                    user.setEolCookie(EOL.getCookie(activity, user, true));
                    String s = EOL.getData(Variables.EOL_URL + "/api/admin/GetAccessInfo", activity, user);
                    if (s != null) {
                        if (s.length() > 0) {
                            // Each element of Available is a company with a Name and an Agendas
                            // array. The agenda id is read from AgendaId, not from Id as in the
                            // configuration response.
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("Available");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject companyJSON = jsonArray.getJSONObject(i);
                                    String companyName = companyJSON.getString(NAME);
                                    JSONArray agendaArray = companyJSON.getJSONArray(AGENDAS);
                                    for (int j = 0; j < agendaArray.length(); j++) {
                                        JSONObject agendaJson = agendaArray.getJSONObject(j);
                                        if (agendaJson != null) {
                                            Agenda agenda = new Agenda();
                                            agenda.setId(agendaJson.getString("AgendaId"));
                                            agenda.setName(agendaJson.getString(NAME));
                                            agenda.setCompanyName(companyName);
                                            agendaList.add(agenda);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("IMPORT", String.valueOf(e.getMessage()));
                                }
                            }
                        } else {
                            // An empty response shows the no_xml toast but still opens the dialog
                            // with an empty list; a null response opens nothing.
                            showToast(activity.getString(R.string.no_xml), activity);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LocalToEOLActivity) activity).showAgendaDialog(agendaList);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Invalid JSON or a missing Available array ends here with the generic failure
                    // toast, and the dialog is still dismissed afterwards.
                    showToast(activity.getString(R.string.unsuccess_import), activity);
                    Log.e("IMPORT", String.valueOf(e.getMessage()));
                }
                progressDialog.dismiss();
            }
        }).start();
    }
}
