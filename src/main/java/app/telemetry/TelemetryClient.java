/*
 * A GoogleApi client that sends TelemetryData to the Play services telemetry service. The static
 * Api ties the API name, TelemetryClientFactory and a client key together. Each log call wraps the
 * data in a LogEventCall, requires the client telemetry feature, and submits it as a best-effort
 * write.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

	private static final Api.ClientKey clientKey = new Api.ClientKey();
	private static final Api.AbstractClientBuilder clientFactory = new TelemetryClientFactory();
	private static final Api telemetryApi = new Api("ClientTelemetry.API", clientFactory, clientKey);

	public static final int defaultPriority = 0;

	public TelemetryClient(Context context, TelemetryLoggingOptions extras) {
		super(context, telemetryApi, extras, GoogleApi.Settings.DEFAULT_SETTINGS);
	}

	@Override
	public final Task log(TelemetryData event) {
		TaskApiCall.Builder builder = TaskApiCall.builder();
		builder.setFeatures(TelemetryFeatures.clientTelemetry);
		builder.setAutoResolveMissingFeatures(false);
		builder.run(new LogEventCall(event));
		// Returns the Task from the best-effort write, which LogEventCall completes with a null
		// result.
		return doBestEffortWrite(builder.build());
	}
}
