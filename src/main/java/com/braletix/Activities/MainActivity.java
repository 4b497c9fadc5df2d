/*
 * Hosts the app's fragments on one screen with a shared header image, a control panel that drops
 * from the top, and an animated button, and answers the callbacks those fragments make through
 * BaseFragment's interfaces. The inherited currentFragTag decides which drawer buttons show, which
 * help video opens, the info label colour and how a back press is routed. Three flags hold the
 * layout state: panelOpen for the header slid off screen, expanded for the control panel pulled
 * into view, and recVisible for the header image moved above the layout. onCreate sets the tag
 * before binding views, picks the first fragment from the launching intent, and asks Firebase for
 * a messaging token when none is stored.
 */
package com.braletix.Activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.ChangeBounds;

import app.dialogs.HelpDialog;
import app.media.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.braletix.R;
import com.braletix.Fragments.BaseFragment;
import com.braletix.Fragments.ContactUsFragment;
import com.braletix.Fragments.EventListFragment;
import com.braletix.Fragments.EventMenuFragment;
import com.braletix.Fragments.ExpenseFragment;
import com.braletix.Fragments.GuestsFragment;
import com.braletix.Fragments.IncomeFragment;
import com.braletix.Fragments.OrderStatusFragment2;
import com.braletix.Fragments.StoreListingsFragment;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Objects.CoolEvent;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;
import com.braletix.ui.objects.DrawerButton;
import com.braletix.ui.objects.TransparentPanelClickable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as the click listener for every drawer button and as the target of the fragments' load
 * and graphics callbacks, so fragments change this screen only through the overridden methods
 * below.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaseFragment.onFragmentLoaded,
        BaseFragment.graphicsSetUp {
    private Button infoButton;
    private LottieAnimationView lottieAnimation;
    private DrawerButton mainMenuButton;
    private TransparentPanelClickable transparentPanel;
    private ConstraintLayout bottomPanel;
    private DrawerButton eventMenuButton;
    private DrawerButton eventMenuExtraButton;
    private ConstraintLayout loadingOverlay;
    private Group headerGroup;

    /**
     * True once the header has been slid up out of view by switchFragmentPanel or
     * onMenuPanelToggle; each of those calls flips it after animating.
     */
    private boolean panelOpen = false;
    /**
     * True after togglePanelExpansion has dropped the control panel down into view, false while it
     * sits above the top edge.
     */
    private boolean expanded = false;
    /**
     * Set when a header slide starts and cleared in that slide's end callback, so
     * switchFragmentPanel ignores presses that arrive mid-animation.
     */
    private boolean animating;
    private CoolTextViewBold mainTitle;
    private CoolTextView mainSubtitle;
    /**
     * Mirrors the loading overlay's visibility; while true, onBackPressed does nothing.
     */
    private boolean loading;
    private CoolTextView infoButtonLabel;

    private CoolTextViewBold fragmentTitle;

    private LinearLayout infoList;

    private ConstraintLayout infoContainer;
    private CoolTextViewBold infoHeadline;
    private CoolTextViewBold infoSubheadline;
    private CoolTextViewBold infoCaption;
    private ImageView infoIconOne;
    private ImageView infoIconTwo;
    private ImageView infoIconThree;
    private CoolTextView infoLineOne;
    private CoolTextView infoLineTwo;
    private CoolTextView infoLineThree;
    /**
     * Set when the activity is opened with a "fragment" extra, so a back press closes the activity
     * instead of walking the fragment stack.
     */
    private boolean finishOnBack;
    /**
     * Chosen by the current fragment through setFragmentIndex; getYoutubeId reads it to pick
     * between the two Guests videos.
     */
    private int fragmentIndex = 0;
    public ImageView headerImage;
    /**
     * Lets toggleToRecVisibility skip a transition when the header image is already in the
     * requested position.
     */
    private boolean recVisible = false;

    /**
     * EventListFragment is registered under the MainFragment tag, so the main menu button shows
     * while the event list is current. currentFragTag must be non-null here because equals is
     * called on it.
     */
    private void updateDrawerVisibility() {
        if (currentFragTag.equals("com.braletix.Fragments.EventMenuFragment")) {
            eventMenuButton.setVisibility(View.VISIBLE);
            eventMenuExtraButton.setVisibility(View.VISIBLE);
        } else {
            eventMenuButton.setVisibility(View.GONE);
            eventMenuExtraButton.setVisibility(View.GONE);
        }

        if (currentFragTag.equals("com.braletix.Fragments.MainFragment")) {
            mainMenuButton.setVisibility(View.VISIBLE);
        } else {
            mainMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the header in the direction given by the current panelOpen, tells a visible
     * IncomeFragment which way the panel moved, then flips panelOpen. extraInt is 0 from the
     * previous arrow, 1 from the next arrow and 2 from a back press.
     */
    private void switchFragmentPanel(String tag, int extraInt) {
        if (animating) return;

        // Passing the old panelOpen is intended: when it is false, animatePanels(false) slides the
        // header up, and panelOpen then becomes true.
        animatePanels(panelOpen);

        if (tag.equals("com.braletix.Fragments.IncomeFragment")) {
            IncomeFragment fragment = (IncomeFragment) getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment != null) {
                if (fragment.isVisible()) {
                    // The fragment still gets the pre-toggle panelOpen value together with which
                    // control triggered the change.
                    fragment.onPanelToggle(panelOpen, extraInt);
                }
            }
        }

        panelOpen = !panelOpen;
    }

    private void setInfoTexts(String headline, String subheadline, String caption) {
        infoHeadline.setText(headline);
        infoSubheadline.setText(subheadline);
        infoCaption.setText(caption);
    }

    /**
     * Moves the control panel up and out of view. Its bottom edge is anchored to the parent's top,
     * while the page behind fades back in and the animation plays its second half from 0.45 to
     * 1.0.
     */
    private void expandInfoPanel () {
        ConstraintLayout mainLayout = findViewById(R.id.drawer_layout);

        ConstraintSet set = new ConstraintSet();
        // The set is cloned from the live layout so that only the control panel's constraints
        // change; every other view keeps its current constraints when the set is applied.
        set.clone(mainLayout);

        Transition animTransition = new ChangeBounds();
        animTransition.setDuration(500);
        animTransition.setInterpolator(new AccelerateDecelerateInterpolator());

        animTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                Utils.fadeOut(transparentPanel, 500);
                lottieAnimation.setMinAndMaxProgress(0.45f, 1.0f);
                lottieAnimation.playAnimation();
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {}

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {}

            @Override
            public void onTransitionPause(@NonNull Transition transition) {}

            @Override
            public void onTransitionResume(@NonNull Transition transition) {}
        });

        // Must run before the constraint change, so ChangeBounds records the panel's starting
        // bounds and animates over 500 ms rather than jumping.
        TransitionManager.beginDelayedTransition(findViewById(R.id.drawer_layout), animTransition);

        set.clear(R.id.control_panel, ConstraintSet.TOP);
        set.connect(R.id.control_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.applyTo(mainLayout);
    }

    /**
     * The mirror of expandInfoPanel: the panel's top is anchored to the parent's top so it drops
     * into view. The transparent overlay fades in over 1000 ms and the animation plays its first
     * half from 0.0 to 0.45.
     */
    private void collapseInfoPanel () {
        ConstraintLayout mainLayout = findViewById(R.id.drawer_layout);

        ConstraintSet set = new ConstraintSet();
        set.clone(mainLayout);

        Transition animTransition = new ChangeBounds();
        animTransition.setDuration(500);
        animTransition.setInterpolator(new AccelerateDecelerateInterpolator());

        animTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                Utils.fadeIn(transparentPanel, 1000);
                lottieAnimation.setMinAndMaxProgress(0.0f, 0.45f);
                lottieAnimation.playAnimation();
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {}

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {}

            @Override
            public void onTransitionPause(@NonNull Transition transition) {}

            @Override
            public void onTransitionResume(@NonNull Transition transition) {}
        });

        TransitionManager.beginDelayedTransition(findViewById(R.id.drawer_layout), animTransition);

        set.clear(R.id.control_panel, ConstraintSet.BOTTOM);
        set.connect(R.id.control_panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.applyTo(mainLayout);
    }

    /**
     * Maps the current fragment tag to a fixed video id for the help button. Tags without a case
     * return an empty string, which openYoutubeVideo treats as having no video.
     */
    private String getYoutubeId() {
        switch (currentFragTag) {
            case "com.braletix.Fragments.MainFragment":
                return "qYvI4NKhLxQ";
            case "com.braletix.Fragments.InvitationsFragment":
                return "D9CyzRq0AHo";
            case "com.braletix.Fragments.GuestsFragment":
                // fragmentIndex 0 selects the first Guests video; any other index selects the
                // second.
                return fragmentIndex == 0 ? "-IcA8Okha7s" : "FzRlhbxvWlM";
            case "com.braletix.Fragments.ExpenseFragment":
                return "nnAcWBtJpX8";
            case "com.braletix.Fragments.IncomeFragment":
                return "UlBRZqcMz1U";
            case "com.braletix.Fragments.EventSeatsFragment":
                return "08q5YTCIs9U";
            case "com.braletix.Fragments.EventPlaceFragment":
                return "Bf5MSAmFe9I";
        }

        return "";
    }

    private void saveFcmToken(@NonNull Task<String> task) {
        // On failure nothing is stored, so the stored token stays empty and the next onCreate asks
        // Firebase again.
        if (task.isSuccessful()) {
            String token = task.getResult();

            //save the token on this android devices' shared preferences
            Context context = getApplicationContext();
            // Same file and key that BaseActivity.getFcmToken reads. Once a token is stored, onCreate skips
            // further requests.
            SharedPreferences prefs = context.getSharedPreferences(
                    "UserData", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FCMtoken", token);
            editor.apply();

            //save this token on the user's account
            AccountManager.updateFirebaseToken(getUid(), token);
        }
    }

    private void onPanelClick(View view) {
        togglePanelExpansion();
    }

    private void onPrevClick(View view) {
        switchFragmentPanel(currentFragTag, 0);
    }

    private void onNextClick(View view) {
        switchFragmentPanel(currentFragTag, 1);
    }

    /**
     * Click handler for the animated button. When a visible event list has its app bar open, or a
     * visible expense screen has its panel open, that is closed first. Every path ends with one
     * togglePanelExpansion.
     */
    private void onVideoClick(View view) {
        //Functionality for Event List
        EventListFragment eventFragment = (EventListFragment) getSupportFragmentManager().
                findFragmentByTag("com.braletix.Fragments.MainFragment");
        if (eventFragment != null) {
            if (eventFragment.isVisible()) {
                if (eventFragment.appBarExpanded) {
                    eventFragment.collapseAppBar();
                    togglePanelExpansion();
                    return;
                }
            }
        }

        //Functionality for Expenses
        ExpenseFragment expenseFragment = (ExpenseFragment) getSupportFragmentManager().
                findFragmentByTag("com.braletix.Fragments.ExpenseFragment");
        if (expenseFragment != null) {
            if (expenseFragment.isVisible()) {
                if (expenseFragment.panelExpanded) {
                    expenseFragment.collapsePanel();
                    togglePanelExpansion();
                    return;
                }
            }
        }

        togglePanelExpansion();
    }

    private void onHelpClick(View view) {
        openYoutubeVideo(getYoutubeId());
    }

    private void openYoutubeVideo(String id) {
        // An empty id, from a tag getYoutubeId does not list, makes the help button do nothing.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, CustomLightboxActivity.class);
            intent.putExtra("yt_id", id);
            // The id travels to the lightbox activity under the "yt_id" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    //GET THE FCM TOKEN FROM FIREBASE
    private void requestFcmToken() {
        // The result is delivered asynchronously to saveFcmToken, which stores it only when the
        // task succeeded.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(this::saveFcmToken);
    }

    //CALLED WHEN THE PANEL IN THE FRAGMENT IS CLOSED
    @Override
    public void onMenuPanelClosed() {
        onMenuPanelToggle();
    }

    //CALLED ON CLOSING OF A PANEL
    private void onMenuPanelToggle() {
        animatePanels(panelOpen);
        panelOpen = !panelOpen;
    }

    //CALLED AFTER THE HEADER IMAGE IS LAID OUT
    private void resizeInfoPanel(int recHeight) {
        int screenHeight = Utils.getScreenHeight() -
                recHeight - Utils.dpToPx(16);

        View controlWrapper = bottomPanel.getViewById(R.id.control_wrapper);
        // The top padding keeps the controls clear of the header area the panel overlaps, less 12
        // dp.
        controlWrapper.setPadding(0, recHeight - Utils.dpToPx(12), 0, Utils.dpToPx(12));

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();

        // bottomPanel has already been measured here because this runs from a global layout
        // callback.
        layoutParams.height = bottomPanel.getMeasuredHeight() < screenHeight ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (recHeight / 2) + screenHeight;
        bottomPanel.setLayoutParams(layoutParams);
    }

    //UPDATES THE COLOR OF THE INFO BUTTON LABEL DEPENDING ON THE FRAGMENT VIEW
    private void updateInfoLabelColor() {
        switch (currentFragTag) {
            case "com.braletix.Fragments.InvitationsFragment":
            case "com.braletix.Fragments.EventSeatsFragment":
                infoButtonLabel.setTextColor(getColor(R.color.md_green_400));
                break;
            default:
                infoButtonLabel.setTextColor(getColor(R.color.InfoTextColor));
                break;
        }
    }

    //CHANGE THE CONTENTS OF THE INFO PANEL WHEN CHANGING FRAGMENT VIEWS
    private void setInfoPanelContent(int index) {
        switch (index) {
            case 0:
                infoList.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the container's space in the layout while the
                // list collapses.
                infoContainer.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (infoList.getVisibility() == View.GONE) {
                    infoList.setVisibility(View.VISIBLE);
                }

                infoIconOne.setImageResource(R.drawable.ic_group_black_12dp);
                infoIconTwo.setImageResource(R.drawable.ic_multitouch_black_12dp);
                infoIconThree.setImageResource(R.drawable.ic_info_white_12dp);
                infoLineOne.setText(R.string.eventguestsinfoone);
                infoLineTwo.setText(R.string.eventguestsinfotwo);
                infoLineThree.setText(R.string.user_guiding_ii);
                break;
            case 1:
                if (infoList.getVisibility() == View.GONE) {
                    infoList.setVisibility(View.VISIBLE);
                }

                infoIconOne.setImageResource(R.drawable.ic_analytics_black_12dp);
                infoIconTwo.setImageResource(R.drawable.ic_info_outline_white_24dp);
                infoIconThree.setImageResource(R.drawable.ic_touch_app_black_12dp);
                infoLineOne.setText(R.string.eventexpinfoone);
                infoLineTwo.setText(R.string.eventexpinfotwo);
                infoLineThree.setText(R.string.eventexpinfothree);
                break;
            case 4:
                if (infoList.getVisibility() == View.GONE) {
                    infoList.setVisibility(View.VISIBLE);
                }

                infoIconOne.setImageResource(R.drawable.ic_perm_contact_calendar_black_12dp);
                infoIconTwo.setImageResource(R.drawable.ic_perm_contact_calendar_black_24dp);
                infoIconThree.setImageResource(R.drawable.ic_information_outline_black_12dp);
                infoLineOne.setText(R.string.evetinvinfoone);
                infoLineTwo.setText(R.string.evetinvinfotwo);
                infoLineThree.setText(R.string.evetinvinfothree);

                infoContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    //BIND THE CLASS' VIEWS
    private void bindViews() {
        //bind views
        transparentPanel = findViewById(R.id.transparent_panel_clickable);
        transparentPanel.setOnClickListener(this::onPanelClick);

        loadingOverlay = findViewById(R.id.loading_cl);

        headerImage = findViewById(R.id.header_image);
        mainTitle = findViewById(R.id.appbar_title);
        mainSubtitle = findViewById(R.id.appbar_subtitle);

        infoContainer = findViewById(R.id.info_container);

        headerGroup = findViewById(R.id.header_group);

        Group extraButtonGroup = findViewById(R.id.event_menu_group_extra);
        extraButtonGroup.setVisibility(View.GONE);

        ImageButton prevButton = findViewById(R.id.prev_img_button);
        ImageButton nextButton = findViewById(R.id.next_img_button);
        prevButton.setOnClickListener(this::onPrevClick);
        nextButton.setOnClickListener(this::onNextClick);

        bottomPanel = findViewById(R.id.control_panel);

        // The header height is only known after the first layout pass, so sizing is deferred until
        // then.
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs only once, even though later layout passes
                // fire the observer again.
                headerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The stored height is read back through getRecHeight when animatePanels slides
                // the header up by exactly this amount.
                saveRecHeight(headerImage.getMeasuredHeight());
                resizeInfoPanel(headerImage.getMeasuredHeight());
            }
        });

        infoHeadline = findViewById(R.id.header);
        infoSubheadline = findViewById(R.id.subheader);
        infoCaption = findViewById(R.id.caption);

        infoIconOne = findViewById(R.id.line_one_icon);
        infoIconTwo = findViewById(R.id.line_two_icon);
        infoIconThree = findViewById(R.id.line_three_icon);

        infoLineOne = findViewById(R.id.line_one_textview);
        infoLineTwo = findViewById(R.id.line_two_textview);
        infoLineThree = findViewById(R.id.line_three_textview);

        fragmentTitle = findViewById(R.id.fragment_title);

        infoList = findViewById(R.id.info_list);

        mainTitle.setText(getFullName());
        //lottie
        lottieAnimation = findViewById(R.id.lottie_image_view);
        // The animated button opens and closes the control panel via onVideoClick, not the drawer.
        lottieAnimation.setOnClickListener(this::onVideoClick);

        //drawer buttons
        DrawerButton accountBtn = findViewById(R.id.account_drawerbutton);
        DrawerButton eventsBtn = findViewById(R.id.events_drawerbutton);
        DrawerButton aboutUsBtn = findViewById(R.id.aboutus_drawerbutton);
        DrawerButton closeBtn = findViewById(R.id.close_drawerbutton);
        DrawerButton profileButton = findViewById(R.id.profile_drawerbutton);
        eventMenuButton = findViewById(R.id.event_menu_button);
        mainMenuButton = findViewById(R.id.main_menu_button);
        eventMenuExtraButton = findViewById(R.id.event_menu_button_extra);

        DrawerButton learnMoreButton = findViewById(R.id.learn_drawerbutton);
        DrawerButton logoutBtn = findViewById(R.id.logout_drawerbutton);

        // Each drawer button routes into onClick below, which tells them apart by view id.
        accountBtn.setOnClickListener(this);
        eventsBtn.setOnClickListener(this);
        aboutUsBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        eventMenuButton.setOnClickListener(this);
        mainMenuButton.setOnClickListener(this);
        eventMenuExtraButton.setOnClickListener(this);
        learnMoreButton.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);

        //if on the main menu or eventmenu, set the appropriate drawer buttons to visible
        updateDrawerVisibility();

        //info button
        infoButton = findViewById(R.id.fragment_info_button);
        infoButton.setOnClickListener(this::onHelpClick);

        infoButtonLabel = findViewById(R.id.info_button_label);
    }

    /**
     * open true returns the header to y = 0 and fades the titles, animated button and info button
     * back in. open false moves it up by the saved header height and fades them out. Both slides
     * last 750 ms and clear the animating flag in onAnimationEnd.
     */
    private void animatePanels(boolean open) {
        animating = true;

        if (open) {
            //move the header back to the top
            headerImage.animate().y(0.f).setDuration(750).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            Utils.fadeInWithDelay(headerGroup, 300, 500);
            Utils.fadeInWithDelay(mainSubtitle, 300, 350);
            Utils.fadeInWithDelay(mainTitle, 300, 400);
            Utils.fadeInWithDelay(fragmentTitle, 300, 450);
            Utils.fadeInWithDelay(lottieAnimation, 300, 500);
            Utils.fadeInWithDelay(infoButton, 300, 500);
            Utils.fadeInWithDelay(infoButtonLabel, 300, 500);
            // The info list is faded with the header only for the income screen, so other screens
            // keep their list visibility.
            if (currentFragTag.equals("com.braletix.Fragments.IncomeFragment")) {
                Utils.fadeInWithDelay(infoList, 300, 300);
            }
        } else {
            headerImage.animate().y(-getRecHeight()).setDuration(750).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            if (currentFragTag.equals("com.braletix.Fragments.IncomeFragment")) {
                // Hidden almost at once so the list is gone before the header starts moving.
                Utils.fadeOut(infoList,10);
            }
            Utils.fadeOutWithDelay(headerGroup, 300, 200);
            Utils.fadeOutInvisible(fragmentTitle,150, 50);
            Utils.fadeOutWithDelay(mainTitle, 300, 50);
            Utils.fadeOutWithDelay(mainSubtitle, 300, 75);
            Utils.fadeOutWithDelay(lottieAnimation, 150, 100);
            Utils.fadeOutWithDelay(infoButton, 150, 50);
            Utils.fadeOutWithDelay(infoButtonLabel, 150, 50);
        }
    }

    /**
     * expanded true hides the panel by calling expandInfoPanel, and false shows it by calling
     * collapseInfoPanel; the flag is flipped after the call either way.
     */
    private void togglePanelExpansion() {
        if (expanded) {
            expandInfoPanel();
        } else {
            collapseInfoPanel();
        }

        expanded = !expanded;
    }

    public void setFragmentIndex(int index) {
        fragmentIndex = index;
    }

    public void setHeaderImage(boolean hasHeader) {
        if (hasHeader) {
            headerImage.setImageResource(R.drawable.bg_fragmentheader);
        } else {
            headerImage.setImageResource(R.drawable.bg_eventmenuheader);
        }
    }

    @Override
    public void hasInfoButton(boolean hasButton) {
        if (hasButton) {
            updateInfoLabelColor();

            infoButton.setVisibility(View.VISIBLE);
            infoButtonLabel.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.INVISIBLE);
            infoButtonLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void loadFragment(BaseFragment fragment, Bundle args, boolean replaceBS) {
        // No fragment change is attempted unless the activity has at least started, so a load
        // requested while stopped is dropped.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        // The info button is hidden before every load; the incoming fragment turns it back on
        // through hasInfoButton if it has one.
        hasInfoButton(false);
        removeRequestedFragment(args);
        // args must be non-null, since its tag name is read directly from it.
        String fragmentTagName = args.getString("fragment_tag_name");

        showFragment(fragment, args, fragmentTagName, replaceBS);

        // Refreshed after showFragment so the drawer buttons match the tag active after the
        // switch.
        updateDrawerVisibility();
    }

    @Override
    public void onBackPressed() {
        if (loading) return;

        EventListFragment eventFragment = (EventListFragment) getSupportFragmentManager().
                findFragmentByTag("com.braletix.Fragments.MainFragment");

        if (eventFragment != null) {
            if (eventFragment.isVisible()) {
                if (eventFragment.appBarExpanded) {
                    eventFragment.collapseAppBar();
                    return;
                }
            }
        }

        ExpenseFragment expenseFragment = (ExpenseFragment) getSupportFragmentManager().
                findFragmentByTag("com.braletix.Fragments.ExpenseFragment");

        if (expenseFragment != null) {
            if (expenseFragment.isVisible()) {
                if (expenseFragment.panelExpanded) {
                    expenseFragment.collapsePanel();
                    return;
                }
            }
        }

        EventMenuFragment eventMenuFragment = (EventMenuFragment) getSupportFragmentManager().findFragmentByTag("com.braletix.Fragments.EventMenuFragment");
        if (eventMenuFragment != null) {
            if (eventMenuFragment.isVisible()) {
                if (eventMenuFragment.panelVisible) {
                    eventMenuFragment.hidePanel();
                    return;
                }
            }
        }

        if (finishOnBack) {
            this.finish();

            return;
        }

        // Calls expandInfoPanel, which moves the panel up out of view, and clears the flag by hand
        // to stay consistent with togglePanelExpansion.
        if (expanded) {
            expandInfoPanel();
            expanded = false;

            return;
        }

        if (currentFragTag != null) {
            if (currentFragTag.equals("com.braletix.Fragments.GuestsFragment")) {
                GuestsFragment fragment = (GuestsFragment) getSupportFragmentManager().findFragmentByTag(currentFragTag);
                if (fragment != null) {
                    if (fragment.isVisible()) {
                        if (fragment.searchOpen) {
                            // Mode 2 is passed to end the search that searchOpen reports as open;
                            // selection mode is only checked when search is closed.
                            fragment.setSearchMode(2);

                            return;
                        } else if (fragment.selectionMode) {
                            fragment.exitSelectionMode();

                            return;
                        }
                    }
                }
            }
        }

        if (panelOpen) {
            // 2 tells IncomeFragment the panel change came from a back press rather than an arrow.
            switchFragmentPanel(currentFragTag, 2);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch that does not return falls through to togglePanelExpansion, so navigating
        // from the drawer also toggles the control panel. The close button does only that toggle,
        // while logout and unknown ids leave it untouched.
        int id = view.getId();
        if (id == R.id.events_drawerbutton) {
            EventListFragment fragment = new EventListFragment();
            String fragTag = "com.braletix.Fragments.MainFragment";

            replaceFragment(fragment, createTagBundle(fragTag), fragTag);
        } else if (id == R.id.learn_drawerbutton) {
            FragmentManager fm = getSupportFragmentManager();
            HelpDialog helpDialog = HelpDialog.newInstance();

            helpDialog.show(fm, "disclaimer_dialog");
        } else if (id == R.id.aboutus_drawerbutton) {
            String fragTag = "com.braletix.Fragments.ContactUsFragment";

            replaceFragment(new ContactUsFragment(), createTagBundle(fragTag), fragTag);
        } else if (id == R.id.account_drawerbutton) {
            String fragTag = "com.braletix.Fragments.FragmentStoreListings";

            // This branch passes a null bundle and a tag different from the StoreListingsFragment
            // class name.
            replaceFragment(new StoreListingsFragment(), null, fragTag);
        } else if (id == R.id.profile_drawerbutton) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.event_menu_button) {
            // The cast assumes the current fragment is an EventMenuFragment, which holds because
            // this button is visible only under that tag.
            EventMenuFragment fragment = (EventMenuFragment) getSupportFragmentManager().
                    findFragmentByTag(currentFragTag);

            if (fragment != null) {
                fragment.onMenuButtonClick();
            }
        } else if (id == R.id.main_menu_button) {
            // Same assumption as above for the main menu button, which shows only under the
            // MainFragment tag used by EventListFragment.
            EventListFragment fragment = (EventListFragment) getSupportFragmentManager().
                    findFragmentByTag(currentFragTag);

            if (fragment != null) {
                fragment.onMenuButtonClick();
            }
        } else if (id == R.id.event_menu_button_extra) {
            EventMenuFragment fragment = (EventMenuFragment) getSupportFragmentManager().
                    findFragmentByTag(currentFragTag);

            if (fragment != null) {
                fragment.onExtraMenuButtonClick();
            }
        } else if (id == R.id.logout_drawerbutton) {
            logoutByType();

            return;
        } else if (id != R.id.close_drawerbutton) {
            return;
        }

        togglePanelExpansion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before bindViews, which calls updateDrawerVisibility and reads this tag.
        currentFragTag = "com.braletix.Fragments.MainFragment";

        bindViews();

        // A token is requested only when none is stored, so later launches skip the Firebase call.
        if (TextUtils.isEmpty(getFcmToken()))
            requestFcmToken();

        if (getIntent().hasExtra("fragment")) {
            // A launch that names a fragment opens only the order status screen; backing out of it
            // closes the activity.
            finishOnBack = true;

            String eventId = getIntent().getStringExtra("event_id");

            String fTag = "com.braletix.Fragments.OrderStatusFragment";
            // The order status reads the whole event: it is taken from the user's event list
            EventManager.getEventsList(getUid(), (response, events) -> {
                // Any response code other than 1 is shown as an error and no fragment is loaded.
                if (response.getCode() != 1) {
                    showResponseError(response);
                    return;
                }
                // Each event whose id matches loads the order status screen. If none match, the
                // screen stays empty, because no fallback fragment is loaded on this path.
                for (CoolEvent event : events) {
                    if (event.getId().equals(eventId))
                        replaceFragment(new OrderStatusFragment2(), createEventBundle(fTag, event), fTag);
                }
            });
        } else {
            if (getIntent().hasExtra("event_list")) {
                String json = getIntent().getStringExtra("event_list");
                Gson gson = new Gson();

                // A parameterised type is needed so Gson builds CoolEvent objects rather than
                // untyped maps for the list elements.
                Type type = TypeToken.getParameterized(List.class, CoolEvent.class).getType();

                // The parsed list is copied into an ArrayList, which is the type
                // createEventListBundle receives.
                ArrayList<CoolEvent> list =
                        new ArrayList<>((Collection<CoolEvent>) gson.fromJson(json, type));

                String fTag = "com.braletix.Fragments.MainFragment";
                replaceFragment(new EventListFragment(), createEventListBundle(fTag, list), fTag);
            } else {
                // With no extras, the event list starts empty of preloaded data and fetches
                // through its own bundle tag.
                String fTag = "com.braletix.Fragments.MainFragment";
                replaceFragment(new EventListFragment(), createTagBundle(fTag), fTag);
            }
        }
    }

    @Override
    public void setFragmentTitle(boolean show, String title) {
        fragmentTitle.setText(title);

        // INVISIBLE keeps the title's space, so the header layout does not shift when a fragment
        // hides it.
        fragmentTitle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    // Refreshes the guest count that EventMenuFragment put in the fragment title.
    public void updateGuestCount(int count) {
        fragmentTitle.setText(getString(R.string.home_summary_guests, count));
    }

    @Override
    public void setMainInfo(String subtitle, String title) {
        mainSubtitle.setText(subtitle);
        mainTitle.setText(title);
    }

    @Override
    public void showInfoPanel(int index) {
        setInfoPanelContent(index);
    }

    @Override
    public void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void toggleToRecVisibility(boolean visible) {
        // Unchanged requests return early, so no empty transition runs and the constraints are not
        // rebuilt.
        if (visible == recVisible) return;

        ConstraintLayout mainLayout = findViewById(R.id.drawer_layout);

        ConstraintSet set = new ConstraintSet();
        set.clone(mainLayout);

        Transition animTransition = new ChangeBounds();
        animTransition.setDuration(250);
        animTransition.setInterpolator(new AccelerateDecelerateInterpolator());

        TransitionManager.beginDelayedTransition(findViewById(R.id.drawer_layout), animTransition);

        // The top anchor is cleared in both branches. true then ties the image's bottom to the
        // parent's top, placing it just above the layout, while false clears the bottom and
        // reattaches its top to the parent's top.
        set.clear(R.id.header_image, ConstraintSet.TOP);

        if (visible) {
            set.connect(R.id.header_image, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

            recVisible = true;
        } else {
            set.clear(R.id.header_image, ConstraintSet.BOTTOM);
            set.connect(R.id.header_image, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

            recVisible = false;
        }

        set.applyTo(mainLayout);
    }

    @Override
    public void updateCurrentFragTag(String tag) {
        // Fragments report their tag here after showing, and the drawer buttons are refreshed to
        // match.
        currentFragTag = tag;

        updateDrawerVisibility();
    }

    @Override
    public void updateInfoPanel(String header, String subheader, String caption) {
        setInfoTexts(header, subheader, caption);
    }
}
