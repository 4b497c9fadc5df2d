/*
 * Shows a list of images in a full-screen swipeable pager with a depth transition and a close
 * button. The list arrives as one string in the arguments and is split in onCreate. It is then
 * handed to LoopingFragmentAdapter in onViewCreated, which runs later, so the pager sees the split
 * list.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.transformers.DepthPageTransformer;
import app.ui.LoopingFragmentAdapter;

import com.braletix.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ImagePagerDialog extends BaseDialogFragment {

    /**
     * Raw list, empty by default, so a dialog without arguments builds the pager over an empty
     * list.
     */
    private ArrayList images = new ArrayList();

    public static ImagePagerDialog newInstance(String content) {
        ImagePagerDialog dialog = new ImagePagerDialog();

        Bundle bundle = new Bundle();
        bundle.putString("array", content);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String content = getArguments().getString("array");
            // Entries are separated by a comma and one space: "a.jpg, b.jpg" gives two entries,
            // while "a.jpg,b.jpg" stays a single entry.
            images = new ArrayList<>(Arrays.asList(content.split(", ")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.dialog_images_pager, container, true);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewPager2 viewPager = v.findViewById(R.id.view_pager);
        // The hosting activity is cast to FragmentActivity for the adapter.
        viewPager.setAdapter(new LoopingFragmentAdapter((FragmentActivity) activity, images));
        viewPager.setPageTransformer(new DepthPageTransformer());
        // The pager opens on position 200 rather than 0, with no scroll animation.
        viewPager.setCurrentItem(200, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Window size and background are reapplied on every resume. getDialog() is used here without a
        // null check.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setStyle(STYLE_NO_FRAME, 0);
    }
}
