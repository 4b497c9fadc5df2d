/*
 * Restores the screen after AddCustomInvitationFragment's zoom-out ends or is cancelled: the
 * thumbnail is made opaque again, the expanded image and the owner's overlay are hidden, and the
 * owner's currentAnimator is cleared so the next zoom starts fresh.
 */
package com.braletix.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

class InvitationAnimatorListener extends AnimatorListenerAdapter {
    final AddCustomInvitationFragment owner;
    final View sourceView;
    final ImageView zoomedImage;

    InvitationAnimatorListener(AddCustomInvitationFragment owner, View sourceView, ImageView zoomedImage) {
        this.owner = owner;
        this.sourceView = sourceView;
        this.zoomedImage = zoomedImage;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sourceView.setAlpha(1f);
        zoomedImage.setVisibility(View.GONE);
        owner.overlayPanel.setVisibility(View.GONE);
        owner.currentAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator.cancel also calls onAnimationEnd afterwards, so a cancel runs these steps
        // twice, which leaves the same state.
        sourceView.setAlpha(1f);
        zoomedImage.setVisibility(View.GONE);
        owner.overlayPanel.setVisibility(View.GONE);
        owner.currentAnimator = null;
    }
}
