/*
 * Builds the TelemetryServiceClient for the telemetry Api. It casts the generic extras to
 * TelemetryLoggingOptions, which the client sends with its service request.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object extras, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
		// The cast holds for clients made through TelemetryClient, whose constructor only accepts
		// TelemetryLoggingOptions.
		return new TelemetryServiceClient(context, looper, clientSettings, (TelemetryLoggingOptions) extras, connectionCallbacks, onConnectionFailedListener);
	}
}
