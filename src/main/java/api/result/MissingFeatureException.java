/*
 * Unchecked exception that carries a required Feature and reports it as "Missing " followed by its
 * string form, "Missing null" when none was given.
 */
package api.result;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature requirement;

    public MissingFeatureException(Feature requirement) {
        this.requirement = requirement;
    }

    @Override
    public String getMessage() {
        String requirementString = String.valueOf(this.requirement);
        return "Missing ".concat(requirementString);
    }
}
