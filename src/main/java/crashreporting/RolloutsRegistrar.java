/*
 * Connects Crashlytics to Remote Config rollouts once the Remote Config interop component becomes
 * available. registerRolloutsListener wraps the given UserMetadata in a
 * CrashlyticsRemoteConfigListener and asks the deferred provider to register it under the
 * "firebase" namespace when the component can be reached. If no UserMetadata is given, only a
 * warning is logged and nothing is registered.
 */
package crashreporting;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;

public class RolloutsRegistrar {

  private final Deferred deferredInterop;

  public RolloutsRegistrar(Deferred deferredInterop) {
    this.deferredInterop = deferredInterop;
  }

  private static void registerSubscriber(
          CrashlyticsRemoteConfigListener subscriber,
          Provider firebaseRemoteConfigInteropProvider
  ) {
    FirebaseRemoteConfigInterop firebaseRemoteConfigInterop =
        (FirebaseRemoteConfigInterop) firebaseRemoteConfigInteropProvider.get();

    firebaseRemoteConfigInterop.registerRolloutsStateSubscriber(
        "firebase", subscriber);
    Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber");
  }

  public void registerRolloutsListener(UserMetadata userMetadata) {
    if (userMetadata == null) {
      Logger
          .getLogger().w("Didn't successfully register with UserMetadata for rollouts listener");
      return;
    }

    CrashlyticsRemoteConfigListener subscriber = new CrashlyticsRemoteConfigListener(userMetadata);

    // The callback may run now or later, whenever the interop dependency appears. Until then, no
    // rollout updates reach the listener.
    deferredInterop.whenAvailable(p -> registerSubscriber(subscriber, p));
  }
}
