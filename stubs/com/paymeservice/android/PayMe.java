// Stand-in for the PayMe payment SDK, which is not served: a billing stand-in with the members the
// app calls. It answers unpaid: paySale fails unless a test's own call to setPaidForTests(true)
// sets it paid. It charges nothing and calls no server.
package com.paymeservice.android;

import com.paymeservice.android.error.PayMeError;
import com.paymeservice.android.model.GenerateSaleRequest;
import com.paymeservice.android.model.GenerateSaleResponse;
import com.paymeservice.android.model.PaySaleRequest;
import com.paymeservice.android.model.PaySaleResponse;
import com.paymeservice.android.model.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PayMe {

    public interface TransactionListener {
        void onSuccess(Object response);

        void onFailed(Exception exception, PayMeError payMeError);
    }

    private static Settings settings;
    private static boolean paid;
    private static final Set<String> sales = new HashSet<>();

    private PayMe() {
    }

    public static void initialize(Settings newSettings) {
        settings = newSettings;
    }

    /** Only tests call this. */
    public static void setPaidForTests(boolean testPaid) {
        paid = testPaid;
    }

    public static void generateSale(GenerateSaleRequest request, TransactionListener listener) {
        if (settings == null || request.getSalePrice() <= 0) {
            listener.onFailed(new IllegalStateException("sale refused"), new PayMeError("sale refused"));
            return;
        }
        String saleId = "SALE" + UUID.randomUUID();
        sales.add(saleId);
        listener.onSuccess(new GenerateSaleResponse(saleId));
    }

    public static void paySale(PaySaleRequest request, TransactionListener listener) {
        if (!paid || !sales.remove(request.getPaymeSaleId())) {
            listener.onFailed(new IllegalStateException("payment declined"), new PayMeError("התשלום נדחה"));
            return;
        }
        listener.onSuccess(new PaySaleResponse(request.getPaymeSaleId()));
    }
}
