/*
 * Sets up the document-number series for cash receipts and for card receipts during first setup,
 * each series being a prefix plus a number. onCreateView follows the user to its access, the two
 * register accesses and their number lines, and creates and stores a default series for either
 * register access whose number line is not found. It then fills a prefix field, a number field and
 * a preview for each series. Four text watchers then rebuild the preview on every edit, check the
 * combined number against stored receipts, save the series when no receipt uses it, cap prefix
 * plus number at ten characters and color each empty field red. The static error flag records
 * whether any of the four fields is empty.
 */
package cz.zalronix.ekonomreceipt.firstSetup.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.firstSetup.LocalSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;

import java.util.Calendar;
import java.util.UUID;

/**
 * The host activity must be a LocalSetupActivity, because onCreateView casts getActivity() to it
 * to get the user whose series are edited.
 */
public class DocumentNumberTab extends Fragment {

    //region Deklarace

// -------------------------------------------------------------------------------------------------

    AppDatabase db;
    /**
     * Loaded from the access's agenda id, but not read again within this class.
     */
    Agenda agenda;
    User user;
    Access access;
    /**
     * Register access whose number line id selects the cash series. It is updated in the database
     * when a default series is created for it.
     */
    RegisterAccess registerAccessCash;
    RegisterAccess registerAccessCard;
    /**
     * Series entities kept in step with the fields: line holds the prefix, number holds the
     * numeric part and title holds both joined, for example line "H" plus two year digits, number
     * "0000001", title the two concatenated.
     */
    NumberLine numberLine_cash;
    NumberLine numberLine_card;
    /**
     * Previews of the full document number. They change only while both the prefix and the number
     * of that series are non-empty.
     */
    TextView tvShowDocumentNumber_cash;
    TextView tvShowDocumentNumber_card;
    EditText etNumber_cash;
    EditText etPrefix_cash;
    EditText etNumber_card;
    EditText etPrefix_card;
    /**
     * Shown while the joined prefix and number equal the number of a stored receipt. While it is
     * shown, edits are not saved to the number line.
     */
    TextView tvWarning_cash;
    TextView tvWarning_card;
    TextInputLayout tilNum_cash;
    TextInputLayout tilPref_cash;
    TextInputLayout tilNum_card;
    TextInputLayout tilPref_card;

    /**
     * True while any of the four prefix or number fields is empty. It is static and is assigned
     * only inside the text watchers, so it keeps its last value, even one set by an earlier
     * instance, until one of those fields changes.
     */
    public static boolean error;

// -------------------------------------------------------------------------------------------------
//endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves the fragment manager to attach the returned view
        // to the container.
        View view = inflater.inflate(R.layout.tab_document_number, container, false);

        //region Inicializace komponent a hodnot - onCreateView metoda

// -------------------------------------------------------------------------------------------------

        db = AppDatabase.getAppDatabase(getActivity());
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        user = ((LocalSetupActivity) getActivity()).getUser_2();
        // Each lookup feeds the next: the user's access id gives the access, and the access's
        // agenda id gives the agenda.
        access = db.accessDao().getAccess(user.getAccessId());
        agenda = db.agendaDao().getAgenda(access.getAgendaId());

