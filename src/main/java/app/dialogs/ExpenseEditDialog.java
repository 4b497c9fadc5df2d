/*
 * Creates or edits an expense in a centered dialog. The Expense and an is-new flag travel in the
 * arguments, and the view is filled from them. Save writes the name and sum back into the same
 * Expense and sends it to EventManager's add or update call. On a result code of 1 it posts the
 * expense to the parent fragment manager under add_expense or edit_expense and dismisses. The
 * isNew field, read in onViewCreated, decides the icon, the prefill, the server call and the
 * request key, so the arguments must be read before any of these run.
 */
package app.dialogs;

import app.media.DecimalInputFilter;
import app.media.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braletix.Constants;
import com.braletix.Managers.EventManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.Expense;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;

public class ExpenseEditDialog extends BaseDialogFragment {

    private Expense expense;
    private CoolTextInputEditText nameInput;
    private CoolTextInputEditText sumInput;
    /**
     * Read from the arguments in onViewCreated and false until then. It picks the icon name,
     * whether the name is prefilled, whether Save calls add or update, and which request key
     * sendExpenseResult uses.
     */
    private boolean isNew;

    /**
     * The Expense goes in under "item" and the flag under "is_new"; onViewCreated reads both back,
     * so a dialog built without this factory has no expense to show.
     */
    public static ExpenseEditDialog newInstance(Expense expense, boolean isNew) {
        ExpenseEditDialog dialog = new ExpenseEditDialog();

        Bundle args = new Bundle();
        args.putBoolean("is_new", isNew);
        args.putParcelable("item", expense);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The request key comes from isNew, so a listener registered for add_expense only hears about
     * new expenses. getParentFragmentManager throws IllegalStateException when the dialog is no
     * longer attached. A reply that arrives then is dropped without notice, along with the
     * dismiss.
     */
    public void sendExpenseResult(Expense expense) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("expense", expense);
            String request_key;
            if (isNew) {
                request_key = "add_expense";
            } else {
                request_key = "edit_expense";
            }

            getParentFragmentManager().setFragmentResult(request_key, bundle);
            dismiss();
        } catch (IllegalStateException ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_expense_edit, container, false);
    }

    /**
     * Sizes the window to 70% of the screen width with the height following the content, e.g. a
     * 1080 px wide screen gives a 756 px dialog.
     */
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
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        nameInput = v.findViewById(R.id.name_input);
        sumInput = v.findViewById(R.id.sum_input);
        sumInput.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        CoolButtonBold save = v.findViewById(R.id.continue_btn);
        ImageView logo = v.findViewById(R.id.logo);

        if (getArguments() != null) {
            expense = getArguments().getParcelable("item");
            isNew = getArguments().getBoolean("is_new");
        }

        // The icon drawable name is built from the type number: type 4 gives xp_4 for a new
        // expense and xp_cl_4 when editing. getIdentifier looks the name up at run time, so a
        // drawable must exist for each name the types can produce.
        String res_name = "xp_" + expense.getType();
        if (!isNew) {
            nameInput.setText(expense.getName());
            res_name = "xp_cl_" + expense.getType();
        }
        int res_id = activity.getResources().getIdentifier(res_name, "drawable", activity.getPackageName());

        Glide.with(activity).load(res_id).diskCacheStrategy(DiskCacheStrategy.NONE).into(logo);

        // Only the type equal to EXPENSE_TYPE_HARD_CODED_ID lets the user type a name. Every other
        // type shows its existing name in a field that can be neither edited nor focused.
        if (expense.getType() != Constants.EXPENSE_TYPE_HARD_CODED_ID) {
            nameInput.setEnabled(false);
            nameInput.setFocusable(false);
            nameInput.setText(expense.getName());
            nameInput.setBackgroundResource(android.R.color.transparent);
        }

        // A sum of exactly 0 leaves the field empty instead of showing a formatted zero.
        String decimalFormatString = expense.getSum() == 0 ? "" : Utils.getDecimalFormat().format(expense.getSum());
        sumInput.setText(decimalFormatString);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name;
                // An empty name falls back to a fixed default label, and an empty sum falls back
                // to "0".
                if (TextUtils.isEmpty(nameInput.getText()))
                    name = "הוצאה ללא שם";
                else
                    name = nameInput.getText().toString();

                String sum;
                if (TextUtils.isEmpty(sumInput.getText()))
                    sum = "0";
                else
                    sum = sumInput.getText().toString();

                // A trailing decimal point is removed before parsing, e.g. "12." becomes "12".
                if (sum.endsWith(".")) {
                    sum = sum.replace(".", "");
                }

                // Both branches write name and sum into the same Expense before the request, so
                // the object holds the new values whether or not the server accepts them.
                if (isNew) {

                    expense.setName(name);
                    expense.setSum(Utils.parseDouble(sum));

                    EventManager.addExpense(expense, new EventManager.EventListener() {
                        @Override
                        public void onResponse(ApiResponse result) {
                            if (result.getCode() == 1) {
                                // On success the response data holds the new id. It is parsed as a
                                // long and set on the expense before posting, so add_expense
                                // listeners receive an expense that carries its id.
                                expense.setExpenseId(Long.parseLong(result.getData().toString()));
                                sendExpenseResult(expense);
                            } else {
                                showErrorIfFailed(result);
                            }
                        }
                    });
                } else {
                    expense.setName(name);
                    // The edit path strips whitespace from the text before parsing; the add path
                    // parses it as is.
                    expense.setSum(Utils.parseDouble(Utils.removeWhitespace(sum)));

                    EventManager.updateExpense(expense, new EventManager.EventListener() {
                        @Override
                        public void onResponse(ApiResponse result) {
                            if (result.getCode() == 1) {
                                sendExpenseResult(expense);
                            } else {
                                showErrorIfFailed(result);
                            }
                        }
                    });
                }
            }
        });
    }
}
