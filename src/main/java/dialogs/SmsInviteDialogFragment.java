/*
 * Works in three steps. onViewCreated reads the arguments, wires the list, search and buttons, and
 * starts a background thread on ContactsReader; onContactsRead, back on the main thread, filters
 * the result into contacts and refreshes the list; onAddClicked collects the selected contacts and
 * posts them. The contacts list is shared by the adapter, its filter and onAddClicked, and is only
 * changed on the main thread. onContactsRead relies on existingPhones, adapter and progressView
 * being set in onViewCreated first.
 */
package dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Adapters.MultiSelectionAdapter;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextInputEditText;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.BaseDialogFragment;
import app.media.ContactsReader;
import app.media.Utils;

/**
 * Full-screen picker of the phone's contacts for one event (GuestsFragment's contacts import). The
 * contacts come from ContactsReader and are listed with MultiSelectionAdapter in mode 0, where a
 * contact with several phones asks which one to use. Phones already in the guest list are left
 * out, and a contact with none left is not listed. The picked contacts are posted as Guest objects
 * under "add_from_contacts" with a ParcelableArrayList "guests".
 */
public class SmsInviteDialogFragment extends BaseDialogFragment {

    /**
     * Read from the arguments and passed to ContactsReader; stays null when no arguments were set.
     */
    private String eventId;
    /**
     * Starts empty, so missing arguments mean no phone is left out.
     */
    private ArrayList<String> existingPhones = new ArrayList<>();
    /**
     * The adapter keeps this list as its full list, so contacts are added to it in place.
     */
    private final ArrayList contacts = new ArrayList();
    private MultiSelectionAdapter adapter;
    private View progressView;

    /**
     * Arguments go through a Bundle so they are restored when the fragment is recreated.
     */
    public static SmsInviteDialogFragment newInstance(String eventId, ArrayList<String> existingPhones) {
        SmsInviteDialogFragment fragment = new SmsInviteDialogFragment();
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putStringArrayList("existing_phones", existingPhones);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sms_invite, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Fills the screen, like the other list pickers.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getString("event_id");
            // Only a present list replaces the empty default, so the loop in onContactsRead never
            // meets a null list.
            if (getArguments().getStringArrayList("existing_phones") != null)
                existingPhones = getArguments().getStringArrayList("existing_phones");
        }

        RecyclerView contactsList = view.findViewById(R.id.contacts_list);
        contactsList.setLayoutManager(new LinearLayoutManager(activity));
        // Mode 0 handles the clicks itself (select, pick a phone), so the listener is not called.
        adapter = new MultiSelectionAdapter(activity, 0, contacts, R.layout.item_contact_guest, (guest, position, action) -> { });
        contactsList.setAdapter(adapter);

        progressView = view.findViewById(R.id.contacts_progress);

        CoolTextInputEditText searchInput = view.findViewById(R.id.contacts_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by name over all the contacts read.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        CoolButtonBold addButton = view.findViewById(R.id.contacts_add_button);
        addButton.setOnClickListener(this::onAddClicked);
        CoolButtonBold closeButton = view.findViewById(R.id.contacts_close_button);
        closeButton.setOnClickListener(v -> dismiss());

        // Reading the contacts encodes their photos, so it runs off the main thread.
        final ContactsReader reader = new ContactsReader(activity, eventId);
        // The thread holds only the reader; the result is handed back through runOnUiThread
        // because onContactsRead touches the adapter and views.
        new Thread(() -> {
            ArrayList read = reader.readContacts();
            activity.runOnUiThread(() -> onContactsRead(read));
        }).start();
    }

    private void onContactsRead(ArrayList read) {
        // The dialog can be closed while the thread reads; once it is detached the result is
        // dropped instead of touching gone views.
        if (!isAdded()) return;

        // ContactsReader writes phones as "+972…" without separators, so the guest list's phones
        // are compared in the same form.
        List<String> takenPhones = new ArrayList<>();
        for (String phone : existingPhones) {
            if (phone == null) continue;
            String stripped = Utils.stripPhoneFormatting(phone);
            // A local number with a leading 0 has the 0 replaced by +972, so 0501234567 becomes
            // +972501234567; any other form is kept as stripped.
            takenPhones.add(stripped.startsWith("0") ? "+972" + stripped.substring(1) : stripped);
        }

        for (Guest contact : (List<Guest>) read) {
            // removeAll drops every occurrence of each taken phone, changing the reader's Guest
            // objects in place; a contact left with an empty list is skipped.
            contact.getTempPhoneList().removeAll(takenPhones);
            if (!contact.getTempPhoneList().isEmpty())
                contacts.add(contact);
        }

        progressView.setVisibility(View.GONE);
        // One full refresh after the batch add, since the adapter holds this same list.
        adapter.notifyDataSetChanged();
    }

    /**
     * A selected contact holds exactly one phone (the adapter trims the list to the chosen one),
     * which becomes the guest's phone. With nothing selected the dialog stays open and posts
     * nothing.
     */
    private void onAddClicked(View v) {
        ArrayList<Guest> picked = new ArrayList<>();
        for (Guest contact : (List<Guest>) contacts) {
            if (contact.isSelected()) {
                contact.setGuestPhone(contact.getTempPhoneList().get(0));
                // The posted objects are the same instances as in contacts, so their selection is
                // cleared there too.
                contact.setSelected(false);
                picked.add(contact);
            }
        }

        if (picked.isEmpty()) return;

        Bundle result = new Bundle();
        // Two contacts picked with the same phone would add the same guest twice.
        result.putParcelableArrayList("guests", Utils.removeDuplicateGuests(picked));
        // Posted on the parent fragment manager, where the caller registered its listener for this
        // key.
        getParentFragmentManager().setFragmentResult("add_from_contacts", result);
        dismiss();
    }
}
