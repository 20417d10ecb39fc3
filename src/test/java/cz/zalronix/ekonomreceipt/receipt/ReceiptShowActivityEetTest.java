/*
 * Checks that cancelling a receipt registered with EET also registers the storno with the stub EET
 * server, then prints it. The test makes a PKCS12 key pair with the JDK's keytool and loads it as
 * a Certificate. It links that certificate to the cash register with EET turned on, then sells,
 * opens the receipt, cancels it and inspects the storno and its EET record. The stub printer and
 * the app's stub servers run around each test.
 */
package cz.zalronix.ekonomreceipt.receipt;

import static cz.zalronix.ekonomreceipt.receipt.ReceiptShowActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoader;
import stubs.server.EetServer;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiptShowActivityEetTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void servers() {
        PrinterServer.start(9100);
        AppRun.startServers();
    }

    @After
    public void stop() {
        PrinterServer.stop();
        AppRun.stopServers();
    }

    /** J25 with EET on the cash register: the storno of a receipt registered with EET is registered too, then printed. */
    @Test
    public void stornoOfEetReceiptIsRegistered() throws Exception {
        Activity sale = Sales.shop("Rohlík", "15", 5);
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        File p12 = new File(tmp.getRoot(), "eet.p12");                              // a certificate as CertificateLoaderTest makes it
        // Runs the keytool of the JVM running the tests. waitFor blocks until it exits, and an
        // exit code of 0 means the keystore file was written.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=CZ26145731",
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "heslo1").start().waitFor());
        Certificate certificate = new CertificateLoader().loadCertificate(null, p12, "heslo1");
        Register register = db.registerDao().getRegisterByNumber(LocalShop.CASH_REGISTER);   // linked as CashRecordActivity.saveCertificate links it
        register.setCertName("eet.p12");
        register.setCertificateId(certificate.getId());
        register.setEetActive(true);
        db.registerDao().update(register);
        db.certificateDao().insert(certificate);
        Sales.sell(sale, null, 0);                                                  // P1, registered with EET
        // open returns the list and receipt screens; index 1 is the receipt screen for row 0, P1.
        Activity show = open(sale, 0)[1];
        // The screen shows the BKP stored for P1, which proves the sale went through EET.
        assertEquals(db.receiptDao().getByNumber("P1").getBKP(), ((TextView) show.findViewById(R.id.tv_bkp)).getText().toString());
        // Drains the sale's print so that the next printed() returns only the storno.
        Sales.printed();

        shadowOf(show).clickMenuItem(R.id.action_cancellation);
        // Cancellation with EET finishes off the main thread, so the test waits until P2 is
        // stored.
        LocalShop.until(() -> db.receiptDao().getByNumber("P2") != null);
        Receipt storno = db.receiptDao().getByNumber("P2");
        assertEquals(2, EetServer.sales().size());                                  // EET took the sale and its storno
        // The storno's total is -5.0 and it is marked for EET. Its EET record names document P2.
        assertEquals("-5.0 true P2", storno.getTotalPriceWithVat() + " " + storno.isDoEET() + " " + db.eetDao().getById(storno.getEETGuid()).getDocument());
        // The second FIK recorded by the server belongs to the storno.
        String fik = new ArrayList<>(EetServer.sales().values()).get(1);
        // The storno was registered online, not offline, and carries the server's FIK and the
        // state "Evidováno O".
        assertEquals("true false " + fik + " Evidováno O", storno.isRegistered() + " " + storno.isOffline() + " " + storno.getFIK() + " " + storno.getResult() + " " + db.eetDao().getById(storno.getEETGuid()).getState());
        // "Číslo:" is 6 chars and the number is right-aligned in 26, so each line is 32 wide.
        assertTrue(Sales.printed().contains(String.format("Číslo:%26s\n", "P2")));
    }
}
