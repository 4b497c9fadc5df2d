/*
 * Hands out an event logger and a breadcrumb source that start as placeholders and switch to
 * Firebase Analytics–backed versions once the deferred connector arrives. The constructor asks the
 * Deferred for a callback. When that callback fires, it registers an AnalyticsListener on the
 * connector. If registration succeeds, it builds a breadcrumb receiver and a time-bounded logger,
 * wires both into the listener, and replaces the two volatile fields under the object lock.
 * Handlers registered before then are queued so they can be moved onto the new source. Because
 * createEventLogger and createBreadcrumbSource return method references, callers always go through
 * whatever the fields hold at call time.
 */
package app.analytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.Logger;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A Firebase Analytics connector that deals with both logging and breadcrumb(ing)
 */
public class AnalyticsBridge
{
	private final Deferred<AnalyticsConnector> deferredProvider;

	/**
	 * Volatile because onAnalyticsAvailable replaces it from the Deferred callback while logEvent
	 * reads it without taking the lock.
	 */
	private volatile AnalyticsEventLogger analyticsLogger;
	/**
	 * While this is still a DisabledBreadcrumbSource, registerBreadcrumbHandler also queues each
	 * handler in pendingBreadcrumbs so it can be replayed after the swap.
	 */
	private volatile BreadcrumbSource breadcrumbSource;
	/**
	 * Guarded by this; holds handlers registered before Analytics became available, replayed onto
	 * the Firebase breadcrumb receiver in onAnalyticsAvailable.
	 */
	private final List<BreadcrumbHandler> pendingBreadcrumbs;

	public AnalyticsBridge(Deferred<AnalyticsConnector> deferredProvider)
	{
		this(deferredProvider, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
	}

	public AnalyticsBridge(Deferred<AnalyticsConnector> deferredProvider, BreadcrumbSource breadcrumbSource, AnalyticsEventLogger analyticsLogger)
	{
		this.deferredProvider = deferredProvider;
		this.breadcrumbSource = breadcrumbSource;
		this.pendingBreadcrumbs = new ArrayList<>();
		this.analyticsLogger = analyticsLogger;

		// Registering here lets the swap happen as soon as the connector is available, even before
		// any logger or source has been handed out.
		registerWhenAvailable();
	}

	public AnalyticsEventLogger createEventLogger()
	{
		// A reference to logEvent rather than the current logger, so a logger obtained before the
		// swap starts using the timed logger afterwards.
		return this::logEvent;
	}

	public BreadcrumbSource createBreadcrumbSource()
	{
		return this::registerBreadcrumbHandler;
	}

	private void registerWhenAvailable()
	{
		deferredProvider.whenAvailable(this::onAnalyticsAvailable);
	}

	private void logEvent(String name, Bundle params)
	{
		analyticsLogger.logEvent(name, params);
	}

	private void registerBreadcrumbHandler(BreadcrumbHandler handler)
	{
		synchronized (this)
		{
			// The check and the queueing share the lock with the swap, so a handler is either
			// queued before the swap and replayed, or registered on the new source after it.
			if (breadcrumbSource instanceof DisabledBreadcrumbSource)
			{
				pendingBreadcrumbs.add(handler);
			}
			breadcrumbSource.registerBreadcrumbHandler(handler);
		}
	}

	private void onAnalyticsAvailable(com.google.firebase.inject.Provider<AnalyticsConnector> provider)
	{
		Logger.getLogger().d("AnalyticsConnector now available.");
		AnalyticsConnector connector = provider.get();
		CrashlyticsOriginAnalyticsEventLogger analyticsConnectorLogger = new CrashlyticsOriginAnalyticsEventLogger(connector);
		AnalyticsListener listener = new AnalyticsListener();
		// A null handle means neither origin could be registered; the placeholder logger and
		// source then stay in place.
		if (registerListener(connector, listener) != null)
		{
			Logger.getLogger().d("Registered Firebase Analytics listener.");
			BreadcrumbAnalyticsEventReceiver firebaseBreadcrumbSource = new BreadcrumbAnalyticsEventReceiver();
			// This one object becomes both the bridge's logger and the listener's receiver for
			// events tagged with origin clx, with 500 ms as its time bound.
			BlockingAnalyticsEventLogger timedLogger = new BlockingAnalyticsEventLogger(analyticsConnectorLogger, 500, TimeUnit.MILLISECONDS);
			synchronized (this)
			{
				// Queued handlers are replayed before the field changes; holding the lock keeps
				// registerBreadcrumbHandler from queueing new ones in between.
				for (BreadcrumbHandler breadcrumbHandler : pendingBreadcrumbs)
				{
					firebaseBreadcrumbSource.registerBreadcrumbHandler(breadcrumbHandler);
				}
				listener.setAnalyticsReceiver(firebaseBreadcrumbSource);
				listener.setCrashlyticsReceiver(timedLogger);
				breadcrumbSource = firebaseBreadcrumbSource;
				analyticsLogger = timedLogger;
			}
		}
		else
		{
			Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.");
		}
	}

	/**
	 * Tries origin clx first and falls back to crash, returning the first non-null handle, or null
	 * when both registrations fail.
	 */
	private static AnalyticsConnector.AnalyticsConnectorHandle registerListener(AnalyticsConnector connector, AnalyticsListener listener)
	{
		AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx", listener);
		if (handle == null)
		{
			Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
			handle = connector.registerAnalyticsConnectorListener("crash", listener);
			if (handle != null)
			{
				Logger.getLogger().w("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
			}
		}
		return handle;
	}
}
