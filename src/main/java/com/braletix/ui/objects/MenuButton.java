/*
 * A menu entry built as a compound view inside a FrameLayout: it inflates its button layout into
 * itself, looks up the title and icon children, colours the title white and fills both from XML
 * attributes. The setters and getIcon then work directly on those same inflated child views.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braletix.R;

public class MenuButton extends FrameLayout {

    private CoolTextView titleView;
    private ImageView icon;

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this FrameLayout, so the lookups
        // below search among them.
        inflater.inflate(R.layout.menu_button, this, true);


        titleView = findViewById(R.id.textView);
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        icon = findViewById(R.id.tile_icon);

        // The icon and the title come from the layout's app:icon and app:title.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        // A missing attribute yields null, which leaves the icon empty and the title blank.
        icon.setImageDrawable(attributes.getDrawable(R.styleable.MenuButton_icon));
        titleView.setText(attributes.getText(R.styleable.MenuButton_title));

        // Recycled only after both values have been read from it.
        attributes.recycle();
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public boolean performClick(){
        return super.performClick();
    }

    public void setIcon(int resource) {
        icon.setImageResource(resource);
    }

    public void setText(String input) {
        titleView.setText(input);
    }

}
