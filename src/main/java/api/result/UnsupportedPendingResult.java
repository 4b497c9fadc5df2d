/*
 * Pending result that must be given its result directly: asking it to build a failed result, as
 * the base class does on cancel or timeout, throws UnsupportedOperationException.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class UnsupportedPendingResult extends BasePendingResult {
    public UnsupportedPendingResult(GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }
}
