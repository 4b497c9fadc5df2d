/*
 * A remote call run once the telemetry service is connected: it logs its TelemetryData through the
 * service interface, then completes the task with a null result.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LogEventCall implements RemoteCall
{
	public final TelemetryData event;

	public LogEventCall(TelemetryData event)
	{
		this.event = event;
	}

	/**
	 * client must be a TelemetryServiceClient and task a TaskCompletionSource; the result is set
	 * only after log returns without throwing.
	 */
	@Override
	public final void accept(Object client, Object task) throws RemoteException
	{
		((TelemetryService) ((TelemetryServiceClient) client).getService())
				.log(event);
		((TaskCompletionSource) task).setResult(null);
	}
}
