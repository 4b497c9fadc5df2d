/*
 * Builds its view in code instead of inflating a layout: a full-size ImageView that Glide fills
 * from the address kept in the arguments. Keeping the address in the arguments lets the fragment
 * manager recreate the page and still load its image.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of an image pager: shows the image at the given address.
 */
public class PageFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    public static PageFragment newInstance(String image) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the load to this fragment's lifecycle; requireArguments throws if
        // the fragment was created without newInstance.
        Glide.with(this).load(requireArguments().getString(ARG_IMAGE)).into(imageView);
        return imageView;
    }
}
