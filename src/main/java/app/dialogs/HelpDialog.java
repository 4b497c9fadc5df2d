/*
 * Shows a full-screen help page with tappable links in its condition text and a button that closes
 * it.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextView;

public class HelpDialog extends DialogFragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate the dialog,
     * for example after a configuration change.
     */
    public HelpDialog() { }

    public static HelpDialog newInstance() {
        return new HelpDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_help, container, false);

        // Clears the window background so only the layout's own drawing shows; the size is set
        // later in onStart.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        CoolTextView term_of_service = view.findViewById(R.id.condition);
        // LinkMovementMethod makes link spans in the text respond to taps; without it they would
        // show but do nothing.
        term_of_service.setMovementMethod(LinkMovementMethod.getInstance());
        term_of_service.setLinkTextColor(Color.BLUE);

        CoolButtonBold button = view.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MATCH_PARENT in both directions makes the window fill the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
