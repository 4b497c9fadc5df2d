/*
 * Full-screen information dialog that shows the dialog_info layout and closes when its close
 * button is tapped.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletix.R;

public class InfoDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_info, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // The dialog fills the window.
            this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Content is centred vertically, and the window is painted with the
            // colorBackgroundDialog colour behind it.
            this.getDialog().getWindow().setGravity(Gravity.CENTER_VERTICAL);
            this.getDialog().getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the only action; no result is sent to the parent.
                InfoDialogFragment.this.dismiss();
            }
        });
    }
}
