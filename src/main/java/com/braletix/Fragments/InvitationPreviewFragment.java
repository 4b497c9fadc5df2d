/*
 * Previews an invitation's front and back images and flips between them with a card animation or a
 * horizontal swipe. A tap opens both images in a pager dialog, and a button publishes the
 * invitation. onViewCreated creates the query tokens and calls
 * InvitationManager.fetchInvitationTemp; its callback stores the two URLs and loads the front.
 * Publishing runs two requests in order, setSelectedInvitation then fetchInvitationPreview. Only
 * after both succeed does it write the final URLs into the invitation and event and load
 * InvitationFragment; a failure hides the progress bar, reattaches the buttons and shows the
 * error.
 */
package com.braletix.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionInflater;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Invitation;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextView;

import app.dialogs.ImagePagerDialog;

import java.util.UUID;

public class InvitationPreviewFragment extends BaseFragment{
    private ProgressBar progressBar;
    private MaterialCardView card;
    private ImageView imageView;
    /**
     * Shows which side is visible; each flip changes it.
     */
    private CoolTextView statusText;

    // data
    private Invitation invitation;
    /**
     * Receives the invitation id once publishing succeeds; the invitation and event both come from
     * the arguments.
     */
    private CoolEvent event;

    // image state
    private boolean showingFront = true;
    private String frontUrl = "", backUrl = "";

    // views
    private View rootView;
    /**
     * Appended to the matching URL on each load, so a side's URL string stays the same while this
     * view exists.
     */
    private String frontToken, backToken;


