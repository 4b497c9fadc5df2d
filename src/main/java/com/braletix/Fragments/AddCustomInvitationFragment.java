/*
 * Lets the user pick a front and a back image for an event's custom invitation, preview either one
 * with a zoom animation, and then either buy the custom design or upload the two images. The photo
 * picker's result goes to whichever side launchImagePicker recorded. frontUri and backUri track
 * what each side shows, and clearing a side resets its URI. Buying builds a Sale and opens
 * OrderStatusFragment; when the fragment resumes with sale_status 1, both images are reloaded and
 * saved once both are shown. Saving first selects the base invitation if the event has none, then
 * uploads both views rendered as Base64 bitmaps, while currentAnimator lets a new zoom cancel a
 * running one.
 */
package com.braletix.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.ImageLoader;
import app.media.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.TransparentPanel;

/**
 * Needs an "event" parcelable in its arguments: onCreateView and every save path read it without a
 * null check.
 */
public class AddCustomInvitationFragment extends BaseFragment {

    ImageView frontImage;
    ImageView backImage;

    private CoolEvent event;
    /**
     * Invitation assigned to the event on the first save when the event has none yet. If the
     * arguments lack the key, getString leaves it null.
     */
    private String firstInvitationId = "";

    private ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher;
    /**
     * pendingSide holds one of these two codes between launching the picker and getting its
     * result. showImage and resetImage treat any value other than frontType as the back side.
     */
    private final int frontType = 1;
    private final int backType = 2;
    private int pendingSide;
    /**
     * A null URI means the side shows the placeholder. Checkout and save both refuse until both
     * URIs are set, and a tap on a side with a URI zooms instead of opening the picker.
     */
    private Uri frontUri;
    private Uri backUri;

    private CoolButton defaultDesignButton;
    private CoolButton customDesignButton;
    ConstraintLayout contentLayout;
    /**
     * The zoom animation that is running, or null. The enter listener and
     * InvitationAnimatorListener clear it, and each new animation cancels it before starting.
     */
    Animator currentAnimator;
    private int animDuration;

    /**
     * Shown when the zoom-in finishes and hidden by InvitationAnimatorListener. It is
     * package-visible because that listener sets it directly.
     */
    TransparentPanel overlayPanel;

