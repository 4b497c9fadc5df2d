/*
 * Records what a guest gave. The Guest arrives in the arguments, and its present sum and present
 * text prefill two fields. Save writes both back into the same Guest and sends it through
 * GuestManager.updateGuest. On a result code of 1 it posts the Guest to the parent fragment
 * manager under income_result and dismisses. A None checkbox forces the sum to 0 and clears and
 * locks the notes, while two text watchers show the notes layout only while both fields are empty.
 * Listeners are attached only after the prefill, so the initial values fire neither the watchers
 * nor the checkbox handler.
 */
package app.dialogs;

import app.media.DecimalInputFilter;
import app.media.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;

public class GuestIncomeDialog extends BaseDialogFragment {

    private Guest guest;
    private LinearLayout notesLayout;
    private CoolTextInputEditText sumInput;
    private CoolTextInputEditText notesInput;
    private CheckBox noneCheckBox;

    public static GuestIncomeDialog newInstance(Guest guest) {
        GuestIncomeDialog dialog = new GuestIncomeDialog();

        Bundle args = new Bundle();
        args.putParcelable("item", guest);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * If the dialog is already detached when the reply comes, getParentFragmentManager throws
     * IllegalStateException, and the result and the dismiss are skipped.
     */
    public void sendIncomeResult() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("updated_guest", guest);

        try {
            getParentFragmentManager().setFragmentResult("income_result", bundle);
            dismiss();
        } catch (IllegalStateException ignored) { }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guest_income, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout((int) (Utils.getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle bundle) {
        super.onViewCreated(v, bundle);

        notesLayout = v.findViewById(R.id.notes_layout);
        sumInput = v.findViewById(R.id.sum_input);
        sumInput.setFilters(new InputFilter[]{new DecimalInputFilter(5, 0)});
        notesInput = v.findViewById(R.id.notes_input);
        noneCheckBox = v.findViewById(R.id.none_checkbox);
        CoolButtonBold saveButton = v.findViewById(R.id.continue_btn);

        if (getArguments() != null)
            guest = getArguments().getParcelable("item");

        if (guest != null) {
            // A guest with a zero sum and empty present text opens with None checked. Its listener
            // is not attached yet, so this neither sets the sum to 0 nor disables the fields, and
            // the notes layout keeps its layout default.
            if (guest.getPresentSum() == 0 && guest.getPresentString().isEmpty()) {
                noneCheckBox.setChecked(true);
            } else {
                // The notes layout is hidden by hand here, because the watchers that would do it
                // are added later.
                notesLayout.setVisibility(View.GONE);
                // A zero sum that comes with some present text shows as an empty sum field.
                sumInput.setText(guest.getPresentSum() == 0 ? "" : String.valueOf(guest.getPresentSum()));
                notesInput.setText(guest.getPresentString());
            }
        }

        addTextWatchers();

        noneCheckBox.setOnCheckedChangeListener(this::onNoneCheckedChanged);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void onSaveClicked(View v) {
        // Empty fields become 0 and an empty string. They are written into the Guest before the
        // request, so the object keeps them even if the update fails.
        int present_sum = TextUtils.isEmpty(sumInput.getText()) ? 0 : Utils.parseInt(sumInput.getText().toString());
        String present_string = TextUtils.isEmpty(notesInput.getText()) ? "" : notesInput.getText().toString();

        guest.setPresentSum(present_sum);
        guest.setPresentString(present_string);

        GuestManager.updateGuest(guest, this::onSaveResponse);
    }

    private void onSaveResponse(ApiResponse result) {
        if (result.getCode() == 1) {
            sendIncomeResult();
        } else {
            showErrorIfFailed(result);
        }
    }

    /**
     * Both watchers check the current contents of both fields, not only the one that changed: the
     * notes layout is visible only while sum and notes are both empty. Typing 100 in the sum hides
     * it, and deleting it again while the notes are empty shows it.
     */
    private void addTextWatchers() {
        sumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(sumInput.getText()) && TextUtils.isEmpty(notesInput.getText())) {
                    notesLayout.setVisibility(View.VISIBLE);
                } else {
                    notesLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(notesInput.getText()) && TextUtils.isEmpty(sumInput.getText())) {
                    notesLayout.setVisibility(View.VISIBLE);
                } else {
                    notesLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Checking sets the sum to "0", which fires the sum watcher and hides the notes layout, and it
     * clears the notes. Unchecking re-enables the sum but leaves the 0 in it. The notes are
     * enabled exactly while the box is unchecked.
     */
    private void onNoneCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (noneCheckBox.isChecked()) {
            sumInput.setText("0");
            sumInput.setEnabled(false);
            notesInput.setText("");
        } else {
            sumInput.setEnabled(true);
        }

        notesInput.setEnabled(!noneCheckBox.isChecked());
    }
}
