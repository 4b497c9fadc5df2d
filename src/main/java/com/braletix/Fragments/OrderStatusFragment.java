/*
 * Shows the line items, delivery cost and totals of a sale passed in the arguments, and opens the
 * payment screen from its checkout button. onCreate keeps both the arguments bundle and the sale.
 * onCreateView builds one row per product plus an optional delivery row and formats the subtotal,
 * tax and total through SalePriceCalculator. It also checks once, after layout, whether the
 * content needs scrolling. openPayment forwards the same bundle it received.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;

import com.braletix.Managers.SalePriceCalculator;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextView;

import app.media.Utils;

// Fragment that displays the detailed status of order;
public class OrderStatusFragment extends BaseFragment {

    /**
     * Kept because openPayment adds a tag to this bundle and forwards it with the sale still
     * inside.
     */
    private Bundle arguments;
    private Sale sale;

    public OrderStatusFragment() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();

        if(arguments!=null) {
            this.sale = arguments.getParcelable("sale");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting_details_view, container, false);

        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.showInfoPanel(0);
        graphicsListener.hasInfoButton(false);

        fragmentLoadedListener.updateCurrentFragTag(OrderStatusFragment.class.getName());

        LinearLayout productListLayout = root.findViewById(R.id.product_list_layout);

        // Rows are added in product order; a sale with no products shows only the optional
        // delivery row and the totals.
        for(Product p : sale.getProducts())
            productListLayout.addView(createProductRow(productListLayout, p));

        // Delivery type 0 adds no row; 1 labels the row as delivery, and any other non-zero value
        // labels it as pickup.
        if(sale.getDeliveryType() != 0) {
            String deliveryLabel = deliveryTypeLabel(sale.getDeliveryType());
            productListLayout.addView(createDeliveryRow(productListLayout, deliveryLabel, sale.getDeliveryPrice()));
        }

        CoolTextView orderSubTotalText = root.findViewById(R.id.sub_total_text);
        CoolTextView orderVatText = root.findViewById(R.id.vat_text);
        CoolTextView orderTotalText = root.findViewById(R.id.total_text);

        orderSubTotalText.setText(activity.getString(R.string.event_amount, Utils.getDecimalFormat().format(SalePriceCalculator.getOrderBeforeTaxPrice(sale))));
        orderVatText.setText(activity.getString(R.string.event_amount, Utils.getDecimalFormat().format(SalePriceCalculator.getOrderTaxPrice(sale))));
        orderTotalText.setText(activity.getString(R.string.event_amount, Utils.getDecimalFormat().format(SalePriceCalculator.getOrderTotalPrice(sale))));

        CoolButton btnCheckout = root.findViewById(R.id.btn_checkout);
        btnCheckout.setOnClickListener(this::openPayment);

        NestedScrollView scrollView = root.findViewById(R.id.sv_order_details);
        // Heights are known only after the first layout pass; the listener removes itself first so
        // the check runs once.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View mainLayout = root.findViewById(R.id.main_layout);
                int mainHeight = mainLayout.getHeight();

                // Content fits in the scroll view
                if (scrollView.getHeight() >= mainHeight) {
                    MotionLayout motionLayout = root.findViewById(R.id.ml_order_details);
                    motionLayout.setTransition(-1, -1);
                }
            }
        });

        return root;
    }

    private String deliveryTypeLabel(int deliveryType) {
        return deliveryType == 1 ?
                String.format("%s (%s)",
                        activity.getResources().getString(R.string.sale_delivery),
                        activity.getResources().getString(R.string.sale_delivery_word)
                ) :
                activity.getResources().getString(R.string.sale_pickup);
    }


    private View createDeliveryRow(LinearLayout parent, String deliveryLabel, double deliveryPrice) {

        // Reuses the product row layout with a blank quantity. The price is shown with tax
        // removed, like the product rows.
        View view = LayoutInflater.from(activity).inflate(R.layout.entry_products, parent, false);

        CoolTextView productNameText = view.findViewById(R.id.product_name_text);
        CoolTextView productQuantityText = view.findViewById(R.id.product_quantity_num);
        CoolTextView productPriceText = view.findViewById(R.id.product_price_text);

        productNameText.setText(deliveryLabel);
        productQuantityText.setText("");
        productPriceText.setText(activity.getString(R.string.event_amount, Utils.getDecimalFormat().format(SalePriceCalculator.removeTaxPrice(deliveryPrice))));

        return view;
    }

    private View createProductRow(LinearLayout parent, Product p) {

        View view = LayoutInflater.from(activity).inflate(R.layout.entry_products, parent, false);
        CoolTextView productNameText = view.findViewById(R.id.product_name_text);
        CoolTextView productQuantityText = view.findViewById(R.id.product_quantity_num);
        CoolTextView productPriceText = view.findViewById(R.id.product_price_text);

        productNameText.setText(p.getItemName());
        productQuantityText.setText(String.valueOf(p.getItemCount()));
        // Shows the price that SalePriceCalculator computes without tax, next to the item count in
        // its own column.
        productPriceText.setText(activity.getString(R.string.event_amount, Utils.getDecimalFormat().format(SalePriceCalculator.getProductPriceWithoutTax(p))));

        return view;
    }

    private void openPayment(View v) {
        // Open Payment Fragment
        PaymentFragment paymentFragment = new PaymentFragment();
        // Writes the tag into the received arguments bundle, so PaymentFragment gets it together
        // with "sale" and any other keys the caller passed.
        arguments.putString("fragment_tag_name", PaymentFragment.class.getName());
        fragmentLoadedListener.loadFragment(paymentFragment, arguments, false);
    }
}
