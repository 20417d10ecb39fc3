/*
 * Builds the XML for one receipt with its line and for the catalogue (item, its price in a price
 * group, category and price group). It signs in to a local EolServer, uploads the XML and checks
 * the records the server parsed from it. The upload helper performs sign-in and post with the
 * session cookie, while last reads the newest record of a tag for the agenda. The server is
 * stopped after each test.
 */
package cz.zalronix.ekonomreceipt.other.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.EolServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The XML of a receipt and of the catalogue as the online service's stand-in reads it. */
@RunWith(RobolectricTestRunner.class)
public class XMLBuilderTest {
    /**
     * Agenda GUID sent in the upload URL; records() reads the parsed records back under the same
     * value.
     */
    private static final String AGENDA = "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01";

    @After
    public void stop() {
        // Runs after each test, even a failing one, so the server started inside upload is
        // stopped.
        EolServer.stop();
    }

    /** Signs in and uploads the XML as EOL.sendData does; returns the first line of the answer. */
    private static String upload(String xml) throws Exception {
        String base = EolServer.start(0);
        CookieManager cookies = new CookieManager();
        // The default cookie handler keeps the session cookie from the sign-in response, and the
        // second request then sends it explicitly.
        CookieHandler.setDefault(cookies);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/auth/signin").openConnection();
        c.setDoOutput(true);
        // Form-encoded sign-in body; the response is closed unread because only its cookie is
        // needed.
        c.getOutputStream().write("userName=novak&password=Rohlik.2024&accountName=pekarna".getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
        // The whole XML is the POST body, encoded as UTF-8 so the Czech letters in names and
        // addresses arrive intact.
        c = (HttpURLConnection) new URL(base + "/api/batchdata_v2/RegisterDocuments?type=append&eu=1&agenda=" + AGENDA).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", cookies.getCookieStore().getCookies().get(0).toString());
        c.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
        // Only the first line of the answer is returned; the test expects data-status="200" in it.
        return new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).readLine();
    }

    private static Map<String, String> last(String tag) {
        List<Map<String, String>> records = EolServer.records(AGENDA, tag);
        // Takes the last record of the tag; with no such record the index -1 makes get throw.
        return records.get(records.size() - 1);
    }

    @Test
    public void receiptAndCatalogueReachTheService() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppDatabase db = AppDatabase.getAppDatabase(activity);
        // XMLBuilder takes the issuer name from Variables.user, so a user is set before building,
        // and its name comes back as vystavil.
        Variables.user = new User();
        Variables.user.setEolName("novak");
        Category category = new Category("Koláče");
        PriceGroup group = new PriceGroup("Zaměstnanci");
        PriceItem item = new PriceItem();
        item.setKey("7");
        // Angle brackets and an ampersand check escaping: the parsed nazev must equal the raw
        // name.
        item.setName("Koláč <tvarohový> & mák");
        item.setPrice(23);
        item.setVatRateValue("15");
        item.setKind("Z");
        item.setUnit("ks");
        item.setNote("");
        item.setCode("K7");
        item.setEANCode("");
        item.setCategoryId(category.getId());
        // The group price is written to the database that writeXmlPriceItem reaches through the
        // activity, and the catalogue record's cena comes back as 20, not the item's own 23.
        PriceCategory price = new PriceCategory();
        price.setProductId(item.getId());
        price.setPriceGroupId(group.getId());
        price.setValue(20);
        db.priceCategoryDao().insert(price);

        ArrayList<ReceiptItem> items = new ArrayList<>(Arrays.asList(ReceiptItemEditor.create(item, 1, 2)));
        // Totals asserted below: 2 pieces at 23 with 15 % VAT give 46, split into a base of 40 and
        // lower VAT of 6.
        Receipt receipt = new Receipt("P240000009", new Date(), 1, 46, 0, 0, 0, 40, 0, false, items);
        receipt.setVatLower(6);
        // A street with a line break is split into two address fields, adresa2_2 and adresa3_2.
        receipt.setCompanyStreet("Lipová 12\n2. patro");
        receipt.setCompanyCity("Brno");
        receipt.setCompanyPsc("60200");
        receipt.setSeriesValue("P24");
        receipt.setRegisterValue("P1");
        XMLBuilder b = new XMLBuilder();
        // The parts go in this order: header, receipt, its lines, item, category, price group,
        // end. The final argument 1 of writeXmlReceiptItem comes back as radek of the line.
        String xml = b.createHeader() + "\n" + b.writeXmlReceipt(receipt) + "\n" + b.writeXmlReceiptItem(items, receipt.getNumber(), receipt.getId(), 1)
                + b.writeXmlPriceItem(Arrays.asList(item), activity) + b.writeXmlCategory(Arrays.asList(category))
                + b.writeXmlPriceGroup(Arrays.asList(group)) + "\n" + b.createEndXML();
        assertTrue(upload(xml).contains("data-status=\"200\""));

        Map<String, String> r = last("POKLDOK");
        assertEquals(Arrays.asList(receipt.getId(), "P240000009", "Lipová 12", "2. patro", "Brno", "P1", "46.00", "40.00", "6.00", "novak"),
                Arrays.asList(r.get("guid"), r.get("doklad"), r.get("adresa2_2"), r.get("adresa3_2"), r.get("adresa4_2"), r.get("pokladna"),
                        r.get("celkem"), r.get("cena1"), r.get("dph1"), r.get("vystavil")));
        // dat_vyst must be an ISO date-time with seconds and a numeric offset; the actual value is
        // the failure message.
        assertTrue(r.get("dat_vyst"), r.get("dat_vyst").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
        Map<String, String> line = last("PDPNPOLOZ");
        // The quantity is written as 2.0, the line price without VAT with three decimals and the
        // price with VAT with two.
        assertEquals(Arrays.asList("P240000009", receipt.getId(), item.getId(), "1", "2.0", "15", "40.000", "46.00"),
                Arrays.asList(line.get("symbol"), line.get("pokldok_guid"), line.get("katalog_guid"), line.get("radek"), line.get("mnozstvi"),
                        line.get("sazba_dph"), line.get("cena"), line.get("cena_vcdph")));

        Map<String, String> k = last("KATALOG");
        assertEquals(Arrays.asList(item.getId(), "7", "Koláč <tvarohový> & mák", category.getId(), "15"),
                Arrays.asList(k.get("guid"), k.get("klic"), k.get("nazev"), k.get("kskupiny_guid"), k.get("sazba_dph")));
        assertEquals(20.0, Double.parseDouble(k.get("cena")), 1e-9);
        // KCENY links the catalogue item to the price group by their ids.
        assertEquals(Arrays.asList(item.getId(), group.getId()), Arrays.asList(last("KCENY").get("katalog_guid"), last("KCENY").get("kskupcen_guid")));
        assertEquals(Arrays.asList(category.getId(), "Koláče"), Arrays.asList(last("KSKUPINY").get("guid"), last("KSKUPINY").get("nazev")));
        assertEquals(Arrays.asList(group.getId(), "Zaměstnanci"), Arrays.asList(last("KSKUPCEN").get("guid"), last("KSKUPCEN").get("nazev")));
    }
}
