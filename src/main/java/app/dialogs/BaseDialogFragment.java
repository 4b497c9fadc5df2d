/*
 * Shared base for the dialogs. It keeps the host Activity for string lookups, turns failed API
 * replies into an alert, blocks cancel on outside touch, and converts guest status strings to
 * constants and back.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braletix.Constants;
import com.braletix.Objects.ApiResponse;
import com.braletix.R;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach by casting the attaching Context, so the host must be an Activity.
     */
    public Activity activity;

    public void showErrorIfFailed(ApiResponse response) {
        // Only code 0 shows an alert; any other code returns silently.
        if (response.getCode() == 0) {
            showAlert(
                    Constants.DIALOG_FAIL,
                    activity.getString(R.string.error),
                    localizeError(response.getMessage())
            );
        }
    }

    /**
     * Three known server keys map to their own strings; any other text gives
     * R.string.unknown_error.
     */
    private String localizeError(String error) {
        String localError = activity.getString(R.string.unknown_error);
        switch (error) {
            case "no_internet":
                localError = activity.getString(R.string.no_internet_connection);
                break;
            case "unknown_error":
                localError = activity.getString(R.string.error_unknown_server);
                break;
            case "WRONG_USERNAME_OR_PASSWORD":
                localError = activity.getString(R.string.wrong_username_or_password);
                break;
        }
        return localError;
    }

    public void showAlert(int type, String title, String message) {
        // Returns without showing anything when not added, since getChildFragmentManager needs an
        // attached fragment. commitAllowingStateLoss lets the alert be added even after state is
        // saved, where commit would throw.
        if (!isAdded()) return;
        FragmentManager fm = getChildFragmentManager();
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(type, title, message);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialogFragment, null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies to every subclass that calls super.onStart.
        if (getDialog()!=null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Unknown strings fall back to GUEST_STATUS_NOT_SENT; for example "go" gives
     * GUEST_STATUS_CONFIRMED.
     */
    public int statusValue(String status) {
        int result = Constants.GUEST_STATUS_NOT_SENT;
        switch (status) {
            case "no_see":
                result = Constants.GUEST_STATUS_NOT_VIEWED;
                break;
            case "no_answer":
                result = Constants.GUEST_STATUS_NO_RESPONSE;
                break;
            case "go":
                result = Constants.GUEST_STATUS_CONFIRMED;
                break;
            case "nogo":
                result = Constants.GUEST_STATUS_REJECTED;
                break;
        }
        return result;
    }

    /**
     * Inverse of statusValue: unmatched values give "no_sent", and GUEST_STATUS_CONFIRMED gives
     * "go".
     */
    public String statusName(int value) {
        String result = "no_sent";
        switch (value) {
            case Constants.GUEST_STATUS_NOT_VIEWED:
                result = "no_see";
                break;
            case Constants.GUEST_STATUS_NO_RESPONSE:
                result = "no_answer";
                break;
            case Constants.GUEST_STATUS_CONFIRMED:
                result = "go";
                break;
            case Constants.GUEST_STATUS_REJECTED:
                result = "nogo";
                break;
        }
        return result;
    }

}