        // The access holds the ids of both register accesses. Each register access then gives the
        // id of its number line.
        registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
        registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());

        // A null result here means that register access has no stored series yet. The two blocks
        // below create one.
        numberLine_card = db.numberLineDao().getNumberLine(registerAccessCard.getNumberLineId());
        numberLine_cash = db.numberLineDao().getNumberLine(registerAccessCash.getNumberLineId());

        // Default cash series. The prefix is "H" plus the last two digits of the current
        // four-digit year, and the number starts at "0000001". That makes 1 + 2 + 7 = 10
        // characters, exactly the cap enforced by the length filters below.
        if (numberLine_cash == null) {
            numberLine_cash = new NumberLine();
            numberLine_cash.setGUID(UUID.randomUUID().toString());
            // substring(2) on a four-digit year keeps its last two digits, so the title is the
            // prefix followed by "0000001".
            numberLine_cash.setTitle("H" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2) + "0000001");
            numberLine_cash.setLine("H" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
            numberLine_cash.setNumber("0000001");
            numberLine_cash.setAgendaId(access.getAgendaId());

            registerAccessCash.setNumberLineId(numberLine_cash.getId());

            // The new series is inserted first, and then the register access is updated so the
            // stored record points at it.
            db.numberLineDao().insert(numberLine_cash);
            db.registerAccessDao().update(registerAccessCash);
            db.accessDao().update(access);
        }

        // Default card series, built like the cash one but with "K" as the prefix letter.
        if (numberLine_card == null) {
            numberLine_card = new NumberLine();
            numberLine_card.setGUID(UUID.randomUUID().toString());
            numberLine_card.setTitle("K" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2) + "0000001");
            numberLine_card.setLine("K" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
            numberLine_card.setNumber("0000001");
            numberLine_card.setAgendaId(access.getAgendaId());

            registerAccessCard.setNumberLineId(numberLine_card.getId());

            db.numberLineDao().insert(numberLine_card);
            db.registerAccessDao().update(registerAccessCard);
            db.accessDao().update(access);
        }

        tvShowDocumentNumber_cash = view.findViewById(R.id.tv_show_document_number_cash);

        tvShowDocumentNumber_card = view.findViewById(R.id.tv_show_document_number_card);

        etPrefix_cash = view.findViewById(R.id.et_prefix_cash);
        etNumber_cash = view.findViewById(R.id.et_number_cash);

        tvWarning_cash = view.findViewById(R.id.tv_warning_cash);
        tilNum_cash = view.findViewById(R.id.number_cash);
        tilPref_cash = view.findViewById(R.id.prefix_cash);

        // The fields start from the stored or newly created series. Because the watchers are
        // attached only further down, these setText calls do not trigger a save or a duplicate
        // check.
        etNumber_cash.setText(numberLine_cash.getNumber());
        etPrefix_cash.setText(numberLine_cash.getLine());
        tvShowDocumentNumber_cash.setText(numberLine_cash.getTitle());

        // Puts the cursor after the existing prefix text instead of at its start.
        etPrefix_cash.setSelection(etPrefix_cash.getText().toString().length());

        // The warning starts hidden, since no duplicate check runs until the first edit.
        tvWarning_cash.setVisibility(View.INVISIBLE);

        etPrefix_card = view.findViewById(R.id.et_prefix_card);
        etNumber_card = view.findViewById(R.id.et_number_card);

        tvWarning_card = view.findViewById(R.id.tv_warning_card);
        tilNum_card = view.findViewById(R.id.number_card);
        tilPref_card = view.findViewById(R.id.prefix_card);

        etNumber_card.setText(numberLine_card.getNumber());
        etPrefix_card.setText(numberLine_card.getLine());
        tvShowDocumentNumber_card.setText(numberLine_card.getTitle());

        etPrefix_card.setSelection(etPrefix_card.getText().toString().length());

        tvWarning_card.setVisibility(View.INVISIBLE);

        // Characters still free under the shared ten-character cap. For the default series, prefix
        // 3 plus number 7 gives 10 - 3 - 7 = 0.
        int max_length_cash = 10 - etPrefix_cash.getText().length() - etNumber_cash.getText().length();

        // Each field may grow only by the free amount: its filter is its own current length plus
        // the free count. With a prefix of 3 and a number of 7, each field is capped at its
        // current length. Deleting one digit frees one character for either field.
        etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etNumber_cash.getText().length())});
        etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etPrefix_cash.getText().length())});

        // Same shared ten-character cap, applied to the card prefix and number.
        int max_length_card = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();

        etNumber_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etNumber_card.getText().length())});
        etPrefix_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etPrefix_card.getText().length())});

        // Initial coloring: the accent color marks a non-empty field and red marks an empty one.
        // These are the same rules the watchers apply after each edit.
        if (numberLine_cash.getNumber().length() > 0) {
            etNumber_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            etNumber_cash.setHighlightColor(getResources().getColor(R.color.red));
            etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }
        if (numberLine_cash.getLine().length() > 0) {
            etPrefix_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            etPrefix_cash.setHighlightColor(getResources().getColor(R.color.red));
            etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

        if (numberLine_card.getNumber().length() > 0) {
            etNumber_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            etNumber_card.setHighlightColor(getResources().getColor(R.color.red));
            etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }
        if (numberLine_card.getLine().length() > 0) {
            etPrefix_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            etPrefix_card.setHighlightColor(getResources().getColor(R.color.red));
            etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

// EDIT TEXT ETPREFIX
        etPrefix_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs after every change to the cash prefix, including deletions, and so does each of
            // the following watcher bodies.
            @Override
            public void afterTextChanged(Editable editable) {

                // Nothing is previewed, checked or saved unless both parts are non-empty. An
                // emptied field leaves the preview and the stored series at their last complete
                // value.
                if (etPrefix_cash.getText().length() > 0 && etNumber_cash.getText().length() > 0) {
                    tvShowDocumentNumber_cash.setText(String.format("%1$s%2$s", etPrefix_cash.getText().toString(), etNumber_cash.getText().toString()));

                    // A non-null result means a stored receipt already carries this exact number,
                    // so the warning is shown and the series is not saved.
                    if (db.receiptDao().getByNumber(tvShowDocumentNumber_cash.getText().toString()) != null) {
                        tvWarning_cash.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning_cash.setVisibility(View.INVISIBLE);

                        // Each successful save gives the series a new random GUID along with the
                        // new title, prefix and number.
                        numberLine_cash.setGUID(UUID.randomUUID().toString());
                        numberLine_cash.setTitle(etPrefix_cash.getText().toString() + etNumber_cash.getText().toString());
                        numberLine_cash.setLine(etPrefix_cash.getText().toString());
                        numberLine_cash.setNumber(etNumber_cash.getText().toString());

                        // Writes the series back on every accepted keystroke, so the database
                        // tracks the fields without a separate save step.
                        db.numberLineDao().update(numberLine_cash);
                    }
                }

                // Recomputed from the lengths after the edit, so the filters always reflect the
                // current free space.
                int max_length_cash = 10 - etPrefix_cash.getText().length() - etNumber_cash.getText().length();

                etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etNumber_cash.getText().length())});
                etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etPrefix_cash.getText().length())});

                // Shows a toast when the edit has used up the last free character.
                if (max_length_cash == 0) {
                    Methods.showToast(getActivity(), "\u010c\u00edseln\u00e1 \u0159ada ji\u017e dos\u00e1hla maxim\u00e1ln\u00ed d\u00e9lky znak\u016f");
                }

                // Only the field this watcher listens to is recolored here. The cash number has
                // its own watcher.
                if (etPrefix_cash.getText().length() > 0) {
                    etPrefix_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etPrefix_cash.setHighlightColor(getResources().getColor(R.color.red));
                    etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
                // Every watcher recomputes the flag from all four fields, so an edit to any one of
                // them updates it for both series.
                error = etPrefix_card.getText().length() == 0 || etPrefix_cash.getText().length() == 0 || etNumber_cash.getText().length() == 0 || etNumber_card.getText().length() == 0;
            }
        });

