/*
 * Hosts the profile screen. onCreate loads a SignUpFragment under the ProfileFragment tag, and
 * hosted fragments then drive the header through the BaseFragment callbacks. Of these, only the
 * tag, fragment-loading, info-button and recommendation-visibility callbacks act here; the rest
 * are no-ops. The info button opens CustomLightboxActivity with a video id under the "yt_id"
 * extra.
 */
package com.braletix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.braletix.Fragments.BaseFragment;
import com.braletix.Fragments.SignUpFragment;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;
import com.braletix.ui.objects.TransparentPanel;

public class ProfileActivity extends BaseActivity implements BaseFragment.onFragmentLoaded,
                                                             BaseFragment.graphicsSetUp {

    /**
     * These views are looked up in onCreate before the first fragment is committed, so the
     * callbacks that use them need that to have run.
     */
    private Button           infoButton;
    private CoolTextView     infoText;
    public  CoolTextViewBold recommendTitle;
    public  ImageView        recommendImage;

    private void onVideoClick(View view) {
        openVideoLightbox();
    }

    /**
     * Starts the custom lightbox activity playing the video.
     */
    private void openVideoLightbox() {
        Intent intent = new Intent(this, CustomLightboxActivity.class);
        intent.putExtra("yt_id", "6jezdT-wPRo");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void updateInfoPanel(String title, String firstLine, String secondLine) {
        // Nothing to do here
    }

    @Override
    public void updateCurrentFragTag(String currentFragTag) {
        this.currentFragTag = currentFragTag;
    }

    @Override
    public void setMainInfo(String mainTitle, String subTitle) {
        // Nothing to do here
    }

    @Override
    public void onMenuPanelClosed() {
        // Nothing to do here
    }

    @Override
    public void hasInfoButton(boolean hasButton) {
        // GONE rather than INVISIBLE, so the button and its text take no space when hidden.
        int visibility = hasButton ? View.VISIBLE : View.GONE;
        infoButton.setVisibility(visibility);
        infoText.setVisibility(visibility);
    }

    @Override
    public void showInfoPanel(int type) {
        // Nothing to do here
    }

    @Override
    public void setFragmentTitle(boolean clearTitle, String title) {
        // Nothing to do here
    }

    @Override
    public void loadFragment(BaseFragment fragment, Bundle bundle, boolean addToBackStack) {
        removeRequestedFragment(bundle);
        // The back-stack tag comes from the bundle's "fragment_tag_name" key, so the bundle must
        // be built by one of the create*Bundle helpers. The addToBackStack argument is forwarded
        // as showFragment's replace flag.
        showFragment(fragment, bundle, bundle.getString("fragment_tag_name"), addToBackStack);
    }

    @Override
    public void showLoading() {
        // Nothing to do here
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        TransparentPanel infoLayout = findViewById(R.id.info_layout);
        // Setting a null listener still marks the panel clickable, so touches on it are consumed
        // and do not reach views beneath.
        infoLayout.setOnClickListener(null);

        recommendImage = findViewById(R.id.containRecImg);
        recommendTitle = findViewById(R.id.containHost);
        infoText = findViewById(R.id.containInfo);

        infoButton = findViewById(R.id.containInfoButton);
        infoButton.setOnClickListener(this::onVideoClick);

        SignUpFragment fragment = new SignUpFragment();
        Bundle bundle = createTagBundle("com.braletix.Fragments.ProfileFragment");
        // On a fresh start no fragment has this tag, so the SignUpFragment becomes the only
        // back-stack entry. A back press then finishes this activity through
        // BaseActivity.onBackPressed.
        replaceFragment(fragment, bundle, "com.braletix.Fragments.ProfileFragment");
    }

    @Override
    public void hideLoading() {
        // Nothing to do here
    }

    @Override
    public void toggleToRecVisibility(boolean hideRec) {
        // true hides both recommendation views; false shows them.
        int visibility = hideRec ? View.GONE : View.VISIBLE;
        recommendImage.setVisibility(visibility);
        recommendTitle.setVisibility(visibility);
    }
}
