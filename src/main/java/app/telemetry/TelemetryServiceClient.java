/*
 * A GmsClient that binds to the Play services telemetry service through its start action, sends
 * the logging options as request extras, and wraps the returned binder in a TelemetryService
 * proxy. It turns on dynamic lookup, requires minimum APK version 203400000, and advertises
 * TelemetryFeatures.apiFeatures so calls needing the client telemetry feature can be checked
 * against it.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Client bound to the telemetry service. The descriptor used here must stay identical in
 * getServiceDescriptor() and createServiceInterface.
 */
public final class TelemetryServiceClient extends GmsClient {

	/**
	 * Read in getGetServiceRequestExtraArgs, whose zaa() result becomes the extra arguments of the
	 * service request.
	 */
	private final TelemetryLoggingOptions extras;

	public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions extras, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
		super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
		this.extras = extras;
	}

	@Override
	protected final String getStartServiceAction() {
		return "com.google.android.gms.common.telemetry.service.START";
	}

	@Override
	protected final String getServiceDescriptor() {
		return "com.google.android.gms.common.internal.service.IClientTelemetryService";
	}

	@Override
	protected final Bundle getGetServiceRequestExtraArgs() {
		return this.extras.zaa();
	}

	@Override
	protected final boolean getUseDynamicLookup() {
		return true;
	}

	@Override
	protected final IInterface createServiceInterface(IBinder iBinder) {
		if (iBinder == null) {
			// With no binder there is no interface to wrap.
			return null;
		}
		// A binder in the same process returns its local TelemetryService directly; otherwise a
		// new proxy wraps the remote binder.
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
		return (queryLocalInterface instanceof TelemetryService) ?
				queryLocalInterface : new TelemetryService(iBinder);
	}

	@Override
	public final Feature[] getApiFeatures() {
		return TelemetryFeatures.apiFeatures;
	}

	@Override
	public final int getMinApkVersion() {
		return 203400000;
	}
}
