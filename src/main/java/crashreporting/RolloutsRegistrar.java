package crashreporting;

import com.google.firebase.crashlytics.internal.metadata.k_2;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;

/**
 * Links Crashlytics user metadata to Remote Config rollouts once the interop component is
 * available.
 */
public class RolloutsRegistrar {

  private final Deferred deferredInterop;

  public RolloutsRegistrar(Deferred deferredInterop) {
    this.deferredInterop = deferredInterop;
  }

  private static void registerSubscriber(
          MetadataRolloutsSubscriber subscriber,
          Provider firebaseRemoteConfigInteropProvider
  ) {
    FirebaseRemoteConfigInterop firebaseRemoteConfigInterop =
        (FirebaseRemoteConfigInterop) firebaseRemoteConfigInteropProvider.get();

    firebaseRemoteConfigInterop.registerRolloutsStateSubscriber(
        "firebase", subscriber);
    Log2.getInstance().debug("Registering RemoteConfig Rollouts subscriber");
  }

  public void registerRolloutsListener(k_2 userMetadata) {
    // With null metadata nothing is registered and only a warning is logged.
    if (userMetadata == null) {
      Log2
          .getInstance().warn("Didn't successfully register with UserMetadata for rollouts listener");
      return;
    }

    MetadataRolloutsSubscriber subscriber = new MetadataRolloutsSubscriber(userMetadata);

    // Registration can happen after this method returns, whenever the provider becomes available.
    deferredInterop.whenAvailable(p -> registerSubscriber(subscriber, p));
  }
}
