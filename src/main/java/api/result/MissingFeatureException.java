package api.result;

import features.ApiFeature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final ApiFeature requirement;

    public MissingFeatureException(ApiFeature requirement) {
        this.requirement = requirement;
    }

    /**
     * The message is built on each call. A null requirement gives "Missing null".
     */
    @Override
    public String getMessage() {
        String requirementString = String.valueOf(this.requirement);
        return "Missing ".concat(requirementString);
    }
}
