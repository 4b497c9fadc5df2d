/*
 * Dialog for adding a seat count: it reads a number, rejects empty, zero, oversized or already
 * listed values, and posts a new one to the parent under "add_seats" before closing. The list it
 * checks against is five built-in values plus the integer list passed to newInstance.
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
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SeatsDialogFragment extends BaseDialogFragment {
    /**
     * Built-in counts 24, 18, 12, 10 and 8 plus the caller's list, filled in onViewCreated.
     */
    private ArrayList seatOptions;

    public static SeatsDialogFragment newInstance(ArrayList seats) {
        SeatsDialogFragment fragment = new SeatsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("seats", seats);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_price, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        List seatsArray = Arrays.asList(24, 18, 12, 10, 8);
        this.seatOptions = new ArrayList(seatsArray);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // If arguments exist but carry no "seats" list, requireNonNull throws
            // NullPointerException.
            this.seatOptions.addAll(Objects.requireNonNull(arguments.getIntegerArrayList("seats")));
        }

        CoolTextInputEditText seatsInput = view.findViewById(R.id.input_price);
        TextInputLayout seatsLayout = view.findViewById(R.id.layout_price);
        CoolButtonBold submitButton = view.findViewById(R.id.button_add);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int seatsNumber;
                seatsLayout.setError(null);
                // -1 marks empty input; a number too big for an int shows the invalid-seats error
                // and stops.
                if (!TextUtils.isEmpty(seatsInput.getText())) {
                    try {
                        seatsNumber = Integer.parseInt(seatsInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // More digits than an int holds is no seat count.
                        seatsLayout.setError(SeatsDialogFragment.this.activity.getString(R.string.error_invalid_seats));
                        return;
                    }
                } else {
                    seatsNumber = -1;
                }

                // A positive number is compared with every option: 12 is already a built-in value
                // and gets the exists error, while 20, if absent from the caller's list, is
                // submitted.
                if (seatsNumber > 0) {
                    if (SeatsDialogFragment.this.seatOptions != null) {
                        for (Object optionObj : SeatsDialogFragment.this.seatOptions) {
                            int option = (Integer) optionObj;
                            if (option == seatsNumber) {
                                seatsLayout.setError(SeatsDialogFragment.this.activity.getString(R.string.error_seats_exists, String.valueOf(seatsNumber)));
                                return;
                            }
                        }

                        SeatsDialogFragment.this.submitSeats(seatsNumber);
                    }
                } else if (seatsNumber == -1 || seatsNumber == 0) {
                    seatsLayout.setError(SeatsDialogFragment.this.activity.getString(R.string.error_seats_required));
                }

            }
        });
    }

    /**
     * Posts the count under key "seats" in an "add_seats" result and closes; an
     * IllegalStateException from a detached fragment is ignored, and both steps are skipped.
     */
    public void submitSeats(int number) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("seats", number);
            this.getParentFragmentManager().setFragmentResult("add_seats", bundle);
            this.dismiss();
        } catch (IllegalStateException ignored) {}
    }
}
