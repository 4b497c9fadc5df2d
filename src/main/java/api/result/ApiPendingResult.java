package api.result;

import com.google.android.gms.common.api.PendingResult;

/**
 * Abstract pending result type; it adds no members of its own.
 */
public abstract class ApiPendingResult extends PendingResult {
}
