package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import checks.ApiPreconditions;
import pending.ImmediatePendingResult;
import pending.StatusPendingResult;

public abstract class PendingResults {

    /**
     * The result's status must not be success. The pending result is already set, and
     * ConstantPendingResult hands back this same result if a failed one is ever asked for.
     */
    public static PendingResult resultPendingResult(Result result, GoogleApiClient apiClient) {
        ApiPreconditions.checkNotNull(result, "Result must not be null");
        ApiPreconditions.checkArgument(!result.getStatus().isSuccess(),
                "Status code must not be SUCCESS");

        BasePendingResult pendingResult = new ConstantPendingResult(apiClient, result);
        pendingResult.setResult(result);
        return pendingResult;
    }

    /**
     * The status is set at once. Any status code is accepted, success included.
     */
    public static PendingResult statusPendingResult(Status status, GoogleApiClient apiClient) {
        ApiPreconditions.checkNotNull(status, "Result must not be null");
        BasePendingResult pendingResult = new StatusPendingResult(apiClient);
        pendingResult.setResult(status);
        return pendingResult;
    }

    /**
     * The inner pending result throws if asked to build a failed result. It is set before being
     * wrapped in ImmediatePendingResult.
     */
    public static ApiPendingResult immediateResult(Result paramResult,
                                                   GoogleApiClient googleApiClient) {
        ApiPreconditions.checkNotNull(paramResult, "Result must not be null");
        UnsupportedPendingResult unsupportedPendingResult =
                new UnsupportedPendingResult(googleApiClient);
        unsupportedPendingResult.setResult(paramResult);
        return new ImmediatePendingResult(unsupportedPendingResult);
    }

}
