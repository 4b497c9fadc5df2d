/*
 * Runs the screen where a user orders printed invitations, and optionally envelopes, for an event,
 * and keeps a running price total as choices change. Checkbox and text listeners update two
 * Product objects and a Sale, and each change moves the displayed total by the difference between
 * the old and new cost. The total lives only in that text view. Submitting validates the choices
 * in a fixed order, fills the Sale and asks InvitationManager for the print images. The invitation
 * product joins the sale only on a successful reply, before the screen moves to the order status
 * fragment.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputLayout;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Invitation;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolCheckBox;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextViewBold;

import app.dialogs.InfoDialogFragment;
import app.media.Utils;

public class OrderDetailsFragment extends BaseFragment {
    /**
     * Kept after onCreate so onOrderSaved can reuse the same bundle when it navigates onward.
     */
    private Bundle arguments;
    private CoolEvent event;
    private Invitation invitation;
    private Sale sale;
    /**
     * invitationProduct always exists once the view is built; envelopeProduct is null when there
     * is no envelope or after removeEnvelope succeeds.
     */
    private Product invitationProduct, envelopeProduct;
    private Group deliveryGroup;
    private CoolTextInputEditText quantityInput,streetInput,buildingNumberInput,apartmentInput,floorInput, cityInput,envelopeCountInput,descriptionInput;
    CoolButton envelopeButton;
    ConstraintLayout envelopeSectionLayout, envelopeDetailsLayout;
    private TextInputLayout streetLayout, buildingNumberLayout, apartmentLayout, floorLayout, cityLayout;
    private CoolTextViewBold totalPriceText;
    private CoolCheckBox paperTypeCheckBox1, paperTypeCheckBox2, paperTypeCheckBox3, envelopePrintCheckBox1, envelopePrintCheckBox2,envelopePrintCheckBox3,envelopePrintCheckBox4
     ,homeDeliveryCheckBox,pickupCheckBox;
    /**
     * Minimum order sizes: 100 invitations and 50 envelopes normally, dropping to 20 of each when
     * the event already has ordered invitations.
     */
    private final int minQuantity = 100;
    private final int minQuantityReduced = 20;
    private final int minEnvelopeQuantity = 50;
    private final int minEnvelopeQuantityReduced = 20;

    /**
     * Delivery charge currently counted in the total. Handlers pass it as the previous cost before
     * overwriting it, so the displayed total stays consistent.
     */
    private double deliveryPrice = 0;
    /**
     * When true, submitOrder uses the reduced minimums and calculatePaperCost drops its quantity
     * tiers.
     */
    private boolean hasOrderedInvitations = false;

    public OrderDetailsFragment() {
    }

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
        if (arguments != null) {
            event = arguments.getParcelable("event");
            invitation = arguments.getParcelable("invitation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        graphicsListener.toggleToRecVisibility(true);
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.FragmentOrderDetails");
        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.showInfoPanel(0);

        // Read once per view build; it decides both the minimum quantities and the price tiers
        // used below.
        hasOrderedInvitations = event.hasOrderedInvitations();

        totalPriceText = view.findViewById(R.id.totalPriceText_XML);
        deliveryGroup = view.findViewById(R.id.delivery_group_XML);

        deliveryGroup.setVisibility(View.GONE);


        // sale is null only the first time this instance builds its view. On a later rebuild the
        // kept products and delivery price recompute the total, and the address group shows again
        // for delivery types 1 or 2.
        if (sale == null) {
            sale = new Sale(event.getId());
            invitationProduct = new Product(invitation);
            if (invitation.getHasEnvelope() == 1) {
                envelopeProduct = new Product(2);
                envelopeProduct.setItemId(invitation.getEnvelopeId());
                envelopeProduct.setURL_front(invitation.getEnvelopeURL());
                envelopeProduct.setEnvelopePrint(invitation.getEnvelopePrint());
            }
            totalPriceText.setText(activity.getString(R.string.total_price, "0"));
        } else {
            totalPriceText.setText(activity.getString(R.string.total_price, Utils.getDecimalFormat().format(invitationProduct.getTotalPrice() + (envelopeProduct == null ? 0 : envelopeProduct.getTotalPrice()) + deliveryPrice)));
            if (sale.getDeliveryType() == 1 || sale.getDeliveryType() == 2) {
                deliveryGroup.setVisibility(View.VISIBLE);
            }
        }


        CoolButton submitBtn = view.findViewById(R.id.submitBtn_XML);
        submitBtn.setOnClickListener(this::onSubmitClicked);

        CoolButton priceListBtn = view.findViewById(R.id.priceListBtn_XML);
        priceListBtn.setOnClickListener(this::showPriceList);


        quantityInput = view.findViewById(R.id.quantityInput_XML);
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String quantityText = s.toString();
                int quantity = TextUtils.isEmpty(quantityText) ? 0 : Integer.parseInt(quantityText);
                updateTotal(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()), calculatePaperCost(quantity, invitationProduct.getPaperType()));
                invitationProduct.setItemCount(quantity);
                // Item price is the average unit cost. For 80 invitations on paper type 1 with no
                // earlier order, the flat 100 gives 1.25 each; a zero count gives 0 instead of
                // dividing.
                invitationProduct.setItemPrice(invitationProduct.getItemCount() == 0 ? 0 : calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()) / invitationProduct.getItemCount());
            }
        });


        streetLayout = view.findViewById(R.id.streetInputLayout_XML);
        streetInput = view.findViewById(R.id.streetInput_XML);

        buildingNumberLayout = view.findViewById(R.id.buildingLayout_XML);
        buildingNumberInput = view.findViewById(R.id.buildingInput_XML);

        apartmentLayout = view.findViewById(R.id.aptLayout_XML);
        apartmentInput = view.findViewById(R.id.aptInput_XML);

        floorLayout = view.findViewById(R.id.floorLayout_XML);
        floorInput = view.findViewById(R.id.floorInput_XML);

        descriptionInput = view.findViewById(R.id.orderDescriptionInput_XML);

        cityLayout = view.findViewById(R.id.cityLayout_XML);
        cityInput = view.findViewById(R.id.cityInput_XML);
        // City input accepts only letters, spaces, dots, apostrophes and hyphens; see filterName.
        cityInput.setFilters(new InputFilter[]{OrderDetailsFragment::filterName});

        View.OnClickListener paperTypeClickListener = this::onPaperTypeClicked;
        View.OnClickListener envelopeTypeClickListener = this::onEnvelopePrintClicked;
        View.OnClickListener deliveryTypeClickListener = this::onDeliveryTypeClicked;

        paperTypeCheckBox1 = view.findViewById(R.id.paperTypeCheckBox1_XML);
        paperTypeCheckBox1.setOnClickListener(paperTypeClickListener);

        paperTypeCheckBox2 = view.findViewById(R.id.paperTypeCheckBox2_XML);
        paperTypeCheckBox2.setOnClickListener(paperTypeClickListener);

        paperTypeCheckBox3 = view.findViewById(R.id.paperTypeCheckBox3_XML);
        paperTypeCheckBox3.setOnClickListener(paperTypeClickListener);


        // The envelope section exists only for event type 1. For other events envelopeCountInput
        // and the envelope checkboxes stay null, which is why submitOrder checks the event type
        // before reading them.
        if (invitation != null && event.getType() == 1) {
            envelopeButton = view.findViewById(R.id.removeEnvelopeBtn_XML);
            envelopeSectionLayout = view.findViewById(R.id.envelopeSection_XML);
            envelopeSectionLayout.setVisibility(View.VISIBLE);

            if (invitation.getHasEnvelope() == 1) {
                envelopeDetailsLayout = view.findViewById(R.id.envelopeLayout_XML);
                envelopeDetailsLayout.setVisibility(View.VISIBLE);

                envelopeCountInput = view.findViewById(R.id.envelopeCountInput_XML);
                envelopePrintCheckBox1 = view.findViewById(R.id.checkBoxEnvelopeType1_XML);


                // The Type2 view goes into envelopePrintCheckBox3 and the Type3 view into
                // envelopePrintCheckBox2. onEnvelopePrintClicked maps these to paper types 3 and
                // 2, so each field number matches the paper type it sets.
                envelopePrintCheckBox3 = view.findViewById(R.id.checkBoxEnvelopeType2_XML);
                envelopePrintCheckBox2 = view.findViewById(R.id.checkBoxEnvelopeType3_XML);
                envelopePrintCheckBox4 = view.findViewById(R.id.checkBoxEnvelopeType4_XML);


                envelopeButton.setText(activity.getString(R.string.remove_envelope));
                envelopeButton.setOnClickListener(this::onEnvelopeButtonClicked);

                // Must run after the envelope views above are found, because it clears them and
                // attaches their listeners.
                setupEnvelopeOptions(envelopeTypeClickListener);

                // Reuses the product built in the first-time branch or kept from an earlier build,
                // and creates one only if none exists.
                if (envelopeProduct == null) {
                    this.envelopeProduct = new Product(2);
                }

                envelopeProduct.setItemId(invitation.getEnvelopeId());
                envelopeProduct.setURL_front(invitation.getEnvelopeURL());
                envelopeProduct.setOrderedEnvelope(1);
                envelopeProduct.setEnvelopePrint(invitation.getEnvelopePrint());

            } else {
                // With no envelope yet, the button opens the envelope picker in update mode rather
                // than offering removal.
                envelopeButton.setVisibility(View.VISIBLE);
                envelopeButton.setOnClickListener(this::openEnvelopesForEdit);

            }
        }




        homeDeliveryCheckBox = view.findViewById(R.id.checkBoxHomeDeliveryXML);
        homeDeliveryCheckBox.setOnClickListener(deliveryTypeClickListener);

        pickupCheckBox = view.findViewById(R.id.checkBoxPickupXML);
        pickupCheckBox.setOnClickListener(deliveryTypeClickListener);

        return view;


    }

    /**
     * Home delivery and pickup act as a mutually exclusive pair. Unchecking either clears delivery
     * type and charge. Home sets type 1 and a charge of 40; pickup sets type 3 and no charge.
     * Example: switching from home to pickup calls updateTotal(40, 0) and lowers the total by 40.
     */
    private void onDeliveryTypeClicked(View v) {
        CoolCheckBox cb = (CoolCheckBox) v;
        if (!cb.isChecked()) {
            cb.setChecked(false);
            updateTotal(deliveryPrice, 0.0);
            deliveryGroup.setVisibility(View.GONE);
            sale.setDeliveryType(0);
            deliveryPrice = 0.0;
            return;
        }

        final int id = v.getId();
        if (id == R.id.checkBoxHomeDeliveryXML) {
            pickupCheckBox.setChecked(false);
            sale.setDeliveryType(1);
            deliveryGroup.setVisibility(View.VISIBLE);

            // updateTotal must see the old deliveryPrice, so the field is assigned only
            // afterwards.
            updateTotal(deliveryPrice, 40.0);
            deliveryPrice = 40.0;

        } else if (id == R.id.checkBoxPickupXML) {
            homeDeliveryCheckBox.setChecked(false);
            sale.setDeliveryType(3);
            deliveryGroup.setVisibility(View.GONE);

            updateTotal(deliveryPrice, 0.0);
            deliveryPrice = 0.0;
        }
    }

    /**
     * Keeps at most one envelope print type checked and stores its code in the envelope product's
     * paper type. The cost is repriced from the old type to the new one at the current envelope
     * count; unchecking sets the type to 0, which prices at zero.
     */
    private void onEnvelopePrintClicked(View v) {
        CoolCheckBox cb = (CoolCheckBox) v;
        if (!cb.isChecked()) {
            cb.setChecked(false);
            updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), 0.0);
            envelopeProduct.setPaperType(0);
            return;
        }

        final int id = v.getId();
        if (id == R.id.checkBoxEnvelopeType1_XML) {

            envelopePrintCheckBox3.setChecked(false);
            envelopePrintCheckBox2.setChecked(false);
            envelopePrintCheckBox4.setChecked(false);

            updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), calculateEnvelopeCost(envelopeProduct.getItemCount(), 1));
            envelopeProduct.setPaperType(1);
        } else if (id == R.id.checkBoxEnvelopeType2_XML) {

            envelopePrintCheckBox1.setChecked(false);
            envelopePrintCheckBox2.setChecked(false);
            envelopePrintCheckBox4.setChecked(false);

            // The Type2 checkbox stores code 3.
            updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), calculateEnvelopeCost(envelopeProduct.getItemCount(), 3));
            envelopeProduct.setPaperType(3);
        } else if (id == R.id.checkBoxEnvelopeType3_XML) {
            envelopePrintCheckBox1.setChecked(false);
            envelopePrintCheckBox3.setChecked(false);
            envelopePrintCheckBox4.setChecked(false);
            // The Type3 checkbox stores code 2.
            updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), calculateEnvelopeCost(envelopeProduct.getItemCount(), 2));
            envelopeProduct.setPaperType(2);
        } else if(id == R.id.checkBoxEnvelopeType4_XML) {
            envelopePrintCheckBox1.setChecked(false);
            envelopePrintCheckBox3.setChecked(false);
            envelopePrintCheckBox2.setChecked(false);
            updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), calculateEnvelopeCost(envelopeProduct.getItemCount(), 4));
            envelopeProduct.setPaperType(4);
        }
    }

    private void showPriceList(View view) {
        new InfoDialogFragment().show(getChildFragmentManager(), "PriceList");
    }

    /**
     * Filters the city field: an inserted chunk is kept whole if every character is a letter,
     * space, dot, apostrophe or hyphen. Otherwise the whole chunk is replaced with nothing, so
     * pasting "Tel Aviv 5" inserts nothing.
     */
    private static CharSequence filterName(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().matches("^[\\p{L} .'-]+$")) {
            return source;
        }
        return "";
    }

    private void onSubmitClicked(View view) {
        submitOrder();
    }

    /**
     * Keeps at most one paper type checked and reprices the invitation cost at the current
     * quantity. Unchecking sets type 0 and unit price 0, which submitOrder rejects.
     */
    private void onPaperTypeClicked(View v) {
        CoolCheckBox cb = (CoolCheckBox) v;
        if (!cb.isChecked()) {
            cb.setChecked(false);
            updateTotal(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()), 0.0);
            invitationProduct.setPaperType(0);
            invitationProduct.setItemPrice(0.0);
            return;
        }
        final int id = v.getId();
        if (id == R.id.paperTypeCheckBox1_XML) {

            paperTypeCheckBox2.setChecked(false);
            paperTypeCheckBox3.setChecked(false);
            updateTotal(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()), calculatePaperCost(invitationProduct.getItemCount(), 1));
            invitationProduct.setPaperType(1);
        } else if (id == R.id.paperTypeCheckBox2_XML) {
            paperTypeCheckBox1.setChecked(false);
            paperTypeCheckBox3.setChecked(false);
            updateTotal(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()), calculatePaperCost(invitationProduct.getItemCount(), 2));
            invitationProduct.setPaperType(2);
        } else if (id == R.id.paperTypeCheckBox3_XML) {
            paperTypeCheckBox2.setChecked(false);
            paperTypeCheckBox1.setChecked(false);
            updateTotal(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()), calculatePaperCost(invitationProduct.getItemCount(), 3));
            invitationProduct.setPaperType(3);
        }

        // Same average-unit-price rule as the quantity watcher, recalculated for the newly chosen
        // type.
        invitationProduct.setItemPrice(invitationProduct.getItemCount() == 0 ? 0.0 : calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()) / invitationProduct.getItemCount());
    }

    /**
     * Checks run in order and stop at the first failure with a dialog: paper type, quantity,
     * minimum quantity, then for envelope orders the count, minimum and print type, then delivery
     * and address. Example: 30 invitations pass only when the event already has ordered
     * invitations; otherwise the 100 minimum message appears.
     */
    private void submitOrder() {
        // Clears errors from an earlier attempt so only the current problems are shown.
        streetLayout.setError(null);
        buildingNumberLayout.setError(null);
        apartmentLayout.setError(null);
        floorLayout.setError(null);
        cityLayout.setError(null);

        String quantity = TextUtils.isEmpty(quantityInput.getText()) ? "" : quantityInput.getText().toString().trim();
        String street = TextUtils.isEmpty(streetInput.getText()) ? "" : streetInput.getText().toString().trim();
        String buildingNum = TextUtils.isEmpty(buildingNumberInput.getText()) ? "" : buildingNumberInput.getText().toString().trim();
        String floor = TextUtils.isEmpty(floorInput.getText()) ? "" : floorInput.getText().toString().trim();
        String apartmentNum = TextUtils.isEmpty(apartmentInput.getText()) ? "" : apartmentInput.getText().toString().trim();
        String description = TextUtils.isEmpty(descriptionInput.getText()) ? "" : descriptionInput.getText().toString().trim();
        // Unlike the other fields the city is not trimmed, but the input filter already limits its
        // characters.
        String cityString = TextUtils.isEmpty(cityInput.getText()) ? "" : cityInput.getText().toString();

        if (invitationProduct.getPaperType() == 0) {
            showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_choose_paper_type));
            return;
        }

        // quantity is nonempty and positive past this point, so the division at the unit price
        // step cannot be by zero.
        if (quantity.isEmpty() || Integer.parseInt(quantity) <= 0) {
            showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_enter_quantity));
            return;
        }
        if (Integer.parseInt(quantity) < minQuantity) {
            if (!hasOrderedInvitations) {
                showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_min_quantity, minQuantity));
                return;
            } else if (Integer.parseInt(quantity) < minQuantityReduced) {
                showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_min_quantity, minQuantityReduced));
                return;
            }
        }
        // envelopeProduct can be non-null even for other event types, so the event type check
        // keeps the envelope rules to events that show the envelope section.
        if (event.getType() == 1 && envelopeProduct != null) {
            String envCount = TextUtils.isEmpty(envelopeCountInput.getText()) ? "" : envelopeCountInput.getText().toString().trim();
            if (envCount.isEmpty() || Integer.parseInt(envCount) <= 0) {
                showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_enter_envelope_quantity));
                return;
            }
            if (Integer.parseInt(envCount) < minEnvelopeQuantity) {
                if (!hasOrderedInvitations) {
                    showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_min_envelopes, minEnvelopeQuantity));
                    return;
                } else if (Integer.parseInt(envCount) < minEnvelopeQuantityReduced) {
                    showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_min_envelopes, minEnvelopeQuantityReduced));
                    return;
                }
            }
            if (envelopeProduct.getPaperType() == 0) {
                showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_choose_envelope_type));
                return;
            }
        }
        if (sale.getDeliveryType() == 0) {
            showMessageDialog(0, activity.getString(R.string.error), activity.getString(R.string.order_choose_delivery));
            return;
        }
        else if (sale.getDeliveryType() != 3) {
            boolean isError = false;
            if (street.isEmpty()) {
                streetLayout.setError(activity.getString(R.string.field_cannot_empty));
                isError = true;
            }
            if (buildingNum.isEmpty()) {
                buildingNumberLayout.setError(activity.getString(R.string.field_cannot_empty));
                isError = true;
            }
            if (cityString.isEmpty()) {
                cityLayout.setError(activity.getString(R.string.field_cannot_empty));
                isError = true;
            }
            if (!isError) {
                sale.setStreet(street);
                sale.setBuildingNumber(buildingNum);
                sale.setFloor(floor);
                sale.setAppartmentNumber(apartmentNum);
                sale.setCity(cityString);
                sale.setDeliveryPrice(deliveryPrice);
            }

            if (isError) {
                return;
            }
        } else {
            // Pickup drops the delivery price and address an earlier home-delivery submit left in
            // the sale.
            sale.setDeliveryPrice(0);
            sale.setStreet(null);
            sale.setBuildingNumber(null);
            sale.setFloor(null);
            sale.setAppartmentNumber(null);
            sale.setCity(null);
        }

        // Emptied first so repeated submits do not add the envelope again.
        sale.removeAllProducts();

        // Falls back to the event's invitation id when no invitation was passed in.
        invitationProduct.setItemId(invitation != null ? invitation.getInvitationId() : event.getInvitationId());
        invitationProduct.setItemCount(Integer.parseInt(quantity));
        invitationProduct.setItemName(String.format("%s (%s)", activity.getResources().getString(R.string.product_invitations), getPaperTypeName()));
        invitationProduct.setItemPrice(calculatePaperCost(invitationProduct.getItemCount(), invitationProduct.getPaperType()) / invitationProduct.getItemCount());

        if (event.getType() == 1) {
            if(envelopeProduct != null) {
                // The envelope's unit price is the per-envelope rate from getEnvelopePriceFactor;
                // its count was already set by the count watcher.
                envelopeProduct.setItemPrice(getEnvelopePriceFactor(envelopeProduct.getPaperType(), envelopeProduct.getEnvelopePrint()));
                envelopeProduct.setItemName(buildEnvelopeName(envelopeProduct.getEnvelopePrint()));
                sale.addProductToSale(envelopeProduct);
            }
        }

        sale.setDescription(description);


        ((MainActivity) activity).showLoading();
        // The invitation product is added to the sale in onOrderSaved, only after this request
        // succeeds, so it follows any envelope in the sale.
        InvitationManager.fetchInvitationForPrinting(event.getId(), event.getInvitationId(), this::onOrderSaved);
    }

    /**
     * An envelopePrint of 0 gives the name with only the type label; any other value also appends
     * the "with print" label.
     */
    private String buildEnvelopeName(int envelopePrint) {
        if (envelopePrint == 0) {
            return String.format("%s (%s)", activity.getResources().getString(R.string.product_envelopes), getEnvelopePrintName());
        } else
            return String.format("%s (%s - %s)", activity.getResources().getString(R.string.product_envelopes), getEnvelopePrintName(), activity.getResources().getString(R.string.envelope_with_print));
    }

    /**
     * Falls back to the fourth label when none is checked. At submit one is always checked,
     * because a zero envelope type is rejected first.
     */
    private String getEnvelopePrintName() {
        if (envelopePrintCheckBox1.isChecked())
            return activity.getResources().getString(R.string.envelope_print_1);
        else if (envelopePrintCheckBox2.isChecked())
            return activity.getResources().getString(R.string.envelope_print_2);
        else if (envelopePrintCheckBox3.isChecked())
            return activity.getResources().getString(R.string.envelope_print_3);
        else
            return activity.getResources().getString(R.string.envelope_print_4);
    }

    /**
     * Falls back to the third label when neither of the first two is checked; submitOrder has
     * already rejected paper type 0.
     */
    private String getPaperTypeName() {
        if (paperTypeCheckBox1.isChecked())
            return activity.getResources().getString(R.string.paper_type_1);
        else if (paperTypeCheckBox2.isChecked())
            return activity.getResources().getString(R.string.paper_type_2);
        else
            return activity.getResources().getString(R.string.paper_type_3);
    }

    /**
     * On success, attaches the returned front and back image URLs to the invitation product and
     * adds it to the sale. It then reuses the original arguments bundle, overwriting its event and
     * adding the sale, to load OrderStatusFragment. Any other result code shows the server error
     * and leaves the screen as it is.
     */
    private void onOrderSaved(ApiResponse result, String frontImage, String backImage, String envelopeUrl) {
        ((MainActivity) activity).hideLoading();
        if (result.getCode() == 1) {
            invitationProduct.setURL_front(frontImage);
            invitationProduct.setURL_back(backImage);
            sale.addProductToSale(invitationProduct);

            arguments.putString("fragment_tag_name", "com.braletix.Fragments.FragmentCart");
            arguments.putString("destination_frag", "com.braletix.Fragments.EventMenuFragment");
            arguments.putParcelable("event",event);
            arguments.putParcelable("sale", sale);
            fragmentLoadedListener.loadFragment(new OrderStatusFragment(), arguments, false);
        } else {
            showResponseError(result);
        }
    }

    /**
     * Per-envelope rate by type and print. Types 1 and 2 cost 0.7, or 1.1 with print; type 3 costs
     * 0.8, or 1.2; any other type costs 1.0, or 1.4. These are the same unit rates
     * calculateEnvelopeCost multiplies.
     */
    private double getEnvelopePriceFactor(int paperType, int envelopePrint) {
        final boolean hasPrint = envelopePrint == 1;
        if (paperType == 1 || paperType == 2) {
            return hasPrint ? 1.1 : 0.7;
        } else if (paperType == 3) {
            return hasPrint ? 1.2 : 0.8;
        } else
            return hasPrint ? 1.4 : 1.0;
    }

    /**
     * A zero count or type costs nothing. Example: 60 envelopes of type 3 with print cost 60 × 1.2
     * = 72. Reads the print flag from envelopeProduct, so that product must exist whenever this is
     * called.
     */
    private double calculateEnvelopeCost(int quantity, int paperType) {
        if (quantity == 0 || paperType == 0)
            return 0.0;
        boolean hasPrint = envelopeProduct.getEnvelopePrint() == 1;
        if (paperType == 1 || paperType == 2)
            return quantity * (hasPrint ? 1.1 : 0.7);
        else if (paperType == 3)
            return quantity * (hasPrint ? 1.2 : 0.8);
        else
            return hasPrint ? quantity * 1.4 : quantity;
    }

    /**
     * Paper type 1 costs 1 per unit and types 2 and 3 cost 1.5 per unit, flat, when the event
     * already has ordered invitations. Otherwise tiers apply: under 100 costs a flat 100 or 150,
     * under 250 costs the base rate, under 450 costs 0.9 or 1.4 per unit, and beyond that 0.8 or
     * 1.2. Example: 500 on type 2 costs 600. Any other type costs 0.
     */
    private double calculatePaperCost(int quantity, int paperType) {
        if (quantity == 0)
            return 0.0;
        if (paperType == 1) {
            if(hasOrderedInvitations){
                return quantity;
            }
            if (quantity < 100) {
                return 100;
            } else if (quantity < 250) {
                return quantity;
            } else if (quantity < 450) {
                return quantity * 0.9;
            } else
                return quantity * 0.8;
        } else if (paperType == 2 || paperType == 3) {
            if(hasOrderedInvitations){
                return quantity * 1.5;
            }
            if (quantity < 100) {
                return 150;
            } else if (quantity < 250) {
                return quantity * 1.5;
            } else if (quantity < 450) {
                return quantity * 1.4;
            } else {
                return quantity * 1.2;
            }
        }
        return 0.0;
    }

    private void onEnvelopeButtonClicked(View v) {
        removeEnvelope();
    }

    /**
     * Asks the server to set the selected envelope to "-1" and changes local state only on
     * success. Nulling envelopeProduct makes submitOrder skip the envelope checks. The button is
     * rewired to open the picker without update mode.
     */
    private void removeEnvelope() {
        ((MainActivity) activity).showLoading();
        InvitationManager.setSelectedEnvelope(event.getId(), "-1", result -> {
            ((MainActivity) activity).hideLoading();
            if (result.getCode() == 1) {
                envelopeCountInput.setText("");
                envelopePrintCheckBox1.setChecked(false);
                envelopePrintCheckBox3.setChecked(false);
                envelopePrintCheckBox2.setChecked(false);
                envelopePrintCheckBox4.setChecked(false);
                envelopeDetailsLayout.setVisibility(View.GONE);

                envelopeProduct = null;
                invitation.setHasEnvelope(0);

                envelopeButton.setText(activity.getString(R.string.add_envelope));
                envelopeButton.setOnClickListener(this::openEnvelopes);
            } else {
                showResponseError(result);
            }

        });
    }

    /**
     * Clears the count and all four print checkboxes before attaching the listeners, so the text
     * reset does not trigger the count watcher.
     */
    private void setupEnvelopeOptions(View.OnClickListener envelopeTypeClickListener) {
        envelopeCountInput.setText("");
        envelopePrintCheckBox1.setChecked(false);
        envelopePrintCheckBox3.setChecked(false);
        envelopePrintCheckBox2.setChecked(false);
        envelopePrintCheckBox4.setChecked(false);


        envelopePrintCheckBox1.setOnClickListener(envelopeTypeClickListener);
        envelopePrintCheckBox3.setOnClickListener(envelopeTypeClickListener);
        envelopePrintCheckBox2.setOnClickListener(envelopeTypeClickListener);
        envelopePrintCheckBox4.setOnClickListener(envelopeTypeClickListener);

        envelopeCountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String quantityText = s.toString();
                int quantity = TextUtils.isEmpty(quantityText) ? 0 : Integer.parseInt(quantityText);
                updateTotal(calculateEnvelopeCost(envelopeProduct.getItemCount(), envelopeProduct.getPaperType()), calculateEnvelopeCost(quantity, envelopeProduct.getPaperType()));
                envelopeProduct.setItemCount(quantity);
                envelopeProduct.setItemPrice(getEnvelopePriceFactor(envelopeProduct.getPaperType(), envelopeProduct.getEnvelopePrint()));
            }


        });
    }

    // Reads the shown total after the currency sign and applies the cost difference
    private void updateTotal(double previousCost, double newCost) {
        // If the sign is missing, indexOf returns -1 and the whole text is parsed. Example: a
        // shown 140 with previous cost 100 and new cost 150 becomes 190.
        String price = totalPriceText.getText().toString();
        double money = Utils.parseDouble(price.substring(price.indexOf("\u20aa") + 1).replaceAll("\\s", ""));
        double newPrice = money + (newCost - previousCost);
        totalPriceText.setText(activity.getString(R.string.total_price, Utils.getDecimalFormat().format(newPrice)));
    }

    /**
     * Differs from openEnvelopes only in the is_update_args flag. Both name this screen as the
     * destination, so the picker can return here.
     */
    private void openEnvelopesForEdit(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag_name", "com.braletix.Fragments.FragmentEnvelopes");
        bundle.putParcelable("invitation", invitation);
        bundle.putParcelable("event", event);
        bundle.putString("destination_frag", "com.braletix.Fragments.FragmentOrderDetails");
        bundle.putBoolean("is_update_args", true);
        fragmentLoadedListener.loadFragment(new FragmentEnvelopes(), bundle, false);
    }

    private void openEnvelopes(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag_name", "com.braletix.Fragments.FragmentEnvelopes");
        bundle.putParcelable("invitation", invitation);
        bundle.putParcelable("event", event);
        bundle.putString("destination_frag", "com.braletix.Fragments.FragmentOrderDetails");
        fragmentLoadedListener.loadFragment(new FragmentEnvelopes(), bundle, false);
    }


}