    /**
     * The card squeezes horizontally to zero width, the image is swapped while it is invisible,
     * then the card widens again, which looks like turning it over.
     */
    private void flipImage(){
        ObjectAnimator scaleDown;
        scaleDown = ObjectAnimator.ofFloat(
                card,
                "scaleX",
                1f,
                0f
        );
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(
                card,
                "scaleX",
                0f,
                1f);


        scaleDown.setInterpolator(new DecelerateInterpolator());
        scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                String imageUrl;
                // The side flag changes at the midpoint, so a tap during the second half already
                // sees the new side.
                if (showingFront) {
                    imageUrl = backUrl + backToken;
                    statusText.setText(activity.getString(R.string.progressBackView));
                    showingFront = false;
                } else {
                    imageUrl = frontUrl + frontToken;
                    statusText.setText(activity.getString(R.string.progressFrontView));
                    showingFront = true;
                }

                // Glide shows the loading drawable until the other side's image arrives.
                Glide.with(activity)
                        .load(imageUrl)
                        .placeholder(R.drawable.loading)
                        .into(imageView);
                // Started only when scaleDown ends, so the swap is never visible.
                scaleUp.start();
            }
        });
        scaleDown.start();
    }

    // callbacks
    private boolean onImageTouch(GestureDetector gestureDetector,
                                 View view, MotionEvent motionEvent) {
        // Returning true keeps the touch stream coming to this view, so the detector receives the
        // down event that a fling or tap needs.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
    private void onFrontLoaded(ApiResponse response, String front, String back, String envelope){
        // Code 1 means success. The URLs are stored without tokens, and the token is added on each
        // load.
        if (response.getCode() == 1) {
            frontUrl = front;
            backUrl = back;

            Glide.with(activity)
                    .load(frontUrl + frontToken)
                    .placeholder(R.drawable.loading)
                    .into(imageView);
        } else {
            showResponseError(response);
        }
    }
    private void onFlipClicked(View view){
        flipImage();
    }
    private void onBackClicked(View view){
        activity.onBackPressed();
    }
    private void onSaveComplete(ApiResponse response, String front, String back, String envelope) {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden on both outcomes, since this is the last publishing request.
        if (response.getCode() == 1) {
            frontUrl = front;
            backUrl = back;

            invitation.setUrl_front(frontUrl);
            invitation.setUrl_back(backUrl);

            // The event gets its invitation id only after both requests succeed.
            event.setInvitationId(invitation.getInvitationId());

            fragmentLoadedListener.loadFragment(new InvitationFragment(),
                    createInvitationBundle("com.braletix.Fragments.ManageInvitationFragment",
                            "com.braletix.Fragments.FragmentShowInvitation",
                            invitation, event), false);
        } else {
            restoreButtons();
            showResponseError(response);
        }
    }
    private void onUploadResult(ApiResponse response) {
        // On success this chains into fetchInvitationPreview, so the progress bar stays up until
        // onSaveComplete.
        if (response.getCode() == 1) {
            InvitationManager.fetchInvitationPreview(
                    event.getId(), invitation.getInvitationId(), this::onSaveComplete);
        } else {
            progressBar.setVisibility(View.GONE);
            restoreButtons();
            showResponseError(response);
        }
    }
    /**
     * A failed publish step gives both buttons back, so the user can publish again or discard.
     */
    private void restoreButtons() {
        CoolButton discardButton = rootView.findViewById(R.id.discardInvitationButton);
        discardButton.setOnClickListener(this::onBackClicked);
        CoolButton doneButton = rootView.findViewById(R.id.doneInvitationButton);
        doneButton.setOnClickListener(view1 -> onPublishClicked(doneButton, discardButton, view1));
    }
    /**
     * Both buttons are detached before the request starts, so a second tap cannot send another
     * publish or leave the screen mid-request. A failed step attaches them again.
     */
    private void onPublishClicked(CoolButton publish, CoolButton discard, View view){
        publish.setOnClickListener(null);
        discard.setOnClickListener(null);

        // Uses the URLs last stored by onFrontLoaded or onSaveComplete.
        invitation.setUrl_front(frontUrl);
        invitation.setUrl_back(backUrl);

        progressBar.setVisibility(View.VISIBLE);
        InvitationManager.setSelectedInvitation(event.getId(), invitation.getInvitationId(), this::onUploadResult);
    }

    // gesture listener
    private class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Either direction counts: the x distance must exceed 120 px and the horizontal speed
            // 200 px/s. A swipe from x 400 to 250 at -300 px/s flips the card.
            if ((e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200)||
                    (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200)) {
                flipImage();
                return false;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            String p1, p2;

            p1 = backUrl + backToken;
            p2 = frontUrl + frontToken;

            // The dialog receives both URLs joined by ", ", with the hidden side first: the back
            // leads while the front is showing.
            if (!showingFront){
                p1 = frontUrl + frontToken;
                p2 = backUrl + backToken;
            }

            ImagePagerDialog dialog =
                    ImagePagerDialog.newInstance(String.format("%s, %s", p1, p2));
            dialog.show(getChildFragmentManager(), null);
            return super.onSingleTapConfirmed(e);
        }
    }

    // overrides
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fragmentLoadedListener = (onFragmentLoaded) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_left));

        Bundle arguments = getArguments();
        if (arguments != null){
            // onViewCreated reads both ids at once, so the fragment needs these arguments.
            invitation = arguments.getParcelable("invitation");
            event = arguments.getParcelable("event");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invitation_preview, container, false);

        // Created once per view and captured by the touch lambda below.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new PreviewGestureListener());

        imageView = rootView.findViewById(R.id.invitationImageView);
        imageView.setOnTouchListener((view, motionEvent) ->
                onImageTouch(gestureDetector, view, motionEvent));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // random query strings appended to the image urls
        frontToken = "?" + UUID.randomUUID().toString();
        backToken = "?" + UUID.randomUUID().toString();

        progressBar = rootView.findViewById(R.id.previewProgressBar);
        card = rootView.findViewById(R.id.invitationCardView);

        imageView = rootView.findViewById(R.id.invitationImageView);

        // The tokens already exist before this call, so onFrontLoaded can append frontToken.
        InvitationManager.fetchInvitationTemp(
                event.getId(), invitation.getInvitationId(), this::onFrontLoaded);

        // flip buttons
        View.OnClickListener flipListener = this::onFlipClicked;

        ImageView flipBack = rootView.findViewById(R.id.flipBackImageView);
        flipBack.setOnClickListener(flipListener);
        ImageView flipFront = rootView.findViewById(R.id.flipFrontImageView);
        flipFront.setOnClickListener(flipListener);

        CoolButton discardButton = rootView.findViewById(R.id.discardInvitationButton);
        discardButton.setOnClickListener(this::onBackClicked);

        CoolButton doneButton = rootView.findViewById(R.id.doneInvitationButton);
        doneButton.setOnClickListener(view1 -> onPublishClicked(doneButton, discardButton, view1));

        statusText = rootView.findViewById(R.id.progressTextView);
        // Starts with the front label, matching the initial value of showingFront.
        statusText.setText(activity.getString(R.string.progressFrontView));
    }
}
