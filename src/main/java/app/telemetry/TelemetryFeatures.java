/*
 * Shared constants only: one Feature and an array holding it, for code that needs the API's
 * features as a list rather than singly.
 */
package app.telemetry;

import com.google.android.gms.common.Feature;

/**
 * Features of the client telemetry API: the telemetry service must offer CLIENT_TELEMETRY,
 * version 1, for a log call to be sent.
 */
final class TelemetryFeatures {

	static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);

	static final Feature[] apiFeatures = { clientTelemetry };

	private TelemetryFeatures() {
	}
}