// EDIT TEXT ETNUMBER
        etNumber_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Mirrors the cash prefix watcher. The only difference is that it recolors the number
            // field instead of the prefix.
            @Override
            public void afterTextChanged(Editable editable) {

                if (etPrefix_cash.getText().length() > 0 && etNumber_cash.getText().length() > 0) {
                    tvShowDocumentNumber_cash.setText(String.format("%1$s%2$s", etPrefix_cash.getText().toString(), etNumber_cash.getText().toString()));

                    if (db.receiptDao().getByNumber(tvShowDocumentNumber_cash.getText().toString()) != null) {
                        tvWarning_cash.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning_cash.setVisibility(View.INVISIBLE);

                        numberLine_cash.setGUID(UUID.randomUUID().toString());
                        numberLine_cash.setTitle(etPrefix_cash.getText().toString() + etNumber_cash.getText().toString());
                        numberLine_cash.setLine(etPrefix_cash.getText().toString());
                        numberLine_cash.setNumber(etNumber_cash.getText().toString());

                        db.numberLineDao().update(numberLine_cash);
                    }
                }

                int max_length_cash = 10 - etPrefix_cash.getText().length() - etNumber_cash.getText().length();

                etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etNumber_cash.getText().length())});
                etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_cash + etPrefix_cash.getText().length())});

                if (max_length_cash == 0) {
                    Methods.showToast(getActivity(), "\u010c\u00edseln\u00e1 \u0159ada ji\u017e dos\u00e1hla maxim\u00e1ln\u00ed d\u00e9lky znak\u016f");
                }

                if (etNumber_cash.getText().length() > 0) {
                    etNumber_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etNumber_cash.setHighlightColor(getResources().getColor(R.color.red));
                    etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
                error = etPrefix_card.getText().length() == 0 || etPrefix_cash.getText().length() == 0 || etNumber_cash.getText().length() == 0 || etNumber_card.getText().length() == 0;
            }
        });

        // The card watchers repeat the cash logic against the card fields, the card warning and
        // numberLine_card.
        etPrefix_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (etPrefix_card.getText().length() > 0 && etNumber_card.getText().length() > 0) {
                    tvShowDocumentNumber_card.setText(String.format("%1$s%2$s", etPrefix_card.getText().toString(), etNumber_card.getText().toString()));

                    // The duplicate check queries the same receipt table as the cash series,
                    // comparing the full joined card number.
                    if (db.receiptDao().getByNumber(tvShowDocumentNumber_card.getText().toString()) != null) {
                        tvWarning_card.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning_card.setVisibility(View.INVISIBLE);

                        numberLine_card.setGUID(UUID.randomUUID().toString());
                        numberLine_card.setTitle(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                        numberLine_card.setLine(etPrefix_card.getText().toString());
                        numberLine_card.setNumber(etNumber_card.getText().toString());

                        db.numberLineDao().update(numberLine_card);
                    }
                }

                // Free space under the ten-character cap for the card series, recomputed after
                // each edit.
                int max_length_card = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();

                etNumber_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etNumber_card.getText().length())});
                etPrefix_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etPrefix_card.getText().length())});

                if (max_length_card == 0) {
                    Methods.showToast(getActivity(), "\u010c\u00edseln\u00e1 \u0159ada ji\u017e dos\u00e1hla maxim\u00e1ln\u00ed d\u00e9lky znak\u016f");
                }

                if (etPrefix_card.getText().length() > 0) {
                    etPrefix_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etPrefix_card.setHighlightColor(getResources().getColor(R.color.red));
                    etPrefix_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
                error = etPrefix_card.getText().length() == 0 || etPrefix_cash.getText().length() == 0 || etNumber_cash.getText().length() == 0 || etNumber_card.getText().length() == 0;
            }
        });

