/*
 * Lets the user edit the card-payment document number series and the terminal ID of the current
 * user's agenda. onCreate loads the agenda's number lines and registers, takes the entry at index
 * 1 of each, fills the fields, and then attaches text watchers. The prefix and number watchers
 * rebuild the preview, save the series when no receipt already has that number, and keep the two
 * fields to ten characters combined. The terminal watcher writes the ID to a preferences file and
 * to the register. Leaving is allowed only while every field is filled and no duplicate warning is
 * shown.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.List;
import java.util.UUID;

/**
 * Each field below is set in onCreate and then read by the watchers and onBackPressed, so the
 * watchers depend on onCreate having run completely.
 */
public class CardRecordActivity extends AppCompatActivity
{
    EditText etPrefix_card, etNumber_card, etTerminalID;
    TextView tvShowDocumentNumber_card, tvWarning_card;
    TextInputLayout tilNum_card, tilPref_card, tilTerminalID;
    AppDatabase db;
    Register register;
    List<NumberLine> numberLineList;
    /**
     * The card series row that is edited in place and written back by the prefix and number
     * watchers.
     */
    NumberLine numberLine_card;
    List<Register> registerList;
    /**
     * This editor is obtained once in onCreate and reused on every terminal ID change.
     */
    SharedPreferences.Editor terminalEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_record);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = AppDatabase.getAppDatabase(this);
        // The list holds the number lines of the agenda linked to the logged-in user's access. The
        // card series is the element at index 1, so the list must have at least two entries or
        // get(1) throws.
        numberLineList = db.numberLineDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        numberLine_card = numberLineList.get(1);

        etTerminalID = findViewById(R.id.et_terminal_id);
        tilTerminalID = findViewById(R.id.terminal_id);
        etPrefix_card = findViewById(R.id.et_prefix_card);
        etNumber_card = findViewById(R.id.et_number_card);
        tvWarning_card = findViewById(R.id.tv_warning_card);
        tilNum_card = findViewById(R.id.number_card);
        tilPref_card = findViewById(R.id.prefix_card);

        etNumber_card.setText(numberLine_card.getNumber());
        etPrefix_card.setText(numberLine_card.getLine());
        // The number of characters still free within a combined limit of ten. Each field's filter
        // allows its current length plus that room. For example, prefix "AB" and number "0001"
        // give max 4, so the number filter is 8 and the prefix filter is 6.
        int max = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();
        etNumber_card.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(max + etNumber_card.getText().length())
        });
        etPrefix_card.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(max + etPrefix_card.getText().length())
        });
        tvWarning_card.setVisibility(View.INVISIBLE);

        tvShowDocumentNumber_card = findViewById(R.id.tv_show_document_number_card);
        // The preview is the prefix followed by the number, so "KP" and "0042" display as
        // "KP0042".
        tvShowDocumentNumber_card.setText(numberLine_card.getLine() + numberLine_card.getNumber());
        // Puts the cursor at the end of the loaded prefix.
        etPrefix_card.setSelection(etPrefix_card.getText().toString().length());

        // An empty field gets a red tint and a filled one gets the accent colour. mutate() keeps
        // the tint from reaching other views that share the same background drawable.
        if (numberLine_card.getNumber().length() > 0)
        {
            etNumber_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            etNumber_card.setHighlightColor(getResources().getColor(R.color.red));
            etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

        if (numberLine_card.getLine().length() > 0)
        {
            etPrefix_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            etPrefix_card.setHighlightColor(getResources().getColor(R.color.red));
            etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }


        // The watchers are attached only after the initial setText calls, so loading the stored
        // values does not write them straight back to the database.
        etPrefix_card.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Saving happens only when both parts are non-empty. Otherwise the preview and the
                // stored row keep their last complete value.
                if((etPrefix_card.getText().length() > 0) && (etNumber_card.getText().length() > 0))
                {
                    tvShowDocumentNumber_card.setText(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                    // If a receipt already carries the combined number, the warning is shown and
                    // nothing is saved. The visible warning also stops onBackPressed from closing
                    // the activity.
                    if (AppDatabase.getAppDatabase(CardRecordActivity.this).receiptDao().getByNumber(tvShowDocumentNumber_card.getText().toString()) != null)
                    {
                        tvWarning_card.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvWarning_card.setVisibility(View.INVISIBLE);
                        // Every accepted edit assigns a new random GUID. The title is stored as
                        // the same combined string as the preview.
                        numberLine_card.setGUID(UUID.randomUUID().toString());
                        numberLine_card.setTitle(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                        numberLine_card.setLine(etPrefix_card.getText().toString());
                        numberLine_card.setNumber(etNumber_card.getText().toString());
                        db.numberLineDao().update(numberLine_card);
                    }
                }

                // The limits are recomputed after every edit so each filter follows its field's
                // current length. For example, typing a fifth number character after "AB"/"0001"
                // leaves max 3, filters 8 and 5.
                int max = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();
                etNumber_card.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(max + etNumber_card.getText().length())
                });
                etPrefix_card.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(max + etPrefix_card.getText().length())
                });
                // Zero means the two fields together hold exactly ten characters. The toast then
                // appears after every edit that leaves the total at ten.
                if (max == 0)
                    Methods.showToast(CardRecordActivity.this,"Číselná řada již dosáhla maximální délky znaků");


                if (etPrefix_card.getText().length() > 0)
                {
                    etPrefix_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    etPrefix_card.setHighlightColor(getResources().getColor(R.color.red));
                    etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Mirrors the prefix watcher. The only difference is that it updates the tint of the
        // number field.
        etNumber_card.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                if((etPrefix_card.getText().length() > 0) && (etNumber_card.getText().length() > 0))
                {
                    tvShowDocumentNumber_card.setText(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                    if (AppDatabase.getAppDatabase(CardRecordActivity.this).receiptDao().getByNumber(tvShowDocumentNumber_card.getText().toString()) != null)
                    {
                        tvWarning_card.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvWarning_card.setVisibility(View.INVISIBLE);
                        numberLine_card.setGUID(UUID.randomUUID().toString());
                        numberLine_card.setTitle(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                        numberLine_card.setLine(etPrefix_card.getText().toString());
                        numberLine_card.setNumber(etNumber_card.getText().toString());
                        db.numberLineDao().update(numberLine_card);
                    }
                }

                int max = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();
                etNumber_card.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(max + etNumber_card.getText().length())
                });
                etPrefix_card.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(max + etPrefix_card.getText().length())
                });
                if (max == 0)
                    Methods.showToast(CardRecordActivity.this,"Číselná řada již dosáhla maximální délky znaků");


                if (etNumber_card.getText().length() > 0)
                {
                    etNumber_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    etNumber_card.setHighlightColor(getResources().getColor(R.color.red));
                    etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        db = AppDatabase.getAppDatabase(this);
        // Registers are read for the same agenda. The card terminal uses the entry at index 1;
        // when the list holds one entry or none, a new register with a default number is inserted
        // and used instead.
        registerList = db.registerDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        if(registerList.size() > 1)
        {
            register = registerList.get(1);
        }
        else
        {
            register = new Register();
            register.setNumber("EUK");
            db.registerDao().insert(register);
        }

        // The terminal ID is kept in a private preferences file. When nothing has been stored yet,
        // the field shows the same default string that a newly created register gets.
        SharedPreferences settings = getSharedPreferences("ERE.Setting.Terminal", MODE_PRIVATE);
        terminalEditor = settings.edit();
        etTerminalID.setText(settings.getString("terminal_id","EUK"));

        // Attached after the initial setText, so the loaded value does not trigger a save.
        etTerminalID.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                // The terminal ID must differ from the cash register ID, the number of the
                // agenda's first register. On a match, neither the preference nor the register is
                // updated, so the previous stored value stays.
                if(!etTerminalID.getText().toString().equals(registerList.get(0).getNumber()))
                {
                    // apply() writes the preference asynchronously. The preference and the
                    // register receive the same text together, and an empty text is stored too if
                    // it does not match the first register.
                    terminalEditor.putString("terminal_id",etTerminalID.getText().toString()).apply();
                    register.setNumber(etTerminalID.getText().toString());
                    db.registerDao().update(register);
                }
                else
                {
                    Methods.showToast(CardRecordActivity.this,"Číslo evidence pro karetní platby musí být jiné než ID pokladny");
                }

                // The tint shows only whether the field is empty. It runs whether or not the value
                // was saved.
                if(etTerminalID.getText().length()>0)
                {
                    etTerminalID.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etTerminalID.getBackground().mutate().setColorFilter( getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP );
                }
                else
                {
                    etTerminalID.setHighlightColor(getResources().getColor(R.color.red));
                    etTerminalID.getBackground().mutate().setColorFilter( getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP );
                }
            }
        });
    }

    /** Obsluha stisknutí položky v ActionBar = název evidence nahoře na ActionBar */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the Up arrow is handled here. All other items go to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Sends the Up arrow through onBackPressed, so it is checked the same way as the
                // system back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Při opuštění aktivity */
    @Override
    public void onBackPressed()
    {
        // The activity closes only when prefix, number and terminal ID are all non-empty and the
        // duplicate warning is hidden. A terminal ID that matched the first register does not
        // block leaving, because that case shows no warning view.
        if ((etNumber_card.getText().length()>0) && (etPrefix_card.getText().length()>0) && (etTerminalID.getText().length()>0) && (tvWarning_card.getVisibility() == View.INVISIBLE))
        {
            super.onBackPressed();
        }
        else
        {
            // Otherwise the user stays on the screen and sees a toast.
            Methods.showToast(CardRecordActivity.this,"Některá pole nejsou vyplněna nebo se někde nachazí chyba!");
        }
    }
}
