/*
 * Pending result that ignores the failure status it is given and hands back the one result it was
 * built with whenever the base class asks for a failed result.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class ConstantPendingResult extends BasePendingResult {
    private final Result result;

    public ConstantPendingResult(GoogleApiClient apiClient, Result result) {
        super(apiClient);
        this.result = result;
    }

    /**
     * Cancel or timeout therefore yields the stored result.
     */
    @Override
    protected final Result createFailedResult(Status status) {
        return result;
    }
}
