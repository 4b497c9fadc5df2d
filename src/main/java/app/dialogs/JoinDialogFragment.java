/*
 * Dialog that asks for an invite code and sends it, with the user id from the arguments, to
 * AccountManager.addUserToEvent. An empty code is caught locally, and the server reply goes
 * through handleJoinResponse, which shows a field error for a wrong code or a general error
 * otherwise. On success the dialog posts an empty "join_result" fragment result and closes, while
 * the close button dismisses without any result.
 */
package app.dialogs;

import app.media.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.braletix.R;
import com.braletix.Managers.AccountManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;

public class JoinDialogFragment extends BaseDialogFragment {
    private TextInputLayout codeLayout;
    private String userId;

    /**
     * The user id travels in the arguments, so it is still there when the fragment is recreated.
     */
    public static JoinDialogFragment newInstance(String userId) {
        JoinDialogFragment fragment = new JoinDialogFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_join, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 70% of the screen, e.g. 756 px on a 1080 px screen, and height wraps the
            // content.
            this.getDialog().getWindow().setLayout(
                    (int) (Utils.getScreenWidth() * 0.7),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            this.getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments, userId stays null and is sent as it is.
        if (arguments != null) {
            this.userId = arguments.getString("user_id");
        }
        CoolTextInputEditText codeInput = view.findViewById(R.id.input_code);
        this.codeLayout = view.findViewById(R.id.layout_code);
        CoolButtonBold joinButton = view.findViewById(R.id.button_join);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {

                // The old error is cleared before each attempt; an empty code stops here without a
                // network call.
                JoinDialogFragment.this.codeLayout.setError(null);
                if (TextUtils.isEmpty(codeInput.getText())) {
                    JoinDialogFragment.this.codeLayout.setError(JoinDialogFragment.this.activity.
                            getString(R.string.error_join_code_required));
                    return;
                }

                AccountManager.addUserToEvent(
                        JoinDialogFragment.this.userId,
                        codeInput.getText().toString(),
                        new AccountManager.AccountListener() {
                            @Override
                            public void onApiResponse(ApiResponse response) {
                                // Only a successful join closes the dialog; failures keep it open
                                // with an error shown.
                                boolean joined = JoinDialogFragment.this.handleJoinResponse(response);
                                if (joined) {
                                    JoinDialogFragment.this.dismissWithResult();
                                }
                            }
                        }
                );
            }
        });
        CoolButtonBold closeButton = view.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                JoinDialogFragment.this.dismiss();
            }
        });
    }

    /**
     * Returns true for any code other than 0. On code 0 the message is compared with
     * "WRONG_INVITE_CODE" to show the error under the code field, and other failure messages go to
     * showErrorIfFailed.
     */
    private boolean handleJoinResponse(ApiResponse response) {
        if (response.getCode() == 0) {
            String message = response.getMessage();
            if (message.equals("WRONG_INVITE_CODE")) {
                this.codeLayout.setError(this.activity.getString(R.string.error_invalid_join_code));
            } else {
                this.showErrorIfFailed(response);
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The result bundle is empty, because its arrival under "join_result" is the signal. If the
     * fragment is detached, getParentFragmentManager throws IllegalStateException, which is
     * ignored, so neither the result nor the dismiss happens.
     */
    public void dismissWithResult() {
        try {
            this.getParentFragmentManager().setFragmentResult("join_result", new Bundle());
            this.dismiss();
        } catch (IllegalStateException ignored) {}
    }
}
