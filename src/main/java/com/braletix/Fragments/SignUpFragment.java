/*
 * Lets the user view and edit their name, phone and email. onCreateView requests the current
 * account through AccountManager.getAccount, and onProfileLoaded fills the inputs when it answers.
 * The submit button checks the inputs and sends them with updateAccountData. A successful save
 * stores the full name and details locally and opens message dialog 2; any alert_dialog result
 * then finishes the hosting activity.
 */
package com.braletix.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.media.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.braletix.R;
import com.braletix.Managers.AccountManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolUser;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextView;

public class SignUpFragment extends BaseFragment {
    private CoolTextInputEditText firstNameInput;
    private CoolTextInputEditText lastNameInput;
    private CoolTextInputEditText emailInput;
    private CoolTextInputEditText phoneInput;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;

    /**
     * Phone and email are optional but must match their pattern when given, while first and last
     * name are required. For example, filled names with an empty phone and email are saved with
     * empty strings, but a phone that fails Patterns.PHONE blocks the save. Unlike the payment
     * form, inputs are not trimmed.
     */
    private void onSubmitClicked(android.view.View v) {
        firstNameLayout.setError(null);
        lastNameLayout.setError(null);
        phoneLayout.setError(null);
        emailLayout.setError(null);
        String firstName = TextUtils.isEmpty(firstNameInput.getText()) ? "" : firstNameInput.getText().toString();
        String lastName = TextUtils.isEmpty(lastNameInput.getText()) ? "" : lastNameInput.getText().toString();
        String phone = TextUtils.isEmpty(phoneInput.getText()) ? "" : phoneInput.getText().toString();
        String email = TextUtils.isEmpty(emailInput.getText()) ? "" : emailInput.getText().toString();
        boolean isDataMissing = false;
        if (!phone.isEmpty() && !android.util.Patterns.PHONE.matcher(phone).matches()) {
            phoneLayout.setError(activity.getString(R.string.invalid_phone));
            isDataMissing = true;
        }

        if (!email.isEmpty() && !Utils.isValidEmail(email)) {
            emailLayout.setError(activity.getString(R.string.invalid_email));
            isDataMissing = true;
        }

        if (firstName.isEmpty()) {
            firstNameLayout.setError(activity.getString(R.string.enter_first_name));
            isDataMissing = true;
        }
        // The last-name check is part of the else-if. An empty last name shows its error and never
        // saves, and otherwise the save waits until no other field was flagged. With both names
        // empty, both errors appear.
        if (lastName.isEmpty()) {
            lastNameLayout.setError(activity.getString(R.string.enter_last_name));
        } else if (!isDataMissing && !firstName.isEmpty()) {
            // The uid comes from getUid, and two further fields are sent as empty strings. The
            // typed values are captured so the callback can store them.
            AccountManager.updateAccountData(phone, firstName, lastName, email, getUid(), "", "",
                    res -> onProfileSaved(firstName, lastName, email, phone, res));
        }
    }

    private void onProfileSaved(String firstName, String lastName, String email, String mobile, ApiResponse res) {
        if (res.getCode() == 1) {
            // First and last name are joined with a single space, and that one string is stored
            // both as the full name and in the user details.
            saveFullName(String.format("%s %s", firstName, lastName));
            saveUserDetails(String.format("%s %s", firstName, lastName), email, mobile);
            showMessageDialog(2, getString(R.string.ok), getString(R.string.message_panel_ask));
        } else {
            showResponseError(res);
        }
    }

    /**
     * Any result arriving under alert_dialog closes the activity, whatever the bundle holds.
     */
    private void onAlertDismissed(String code, Bundle bundle) {
        activity.finish();
    }

    /**
     * On code 1 the names are set as returned, and a missing phone or email becomes empty text.
     * Other codes leave the inputs as they are and show the error.
     */
    private void onProfileLoaded(ApiResponse res, CoolUser user) {
        if (res.getCode() == 1) {
            firstNameInput.setText(user.getFirstName());
            lastNameInput.setText(user.getLastName());
            phoneInput.setText(user.getUserPhone() != null ? user.getUserPhone() : "");
            emailInput.setText(user.getEmail() != null ? user.getEmail() : "");
        } else {
            showResponseError(res);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Registered in onCreate on the child fragment manager, keyed alert_dialog, so the
        // dismissal of the message dialog reaches onAlertDismissed.
        getChildFragmentManager().setFragmentResultListener("alert_dialog", this, this::onAlertDismissed);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View v = inflater.inflate(R.layout.sign_up_fragment, container, false);
        LinearLayout lm = v.findViewById(R.id.content_root);
        // The top padding clears the height returned by getRecHeight plus the primary margin. The
        // right padding reuses the left value, and the bottom padding is zero.
        lm.setPadding(lm.getPaddingLeft(), this.getRecHeight() + (int) activity.getResources().getDimension(R.dimen.primary_margin), lm.getPaddingLeft(), 0);
        firstNameLayout = v.findViewById(R.id.first_name_layout);
        lastNameLayout = v.findViewById(R.id.last_name_layout);
        phoneLayout = v.findViewById(R.id.user_phone_layout);
        emailLayout = v.findViewById(R.id.user_email_layout);
        firstNameInput = v.findViewById(R.id.first_name_et);
        lastNameInput = v.findViewById(R.id.last_name_et);
        phoneInput = v.findViewById(R.id.user_phone_et);
        emailInput = v.findViewById(R.id.user_email_et);
        CoolTextView versionText = v.findViewById(R.id.message_panel_text);
        versionText.setText(String.format("%s - %s %s", "Haflaa 2.0", activity.getString(R.string.message_sequence), 83));
        // The account request starts before the submit button is wired. The inputs are filled only
        // when onProfileLoaded answers.
        AccountManager.getAccount(getUid(), this::onProfileLoaded);
        CoolButton btn = v.findViewById(R.id.submit_btn);
        btn.setOnClickListener(this::onSubmitClicked);
        return v;
    }

}
