/*
 * Receives each rollouts state change from Remote Config and writes it into the UserMetadata it
 * was given, so later crash reports carry the variants in force.
 */
package crashreporting;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/**
 * Remote Config rollouts subscriber that copies each rollout assignment into the Crashlytics user
 * metadata. The Crashlytics SDK in use (18.4.3) has no rollouts state of its own, so every
 * assignment is kept as an internal key: the rollout id maps to the assigned variant id.
 */
public class CrashlyticsRemoteConfigListener implements RolloutsStateSubscriber {

  private final UserMetadata userMetadata;

  public CrashlyticsRemoteConfigListener(UserMetadata userMetadata) {
    this.userMetadata = userMetadata;
  }

  @Override
  public void onRolloutsStateChanged(RolloutsState rolloutsState) {
    // Keys are only set here, never removed: a repeated rollout id overwrites its value, and a
    // rollout missing from a later state is not cleared by this loop.
    for (RolloutAssignment assignment : rolloutsState.getRolloutAssignments()) {
      userMetadata.setInternalKey(assignment.getRolloutId(), assignment.getVariantId());
    }
    // Logged once per state change, after all assignments, even when the state holds none.
    Logger.getLogger().d("Updated Crashlytics Rollout State");
  }
}
