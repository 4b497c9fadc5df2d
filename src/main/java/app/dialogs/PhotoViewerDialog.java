/*
 * Shows one fixed drawable in a zoomable PhotoView on a full-screen white dialog, with a
 * placeholder while Glide loads it and a close button. The zoom is reset to 1 each time the dialog
 * pauses.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.braletix.R;

public class PhotoViewerDialog extends BaseDialogFragment {

    private PhotoView photoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_photo_viewer, container, false);
    }

    /**
     * photoView is set in onViewCreated, which comes before any pause in the fragment lifecycle.
     * Resetting the scale here means the image reopens unzoomed when the dialog returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        photoView.setScale(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setGravity(Gravity.CENTER_VERTICAL);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.white);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        photoView = v.findViewById(R.id.photo_view);

        // Glide is scoped to this fragment, so the request follows the fragment's lifecycle;
        // fade_out shows until the image is ready.
        Glide.with(this).load(R.drawable.credit_card).apply(RequestOptions.placeholderOf(R.drawable.fade_out)).into(photoView);

        v.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
