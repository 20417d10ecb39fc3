/*
 * Shows the settings menu: a toolbar with a back arrow, an info line, and a list whose titles and
 * click targets depend on Variables.user.isEOL() and isAdmin(). The titles are passed to a
 * ListViewAdapter, which maps positions to icons, and the click listener maps the same positions
 * to the section activities, so all three position tables must stay in step. Leaving the screen,
 * by the back key or the toolbar arrow, reopens SaleActivity with its static onBack flag set and
 * finishes this activity.
 */
package cz.zalronix.ekonomreceipt.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import cz.zalronix.ekonomreceipt.setting.section.AccessActivity;
import cz.zalronix.ekonomreceipt.setting.section.CardRecordActivity;
import cz.zalronix.ekonomreceipt.setting.section.CashRecordActivity;
import cz.zalronix.ekonomreceipt.setting.section.CompanyActivity;
import cz.zalronix.ekonomreceipt.setting.section.EmailActivity;
import cz.zalronix.ekonomreceipt.setting.section.LocalToEOLActivity;
import cz.zalronix.ekonomreceipt.setting.section.OtherActivity;
import cz.zalronix.ekonomreceipt.setting.section.PrinterActivity;
import cz.zalronix.ekonomreceipt.setting.section.TablesActivity;
import cz.zalronix.ekonomreceipt.setting.section.TerminalActivity;

import java.util.Arrays;

public class SettingActivity extends AppCompatActivity {

    ListView listView;
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        // The arrow goes through onBackPressed, so both ways out take the same path back to
        // SaleActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvInfo = findViewById(R.id.tv_info);
        listView = findViewById(R.id.list_view);

        // The info line is a fixed string that is set once here.
        tvInfo.setText("Aktuální verze: 2.0.8");

        // There are three title sets. isEOL() with isAdmin() gives six entries, isEOL() without
        // isAdmin() gives only the first of those, and otherwise the list has nine entries. Each
        // order matches the icon switch in ListViewAdapter and the click switch below. For
        // example, in the nine-entry set position 3 is the printer title, which gets the printer
        // icon and opens PrinterActivity.
        ListViewAdapter listViewAdapter = new ListViewAdapter(Variables.user.isEOL() ?
                Variables.user.isAdmin() ? Arrays.asList(
                        "Agendy",
                        getString(R.string.printer),
                        "Terminály",
                        "Stoly",
                        getString(R.string.email_title),
                        "Ostatní"
                ) :
                        Arrays.asList(
                                "Agendy"
                        ) :
                Arrays.asList(
                        getString(R.string.company),
                        "Evidence hotovosti a EET",
                        "Evidence karet",
                        getString(R.string.printer),
                        "Terminály",
                        "Stoly",
                        getString(R.string.email_title),
                        "Propojit s EKONOM online",
                        "Ostatní"
                ), this);
        listView.setAdapter(listViewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branch is chosen by isEOL() at click time, while the titles were chosen in
                // onCreate. The two agree only as long as the user's flags stay the same while
                // this screen is open.
                if (Variables.user.isEOL()) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(SettingActivity.this, AccessActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(SettingActivity.this, PrinterActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(SettingActivity.this, TerminalActivity.class));
                            break;
                        case 3:
                            // The tables entry and the last entry check isAdmin() again at click
                            // time and show a toast instead of opening the section when it is
                            // false.
                            if (Variables.user.isAdmin()) {
                                startActivity(new Intent(SettingActivity.this, TablesActivity.class));
                            } else {
                                Methods.showToast(SettingActivity.this, "Nemáte oprávnění administrátora");
                            }
                            break;
                        case 4:
                            startActivity(new Intent(SettingActivity.this, EmailActivity.class));
                            break;
                        case 5:
                            if (Variables.user.isAdmin()) {
                                startActivity(new Intent(SettingActivity.this, OtherActivity.class));
                            } else {
                                Methods.showToast(SettingActivity.this, "Nemáte oprávnění administrátora");
                            }
                            break;
                    }
                } else {
                    // Positions here follow the nine-entry title list; index 7 is the entry that
                    // opens LocalToEOLActivity.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(SettingActivity.this, CompanyActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(SettingActivity.this, CashRecordActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(SettingActivity.this, CardRecordActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(SettingActivity.this, PrinterActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(SettingActivity.this, TerminalActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(SettingActivity.this, TablesActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(SettingActivity.this, EmailActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(SettingActivity.this, LocalToEOLActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(SettingActivity.this, OtherActivity.class));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour is replaced. The static flag is set
        // before SaleActivity is started so that it is in place when that activity runs. Then this
        // activity is finished so it does not stay on the back stack.
        SaleActivity.onBack = true;
        startActivity(new Intent(SettingActivity.this, SaleActivity.class));
        finish();
    }
}
