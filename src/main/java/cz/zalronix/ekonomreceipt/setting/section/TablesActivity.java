/*
 * Lists the tables of the current user's agenda and lets them be added singly or as a numbered
 * range, renamed, deleted one by one or all at once, with every change written through the tables
 * DAO. The agenda is found each time by looking up the access record of Variables.user and taking
 * its agenda id. Two parallel lists are kept: tableList holds the Table rows and sTableList their
 * names in the same order. After each change a new ArrayAdapter over sTableList is set on the
 * ListView, so row positions index straight into tableList. Row 0 is refused for both renaming and
 * single deletion.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.List;

public class TablesActivity extends AppCompatActivity
{
    ListView listView;
    AppDatabase db;
    /**
     * Table rows in display order; ListView positions are used directly as indexes into this list,
     * so it must stay aligned with sTableList.
     */
    List<Table> tableList;
    /**
     * Names shown by the adapter, rebuilt from tableList after every reload; it is initialized
     * here because onCreate appends to it at once.
     */
    List<String> sTableList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = AppDatabase.getAppDatabase(this);
        // Loads the rows for the agenda tied to the current user's access record; the same lookup
        // chain is repeated wherever the list is reloaded or a table is created.
        tableList = db.tablesDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        for (Table table : tableList) {
            sTableList.add(table.getName());
        }

        listView = findViewById(R.id.lv_tables);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sTableList));
        // A long press asks for confirmation and deletes the pressed table; returning true
        // consumes the press so the click listener does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position 0 is never offered for deletion and only gets a toast; a long press on
                // row 3, for example, opens the dialog, while row 0 does not.
                if(i > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TablesActivity.this);
                    builder.setTitle(getString(R.string.warning));
                    builder.setMessage(getString(R.string.delete_tables_dialog));
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            db.tablesDao().delete(tableList.get(i));
                            tableList.remove(i - 1);
                            // Both lists are emptied and refilled from the database, so the
                            // display after the delete matches the rows stored for the agenda.
                            sTableList.clear();
                            tableList.clear();
                            tableList.addAll(db.tablesDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                            for (Table table : tableList) sTableList.add(table.getName());
                            // A fresh adapter is set instead of notifying the old one; it reads
                            // the refilled sTableList.
                            listView.setAdapter(new ArrayAdapter<>(TablesActivity.this, android.R.layout.simple_list_item_1, sTableList));

                            dialogInterface.dismiss();
                        }
                    });

                    builder.show();
                }
                else Methods.showToast(TablesActivity.this, "Nelze editovat!");
                return true;
            }
        });

        // A tap opens a rename dialog prefilled with the tapped table's name, reusing the category
        // dialog layout with its title and button text replaced.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if(i > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TablesActivity.this);
                    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.category_dialog, null);
                    builder.setView(v);
                    // The dialog cannot be closed by back or an outside tap, so it closes only
                    // through Cancel or a successful Save.
                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    TextView title = v.findViewById(R.id.tv_dialog_title);
                    final EditText etNameTable = v.findViewById(R.id.et_dialog_category_name);
                    etNameTable.setText(tableList.get(i).getName());
                    Button save = v.findViewById(R.id.btn_dialog_create_save);
                    Button cancel = v.findViewById(R.id.btn_dialog_cancel);
                    title.setText("Stůl");
                    save.setText(getString(R.string.save));

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty field leaves the dialog open and changes nothing; any
                            // non-empty text, even only spaces, is accepted.
                            if(etNameTable.getText().length() > 0)
                            {
                                // The Table at the tapped position is changed in place and
                                // updated, then both lists are reloaded from the database in the
                                // DAO's order.
                                Table table = tableList.get(i);
                                table.setName(etNameTable.getText().toString());
                                db.tablesDao().update(table);
                                tableList.clear();
                                sTableList.clear();
                                tableList.addAll(db.tablesDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                                for (Table table1 : tableList) sTableList.add(table1.getName());
                                listView.setAdapter(new ArrayAdapter<>(TablesActivity.this, android.R.layout.simple_list_item_1, sTableList));
                                dialog.dismiss();
                            }
                        }
                    });
                }
                else Methods.showToast(TablesActivity.this, "Nelze editovat!");
            }
        });
    }

    /**
     * Creates one table from a name typed into the shared category dialog. Save with an empty
     * field does nothing and keeps the dialog open; otherwise a new Table bound to the current
     * agenda id is inserted and appended to both lists without re-reading the database, so it
     * shows last until the next reload.
     */
    public void addSingleTableDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.category_dialog, null);
        builder.setView(v);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView title = v.findViewById(R.id.tv_dialog_title);
        final EditText etName = v.findViewById(R.id.et_dialog_category_name);
        Button save = v.findViewById(R.id.btn_dialog_create_save);
        Button cancel = v.findViewById(R.id.btn_dialog_cancel);
        title.setText("Stůl");
        save.setText(getString(R.string.save));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etName.getText().length() > 0)
                {
                    Table table = new Table(etName.getText().toString(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
                    db.tablesDao().insert(table);
                    tableList.add(table);
                    sTableList.add(table.getName());
                    listView.setAdapter(new ArrayAdapter<>(TablesActivity.this, android.R.layout.simple_list_item_1, sTableList));
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates a numbered series of tables from a base name and an inclusive from-to range: for
     * name "A", from 3 and to 5 it inserts "A 3", "A 4" and "A 5". If any field is empty nothing
     * happens; if from is greater than to, the loop body never runs but the dialog still closes.
     */
    public void addMultipleTablesDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.muliple_table_dialog, null);
        builder.setView(v);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView title = v.findViewById(R.id.tv_dialog_title);
        final EditText etName = v.findViewById(R.id.et_table_name);
        final EditText etFrom = v.findViewById(R.id.et_from);
        final EditText etTo = v.findViewById(R.id.et_to);
        Button save = v.findViewById(R.id.btn_dialog_create_save);
        Button cancel = v.findViewById(R.id.btn_dialog_cancel);
        title.setText("Generování více stolů");
        save.setText(getString(R.string.save));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(etName.getText().length() > 0 && etFrom.getText().length() > 0 && etTo.getText().length() > 0)
                    {
                        // The upper bound is parsed again on every pass; non-numeric input throws
                        // NumberFormatException, which the catch below turns into a silent return
                        // with the dialog left open.
                        for(int i = Integer.parseInt(etFrom.getText().toString()); i <= Integer.parseInt(etTo.getText().toString()); i++) {
                            // Name and number are joined by one space, and the agenda id is looked
                            // up again for every table.
                            Table table = new Table(etName.getText().toString() + " " + String.valueOf(i), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
                            db.tablesDao().insert(table);
                            tableList.add(table);
                            sTableList.add(table.getName());
                            // The adapter is replaced after each insert, so a range of n tables
                            // sets n adapters and the last one shows the full list.
                            listView.setAdapter(new ArrayAdapter<>(TablesActivity.this, android.R.layout.simple_list_item_1, sTableList));
                        }
                        dialog.dismiss();
                    }
                }
                catch (Exception ex) {
                    return;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Entries come from menu_table and are dispatched in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_table, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_add_single_table:
                addSingleTableDialog();
                return true;

            case R.id.action_add_multiple_tables:
                addMultipleTablesDialog();
                return true;

            // After confirmation, deletes every row currently held in tableList, row 0 included
            // since no position check applies here, then reloads both lists from the database.
            case R.id.action_delete_all_items:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage("Opravdu chcete smazat všechny stoly?");
                builder.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion walks the in-memory list; the reload that follows shows
                        // whatever still remains stored for the agenda.
                        for(Table table : tableList) db.tablesDao().delete(table);
                        sTableList.clear();
                        tableList.clear();
                        tableList.addAll(db.tablesDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                        for(Table table : tableList) sTableList.add(table.getName());
                        listView.setAdapter(new ArrayAdapter<>(TablesActivity.this, android.R.layout.simple_list_item_1, sTableList));
                    }
                });
                builder.setNegativeButton("Ne", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            // The up arrow goes back and then finishes the activity explicitly.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
