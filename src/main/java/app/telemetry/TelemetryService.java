/*
 * Wraps a binder as a client-side proxy and marshals one telemetry call into a Parcel for it. The
 * parcel is built, sent and recycled inside log, so nothing is held between calls. The binder is
 * only stored and handed back by asBinder.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Proxy for the remote IClientTelemetryService behind a binder. Logging is a one-way call, so it
 * returns without waiting for the service.
 */
final class TelemetryService implements IInterface {

	private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
	private static final int TRANSACTION_LOG = 1;

	private final IBinder remote;

	TelemetryService(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Writes the event as a parcelable (a non-null marker, then its fields) after the interface
	 * token and sends it one-way.
	 */
	public void log(TelemetryData event) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A null event is sent as the 0 marker alone, so the receiving side can read it back
			// as null.
			if (event == null) {
				data.writeInt(0);
			} else {
				data.writeInt(1);
				event.writeToParcel(data, 0);
			}
			// No reply parcel is passed, since a one-way transaction returns no data.
			remote.transact(TRANSACTION_LOG, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			// Recycled in finally so the pooled parcel goes back even when transact throws.
			data.recycle();
		}
	}
}
