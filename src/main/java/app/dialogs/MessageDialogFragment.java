/*
 * Shows a one-button message whose look follows a type constant, and reports dismissal to the
 * parent. newInstance stores the type, title and message, and onCreate copies these arguments into
 * args. onViewCreated styles the views from args, and tapping the button posts that same Bundle
 * back.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.media.Utils;

import com.braletix.Constants;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Starts empty and is replaced by the fragment arguments in onCreate.
     */
    Bundle args = new Bundle();

    public static MessageDialogFragment newInstance(int type, String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when none were set, so instances must come
        // from newInstance.
        args = requireArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 70% of Utils.getScreenWidth, truncated, so 1080 gives 756.
            getDialog().getWindow().setLayout((int) (Utils.getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView typeImage = view.findViewById(R.id.type);
        CoolTextView contentText = view.findViewById(R.id.message);
        CoolTextViewBold okText = view.findViewById(R.id.ok);

        int type = args.getInt("type");
        String title = args.getString("title");
        String message = args.getString("message");

        contentText.setText(message);
        // The title goes on the tappable button, not on a heading.
        okText.setText(title);

        // The type picks a matching icon and button background; an unmatched type keeps the
        // layout's defaults.
        switch (type) {
            case Constants.DIALOG_FAIL:
                typeImage.setImageResource(R.drawable.dialog_icon_error);
                okText.setBackgroundResource(R.drawable.dialog_btn_error);
                break;
            case Constants.DIALOG_INFO:
                typeImage.setImageResource(R.drawable.dialog_icon_info);
                okText.setBackgroundResource(R.drawable.dialog_btn_info);
                break;
            case Constants.DIALOG_OK:
                typeImage.setImageResource(R.drawable.dialog_icon_success);
                okText.setBackgroundResource(R.drawable.dialog_btn_success);
                break;
            case Constants.DIALOG_WARNING:
                typeImage.setImageResource(R.drawable.dialog_icon_warning);
                okText.setBackgroundResource(R.drawable.dialog_btn_warning);
                break;
        }

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult();
            }
        });
    }

    /**
     * Posts the original arguments under request key "alert_dialog", so a listener gets the type,
     * title and message back. An IllegalStateException from a detached fragment is swallowed,
     * leaving the dialog open with no result.
     */
    public void dismissWithResult()  {
        try {
            getParentFragmentManager().setFragmentResult(
                    "alert_dialog",
                    args
            );
            dismiss();
        } catch (IllegalStateException ignored) {}
    }

}
