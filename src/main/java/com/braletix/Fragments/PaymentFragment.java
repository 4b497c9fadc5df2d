/*
 * Collects buyer and card details, checks them, and charges the sale total through the PayMe SDK
 * before recording the order with SaleManager. The apply button runs validateForm, which stores
 * the trimmed inputs in the buyer and card fields. proceedToPayment then copies them onto the sale
 * and starts the two-step gateway call, generateSale followed by paySale. When the sale contains a
 * type 1 product, a confirmation dialog with code 104 comes first, and its answer returns through
 * onConfirmResult and onConfirmed. Once the order is saved, the pay button is rebound to open the
 * destination fragment with the updated event.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.media.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.braletix.R;
import com.braletix.Managers.SaleManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Sale;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;
import com.paymeservice.android.PayMe;
import com.paymeservice.android.error.PayMeError;
import com.paymeservice.android.model.GenerateSaleRequest;
import com.paymeservice.android.model.GenerateSaleResponse;
import com.paymeservice.android.model.PaySaleRequest;
import com.paymeservice.android.model.PaySaleResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentFragment extends BaseFragment {
    private Sale sale;
    /**
     * Tag of the fragment to return to after payment. onCreate replaces it from the
     * destination_frag argument, and openDestination uses it to look up an existing fragment.
     */
    private String destinationFragment = "";
    private CoolEvent event;
    private CircularProgressIndicator progressIndicator;
    private ImageView statusImage;
    private CoolTextView statusText;
    private CoolTextViewBold payButton;
    private CoolTextInputEditText nameInput;
    private CoolTextInputEditText socialIdInput;
    private CoolTextInputEditText emailInput;
    private CoolTextInputEditText phoneInput;
    private CoolTextInputEditText cardNumberInput;
    private CoolTextInputEditText cvvInput;
    private CoolTextInputEditText expiryInput;
    private TextInputLayout nameLayout;
    private TextInputLayout socialIdLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout cvvLayout;
    private TextInputLayout expiryLayout;
    private String buyerName;
    private String buyerSocialId;
    private String buyerEmail;
    private String buyerPhone;
    private String cardNumber;
    private String cardCvv;
    private String cardExpiry;
    /**
     * Overlay toggled by showProgress and hideProgress while a gateway call is in flight.
     */
    private ConstraintLayout processingLayout;

    /**
     * Works in two passes. The first pass clears old errors, reads each input (the expiry
     * untrimmed) and flags every empty field at once. The second pass runs only when nothing is
     * empty and stops at the first format problem, so at most one format error appears per tap.
     * For example, a six-character social id together with a bad email shows only the social id
     * error.
     */
    private void validateForm() {
        nameLayout.setError(null);
        socialIdLayout.setError(null);
        emailLayout.setError(null);
        phoneLayout.setError(null);
        cardNumberLayout.setError(null);
        cvvLayout.setError(null);
        expiryLayout.setError(null);
        buyerName = TextUtils.isEmpty(nameInput.getText()) ? "" : nameInput.getText().toString().trim();
        buyerSocialId = TextUtils.isEmpty(socialIdInput.getText()) ? "" : socialIdInput.getText().toString().trim();
        buyerEmail = TextUtils.isEmpty(emailInput.getText()) ? "" : emailInput.getText().toString().trim();
        buyerPhone = TextUtils.isEmpty(phoneInput.getText()) ? "" : phoneInput.getText().toString().trim();
        cardNumber = TextUtils.isEmpty(cardNumberInput.getText()) ? "" : cardNumberInput.getText().toString().trim();
        cardCvv = TextUtils.isEmpty(cvvInput.getText()) ? "" : cvvInput.getText().toString().trim();
        cardExpiry = !TextUtils.isEmpty(expiryInput.getText()) ? expiryInput.getText().toString() : "";

        boolean isDataMissing = false;
        if (buyerName.isEmpty()) {
            nameLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        if (buyerSocialId.isEmpty()) {
            socialIdLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        if (buyerEmail.isEmpty()) {
            emailLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        if (buyerPhone.isEmpty()) {
            phoneLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        if (cardNumber.isEmpty()) {
            cardNumberLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        if (cardCvv.isEmpty()) {
            cvvLayout.setError(activity.getString(R.string.field_cannot_empty));
            isDataMissing = true;
        }

        // An empty expiry shows its error without setting isDataMissing, but the else-if still
        // skips all format checks, so nothing is paid.
        if (cardExpiry.isEmpty())
            expiryLayout.setError(activity.getString(R.string.field_cannot_empty));
        else if (!isDataMissing) {
            // The format checks run in this order: social id of at least 7 characters, email,
            // phone, CVV of at least 3 characters, MM/YY shape, not expired, and finally a name
            // made only of letters, spaces, dots, apostrophes and hyphens.
            if (buyerSocialId.length() < 7) {
                socialIdLayout.setError(activity.getString(R.string.invalid_social_id));
            } else if (!Utils.isValidEmail(buyerEmail)) {
                emailLayout.setError(activity.getString(R.string.invalid_email));
            } else if (!Utils.isGlobalPhone(buyerPhone)) {
                phoneLayout.setError(activity.getString(R.string.invalid_phone));
            } else if (cardCvv.length() < 3) {
                cvvLayout.setError(activity.getString(R.string.invalid_cvv));
            } else if (isInvalidExpiry(cardExpiry))
                expiryLayout.setError(activity.getString(R.string.invalid_date));
            else if (Utils.isCardExpired(cardExpiry))
                expiryLayout.setError(activity.getString(R.string.expired_card));
            else if (!buyerName.matches("^[\\p{L} .'-]+$"))
                nameLayout.setError(activity.getString(R.string.invalid_name));
            else {
                // A sale holding a type 1 product needs the user to accept the warning dialog
                // first. Payment then resumes from onConfirmed with code 104.
                if (sale.hasProductByType(1)) {
                    showDetailedDialog(104, R.drawable.ic_credit_card, activity.getString(R.string.capacity_warning) + activity.getString(R.string.capacity_warning_two),
                            activity.getString(R.string.subscribe_warning), activity.getString(R.string.subscribe), activity.getString(R.string.cancel));
                } else
                    proceedToPayment();
            }
        }
    }

    /**
     * Depends on the buyer fields that validateForm has just filled. The sale keeps the name,
     * email and phone so that the saved order carries them.
     */
    private void proceedToPayment() {
        sale.setCelebrantName(buyerName);
        sale.setEmail(buyerEmail);
        sale.setPhone(buyerPhone);
        // Covers the form, pay button included, until the gateway answers, so a second tap
        // cannot start a second sale.
        showProgress();
        generateSale(sale.getTotalSalePrice(), buyerName, buyerEmail, buyerSocialId, cardNumber,
                cardCvv, cardExpiry);
    }

    private void generateSale(double totalPrice, String buyerName, String buyerEmail, String buyerSocialId,
                              String cardNumber, String cardCvv, String cardExpiry) {

        GenerateSaleRequest request = new GenerateSaleRequest();
        // The total is sent multiplied by 100 and rounded to a whole number. For example, 49.99
        // becomes 4999, and the rounding also absorbs a floating result such as 4998.9999. Every
        // sale is a single installment in ILS.
        request.setSalePrice(Math.round(totalPrice * 100));
        request.setSaleCurrency("ILS");
        request.setSaleInstallments(1);
        request.setSaleProductName(activity.getString(R.string.payment_context));

        // The SDK reports through onSuccess, which casts the result and forwards it to
        // onSaleGenerated. The gateway sale id found there is what paySale charges.
        PayMe.generateSale(request, new PayMe.TransactionListener() {
            public void onSaleGenerated(GenerateSaleResponse generateSaleResponse) {
                paySale(generateSaleResponse.getPaymeSaleId(), buyerName, buyerEmail,
                        buyerSocialId, cardNumber, cardCvv, cardExpiry);
            }

            @Override
            public void onFailed(Exception exception, PayMeError payMeError) {
                // On failure the overlay is hidden so the form can be used again. The gateway's
                // error details are shown in message dialog 3.
                hideProgress();
                showMessageDialog(3, activity.getString(R.string.ok), payMeError.getStatusErrorDetails());
            }

            @Override
            public void onSuccess(Object o) {
                onSaleGenerated((GenerateSaleResponse) o);
            }
        });
    }

    private void hideProgress() {
        processingLayout.setVisibility(View.GONE);
    }

    // checks that the expiry has the MM/YY form
    private boolean isInvalidExpiry(String cardExpiry) {
        // TextUtils.split returns an empty array for empty text and otherwise keeps trailing empty
        // parts. So 12/25 passes, while 1/25, 1225, 12/ and 12/25/1 all fail because one side is
        // not exactly two characters.
        String expiryMonth = TextUtils.split(cardExpiry, "/").length != 0 ? TextUtils.split(cardExpiry, "/")[0] : "";
        String expiryYear = TextUtils.split(cardExpiry, "/").length == 2 ? TextUtils.split(cardExpiry, "/")[1] : "";
        return expiryMonth.length() != 2 || expiryYear.length() != 2;
    }

    private void onConfirmResult(String code, Bundle bundle) {
        onConfirmed(bundle.getInt("code"), bundle.getBoolean("is_confirm"));
    }

    private void onPayClicked(android.view.View v) {
        validateForm();
    }

    private void paySale(String saleId, String buyerName, String buyerEmail, String buyerSocialId,
                         String cardNumber, String cardCvv, String cardExpiry) {
        // Setting the overlay to VISIBLE again changes nothing when generateSale has already shown
        // it. It stays up until a failure or the final result.
        showProgress();
        PaySaleRequest request = new PaySaleRequest();
        request.setBuyerName(buyerName);
        request.setBuyerEmail(buyerEmail);
        request.setBuyerSocialID(buyerSocialId);
        request.setPaymeSaleId(saleId);
        request.setCreditCardNumber(cardNumber);
        request.setCreditCardCVV(cardCvv);
        request.setCreditCardExp(cardExpiry);
        PayMe.paySale(request, new PayMe.TransactionListener() {
            public void onPaySuccess(PaySaleResponse paySaleResponse) {
                // After the card is charged, the order is sent to the backend with
                // SaleManager.addOrder. The UI changes only once that call answers.
                SaleManager.addOrder(sale, apiResponse -> onPaySaleResult(apiResponse));
            }

            private void onPaySaleResult(ApiResponse apiResponse) {
                // Response code 1 means the order was stored. Any other code hides the overlay and
                // shows the server's error.
                if (apiResponse.getCode() == 1) {
                    if (sale.hasProductByType(3))
                        subscribeToMessages();

                    // The response data holds the new sale id as text, and a fixed id is used when
                    // it prints as null. Status 1 and the current time are then set, using the
                    // same yyyy-MM-dd HH:mm:ss pattern that the order list parses.
                    sale.setSaleId(!apiResponse.getData().toString().equals("null") ? Long.parseLong(apiResponse.getData().toString()) : 1917);
                    sale.setStatus(1);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.getLocale());
                    String date = sdf.format(new Date());
                    sale.setDate(date);
                    // Appending the sale to the event's orders lets the destination see the new
                    // order through the event it receives. With no event argument this step is
                    // skipped.
                    if (event != null)
                        event.getOrders().add(sale);

                    // On success the overlay is not hidden. Instead, the status image fades to a
                    // thumbs-up over 1500 ms, the spinner hides, and the pay button turns into an
                    // OK button.
                    Glide.with(activity)
                            .load(R.drawable.ic_thumbs_up)
                            .transition(DrawableTransitionOptions.withCrossFade(1500))
                            .into(statusImage);
                    statusText.setText(activity.getString(R.string.payment_completed_success));
                    payButton.setBackgroundResource(R.drawable.rec_success_bg);
                    payButton.setText(activity.getString(R.string.ok));
                    progressIndicator.hide();
                    // From here on, a tap on the pay button leaves the screen instead of paying
                    // again.
                    payButton.setOnClickListener(this::openDestination);
                } else {
                    hideProgress();
                    showResponseError(apiResponse);
                }
            }

            // Sends the destination its own tag, this fragment's tag for removal, sale_status 1
            // and the updated event, with is_update_args set to true.
            private void openDestination(android.view.View vv) {
                Bundle bundle = new Bundle();
                bundle.putString("fragment_tag_name", destinationFragment);
                bundle.putString("fragment_tag_to_remove", "com.braletix.Fragments.PaymentFragment");
                bundle.putInt("sale_status", 1);
                bundle.putParcelable("event", event);
                bundle.putBoolean("is_update_args", true);
                // if the fragment exists load it with the args update
                BaseFragment fragment = activity.getSupportFragmentManager().findFragmentByTag(destinationFragment) != null ? (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(destinationFragment) : new EventListFragment();
                // When no fragment carries the destination tag, a new EventListFragment receives
                // the bundle. false is passed as the third loadFragment argument.
                fragmentLoadedListener.loadFragment(fragment, bundle, false);
            }

            @Override
            public void onFailed(Exception exception, PayMeError payMeError) {
                hideProgress();
                showMessageDialog(3, activity.getString(R.string.ok), payMeError.getStatusErrorDetails());
            }

            @Override
            public void onSuccess(Object o) {
                onPaySuccess((PaySaleResponse) o);
            }
        });
    }

    private void showProgress() {
        processingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only a confirmed dialog with code 104, the type 1 product warning, resumes payment.
     * Declining leaves the form unchanged and the overlay hidden.
     */
    public void onConfirmed(int code, boolean isConfirmed) {
        if (!isConfirmed)
            return;

        if (code == 104)
            proceedToPayment();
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
        // Registered on the child fragment manager with this fragment as lifecycle owner, so
        // dialog results reach onConfirmResult while this fragment is started.
        this.getChildFragmentManager().setFragmentResultListener("confirm_dialog", this, this::onConfirmResult);
        if (getArguments() != null) {
            // sale must be supplied, because onCreateView reads its total without a null check.
            // event may be absent, in which case the new order is not added to it.
            sale = getArguments().getParcelable("sale");
            event = getArguments().getParcelable("event");
            destinationFragment = getArguments().getString("destination_frag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.payment_fragment, container, false);
        this.graphicsListener.toggleToRecVisibility(true);
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.PaymentFragment");
        processingLayout = v.findViewById(R.id.processing_layout);
        statusImage = v.findViewById(R.id.status_iv);
        statusText = v.findViewById(R.id.status_tv);
        payButton = v.findViewById(R.id.pay_btn);
        progressIndicator = v.findViewById(R.id.pb);
        CoolButton applyButton = v.findViewById(R.id.apply_btn);
        // The button label joins the pay string with the event_place_ask text filled with the
        // total, which is formatted by Utils.getDecimalFormat.
        applyButton.setText(String.format("%s %s", activity.getResources().getString(R.string.pay), activity.getResources().getString(R.string.event_place_ask, Utils.getDecimalFormat().format(sale.getTotalSalePrice()))));
        applyButton.setOnClickListener(this::onPayClicked);
        nameLayout = v.findViewById(R.id.name_layout);
        nameInput = v.findViewById(R.id.name_et);
        socialIdLayout = v.findViewById(R.id.social_id_layout);
        socialIdInput = v.findViewById(R.id.social_id_et);
        emailLayout = v.findViewById(R.id.email_layout);
        emailInput = v.findViewById(R.id.email_et);
        phoneLayout = v.findViewById(R.id.phone_layout);
        phoneInput = v.findViewById(R.id.phone_et);
        // The name is always prefilled. Email and phone are prefilled only when the stored value
        // is non-empty.
        nameInput.setText(getFullName());
        if (!TextUtils.isEmpty(getUserEmail()))
            emailInput.setText(getUserEmail());
        if (!TextUtils.isEmpty(getPhoneNumber()))
            phoneInput.setText(getPhoneNumber());
        cardNumberLayout = v.findViewById(R.id.card_number_layout);
        cardNumberInput = v.findViewById(R.id.card_number_et);
        cardNumberInput = v.findViewById(R.id.card_number_et);
        cvvLayout = v.findViewById(R.id.cvv_layout);
        cvvInput = v.findViewById(R.id.cvv_et);

        expiryLayout = v.findViewById(R.id.expiry_layout);
        expiryInput = v.findViewById(R.id.expiry_et);

        // keeps the expiry input in the MM/YY form while typing
        expiryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && s.length() % 3 == 0) {
                    final char c = s.charAt(s.length() - 1);
                    // A typed slash at a length divisible by three is removed, because slashes are
                    // inserted automatically: 12/ goes back to 12.
                    if (c == '/') {
                        s.delete(s.length() - 1, s.length());
                        return;
                    } else if (s.toString().startsWith("/")) {
                        return;
                    } else if (Character.isDigit(c) && TextUtils.split(s.toString(), "/").length <= 2 && !s.toString().contains("/")) {
                        s.insert(s.length() - 1, "/");
                        return;
                    }
                } else if (s.length() == 1 && !s.toString().equals("/")) {
                    // A lone first digit from 2 to 9 cannot start a two-digit month, so 5 becomes
                    // 05. A 0 or 1 is left alone to wait for the second digit.
                    if (Integer.parseInt(s.toString()) > 1)
                        s.insert(0, "0");
                    return;
                }

                // Uses the same split as isInvalidExpiry. The text before the first slash is the
                // month, and a year exists only when there is exactly one slash.
                String month = TextUtils.split(s.toString(), "/").length != 0 ? TextUtils.split(s.toString(), "/")[0] : "";
                String year = TextUtils.split(s.toString(), "/").length == 2 ? TextUtils.split(s.toString(), "/")[1] : "";

                if (month.length() == 1) {
                    if (Integer.parseInt(month) > 1) {
                        s.insert(0, "0");
                        return;
                    }
                } else if (month.length() == 2) {
                    // A two-digit month above 12 loses the character before the cursor, so typing
                    // 3 after 1 leaves 1.
                    if (Integer.parseInt(month) > 12) {
                        int pos = expiryInput.getSelectionEnd();
                        s.delete(pos - 1, pos);
                        return;
                    }
                } else if (month.length() > 2) {
                    // A month longer than two characters comes from typing a digit before the
                    // slash. When the cursor sits inside the month area, that new digit is
                    // removed.
                    if (expiryInput.getSelectionEnd() < 3) {
                        int pos = expiryInput.getSelectionEnd();
                        s.delete(pos - 1, pos);
                        return;
                    }
                }

                // A year longer than two digits loses the character before the cursor. For
                // example, typing 5 after 12/34 gives 12/345: the slash branch is skipped because
                // a slash already exists, and the text returns to 12/34.
                if (year.length() > 2) {
                    int pos = expiryInput.getSelectionEnd();
                    s.delete(pos - 1, pos);
                }
            }
        });
        return v;
    }
}
