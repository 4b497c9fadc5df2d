/*
 * Dialog for adding a guest to an event or editing an existing one, with name, email, phone and
 * seat fields, a category spinner and a row of five status avatars. The spinner and avatars only
 * record their choice in the category and selectedIndex fields, which submitGuest reads when it
 * builds or updates the guest after validation. A new guest is serialized with Gson and added
 * through GuestManager, an existing one is changed in place and updated. On a success response the
 * guest is passed back to the parent fragment manager under the "add_guest" result key and the
 * dialog closes.
 */
package app.dialogs;

import app.media.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.braletix.Constants;
import com.braletix.R;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuestDialogFragment extends BaseDialogFragment {
    private CoolTextInputEditText nameInput;
    private CoolTextInputEditText emailInput;
    private CoolTextInputEditText phoneInput;
    private CoolTextInputEditText seatsInput;
    private TextInputLayout nameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout seatsLayout;
    /**
     * Event from the arguments; its id goes into new guests and its type picks which category
     * arrays the spinner uses.
     */
    private CoolEvent event;
    /**
     * Guest being edited, or for a new guest the one built on submit; this is the object
     * dismissWithResult hands back.
     */
    private Guest guest;
    private boolean isNew;
    /**
     * Read from the arguments only when editing and returned in the result; new guests report -1
     * instead.
     */
    private int position;
    /**
     * Spinner position of the chosen category, written by the selection listener.
     */
    private int category;
    /**
     * Status avatars in index order: vip 0, kids 1, adult 2, team 3, regular 4; these indexes are
     * what statusName and statusValue convert.
     */
    private ImageView[] avatarViews;
    /**
     * Index into avatarViews of the highlighted avatar; 0, the vip avatar, for a new guest.
     */
    private int selectedIndex;

    /**
     * Packs the event, the new flag and the guest into the arguments; the dialog can be cancelled
     * by back press or an outside touch only when isOwner is true.
     */
    public static GuestDialogFragment newInstance(CoolEvent event, Guest guest, boolean isNew,
                                                  boolean isOwner) {
        GuestDialogFragment fragment = new GuestDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putBoolean("is_new", isNew);
        args.putParcelable("item", guest);
        fragment.setArguments(args);
        fragment.setCancelable(isOwner);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guest, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // The transparent window background lets the layout's own background show; width is
            // 80% of the screen, e.g. 864 px on a 1080 px screen, and height wraps the content.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().setLayout(
                    (int) (Utils.getScreenWidth() * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            this.getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.event = getArguments().getParcelable("event");
        this.isNew = getArguments().getBoolean("is_new");
        // For a new guest, guest and position stay unset; the guest object is created in
        // submitGuest.
        if (!this.isNew) {
            this.guest = getArguments().getParcelable("item");
            this.position = getArguments().getInt("position");
        }

        this.nameInput = view.findViewById(R.id.input_name);
        this.emailInput = view.findViewById(R.id.input_email);
        this.phoneInput = view.findViewById(R.id.input_phone);
        this.seatsInput = view.findViewById(R.id.input_seats);
        Spinner typeSpinner = view.findViewById(R.id.type_spinner);
        this.seatsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.nameLayout = view.findViewById(R.id.layout_name);
        this.emailLayout = view.findViewById(R.id.layout_email);
        this.phoneLayout = view.findViewById(R.id.layout_phone);
        this.seatsLayout = view.findViewById(R.id.layout_seats);
        ImageView regularAvatar = view.findViewById(R.id.image_regular);
        ImageView teamAvatar = view.findViewById(R.id.image_team);
        ImageView adultAvatar = view.findViewById(R.id.image_adult);
        ImageView kidsAvatar = view.findViewById(R.id.image_kids);
        ImageView vipAvatar = view.findViewById(R.id.image_vip);
        // The event type decides which category labels and icons the spinner offers, see
        // buildCategories.
        int categoryType = this.event.getType();
        List items = this.buildCategories(categoryType);
        typeSpinner.setAdapter(new GuestDialogFragment.IconAdapter(this.activity, items));
        typeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView parent, View view,
                                               int position, long id) {
                        // Only the spinner position is stored; it becomes the guest's category on
                        // submit.
                        GuestDialogFragment.this.category = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView parent) {
                    }
                }
        );
        this.avatarViews = new ImageView[]{vipAvatar, kidsAvatar, adultAvatar, teamAvatar, regularAvatar};

        // Every avatar starts dimmed at alpha 100 of 255; the selected one is raised to 255 below.
        for (ImageView avatar : this.avatarViews) {
            avatar.setImageAlpha(100);
        }

        if (!this.isNew) {
            // The guest's photo is loaded circle-cropped, with a placeholder while it loads, into
            // the image view with id dialog_close.
            ImageView imageView = view.findViewById(R.id.dialog_close);
            Glide.with(this.activity)
                    .load(this.guest.getPhotoUri())
                    .apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.cool_placeholder))
                    .into(imageView);
            this.nameInput.setText(this.guest.getGuestName());
            this.emailInput.setText(this.guest.getGuestEmail());
            this.phoneInput.setText(this.guest.getGuestPhone());
            this.seatsInput.setText(String.valueOf(this.guest.getGuestComing()));
            // The stored status is turned back into an avatar index, and that avatar is
            // highlighted.
            this.selectedIndex = this.statusValue(this.guest.getGuestStatus());
            this.highlightAvatar(this.selectedIndex);
            // Changing the selection fires the listener above, which updates category to match.
            typeSpinner.setSelection(this.guest.getGuestCategory());
        } else {
            // A new guest starts with the vip avatar, index 0, selected.
            this.selectedIndex = 0;
            vipAvatar.setImageAlpha(255);
        }

        // One listener serves all five avatars and finds the clicked one by identity.
        View.OnClickListener avatarClickListener = this::onAvatarClicked;
        regularAvatar.setOnClickListener(avatarClickListener);
        teamAvatar.setOnClickListener(avatarClickListener);
        adultAvatar.setOnClickListener(avatarClickListener);
        kidsAvatar.setOnClickListener(avatarClickListener);
        vipAvatar.setOnClickListener(avatarClickListener);

        CoolButtonBold button = view.findViewById(R.id.button_add);
        button.setOnClickListener(this::submitGuest);
    }

    /**
     * Raises the clicked avatar to full alpha, dims the rest and stores its position in
     * avatarViews as selectedIndex; a view not in the array dims them all and leaves selectedIndex
     * unchanged.
     */
    private void onAvatarClicked(View clicked) {
        for (ImageView avatar : this.avatarViews) {
            if (clicked == avatar) {
                avatar.setImageAlpha(255);
                this.selectedIndex = Arrays.asList(this.avatarViews).indexOf(avatar);
            } else {
                avatar.setImageAlpha(100);
            }
        }
    }

    private void submitGuest(View view) {
        // Empty fields become empty strings, and the phone text is passed through
        // Utils.stripPhoneFormatting before any check.
        String name = TextUtils.isEmpty(this.nameInput.getText()) ? "" : this.nameInput.getText().toString();
        String email = TextUtils.isEmpty(this.emailInput.getText()) ? "" : this.emailInput.getText().toString();
        String phone = TextUtils.isEmpty(this.phoneInput.getText()) ? "" : Utils.stripPhoneFormatting(this.phoneInput.getText().toString());
        String seats = TextUtils.isEmpty(this.seatsInput.getText()) ? "" : this.seatsInput.getText().toString();
        // Old errors are cleared first, so only problems found in this attempt are shown.
        this.nameLayout.setError(null);
        this.emailLayout.setError(null);
        this.phoneLayout.setError(null);
        this.seatsLayout.setError(null);
        // validateRequired returns true when a field is missing, hence the negation; format checks
        // run only once all required fields are present.
        if (!this.validateRequired(name, phone, seats)) {
            if (this.validateFormat(email, phone, seats)) {
                if (this.isNew) {
                    // seats was already parsed once in validateFormat, so parsing it again cannot
                    // fail; the avatar index is turned into a status name.
                    this.guest = new Guest(
                            this.event.getId(),
                            name,
                            email,
                            phone,
                            Integer.parseInt(seats),
                            this.statusName(this.selectedIndex),
                            this.category
                    );
                    // The add call takes a list serialized by Gson, so the single guest
                    // goes in a one-item list.
                    List guestList = new ArrayList();
                    guestList.add(this.guest);

                    // The server reply arrives in onAddResponse.
                    GuestManager.addGuestsUpdated((
                                    new Gson()
                            ).toJson(guestList),
                            this::onAddResponse
                    );
                } else {
                    // The existing guest object is changed in place, so the same instance is sent
                    // to updateGuest and handed back on success.
                    this.guest.setGuestName(name);
                    this.guest.setGuestEmail(email);
                    this.guest.setGuestPhone(phone);
                    this.guest.setGuestComing(Integer.parseInt(seats));
                    this.guest.setGuestStatus(this.statusName(this.selectedIndex));
                    this.guest.setGuestCategory(this.category);
                    // Editing resets the local contact link to its default and the table guest
                    // count to 0.
                    this.guest.setLocalContactId(Constants.GUEST_LOCAL_CONTACT_ID_DEFAULT);
                    this.guest.setTableGuestCount(0);
                    GuestManager.updateGuest(this.guest, this::onUpdateResponse);
                }
            }

        }
    }

    /**
     * Flags every missing field, not just the first, so all three can show errors at once, and
     * returns true if any was empty; email is not required here.
     */
    private boolean validateRequired(String name, String phone, String seats) {
        boolean empty = false;
        if (name.isEmpty()) {
            this.nameLayout.setError(this.activity.getString(R.string.error_field_required));
            empty = true;
        }

        if (phone.isEmpty()) {
            this.phoneLayout.setError(this.activity.getString(R.string.error_field_required));
            empty = true;
        }

        if (seats.isEmpty()) {
            this.seatsLayout.setError(this.activity.getString(R.string.error_field_required));
            empty = true;
        }

        return empty;
    }

    /**
     * Email is optional but must be valid when given. Zero seats, or more digits than an int
     * holds, is rejected, and seats is already non-empty on entry.
     */
    private boolean validateFormat(String email, String phone, String seats) {
        boolean valid = true;
        if (!email.isEmpty() && !Utils.isValidEmail(email)) {
            this.emailLayout.setError(this.getString(R.string.error_invalid_email));
            valid = false;
        }

        if (!Utils.isGlobalPhone(phone)) {
            this.phoneLayout.setError(this.activity.getString(R.string.error_invalid_phone));
            valid = false;
        }

        // The length test runs first, so parseInt only sees at most nine characters, which always
        // fit an int: "0" is rejected as zero, "0012" passes as 12, and "1234567890" is rejected
        // on length.
        if (seats.length() > 9 || Integer.parseInt(seats) == 0) {
            this.seatsLayout.setError(this.activity.getString(R.string.error_invalid_seats));
            valid = false;
        }

        return valid;
    }

    /**
     * Event types 1 and 2 use the guest_categories arrays and any other type the legacy ones. Each
     * label is paired with the icon name at the same index, so the icon array needs at least as
     * many entries as the label array.
     */
    private List buildCategories(int categoryType) {
        int entryId = R.array.guest_categories_legacy;
        int iconId = R.array.guest_category_icons_legacy;
        if (categoryType == 1 || categoryType == 2) {
            entryId = R.array.guest_categories;
            iconId = R.array.guest_category_icons;
        }

        List items = new ArrayList();
        String[] entries = this.activity.getResources().getStringArray(entryId);
        TypedArray icons = this.activity.getResources().obtainTypedArray(iconId);

        for (int i = 0; i < entries.length; ++i) {
            items.add(new GuestDialogFragment.TypeItem(
                    entries[i], icons.getString(i))
            );
        }

        // The TypedArray is recycled once the names have been copied out.
        icons.recycle();
        return items;
    }

    /**
     * Same dimming as onAvatarClicked but driven by index; a position outside 0 to 4 leaves every
     * avatar dimmed.
     */
    private void highlightAvatar(int position) {
        for (ImageView avatar : this.avatarViews) {
            avatar.setImageAlpha(Arrays.asList(this.avatarViews).indexOf(avatar) == position ? 255 : 100);
        }

    }

    /**
     * A code of 1 counts as success and closes the dialog with the result; any other code goes to
     * showErrorIfFailed and the dialog stays open.
     */
    private void onAddResponse(ApiResponse response) {
        if (response.getCode() == 1) {
            this.dismissWithResult();
        } else {
            this.showErrorIfFailed(response);
        }

    }

    /**
     * Same handling as onAddResponse, for the update call.
     */
    private void onUpdateResponse(ApiResponse response) {
        if (response.getCode() == 1) {
            this.dismissWithResult();
        } else {
            this.showErrorIfFailed(response);
        }
    }

    /**
     * Hands the guest back under "add_guest" with is_new, guest_item and position, -1 for a new
     * guest. getParentFragmentManager throws IllegalStateException once the fragment is detached,
     * for instance if the reply arrives after the dialog closed; the exception is swallowed, so
     * then no result is delivered and no dismiss happens.
     */
    public void dismissWithResult() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_new", this.isNew);
        bundle.putParcelable("guest_item", this.guest);
        int position = this.isNew ? -1 : this.position;
        bundle.putInt("position", position);
        try {
            this.getParentFragmentManager().setFragmentResult("add_guest", bundle);
            this.dismiss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Spinner entry made of a display label and the name of a drawable resource for its icon.
     */
    public static class TypeItem {
        private final String label;
        private final String drawableName;

        TypeItem(String label, String drawableName) {
            this.label = label;
            this.drawableName = drawableName;
        }

        String getLabel() {
            return this.label;
        }

        String getDrawableName() {
            return this.drawableName;
        }
    }

    /**
     * Spinner adapter over TypeItem entries; the closed spinner and its drop-down list build
     * identical rows.
     */
    public class IconAdapter extends BaseAdapter {

        private final List items;

        private final LayoutInflater inflater;

        IconAdapter(Context context, List items) {
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return this.createItemView(position, convertView, parent);
        }


        /**
         * Inflates a new row on every call without reusing convertView, and resolves the icon by
         * looking up the drawable name in this app's package.
         */
        View createItemView(int position, View convertView, ViewGroup parent) {
            View itemView = this.inflater.inflate(R.layout.item_spinner, parent, false);
            CoolTextView label = itemView.findViewById(R.id.item_label);
            ImageView icon = itemView.findViewById(R.id.item_icon);
            icon.setImageResource(
                    GuestDialogFragment.this.activity.getResources()
                            .getIdentifier(((TypeItem) this.items.get(position)).getDrawableName(),
                                    "drawable", GuestDialogFragment.this.activity.getPackageName()));
            label.setText(this.getItem(position).getLabel());
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the selection listener works from the position, not the id.
            return 0L;
        }


        @Override
        public TypeItem getItem(int position) {
            return (TypeItem) this.items.get(position);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View itemView = this.inflater.inflate(R.layout.item_spinner, parent, false);
            CoolTextView label = itemView.findViewById(R.id.item_label);
            ImageView icon = itemView.findViewById(R.id.item_icon);
            icon.setImageResource(
                    GuestDialogFragment.this.activity.getResources()
                            .getIdentifier(
                                    ((TypeItem) this.items.get(position)).getDrawableName(),
                                    "drawable", GuestDialogFragment.this.activity.getPackageName())
            );
            label.setText(((TypeItem) this.items.get(position)).getLabel());
            return itemView;
        }
    }

}
