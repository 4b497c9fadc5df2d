/*
 * Submits a Sale as an order through ApiClient's service and reports the outcome to a
 * SaleListener: the parsed ApiResponse on a reply, or ApiClient.errorResponse on a transport
 * failure.
 */
package com.braletix.Managers;

import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.Sale;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SaleManager {


    public static void addOrder(Sale sale,SaleListener saleListener){
        ApiClient.getApiService().addOrder(sale).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse = ApiClient.parseResponse(response);
                saleListener.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ApiResponse apiResponse = ApiClient.errorResponse(t);
                saleListener.onResponse(apiResponse);
            }
        });
    }


    public interface SaleListener {
        void onResponse(ApiResponse apiResponse);
    }

     public interface SaleObjectListener {
        /**
         * Pairs the ApiResponse with a Sale object, for callers that need the order back.
         */
        void onResponse(ApiResponse apiResponse,Sale sale);
    }

}
