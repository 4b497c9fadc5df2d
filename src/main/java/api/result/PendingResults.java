/*
 * Static factories that return pending results already holding a given result, so callers get an
 * answer without waiting. Each one checks its input is non-null, builds a BasePendingResult
 * subclass tied to the client and sets the result on it before returning it.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.Preconditions;

public abstract class PendingResults {

    public static PendingResult resultPendingResult(Result result, GoogleApiClient apiClient) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Only a non-success result is accepted here.
        Preconditions.checkArgument(!result.getStatus().isSuccess(),
                "Status code must not be SUCCESS");

        // ConstantPendingResult answers any request for a failed result with this same result, so
        // cancel or timeout still report the value the caller passed in.
        BasePendingResult pendingResult = new ConstantPendingResult(apiClient, result);
        pendingResult.setResult(result);
        return pendingResult;
    }

    public static PendingResult statusPendingResult(Status status, GoogleApiClient apiClient) {
        Preconditions.checkNotNull(status, "Result must not be null");
        // A plain Status is accepted whatever its code, and the pending result completes with it
        // at once.
        BasePendingResult pendingResult = new StatusPendingResult(apiClient);
        pendingResult.setResult(status);
        return pendingResult;
    }

    /**
     * The inner pending result throws if asked to build a failed result. It is set before being
     * wrapped in OptionalPendingResultImpl.
     */
    public static OptionalPendingResult immediateResult(Result paramResult,
                                                   GoogleApiClient googleApiClient) {
        Preconditions.checkNotNull(paramResult, "Result must not be null");
        UnsupportedPendingResult unsupportedPendingResult =
                new UnsupportedPendingResult(googleApiClient);
        unsupportedPendingResult.setResult(paramResult);
        return new OptionalPendingResultImpl(unsupportedPendingResult);
    }

}
