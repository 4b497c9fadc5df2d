/*
 * Shows a confirmation with an OK and a cancel button and reports the choice to the parent
 * fragment. Each factory stores a dialog_type, which decides which arguments onViewCreated reads
 * and which widgets it fills. Each also stores a caller-chosen code that is echoed back, so one
 * listener can tell dialogs apart. Both buttons post a Bundle under request key "confirm_dialog"
 * and dismiss. Item types also return the position and item id, and the checkbox type returns the
 * box state.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.media.Utils;

import com.braletix.Constants;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextView;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Copied from the arguments for the two item types only, and sent back by the OK button.
     */
    private int position;
    private String itemId;

    /**
     * Both are read in onViewCreated and included in every result Bundle, so the listener can
     * route the answer.
     */
    private int dialogType;
    private int dialogCode;

    public ConfirmDialogFragment() {

    }

    /**
     * Item dialog: the caller's position and itemId come back unchanged in the OK result. Null or
     * empty button texts keep the layout's default labels.
     */
    public static ConfirmDialogFragment newPositionedInstance(int code, int icon, String text, int position, String itemId, String okButtonText, String cancelButtonText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_code", code);
        args.putInt("dialog_type",Constants.CONFIRM_DIALOG_WITH_ITEM_DATA);
        args.putInt("icon",icon);
        args.putString("text",text);
        args.putInt("position",position);
        args.putString("item_id",itemId);
        args.putString("ok_text",okButtonText);
        args.putString("cancel_text",cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newPositionedInstance, plus a labelled checkbox whose checked state is returned on OK.
     */
    public static ConfirmDialogFragment newCheckboxInstance(int code, int icon, String text, int position, String itemId, String checkboxText, String okButtonText, String cancelButtonText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_code", code);
        args.putInt("dialog_type",Constants.CONFIRM_DIALOG_WITH_ITEM_DATA_CHECKBOX);
        args.putInt("icon",icon);
        args.putString("text",text);
        args.putInt("position",position);
        args.putString("item_id",itemId);
        args.putString("checkbox_text",checkboxText);
        args.putString("ok_text",okButtonText);
        args.putString("cancel_text",cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No item data; the icon, text and both button labels are all set from these values.
     */
    public static ConfirmDialogFragment newTwoButtonInstance(int code, int icon, String text, String okButtonText, String cancelButtonText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_code", code);
        args.putInt("dialog_type",Constants.CONFIRM_DIALOG_CUSTOM_NO_DATA);
        args.putInt("icon",icon);
        args.putString("text",text);
        args.putString("ok_text",okButtonText);
        args.putString("cancel_text",cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newTwoButtonInstance, with an extra footer line below the message.
     */
    public static ConfirmDialogFragment newFooterInstance(int code, int icon, String text, String footerText, String okButtonText, String cancelButtonText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_code", code);
        args.putInt("dialog_type",Constants.CONFIRM_DIALOG_CUSTOM_NO_DATA_WITH_FOOTER);
        args.putInt("icon",icon);
        args.putString("text",text);
        args.putString("footer_text",footerText);
        args.putString("ok_text",okButtonText);
        args.putString("cancel_text",cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Text only: the icon is fixed to the warning drawable and the buttons keep their layout
     * labels.
     */
    public static ConfirmDialogFragment newTextInstance(int code, String text) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_code",code);
        args.putInt("dialog_type",Constants.CONFIRM_DIALOG_NO_ITEM_DATA);
        args.putString("text",text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_confirm, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 75% of Utils.getScreenWidth, truncated by the cast, so 1080 gives 810.
            // Height wraps the content and the window is centred.
            getDialog().getWindow().setLayout((int) (Utils.getScreenWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView typeImage = view.findViewById(R.id.type);
        CoolTextView contentText = view.findViewById(R.id.message);
        CoolTextView additionalText = view.findViewById(R.id.additional_message);
        CoolButtonBold okButton = view.findViewById(R.id.ok_button);
        CoolButtonBold cancelButton = view.findViewById(R.id.cancel);
        LinearLayout checkBoxLayout = view.findViewById(R.id.checkbox);
        CoolTextView checkBoxText = view.findViewById(R.id.checkbox_text);
        CheckBox checkBox = view.findViewById(R.id.checkbox_button);

        // Without arguments, dialogType and dialogCode stay 0 and the switch fills nothing.
        if (getArguments() != null) {
            dialogType = getArguments().getInt("dialog_type");
            dialogCode = getArguments().getInt("dialog_code");

            // All cases share one switch scope, so later cases reassign okText, cancelText,
            // iconRes and text2 from earlier cases instead of declaring them again.
            switch (dialogType) {
                case Constants.CONFIRM_DIALOG_WITH_ITEM_DATA:
                    final String text = getArguments().getString("text");
                    position = getArguments().getInt("position");
                    itemId = getArguments().getString("item_id");
                    final int icon = getArguments().getInt("icon");
                    String okText = getArguments().getString("ok_text");
                    String cancelText = getArguments().getString("cancel_text");

                    // Only this type guards against empty texts; the other custom types set the
                    // button labels unconditionally.
                    if (!TextUtils.isEmpty(okText)) okButton.setText(okText);
                    if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);

                    typeImage.setImageResource(icon);
                    contentText.setText(text);
                    break;
                case Constants.CONFIRM_DIALOG_NO_ITEM_DATA:
                    String infoText = getArguments().getString("text");
                    contentText.setText(infoText);
                    typeImage.setImageResource(R.drawable.dialog_icon_warning);
                    break;
                case Constants.CONFIRM_DIALOG_CUSTOM_NO_DATA:
                    int iconRes = getArguments().getInt("icon");
                    String text2 = getArguments().getString("text");
                    okText = getArguments().getString("ok_text");
                    cancelText = getArguments().getString("cancel_text");

                    typeImage.setImageResource(iconRes);
                    contentText.setText(text2);
                    okButton.setText(okText);
                    cancelButton.setText(cancelText);

                    break;
                case Constants.CONFIRM_DIALOG_CUSTOM_NO_DATA_WITH_FOOTER:
                    iconRes = getArguments().getInt("icon");
                    text2 = getArguments().getString("text");
                    String footerText = getArguments().getString("footer_text");
                    okText = getArguments().getString("ok_text");
                    cancelText = getArguments().getString("cancel_text");

                    typeImage.setImageResource(iconRes);
                    contentText.setText(text2);
                    additionalText.setText(footerText);
                    okButton.setText(okText);
                    cancelButton.setText(cancelText);
                    break;
                case Constants.CONFIRM_DIALOG_WITH_ITEM_DATA_CHECKBOX:
                    iconRes = getArguments().getInt("icon");
                    text2 = getArguments().getString("text");
                    okText = getArguments().getString("ok_text");
                    cancelText = getArguments().getString("cancel_text");

                    position = getArguments().getInt("position");
                    itemId = getArguments().getString("item_id");

                    String cbText = getArguments().getString("checkbox_text");

                    okButton.setText(okText);
                    cancelButton.setText(cancelText);

                    typeImage.setImageResource(iconRes);
                    contentText.setText(text2);
                    checkBoxText.setText(cbText);
                    // The checkbox row is made visible here only, so other types leave it as the
                    // layout defines it.
                    checkBoxLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("dialog_type", dialogType);
                data.putInt("code", dialogCode);
                data.putBoolean("is_confirm", true);
                // Position and item id go only into item-type results. The checkbox type adds
                // is_checkbox_checked, read at the moment OK is tapped.
                if (dialogType == Constants.CONFIRM_DIALOG_WITH_ITEM_DATA) {
                    data.putInt("position", position);
                    data.putString("item_id", itemId);
                }
                if (dialogType == Constants.CONFIRM_DIALOG_WITH_ITEM_DATA_CHECKBOX) {
                    data.putInt("position", position);
                    data.putString("item_id", itemId);
                    data.putBoolean("is_checkbox_checked", checkBox.isChecked());
                }
                // If getParentFragmentManager throws because the dialog is detached, the exception
                // is swallowed: no result is posted and the dialog is not dismissed.
                try {
                    getParentFragmentManager().setFragmentResult("confirm_dialog",data);
                    dismiss();
                } catch (IllegalStateException ignored) {}
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancel sends only the type, the code and is_confirm false, never the item
                    // data or checkbox state.
                    Bundle data = new Bundle();
                    data.putInt("dialog_type", dialogType);
                    data.putInt("code", dialogCode);
                    data.putBoolean("is_confirm", false);
                    getParentFragmentManager().setFragmentResult("confirm_dialog",data);
                    dismiss();
                } catch (IllegalStateException ignored) {}
            }
        });
    }

    /**
     * Adds the dialog with a plain commit. If the manager has already saved its state, the
     * IllegalStateException is swallowed and nothing is shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException ignored) {}
    }
}
