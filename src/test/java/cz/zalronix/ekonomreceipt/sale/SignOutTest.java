package cz.zalronix.ekonomreceipt.sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoader;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.EetServer;
import stubs.server.EolServer;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        AppRun.stopServers();
    }

    @Test
    public void laterStartAndSignOut() throws Exception {
        Online.start();
        Activity a = Online.setUp("novak", "Rohlik.2024");
        File p12 = new File(tmp.getRoot(), "eet.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=CZ26145731",
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "heslo1").start().waitFor();
        Certificate c = new CertificateLoader().loadCertificate(a, p12, "heslo1");
        AppDatabase db = AppDatabase.getAppDatabase(a);
        db.certificateDao().insert(c);
        Register r = db.registerDao().getRegister("c7a10001-0000-4000-8000-00000000a001");
        r.setEetActive(true);
        r.setCertificateId(c.getId());
        db.registerDao().update(r);
        EetServer.stop();
        Online.sell(a);
        cz.zalronix.ekonomreceipt.database.entities.Receipt rc = db.receiptDao().getAllForTransfer().get(0); System.out.println(rc.isRegistered() + " " + rc.isOffline() + " " + rc.isDoEET() + " " + rc.isError() + " " + rc.isExported() + rc.getRegisterId() + rc.getContractId() + rc.getNumber() + " " + rc.getBKP() + " dic=" + rc.getCompanyDic() + " est=" + rc.getIdEstablishment() + " pkp=" + rc.getPKP() + " d=" + rc.getExposeDate() + " t=" + rc.getTotalPriceWithVat());
        Variables.EET_PLAYGROUND_URL = EetServer.start(0);
        Variables.user = null;
        Variables.START_OF_APP = true;
        a = AppRun.launch();
        System.out.println(a + " " + Variables.user + AppRun.texts(a.getWindow().getDecorView()));
        a.getSharedPreferences("ERE.Setting.Other", 0).edit().putBoolean("EXPORT_RECEIPT", true).putBoolean("IMPORT_CATALOG", true).apply();
        System.out.println("RAC " + SaleActivity.registerAccessCash + " " + (SaleActivity.registerAccessCash == null ? "" : db.receiptDao().getUnregistered(false, SaleActivity.registerAccessCash.getRegisterId(), SaleActivity.registerAccessCash.getContractId(), SaleActivity.registerAccessCash.getDepartmentId(), SaleActivity.registerAccessCash.getBusinessActionId()).size()));
        shadowOf(a).clickMenuItem(R.id.action_sign_out);
        System.out.println("DLG " + shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.settle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(EetServer.sales());
        System.out.println(EolServer.receipts("5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01").size());
        a = AppRun.follow(a);
        System.out.println(a + " " + Variables.user + AppRun.texts(a.getWindow().getDecorView()));
        cz.zalronix.ekonomreceipt.database.entities.Access ac = db.accessDao().getAll(db.userDao().getAll().get(0).getId()).get(0);
        String ag = ac.getAgendaId();
        ac.setAgendaId("gone"); db.accessDao().update(ac);
        Online.type(a, R.id.et_password, "Rohlik.2024");
        Activity b = Online.click(a, R.id.btn_login);
        System.out.println("FAILED IMPORT " + b + " signIn=" + Variables.signIn + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ac.setAgendaId(ag); db.accessDao().update(ac);
        a = Online.click(a, R.id.btn_login);
        System.out.println(a + " " + Variables.user + AppRun.texts(a.getWindow().getDecorView()));
    }
}
