/*
 * Receives Analytics connector messages, pulls out the event name and its params bundle, and
 * routes each event to one of two receivers by its _o param. AnalyticsBridge sets both receivers
 * after a successful registration; until a receiver is set, events meant for it are dropped.
 */
package app.analytics;

import com.google.firebase.crashlytics.internal.Logger;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener
{
	/**
	 * Receives every event whose _o is anything other than clx, including events without _o.
	 */
	private AnalyticsEventReceiver analyticsReceiver;
	private AnalyticsEventReceiver crashlyticsReceiver;

	private static void dispatchEvent(AnalyticsEventReceiver receiver, String name, Bundle params)
	{
		if (null == receiver)
			return;

		receiver.onEvent(name, params);
	}

	private void routeEvent(String name, Bundle params)
	{
		// Example: _o "clx" goes to crashlyticsReceiver, while _o "app" or no _o at all goes to
		// analyticsReceiver.
		boolean logToFirebase = !"clx".equals(params.getString("_o"));
		dispatchEvent(logToFirebase ? analyticsReceiver : crashlyticsReceiver, name, params);
	}

	public void setAnalyticsReceiver(AnalyticsEventReceiver receiver)
	{
		analyticsReceiver = receiver;
	}

	public void setCrashlyticsReceiver(AnalyticsEventReceiver receiver)
	{
		crashlyticsReceiver = receiver;
	}

	@Override
	public void onMessageTriggered(int i, Bundle bundle)
	{
		Logger.getLogger().v(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle));
		if (null == bundle)
			return;

		String name = bundle.getString("name");
		if (null == name)
			return;

		Bundle params = bundle.getBundle("params");
		// A missing params bundle becomes an empty one, so routeEvent can read _o safely, and the
		// event goes to analyticsReceiver.
		if (null == params)
			params = new Bundle();

		routeEvent(name, params);
	}
}
