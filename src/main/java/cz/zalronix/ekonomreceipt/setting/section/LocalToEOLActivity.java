/*
 * Moves a locally set-up app onto an EKONOM online account. onCreate fills the login fields from
 * the "ERE.Setting.EKONOM_ONLINE" preferences. The login button then asks whether to export data:
 * "Ano" copies the credentials onto the user and starts Import.agendas, while "Ne" copies them and
 * runs importSetting. showAgendaDialog repoints the current agenda and its local records to an
 * agenda picked from a list. showConnectionDialog then asks for a final confirmation before
 * Export.exportData. The user field is the same object as Variables.user, so every setter called
 * here changes that shared instance.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.ekonomOnline.Export;
import cz.zalronix.ekonomreceipt.ekonomOnline.Import;
import cz.zalronix.ekonomreceipt.firstSetup.EOLSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.List;

public class LocalToEOLActivity extends AppCompatActivity {
    EditText etUserName;
    EditText etPassword;
    EditText etAccountName;
    Button btnLogin;
    AppDatabase db;
    /**
     * Same reference as Variables.user, assigned in onCreate. The dialogs write the EOL name,
     * password and account name onto it before any import starts.
     */
    User user;
    /**
     * Index of the agenda picked in showAgendaDialog. It is a field because the choice callback
     * and the confirm callback are separate listeners that must share it.
     */
    int iPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_to_eol);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saved credentials prefill the form. The empty-string defaults leave the fields blank
        // when nothing has been stored yet.
        SharedPreferences sh = getSharedPreferences("ERE.Setting.EKONOM_ONLINE", Context.MODE_PRIVATE);
        etUserName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
        etAccountName = findViewById(R.id.et_account_name);
        btnLogin = findViewById(R.id.btn_login);
        db = AppDatabase.getAppDatabase(this);
        etUserName.setText(sh.getString("user_name", ""));
        etPassword.setText(sh.getString("password", ""));
        etAccountName.setText(sh.getString("account_name", ""));
        user = Variables.user;
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(LocalToEOLActivity.this);
                builder.setTitle("Exportování dat");
                builder.setMessage("Chcete exportovat data aplikace do EKONOM online?");
                builder.setNegativeButton("Ne", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both answers require a non-empty user name and password. The account
                        // name may be empty and is copied as it is.
                        if (etUserName.getText().length() > 0 && etPassword.getText().length() > 0) {
                            user.setEolName(etUserName.getText().toString());
                            user.setEolPassword(etPassword.getText().toString());
                            user.setEolAccountName(etAccountName.getText().toString());
                            // Declining the export still connects the account: importSetting marks
                            // the user as EOL and imports user settings rather than the agenda
                            // list.
                            importSetting();
                        } else {
                            showToast(getString(R.string.no_username_or_password));
                        }
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (etUserName.getText().length() > 0 && etPassword.getText().length() > 0) {
                            user.setEolName(etUserName.getText().toString());
                            user.setEolPassword(etPassword.getText().toString());
                            user.setEolAccountName(etAccountName.getText().toString());
                            // The export path begins by importing the account's agendas with the
                            // credentials just set on user.
                            Import.agendas(LocalToEOLActivity.this, user);
                        } else {
                            showToast(getString(R.string.no_username_or_password));
                        }
                        dialog.dismiss();
                    }
                });
                // Only the neutral button closes the dialog without writing anything onto user.
                builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
    }

    /**
     * Marks the user as EOL, stores a fixed user id on the user's Access row and saves that row.
     * The row is therefore already persisted when Import.userSetting is called.
     */
    public void importSetting() {
        user.setEOL(true);
        Access access = db.accessDao().getAccess(user.getAccessId());
        access.setUserId("111111");
        db.accessDao().update(access);
        Import.userSetting(this, user);
    }

    /**
     * Opens EOLSetupActivity with only_access set to true. This activity is not finished here, so
     * it stays on the back stack.
     */
    public void finnishEOLSetting() {
        Intent i = new Intent(this, EOLSetupActivity.class);
        i.putExtra("only_access", true);
        startActivity(i);
    }

    public void showToast(String text) {
        Methods.showToast(this, text);
    }

    /**
     * Each agenda is shown as "name | company name". Confirming needs at least one entry, because
     * the chosen index is read from agendaList.
     */
    public void showAgendaDialog(final List<Agenda> agendaList) {
        List<String> agendaStringNames = new ArrayList<>();
        for (Agenda agenda : agendaList) {
            agendaStringNames.add(agenda.getName() + " | " + agenda.getCompanyName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Výběr agendy");
        // Item 0 starts checked, matching iPosition, which is reset to 0 here, and iPosition changes only when
        // an item is tapped. With an empty list, confirming fails at agendaList.get.
        iPosition = 0;
        builder.setSingleChoiceItems(agendaStringNames.toArray(new String[agendaStringNames.size()]), 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                iPosition = position;
            }
        });

        builder.setPositiveButton("Exportovat data", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Repoints local data from the current agenda to the chosen one. The current
                // Agenda row is loaded and only its id is replaced, so the chosen agenda keeps the
                // local row's other fields. For example, with current "A" and chosen "B", the
                // access row, the user's register accesses under "A" and every row returned by the
                // getAllForTransfer queries all get agendaId "B".
                Access access = db.accessDao().getAccess(user.getAccessId());
                String oldAgendaId = access.getAgendaId();
                Agenda oldAgenda = db.agendaDao().getAgenda(oldAgendaId);
                oldAgenda.setId(agendaList.get(iPosition).getId());
                access.setAgendaId(oldAgenda.getId());
                // Only this query is limited to the current user and the old agenda id. The five
                // queries below take every row their getAllForTransfer query returns.
                List<RegisterAccess> registerAccesses = db.registerAccessDao().getAll(user.getId(), oldAgendaId);
                for (RegisterAccess ra : registerAccesses) {
                    ra.setAgendaId(oldAgenda.getId());
                    db.registerAccessDao().update(ra);
                }
                List<PriceItem> priceItems = db.priceItemDao().getAllForTransfer();
                for (PriceItem priceItem : priceItems) {
                    priceItem.setAgendaId(oldAgenda.getId());
                    db.priceItemDao().update(priceItem);
                }
                List<Category> categories = db.categoryDao().getAllForTransfer();
                for (Category category : categories) {
                    category.setAgendaID(oldAgenda.getId());
                    db.categoryDao().update(category);
                }
                List<PriceGroup> priceGroups = db.priceGroupDao().getAllForTransfer();
                for (PriceGroup priceGroup : priceGroups) {
                    priceGroup.setAgendaId(oldAgenda.getId());
                    db.priceGroupDao().update(priceGroup);
                }
                List<PriceCategory> priceCategories = db.priceCategoryDao().getAllForTransfer();
                for (PriceCategory priceCategory : priceCategories) {
                    priceCategory.setAgendaId(oldAgenda.getId());
                    db.priceCategoryDao().update(priceCategory);
                }
                List<Table> tables = db.tablesDao().getAllForTransfer();
                for (Table table : tables) {
                    table.setAgendaId(oldAgenda.getId());
                    db.tablesDao().update(table);
                }
                // Access is saved only after all dependent rows have been moved to the new id.
                db.accessDao().update(access);
                // The renamed agenda is inserted when no row with the new id exists; otherwise it
                // overwrites that row. This code does not touch the row under the old id.
                if (db.agendaDao().getAgenda(oldAgenda.getId()) == null) {
                    db.agendaDao().insert(oldAgenda);
                } else {
                    db.agendaDao().update(oldAgenda);
                }
                // The confirmation comes after the local reassignment. Cancelling it there leaves
                // the data already pointing at the new agenda.
                showConnectionDialog();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Zrušit", null);
        builder.create().show();
    }

    /**
     * Export.exportData runs only on "Propojit", after a message warning that connecting cannot be
     * undone. "Zrušit" just closes the dialog.
     */
    void showConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LocalToEOLActivity.this);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage("Opravdu chcete propojit aplikaci s EKONOM online? Tento proces se poté nedá zvrátit");

        builder.setPositiveButton("Propojit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Export.exportData(LocalToEOLActivity.this);
            }
        });
        builder.setNegativeButton("Zrušit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, and finish() is also called. Returning true marks the
        // menu event as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