    public AddCustomInvitationFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException unless the host activity implements both listener
        // interfaces.
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            event = bundle.getParcelable("event");
            firstInvitationId = bundle.getString("first_invitation_id");
        }

        // Result launchers must be registered before the fragment starts, so this cannot move to
        // onCreateView. The picker delivers null to onImagePicked when the user backs out.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onImagePicked);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_custom_invitation, container, false);

        graphicsListener.showInfoPanel(0);

        contentLayout = view.findViewById(R.id.contentLayout);

        backImage = view.findViewById(R.id.backImageView);
        // Clipping to the outline makes the loaded picture follow the view's outline shape instead
        // of spilling past it.
        backImage.setClipToOutline(true);

        frontImage = view.findViewById(R.id.frontImageView);
        frontImage.setClipToOutline(true);

        defaultDesignButton = view.findViewById(R.id.viewDefaultDesignBtn);
        customDesignButton = view.findViewById(R.id.saveChangesBtn);

        ImageButton clearBackButton = view.findViewById(R.id.backImageClearButton);
        ImageButton clearFrontButton = view.findViewById(R.id.frontImageClearButton);
        ImageButton editBackButton = view.findViewById(R.id.backImageEditButton);
        ImageButton editFrontButton = view.findViewById(R.id.frontImageEditButton);

        clearBackButton.setOnClickListener(this::onClearBackClick);
        clearFrontButton.setOnClickListener(this::onClearFrontClick);
        editBackButton.setOnClickListener(this::onPickBackClick);
        editFrontButton.setOnClickListener(this::onPickFrontClick);

        ConstraintLayout main = view.findViewById(R.id.main);
        ImageView expandedImageView = view.findViewById(R.id.expanded_image);

        overlayPanel = view.findViewById(R.id.imageOverlayLayout);
        // The enter and exit zooms both use this duration: the platform's short animation time.
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        defaultDesignButton.setOnClickListener(this::onCheckoutClick);
        customDesignButton.setOnClickListener(this::onSaveClick);
        // The root layout and the single expanded view are captured here, so every zoom measures
        // against the same root and reuses the same full-size view.
        frontImage.setOnClickListener(view1 -> onFrontImageClick(main, expandedImageView, view1));
        backImage.setOnClickListener(view1 -> onBackImageClick(main, expandedImageView, view1));

        // For an event already marked custom, the checkout button is swapped for the save button.
        if (event.getCustomDesign() == 1) {
            defaultDesignButton.setVisibility(View.GONE);
            customDesignButton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.FragmentAddCustomInvitation");

        graphicsListener.toggleToRecVisibility(true);

        // On return with sale_status 1, the event is marked as custom design and the copies held
        // by other fragments are updated. The picked images are reloaded from their stored URIs
        // and saved automatically only when both sides are present. The status is taken out of
        // the arguments, so a later resume does not save again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a resume with no pending sale changes
            // nothing.
            int status = bundle.getInt("sale_status");
            bundle.remove("sale_status");
            if (status == 1) {
                event.setCustomDesign(1);

                defaultDesignButton.setVisibility(View.GONE);
                customDesignButton.setVisibility(View.VISIBLE);

                activity.updateEventArgs("com.braletix.Fragments.InvitationsFragment", event);
                activity.updateEventArgs("com.braletix.Fragments.EventMenuFragment", event);

                // The views were just re-inflated and Glide fills them later, while the upload
                // renders the bitmaps from the views, so the save waits until both sides are shown.
                RequestListener<Drawable> saveWhenBothShown = new RequestListener<Drawable>() {
                    // Counts down the two expected successful loads; the save is scheduled on the
                    // second one.
                    private int pending = 2;

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        // A failed load never decrements pending, so if either side fails no
                        // automatic save happens. Returning false leaves the failure to Glide's
                        // default handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Glide puts the image into the view after this returns.
                        if (--pending == 0) {
                            // Posting runs the save on a later pass of the main loop, after Glide
                            // has set the drawable, so getBitmapFromView captures the picture and
                            // not the previous content.
                            frontImage.post(() -> saveInvitation(frontImage, backImage));
                        }
                        return false;
                    }
                };

                // If one URI is null, only one load runs, pending never reaches zero, and nothing
                // is saved automatically.
                if (frontUri != null) {
                    ImageLoader.loadUriResized(activity, frontUri, frontImage, 600, 900, saveWhenBothShown);
                }

                if (backUri != null) {
                    ImageLoader.loadUriResized(activity, backUri, backImage, 600, 900, saveWhenBothShown);
                }
            }
        }
    }

    /**
     * Shows the progress layout, then takes one of two paths. If the event has no invitation (an
     * empty id or "0"), firstInvitationId is selected first and the upload follows in
     * onFirstInvitationSaved and onInvitationUpdated. Otherwise the two views are rendered and
     * uploaded at once. Every terminating callback hides contentLayout again.
     */
    private void saveInvitation(ImageView frontImageInput, ImageView backImageInput) {
        contentLayout.setVisibility(View.VISIBLE);

        if (event.getInvitationId().isEmpty() || event.getInvitationId().equals("0")) {
            InvitationManager.setSelectedInvitation(event.getId(), firstInvitationId, (response) -> onFirstInvitationSaved(frontImageInput, backImageInput, response));
        } else {
            InvitationManager.uploadCustomInvitationImage(this, event.getId(), ImageLoader.bitmapToBase64(ImageLoader.getBitmapFromView(frontImageInput)), ImageLoader.bitmapToBase64(ImageLoader.getBitmapFromView(backImageInput)), this::onSaveDesignResult);
        }
    }

    /**
     * Builds a one-item sale for the custom design and passes it to OrderStatusFragment in this
     * fragment's own arguments bundle. destination_frag names this fragment as the place to return
     * to, and onResume later reads sale_status from the arguments.
     */
    private void addCustomDesignToCart() {
        Product product = new Product(4);
        product.setItemName(String.format("%s", activity.getResources().getString(R.string.product_custom_design)));
        product.setItemCount(1);
        product.setItemPrice(25.0);

        Sale sale = new Sale();
        sale.setEventId(event.getId());
        sale.addProductToSale(product);
        sale.setUserId(Utils.rsaEncrypt(getUid()));

        Bundle bundle = getArguments();
        // Without arguments, no order screen opens and the click has no visible effect.
        if (bundle != null) {
            bundle.putString("fragment_tag_name", "com.braletix.Fragments.FragmentCart");
            bundle.putString("destination_frag", "com.braletix.Fragments.FragmentAddCustomInvitation");
            bundle.putParcelable("sale", sale);

            fragmentLoadedListener.loadFragment(new OrderStatusFragment(), bundle, false);
        }
    }

    /**
     * Second step of the first-save path. On success the event takes the new invitation id and the
     * menu fragment's copy is refreshed before the preview is fetched; on failure the chain stops
     * with an error.
     */
    private void onFirstInvitationSaved(ImageView frontImageInput, ImageView backImageInput, ApiResponse response) {
        if (response.getCode() == 1) {
            event.setInvitationId(firstInvitationId);
            activity.updateEventArgs("com.braletix.Fragments.EventMenuFragment", event);

            InvitationManager.fetchInvitationPreview(event.getId(), event.getInvitationId(), (response2, frontUrl, backUrl, envelopeUrl) -> onInvitationUpdated(frontImageInput, backImageInput, response2, frontUrl, backUrl, envelopeUrl));
        } else {
            contentLayout.setVisibility(View.GONE);
            showResponseError(response);
        }
    }

    /**
     * The preview URLs are ignored. This step only makes the upload wait for a successful fetch,
     * and it still renders the views passed down from saveInvitation.
     */
    private void onInvitationUpdated(ImageView frontImageInput, ImageView backImageInput, ApiResponse response, String frontUrl, String backUrl, String envelopeUrl) {
        ((MainActivity) activity).hideLoading();

        if (response.getCode() == 1) {
            InvitationManager.uploadCustomInvitationImage(this, event.getId(), ImageLoader.bitmapToBase64(ImageLoader.getBitmapFromView(frontImageInput)), ImageLoader.bitmapToBase64(ImageLoader.getBitmapFromView(backImageInput)), this::onSendResult);
        } else {
            contentLayout.setVisibility(View.GONE);
            showResponseError(response);
        }
    }

    /**
     * Last step of the first-save path. The progress layout is hidden whatever the result.
     */
    private void onSendResult(ApiResponse response) {
        contentLayout.setVisibility(View.GONE);

        if (response.getCode() == 1) {
            showMessageDialog(2, activity.getString(R.string.error), activity.getString(R.string.custom_design_saved));
        } else {
            showResponseError(response);
        }
    }

    /**
     * Last step of the direct-upload path. It behaves the same as onSendResult.
     */
    private void onSaveDesignResult(ApiResponse response) {
        contentLayout.setVisibility(View.GONE);

        if (response.getCode() == 1) {
            showMessageDialog(2, activity.getString(R.string.error), activity.getString(R.string.custom_design_saved));
        } else {
            showResponseError(response);
        }
    }

    /**
     * Checkout only needs both sides to be picked. The images are uploaded later, after the sale
     * returns with status 1.
     */
    private void onCheckoutClick(View v) {
        if (frontUri == null || backUri == null) {
            showMessageDialog(0, getString(R.string.dialog_title_notice), getString(R.string.custom_design_missing_images));
        } else {
            addCustomDesignToCart();
        }
    }

    private void onSaveClick(View v) {
        if (frontUri == null || backUri == null) {
            showMessageDialog(0, getString(R.string.dialog_title_notice), getString(R.string.custom_design_missing_images));
        } else {
            saveInvitation(frontImage, backImage);
        }
    }

    /**
     * A null URI means the picker was dismissed, so the current image and pendingSide stay as they
     * were.
     */
    private void onImagePicked(Uri uri) {
        if (uri != null) {
            showImage(uri);
        }
    }

    private void onPickFrontClick(View v) {
        launchImagePicker(frontType);
    }

    private void onPickBackClick(View v) {
        launchImagePicker(backType);
    }

    private void onClearFrontClick(View v) {
        resetImage(frontType);
    }

    private void onClearBackClick(View v) {
        resetImage(backType);
    }

    /**
     * Clearing a side puts the placeholder back and nulls its URI, so checkout and save refuse
     * again and a tap reopens the picker.
     */
    private void resetImage(int side) {
        if (side == frontType) {
            frontUri = null;
            Glide.with(activity).load(R.drawable.invitation_add_image).centerCrop().into(frontImage);
        } else {
            backUri = null;
            Glide.with(activity).load(R.drawable.invitation_add_image).centerCrop().into(backImage);
        }
    }

    /**
     * The picker callback carries only the URI, so the side must be stored before the launch.
     */
    private void launchImagePicker(int side) {
        pendingSide = side;

        imagePickerLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    /**
     * Only the URI is kept. The view shows a 600 by 900 resize of it, and that rendered view is
     * what a save uploads.
     */
    private void showImage(Uri uri) {
        if (pendingSide == frontType) {
            frontUri = uri;
            ImageLoader.loadUriResized(activity, uri, frontImage, 600, 900);
        } else {
            backUri = uri;
            ImageLoader.loadUriResized(activity, uri, backImage, 600, 900);
        }
    }

    private void onFrontImageClick(ConstraintLayout main, ImageView expandedImageView, View v) {
        if (frontUri == null) {
            launchImagePicker(frontType);
        } else {
            zoomImageIntoView(frontImage, main, frontUri, expandedImageView);
        }
    }

    private void onBackImageClick(ConstraintLayout main, ImageView expandedImageView, View v) {
        if (backUri == null) {
            launchImagePicker(backType);
        } else {
            zoomImageIntoView(backImage, main, backUri, expandedImageView);
        }
    }

    /**
     * Enlarges a thumbnail to fill the root layout. Both rectangles are measured in screen
     * coordinates and then shifted by the root's offset, so they are relative to main, against
     * which the expanded view's X and Y are applied.
     */
    private void zoomImageIntoView(ImageView thumbView, ConstraintLayout main, Uri imageUri, ImageView expandedImageView) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        ImageLoader.loadUriResized(activity, imageUri, expandedImageView, 600, 900);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(startBounds);
        main.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Picks startScale so the expanded view, scaled down, covers the thumbnail without
        // changing its own aspect ratio. Example: final 1000x2000 (ratio 0.5) and start 300x300
        // (ratio 1.0). Since 0.5 > 1.0 is false, startScale = 300/1000 = 0.3, startHeight =
        // 0.3*2000 = 600 and deltaHeight = 150, so the start bounds grow to 300x600 around the
        // same centre.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumbnail is hidden while the expanded copy covers it. InvitationAnimatorListener
        // sets alpha back to 1 when the zoom-out ends or is cancelled.
        thumbView.setAlpha(0f);

        playEnterAnimation(startBounds, finalBounds, startScale, expandedImageView);

        // The exit listener captures the adjusted startBounds and startScale, so the zoom-out
        // lands exactly on the thumbnail's spot.
        setReturnClickListener(thumbView, startBounds, startScale, expandedImageView);
    }

    private void setReturnClickListener(ImageView thumbView, Rect startBounds, Float startScale, ImageView expandedImageView) {
        expandedImageView.setOnClickListener((view) -> playExitAnimation(expandedImageView, startBounds, startScale, thumbView, view));
    }

    /**
     * Cancelling a running zoom-in fires its cancel callback, which clears currentAnimator before
     * this set replaces it. Each animator is given only an end value, so it starts from the view's
     * current state, and an interrupted zoom reverses from wherever it stopped.
     */
    private void playExitAnimation(ImageView expandedImageView, Rect startBounds, float startScale, ImageView thumbView, View view) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator
                        .ofFloat(expandedImageView, View.X, startBounds.left))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView,
                                View.Y, startBounds.top))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView,
                                View.SCALE_X, startScale))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView,
                                View.SCALE_Y, startScale));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // The listener restores the thumbnail and hides the expanded view and the overlay, whether
        // the animation ends or is cancelled.
        set.addListener(new InvitationAnimatorListener(this, thumbView, expandedImageView));
        set.start();
        currentAnimator = set;
    }

    private void playEnterAnimation(Rect startBounds, Rect finalBounds, Float startScale, ImageView expandedImageView) {
        expandedImageView.setVisibility(View.VISIBLE);
        // With the pivot at the top-left corner, scaling grows from the X and Y being animated,
        // which matches bounds measured from their left and top edges.
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay appears only after a full zoom-in, so a cancelled zoom-in leaves it
                // hidden.
                overlayPanel.setVisibility(View.VISIBLE);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        currentAnimator = set;
    }
}