// EDIT TEXT ETNUMBER
        etNumber_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Card number watcher. It saves, caps and updates the flag exactly like the card
            // prefix watcher, but recolors the number field.
            @Override
            public void afterTextChanged(Editable editable) {

                if (etPrefix_card.getText().length() > 0 && etNumber_card.getText().length() > 0) {
                    tvShowDocumentNumber_card.setText(String.format("%1$s%2$s", etPrefix_card.getText().toString(), etNumber_card.getText().toString()));

                    if (db.receiptDao().getByNumber(tvShowDocumentNumber_card.getText().toString()) != null) {
                        tvWarning_card.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning_card.setVisibility(View.INVISIBLE);

                        numberLine_card.setGUID(UUID.randomUUID().toString());
                        numberLine_card.setTitle(etPrefix_card.getText().toString() + etNumber_card.getText().toString());
                        numberLine_card.setLine(etPrefix_card.getText().toString());
                        numberLine_card.setNumber(etNumber_card.getText().toString());

                        db.numberLineDao().update(numberLine_card);
                    }
                }

                int max_length_card = 10 - etPrefix_card.getText().length() - etNumber_card.getText().length();

                etNumber_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etNumber_card.getText().length())});
                etPrefix_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length_card + etPrefix_card.getText().length())});

                if (max_length_card == 0) {
                    Methods.showToast(getActivity(), "\u010c\u00edseln\u00e1 \u0159ada ji\u017e dos\u00e1hla maxim\u00e1ln\u00ed d\u00e9lky znak\u016f");
                }

                // An emptied card number turns red. The error flag below then becomes true,
                // whatever the other three fields hold.
                if (etNumber_card.getText().length() > 0) {
                    etNumber_card.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etNumber_card.setHighlightColor(getResources().getColor(R.color.red));
                    etNumber_card.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
                error = etPrefix_card.getText().length() == 0 || etPrefix_cash.getText().length() == 0 || etNumber_cash.getText().length() == 0 || etNumber_card.getText().length() == 0;
            }
        });

// --------------------------------

//endregion

        return view;
    }
}
