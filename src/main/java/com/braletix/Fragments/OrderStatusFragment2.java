/*
 * Shows the orders of one event as a vertical list, with one inflated row per Sale and an
 * empty-state panel when there are none. onCreate reads the event from the arguments and registers
 * for confirm_dialog results. onCreateView builds the rows through createOrderView, which turns
 * each numeric status into text through getStatusText. A confirmed result with code 100 opens
 * EventPlaceFragment for the same event.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.Utils;
import com.braletix.R;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Sale;
import com.braletix.ui.objects.CoolTextView;

public class OrderStatusFragment2 extends BaseFragment {
    private final int statusCodeOne = 1;
    private final int statusCodeTwo = 2;
    private final int statusCodeThree = 3;
    private final int statusCodeFour = 4;
    private CoolEvent event;

    /**
     * Inflates one row without attaching it, so the caller adds it. isFirst and isLast reveal the
     * outer dividers: with three orders, row 0 gets the front divider and row 2 the back one, and
     * a single order gets both. The sale date must arrive in the yyyy-MM-dd HH:mm:ss pattern and
     * is shown as dd.MM.yyyy.
     */
    private View createOrderView(LinearLayout root, Sale s, boolean isFirst, boolean isLast) {
        View v = LayoutInflater.from(activity).inflate(R.layout.order_status_item2, root, false);

        if (isFirst)
            v.findViewById(R.id.front_divider).setVisibility(View.VISIBLE);

        if (isLast)
            v.findViewById(R.id.back_divider).setVisibility(View.VISIBLE);

        ((CoolTextView) v.findViewById(R.id.sale_id)).setText(String.valueOf(s.getSaleId()));
        ((CoolTextView) v.findViewById(R.id.status)).setText(getStatusText(s.getStatus()));
        ((CoolTextView) v.findViewById(R.id.order_date)).setText(Utils.formatDate(s.getDate(), "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy"));
        return v;
    }

    /**
     * Maps status codes 1 to 7 to their strings. Any other code, such as 0 or 8, falls back to the
     * status 1 text. The named fields can serve as case labels because they are final and set from
     * constants.
     */
    private String getStatusText(int code) {
        switch (code) {
            case statusCodeOne:
                return activity.getString(R.string.order_status_one);

            case statusCodeTwo:
                return activity.getString(R.string.order_status_two);

            case statusCodeThree:
                return activity.getString(R.string.order_status_three);

            case statusCodeFour:
                return activity.getString(R.string.order_status_four);

            case 5:
                return activity.getString(R.string.order_status_five);

            case 6:
                return activity.getString(R.string.order_status_six);

            case 7:
                return activity.getString(R.string.order_status_seven);

            default:
                return activity.getString(R.string.order_status_one);

        }
    }

    /**
     * Child dialogs deliver their results under confirm_dialog. The bundle carries the dialog code
     * and whether the user confirmed.
     */
    private void onConfirmResult(String key, Bundle bundle) {
        handleConfirmation(bundle.getInt("code"), bundle.getBoolean("is_confirm"));
    }

    /**
     * Acts only on code 100 with a positive answer. It loads EventPlaceFragment with a bundle
     * holding the current event and passes true as the third loadFragment argument.
     */
    public void handleConfirmation(int code, boolean isConfirm) {
        if (code == 100 && isConfirm)
            this.fragmentLoadedListener.loadFragment(new EventPlaceFragment(), createEventOnlyBundle("com.braletix.Fragments.EventPlaceFragment", event), true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casting the context means the host activity must implement both onFragmentLoaded and
        // graphicsSetUp, or attaching throws ClassCastException.
        this.fragmentLoadedListener = (onFragmentLoaded) context;
        this.graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getChildFragmentManager().setFragmentResultListener("confirm_dialog", this, this::onConfirmResult);
        if (getArguments() != null)
            event = getArguments().getParcelable("event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.order_status_fragment2, container, false);
        this.graphicsListener.toggleToRecVisibility(true);
        this.graphicsListener.showInfoPanel(View.VISIBLE);
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.OrderStatusFragment");

        LinearLayout empty = v.findViewById(R.id.empty_layout);
        LinearLayout root = v.findViewById(R.id.orders);
        // Expects the event argument to have been supplied, because event is read here without a
        // null check. With no orders, the iv image is hidden and the empty layout below is made
        // visible.
        if (!event.getOrders().isEmpty()) {
            for (int i = 0; i < event.getOrders().size(); i++) {
                Sale s = event.getOrders().get(i);
                root.addView(createOrderView(root, s, i == 0, i == event.getOrders().size() - 1));
            }
        } else {
            v.findViewById(R.id.iv).setVisibility(View.GONE);

        }

        if (event.getOrders().isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
