/*
 * Builds the form used to create or edit an event, and saves the result through EventManager.
 * Which fields appear and which are required depend on a numeric event type. onCreate chooses
 * between editing an event passed in the arguments and starting a new CoolEvent. onCreateView then
 * binds the views, shows and prefills the fields for the type, and attaches click listeners, in
 * that order. Date, time and word pickers write their results back into the fields, and the start,
 * hupa and dance time pickers unlock one another in sequence. On submit the fields are checked for
 * the type, copied into the shared event and sent; success leads through a confirmation dialog to
 * EventMenuFragment.
 */
package com.braletix.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.braletix.R;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolEditText;
import com.braletix.ui.objects.CoolTextInputEditText;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

import app.dialogs.WordPickerDialog;
import app.media.Utils;
import pickers.CustomTimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Keeps all form state in instance fields. The view fields are assigned in bindViews, and the
 * event is read and written by almost every method, so bindViews must run before any method that
 * touches a view.
 */
public class EventFormFragment extends BaseFragment {
    private CoolTextInputEditText groomNameEdit;
    private TextInputLayout groomNameLayout;
    private CoolTextInputEditText endLineEdit;
    private CoolTextInputEditText brideParentsEdit;
    private TextInputLayout brideParentsLayout;
    private CoolTextInputEditText brideParents2Edit;
    private TextInputLayout brideParents2Layout;
    private CoolTextInputEditText groomParentsEdit;
    private TextInputLayout groomParentsLayout;
    private CoolTextInputEditText groomParents2Edit;
    private TextInputLayout groomParents2Layout;
    private CoolTextInputEditText celebrantNameEdit;
    private TextInputLayout celebrantNameLayout;
    private LinearLayout celebrantSection;
    private CoolEditText eventTimeEdit;
    private CoolTextInputEditText descriptionEdit;
    private TextInputLayout descriptionLayout;
    private CoolTextInputEditText shortDescriptionEdit;
    private TextInputLayout shortDescriptionLayout;
    private CoolTextInputEditText nameEdit;
    private TextInputLayout nameLayout;
    private CoolTextInputEditText basadEdit;
    private TextInputLayout basadLayout;
    private CoolButton submitButton;
    /**
     * Set once in onCreate, either from the edited event or from the "event_type" argument. Both
     * populateFieldsForType and submitEvent switch on it using the values 1 to 7. With no
     * arguments it stays 0, which matches no case in either switch.
     */
    private int eventType;
    private CoolTextInputEditText startTimeEdit;
    private CoolTextInputEditText hupaTimeEdit;
    private String successMessage;
    private CoolTextInputEditText danceTimeEdit;
    /**
     * Cleared only when the arguments carry an "event" parcelable. It decides prefilling, the page
     * title, whether submit creates or updates, and whether the submit button can be hidden.
     */
    private boolean isNewEvent = true;
    /**
     * The one object shared by both paths: it is filled from the form in submitEvent, sent by
     * saveEvent, and passed to openDetails after a successful response.
     */
    private CoolEvent event;
    private CoolEditText dateEdit;
    private CoolEditText secondDateEdit;
    private ConstraintLayout typeCardFirst;
    private ConstraintLayout typeCardSecond;
    private ConstraintLayout typeCardThird;
    private ConstraintLayout typeCardFourth;
    private TextInputLayout startLineLayout;
    private LinearLayout startLineSection;
    private CoolTextView sectionHeader;
    private LinearLayout parentsSection;
    private CoolTextInputEditText startLineEdit;
    private TextInputLayout inviteLineLayout;
    private CoolTextInputEditText inviteLineEdit;
    private TextInputLayout brideNameLayout;
    private CoolTextInputEditText brideNameEdit;
    /**
     * Remembers which text field the next word-picker result belongs to, using 0 start line, 1 end
     * line, 2 invite line and 3 description; -1 means no picker has been opened yet.
     */
    private int pendingTarget = -1;

    /**
     * Filled by openDetails and consumed in onAlertDialogResult, so it carries the saved event
     * from the save callback to the fragment loaded after the user confirms.
     */
    Bundle menuArgs = new Bundle();

    // Show date picker when clicking on date field
    private void onStartDateClick(View view) {
        // Target 0 means the main date field; showDatePicker and onDateSelected use the same
        // numbering to choose both the initial date and the field that gets written.
        showDatePicker(0);
    }

    // Show date picker when clicking on second date field
    private void onSecondDateClick(View view) {
        // Target 1 means the second date field, which has no minimum date, unlike target 0.
        showDatePicker(1);
    }

    // Open the words picker for the matching text field
    private void pickStartLineWords(View view) {
        // The target is stored before the dialog opens, because the picker's result arrives later
        // through onWordsResult, which only sees the bundle and relies on this field to find the
        // destination.
        pendingTarget = 0;
        showWordsPicker(0);
    }
    private void pickEndLineWords(View view) {
        pendingTarget = 1;
        showWordsPicker(1);
    }
    private void pickInviteLineWords(View view) {
        pendingTarget = 2;
        showWordsPicker(2);
    }
    private void pickDescriptionWords(View view) {
        pendingTarget = 3;
        showWordsPicker(3);
    }

    // Display the date picker
    private void showDatePicker(int target) {
        // Starts from the date already in the matching field when there is one, otherwise from
        // today, so reopening the picker shows the last choice.
        Calendar calendar = getInitialCalendar(target);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The lambda captures target so the shared onDateSelected knows which field to fill, since
        // the listener itself only receives the picker and the date parts.
        DatePickerDialog.OnDateSetListener dateSetListener =
                (view, year1, month1, day1) -> onDateSelected(target, view, year1, month1, day1);

        DatePickerDialog dialog = new DatePickerDialog(
                activity,
                R.style.TimePickerTheme,
                dateSetListener,
                year,
                month,
                day
        );

        // Prevent selecting a date in the past
        if (target == 0) {
            dialog.getDatePicker().setMinDate(new Date().getTime());
        }

        // Nothing is written until the user confirms; a cancelled dialog leaves the field as it
        // was.
        dialog.show();
    }

    // Show words picker
    private void showWordsPicker(int target) {
        // Both the field number and the event type go to the dialog. It is shown on the child
        // fragment manager, the same manager the "get_words" result listener is registered on in
        // onCreate. Making it non-cancelable means the user must finish in the dialog itself.
        DialogFragment wordsDialog = WordPickerDialog.newInstance(target, eventType);
        wordsDialog.setCancelable(false);
        wordsDialog.show(getChildFragmentManager(), null);
    }

    // Show the time picker
    private void showTimePicker(EditText timeEdit) {
        // The initial time comes from the stored event, not from the field, so after picking a
        // time and reopening, the picker still starts from the saved value. An empty stored time
        // falls back to "00:00", which parses to hour 0 and minute 0; "18:30" would open at 18 and
        // 30.
        String initialTime = !TextUtils.isEmpty(event.getStart_time())
                ? event.getStart_time()
                : "00:00";

        TimePickerDialog dialog = new TimePickerDialog(
                activity,
                R.style.TimePickerTheme,
                (view, hourOfDay, minute) -> setTimeText(timeEdit, view, hourOfDay, minute),
                parseHour(initialTime),
                parseMinute(initialTime),
                true
        );
        dialog.show();
    }

    // Handle date selection
    private void onDateSelected(int target, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so monthOfYear 2 becomes 3. Values up to 9 get a
        // leading zero, giving "03" for that month and "05" for dayOfMonth 5.
        int month = monthOfYear + 1;

        String formattedMonth = month <= 9
                ? "0" + month
                : String.valueOf(month);

        String formattedDay = dayOfMonth <= 9
                ? "0" + dayOfMonth
                : String.valueOf(dayOfMonth);

        // Any target other than 0 writes to the second date field.
        TextView targetEdit = (target == 0)
                ? dateEdit
                : secondDateEdit;

        // The parts go into the dateFormat resource in day, month, year order, and the same text
        // is later read back by getInitialCalendar and stored by submitEvent.
        String selectedDate = activity.getString(
                R.string.dateFormat,
                formattedDay,
                formattedMonth,
                String.valueOf(year)
        );

        targetEdit.setText(selectedDate);
    }

    // Set time in the field after manual selection
    private static void setTimeText(EditText timeEdit, TimePicker view, int hourOfDay, int minute) {
        // Pads both parts to two digits, so 7 hours and 5 minutes become "07:05". parseHour and
        // parseMinute depend on this fixed HH:mm shape when the value is read back.
        String hour = hourOfDay <= 9
                ? "0" + hourOfDay
                : String.valueOf(hourOfDay);

        String minuteString = minute <= 9
                ? "0" + minute
                : String.valueOf(minute);

        timeEdit.setText(hour + ":" + minuteString);
    }

    private void onEventTimeClick(View v) {
        // Used by types 2 through 7; wedding type 1 uses the separate start, hupa and dance
        // pickers instead.
        showTimePicker(eventTimeEdit);
    }

    // Handle submit button click
    private void onSubmitClicked(View v) {
        // eventType is passed in unchanged; submitEvent takes it as a parameter and shadows the
        // field of the same name.
        submitEvent(eventType);
    }

    // Handle event update response
    private void onEventUpdated(ApiResponse response) {
        // A code of 1 means success in all three response handlers here; any other code goes to
        // showResponseError.
        if (response.getCode() == 1) {
            // An empty id or "0" means the event has no invitation. When there is one, the preview
            // is fetched and the loading overlay stays up until onInvitationPreviewLoaded hides it.
            boolean hasInvitation = !TextUtils.isEmpty(event.getInvitationId())
                    && !event.getInvitationId().equals("0");

            if (hasInvitation) {
                // The callback is onInvitationPreviewLoaded, which hides the loading overlay and
                // then opens details or shows the error, so the success message appears only once
                // the preview has been fetched.
                InvitationManager.fetchInvitationPreview(event.getId(), event.getInvitationId(), this::onInvitationPreviewLoaded);

            } else {
                ((MainActivity) activity).hideLoading();
                // Loading is hidden before openDetails, which shows the success dialog built from
                // successMessage.
                openDetails(event);
            }
        } else {
            ((MainActivity) activity).hideLoading();
            showResponseError(response);
        }
    }

    // Handle event creation response
    private void onEventCreated(ApiResponse response) {
        ((MainActivity) activity).hideLoading();

        if (response.getCode() == 1) {
            // The response data holds the new server id as its string form. Storing it and marking
            // the event active puts menuArgs, built from this object in openDetails, in step with
            // the server copy.
            String newId = response.getData().toString();
            event.setId(newId);
            event.setActive(1);
            openDetails(event);
        } else {
            showResponseError(response);
        }
    }

    /**
     * The front, back and envelope values are not used here; only the response code decides
     * between opening details and showing the error.
     */
    private void onInvitationPreviewLoaded(ApiResponse response, String front, String back, String envelope) {
        ((MainActivity) activity).hideLoading();

        if (response.getCode() == 1) {
            openDetails(event);
        } else {
            showResponseError(response);
        }
    }

    // Bind button click listeners
    private void bindClickListeners() {
        // Date picker
        dateEdit.setOnClickListener(this::onStartDateClick);
        secondDateEdit.setOnClickListener(this::onSecondDateClick);

        // Time pickers
        startTimeEdit.setOnClickListener(this::showStartTimePicker);
        // An empty hupa field gets no listener here; for a new event it becomes clickable only
        // after showStartTimePicker sets a start time. A prefilled hupa field gets the fallback
        // picker, which does not unlock the dance field.
        if (!TextUtils.isEmpty(hupaTimeEdit.getText())) {
            hupaTimeEdit.setOnClickListener(this::showHupaTimePickerFallback);
        }
        // Same pattern: an empty dance field stays inert until showHupaTimePicker sets a hupa
        // time; a prefilled one is clickable at once.
        if (!TextUtils.isEmpty(danceTimeEdit.getText())) {
            danceTimeEdit.setOnClickListener(this::showDanceTimePicker);
        }
        eventTimeEdit.setOnClickListener(this::onEventTimeClick);

        // Submit button; hidden when editing a past event or one whose active state is 2
        if (!isNewEvent && (Utils.isEventPast(event) || event.getActive() == 2)) {
            // New events always keep the button, because the condition is only checked when
            // editing.
            submitButton.setVisibility(View.GONE);

        }
        // The listener is attached even when the button is hidden, which has no effect while it
        // stays GONE.
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    // Bind all form views
    private void bindViews(View view) {
        // Every lookup must find its view in fragment_event_form, because later methods call
        // methods on these fields without null checks.
        typeCardFirst = view.findViewById(R.id.typeCardFirst);
        typeCardSecond = view.findViewById(R.id.typeCardSecond);
        typeCardThird = view.findViewById(R.id.typeCardThird);
        typeCardFourth = view.findViewById(R.id.typeCardFourth);

        startLineLayout = view.findViewById(R.id.startLineLayout);
        startLineEdit = view.findViewById(R.id.startLineEdit);
        startLineSection = view.findViewById(R.id.startLineSection);
        sectionHeader = view.findViewById(R.id.sectionHeader);
        parentsSection = view.findViewById(R.id.parentsSection);

        inviteLineLayout = view.findViewById(R.id.inviteLineLayout);
        inviteLineEdit = view.findViewById(R.id.inviteLineEdit);

        brideNameLayout = view.findViewById(R.id.brideNameLayout);
        brideNameEdit = view.findViewById(R.id.brideNameEdit);

        groomNameLayout = view.findViewById(R.id.groomNameLayout);
        groomNameEdit = view.findViewById(R.id.groomNameEdit);

        endLineEdit = view.findViewById(R.id.endLineEdit);

        brideParentsLayout = view.findViewById(R.id.brideParentsLayout);
        brideParentsEdit = view.findViewById(R.id.brideParentsEdit);

        brideParents2Layout = view.findViewById(R.id.brideParents2Layout);
        brideParents2Edit = view.findViewById(R.id.brideParents2Edit);

        groomParentsLayout = view.findViewById(R.id.groomParentsLayout);
        groomParentsEdit = view.findViewById(R.id.groomParentsEdit);

        groomParents2Layout = view.findViewById(R.id.groomParents2Layout);
        groomParents2Edit = view.findViewById(R.id.groomParents2Edit);

        celebrantNameLayout = view.findViewById(R.id.celebrantNameLayout);
        celebrantNameEdit = view.findViewById(R.id.celebrantNameEdit);

        descriptionLayout = view.findViewById(R.id.descriptionLayout);
        descriptionEdit = view.findViewById(R.id.descriptionEdit);

        shortDescriptionLayout = view.findViewById(R.id.shortDescriptionLayout);
        shortDescriptionEdit = view.findViewById(R.id.shortDescriptionEdit);

        nameLayout = view.findViewById(R.id.nameLayout);
        nameEdit = view.findViewById(R.id.nameEdit);

        dateEdit = view.findViewById(R.id.dateEdit);
        secondDateEdit = view.findViewById(R.id.secondDateEdit);
        startTimeEdit = view.findViewById(R.id.startTimeEdit);
        hupaTimeEdit = view.findViewById(R.id.hupaTimeEdit);
        danceTimeEdit = view.findViewById(R.id.danceTimeEdit);
        eventTimeEdit = view.findViewById(R.id.eventTimeEdit);

        celebrantSection = view.findViewById(R.id.celebrantSection);
        basadEdit = view.findViewById(R.id.basadEdit);
        basadLayout = view.findViewById(R.id.basadLayout);
        submitButton = view.findViewById(R.id.submitButton);

        // The four type cards open the word picker for the start line, end line, invite line and
        // description, matching pendingTarget values 0 to 3.
        typeCardFirst.setOnClickListener(this::pickStartLineWords);
        typeCardSecond.setOnClickListener(this::pickEndLineWords);
        typeCardThird.setOnClickListener(this::pickInviteLineWords);
        typeCardFourth.setOnClickListener(this::pickDescriptionWords);
    }

    // Prefill or configure fields based on event type
    private void populateFieldsForType(int eventType) {
        // Date and basad are prefilled for every type, before the type-specific fields.
        if (!isNewEvent) {
            dateEdit.setText(event.getDate() != null ? event.getDate() : "");
            basadEdit.setText(TextUtils.isEmpty(event.getBasad()) ? "" : event.getBasad());
        }

        // Views are only made VISIBLE here, except that type 3 hides basadLayout; any view a type
        // does not list keeps its layout default. Each branch prefills, when editing, only the
        // fields that the matching branch of submitEvent reads back.
        switch (eventType) {
            case 2:
                typeCardSecond.setVisibility(View.VISIBLE);
                typeCardThird.setVisibility(View.VISIBLE);
                inviteLineLayout.setVisibility(View.VISIBLE);
                brideNameLayout.setVisibility(View.VISIBLE);
                groomNameLayout.setVisibility(View.VISIBLE);
                parentsSection.setVisibility(View.VISIBLE);
                brideParentsLayout.setVisibility(View.VISIBLE);
                groomParentsLayout.setVisibility(View.VISIBLE);
                celebrantSection.setVisibility(View.VISIBLE);
                // For type 2 the parents fields are relabelled with the father's-name hints, but
                // their values still go to the same groom and bride parents properties.
                groomParentsLayout.setHint(activity.getString(R.string.groomFathersName));
                brideParentsLayout.setHint(activity.getString(R.string.brideFathersName));
                if (!isNewEvent) {
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    eventTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    groomNameEdit.setText(event.getGroom_name() != null ? event.getGroom_name() : "");
                    brideNameEdit.setText(event.getBride_name() != null ? event.getBride_name() : "");
                    groomParentsEdit.setText(event.getGroom_parents() != null ? event.getGroom_parents() : "");
                    brideParentsEdit.setText(event.getBride_parents() != null ? event.getBride_parents() : "");
                    endLineEdit.setText(event.getEnd_line() != null ? event.getEnd_line() : "");
                }
                break;
            // Type 1 is the only one that shows the start line and second parents fields, and the
            // only one that prefills the start, hupa and dance time fields.
            case 1:
                typeCardFirst.setVisibility(View.VISIBLE);
                typeCardSecond.setVisibility(View.VISIBLE);
                typeCardThird.setVisibility(View.VISIBLE);
                startLineLayout.setVisibility(View.VISIBLE);
                inviteLineLayout.setVisibility(View.VISIBLE);
                startLineSection.setVisibility(View.VISIBLE);
                sectionHeader.setVisibility(View.VISIBLE);
                parentsSection.setVisibility(View.VISIBLE);
                brideParentsLayout.setVisibility(View.VISIBLE);
                groomParentsLayout.setVisibility(View.VISIBLE);
                brideParents2Layout.setVisibility(View.VISIBLE);
                groomParents2Layout.setVisibility(View.VISIBLE);
                brideNameLayout.setVisibility(View.VISIBLE);
                groomNameLayout.setVisibility(View.VISIBLE);
                if (!isNewEvent) {
                    // Null properties become empty strings so the fields never show the text
                    // "null".
                    startLineEdit.setText(event.getStart_line() != null ? event.getStart_line() : "");
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    endLineEdit.setText(event.getEnd_line() != null ? event.getEnd_line() : "");
                    groomNameEdit.setText(event.getGroom_name() != null ? event.getGroom_name() : "");
                    brideNameEdit.setText(event.getBride_name() != null ? event.getBride_name() : "");
                    groomParentsEdit.setText(event.getGroom_parents() != null ? event.getGroom_parents() : "");
                    brideParentsEdit.setText(event.getBride_parents() != null ? event.getBride_parents() : "");
                    groomParents2Edit.setText(event.getGroom_parents2() != null ? event.getGroom_parents2() : "");
                    brideParents2Edit.setText(event.getBride_parents2() != null ? event.getBride_parents2() : "");
                    // Filling these times before bindClickListeners runs is what makes the hupa
                    // and dance fields clickable in edit mode.
                    startTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    hupaTimeEdit.setText(event.getHupa_time() != null ? event.getHupa_time() : "");
                    danceTimeEdit.setText(event.getDance_time() != null ? event.getDance_time() : "");
                }
                break;
            case 3:
                inviteLineLayout.setVisibility(View.VISIBLE);
                typeCardThird.setVisibility(View.VISIBLE);
                celebrantSection.setVisibility(View.VISIBLE);
                typeCardSecond.setVisibility(View.VISIBLE);
                parentsSection.setVisibility(View.VISIBLE);
                celebrantNameLayout.setVisibility(View.VISIBLE);
                // The basad field is hidden for this type, yet submitEvent still reads basadEdit,
                // so an edited event keeps the value prefilled above.
                basadLayout.setVisibility(View.GONE);
                if (!isNewEvent) {
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    endLineEdit.setText(event.getEnd_line() != null ? event.getEnd_line() : "");
                    eventTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    celebrantNameEdit.setText(event.getCelebrant_name() != null ? event.getCelebrant_name() : "");
                } else {
                    // A new event of this type starts with a default invite line from resources
                    // instead of an empty field.
                    inviteLineEdit.setText(activity.getResources().getString(R.string.specialEventInvitationHint));
                }
                break;
            // Types 4 and 5 share one setup and one validation branch in submitEvent.
            case 4:
            case 5:
                inviteLineLayout.setVisibility(View.VISIBLE);
                typeCardThird.setVisibility(View.VISIBLE);
                celebrantNameLayout.setVisibility(View.VISIBLE);
                typeCardSecond.setVisibility(View.VISIBLE);
                parentsSection.setVisibility(View.VISIBLE);
                celebrantSection.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
                // The description field is required for types 4 and 5, but optional for type 7,
                // which also shows it.
                descriptionLayout.setHint(activity.getString(R.string.descriptionHint));
                if (!isNewEvent) {
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    celebrantNameEdit.setText(event.getCelebrant_name() != null ? event.getCelebrant_name() : "");
                    endLineEdit.setText(event.getEnd_line() != null ? event.getEnd_line() : "");
                    eventTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    descriptionEdit.setText(event.getDescription() != null ? event.getDescription() : "");
                }
                break;
            case 6:
                typeCardThird.setVisibility(View.VISIBLE);
                inviteLineLayout.setVisibility(View.VISIBLE);
                celebrantNameLayout.setVisibility(View.VISIBLE);
                typeCardSecond.setVisibility(View.VISIBLE);
                parentsSection.setVisibility(View.VISIBLE);
                celebrantSection.setVisibility(View.VISIBLE);
                // Type 6 uses the short description field, but its text is stored in the same
                // description property as types 4, 5 and 7.
                shortDescriptionLayout.setVisibility(View.VISIBLE);
                if (!isNewEvent) {
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    celebrantNameEdit.setText(event.getCelebrant_name() != null ? event.getCelebrant_name() : "");
                    endLineEdit.setText(event.getEnd_line() != null ? event.getEnd_line() : "");
                    eventTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    shortDescriptionEdit.setText(event.getDescription() != null ? event.getDescription() : "");
                }
                break;
            case 7:
                typeCardThird.setVisibility(View.VISIBLE);
                // Only type 7 shows the fourth card, which opens the word picker for the
                // description field.
                typeCardFourth.setVisibility(View.VISIBLE);
                inviteLineLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                celebrantSection.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
                celebrantNameLayout.setVisibility(View.VISIBLE);
                if (!isNewEvent) {
                    inviteLineEdit.setText(event.getInvite_line() != null ? event.getInvite_line() : "");
                    nameEdit.setText(event.getName() != null ? event.getName() : "");
                    eventTimeEdit.setText(event.getStart_time() != null ? event.getStart_time() : "");
                    descriptionEdit.setText(event.getDescription() != null ? event.getDescription() : "");
                    celebrantNameEdit.setText(event.getCelebrant_name() != null ? event.getCelebrant_name() : "");
                } else {
                    // As with type 3, a new event starts with a default invite line, here the
                    // custom-event one.
                    inviteLineEdit.setText(activity.getString(R.string.customEventInvitationHint));
                }
                break;
        }
    }

    // Show the start time picker; the hupa time picker is enabled once a start time is chosen
    private void showStartTimePicker(View v) {
        // Unlike showTimePicker, this picker always opens at 00:00, not at the stored start time.
        TimePickerDialog dialog = new TimePickerDialog(
                activity,
                R.style.TimePickerTheme,
                (view, hourOfDay, minute) -> {
                    // The same two-digit padding as setTimeText, so the hupa picker can parse the
                    // hour back out of this field.
                    String time = (hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay)) +
                            ":" +
                            (minute <= 9 ? "0" + minute : String.valueOf(minute));

                    startTimeEdit.setText(time);
                    // Choosing a start time is what enables the hupa picker for a new event,
                    // replacing any earlier listener on that field.
                    hupaTimeEdit.setOnClickListener(this::showHupaTimePicker);
                },
                0,
                0,
                true
        );

        dialog.show();
    }

    // Show the hupa time picker; the dance time picker is enabled once a hupa time is chosen
    private void showHupaTimePicker(View v) {
        // The picker opens one hour after the start time, with minutes at 0, and gets the start
        // hour again as its last argument. For a start of "19:30" it opens at 20:00. The start
        // field must hold an HH:mm value; this method is reachable only after showStartTimePicker
        // has filled it.
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(activity, R.style.TimePickerTheme, (view, hourOfDay, minute) -> {
            String selectedHour, time;
            selectedHour = (hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay));
            time = selectedHour + ":" +
                    (minute <= 9 ? "0" + minute : String.valueOf(minute));
            hupaTimeEdit.setText(time);
            // Setting a hupa time enables the dance picker, completing the start, hupa, dance
            // chain.
            danceTimeEdit.setOnClickListener(this::showDanceTimePicker);

        }, parseHour(Objects.requireNonNull(startTimeEdit.getText()).toString()) + 1,
                0, true, parseHour(startTimeEdit.getText().toString()));
        dialog.show();
    }

    /**
     * Writes the hupa time without attaching the dance listener, unlike the lambda in
     * showHupaTimePicker.
     */
    private void setHupaTimeText(TimePicker view, int hourOfDay, int minute) {
        String time = (hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay)) +
                ":" +
                (minute <= 9 ? "0" + minute : String.valueOf(minute));
        hupaTimeEdit.setText(time);
    }

    /**
     * Used in edit mode when the hupa field was prefilled. The dance field's listener there comes
     * from bindClickListeners, not from this picker. It opens in the same way as
     * showHupaTimePicker, one hour after the start time.
     */
    private void showHupaTimePickerFallback(View v) {
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(
                activity,
                R.style.TimePickerTheme,
                (view, hourOfDay, minute) -> setHupaTimeText(view, hourOfDay, minute),
                parseHour(Objects.requireNonNull(startTimeEdit.getText()).toString()) + 1,
                0,
                true,
                parseHour(startTimeEdit.getText().toString())
        );
        dialog.show();
    }

    /**
     * Formats the dance time the same way as the start and hupa times.
     */
    private void onDanceTimeChanged(TimePicker view, int hourOfDay, int minute) {
        String time = (hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay)) +
                ":" +
                (minute <= 9 ? "0" + minute : String.valueOf(minute));
        danceTimeEdit.setText(time);
    }

    /**
     * Opens one hour after the hupa time and passes the hupa hour as the last argument, the same
     * scheme the hupa picker uses with the start time. A hupa time of "21:15" opens the picker at
     * 22:00. The hupa field must hold an HH:mm value.
     */
    private void showDanceTimePicker(View v) {
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(
                activity,
                R.style.TimePickerTheme,
                (view, hourOfDay, minute) -> onDanceTimeChanged(view, hourOfDay, minute),
                parseHour(Objects.requireNonNull(hupaTimeEdit.getText()).toString()) + 1,
                0,
                true,
                parseHour(hupaTimeEdit.getText().toString())
        );
        dialog.show();
    }

    // Save event (create or update)
    private void saveEvent() {
        ((MainActivity) activity).showLoading();
        // successMessage is set before the request starts and read by openDetails when the
        // response arrives. The update branch replaces it, so each path shows its own text.
        successMessage = activity.getString(R.string.successfulCreateEvent);

        if (isNewEvent) {
            EventManager.createEvent(event, this::onEventCreated);

        } else {
            successMessage = activity.getString(R.string.eventUpdatedSuccessfully);
            EventManager.updateEvent(event, this::onEventUpdated);
        }
    }

    // Validate form and submit event
    private void submitEvent(int eventType) {
        // Reset all error messages
        groomNameLayout.setError(null);
        // Errors from an earlier failed submit are cleared first, so only the fields missing in
        // this attempt are flagged.
        brideNameLayout.setError(null);
        groomParentsLayout.setError(null);
        brideParentsLayout.setError(null);
        groomParents2Layout.setError(null);
        brideParents2Layout.setError(null);
        dateEdit.setError(null);
        secondDateEdit.setError(null);
        eventTimeEdit.setError(null);
        celebrantNameLayout.setError(null);
        startTimeEdit.setError(null);
        hupaTimeEdit.setError(null);
        danceTimeEdit.setError(null);
        nameLayout.setError(null);
        descriptionLayout.setError(null);

        // Extract values from form
        String date = dateEdit.getText() == null ? "" : dateEdit.getText().toString();

        // Basad is read for every type and stored on every successful branch, even when its layout
        // is hidden.
        String basad = TextUtils.isEmpty(basadEdit.getText()) ? "" : Objects.requireNonNull(basadEdit.getText()).toString();

        // Validate depending on event type
        switch (eventType) {
            // Variables declared in this case stay in scope for the following unbraced case 2,
            // which assigns them before use. Wrapping case 1 in braces would break case 2, while
            // cases 3 to 7 declare their own inside braces.
            case 1:
                String start = TextUtils.isEmpty(startTimeEdit.getText()) ? "" : Objects.requireNonNull(startTimeEdit.getText()).toString();
                String hupaTime = TextUtils.isEmpty(hupaTimeEdit.getText()) ? "" : Objects.requireNonNull(hupaTimeEdit.getText()).toString();
                String danceTime = TextUtils.isEmpty(danceTimeEdit.getText()) ? "" : Objects.requireNonNull(danceTimeEdit.getText()).toString();
                // Names and parents are trimmed, so input of only spaces counts as empty; start,
                // invite and end lines are kept as typed.
                String groomName = TextUtils.isEmpty(groomNameEdit.getText()) ? "" : Objects.requireNonNull(groomNameEdit.getText()).toString().trim();
                String brideName = TextUtils.isEmpty(brideNameEdit.getText()) ? "" : Objects.requireNonNull(brideNameEdit.getText()).toString().trim();
                String groomParents = TextUtils.isEmpty(groomParentsEdit.getText()) ? "" : Objects.requireNonNull(groomParentsEdit.getText()).toString().trim();
                String brideParents = TextUtils.isEmpty(brideParentsEdit.getText()) ? "" : Objects.requireNonNull(brideParentsEdit.getText()).toString().trim();
                String groomParents2 = TextUtils.isEmpty(groomParents2Edit.getText()) ? "" : Objects.requireNonNull(groomParents2Edit.getText()).toString().trim();
                String brideParents2 = TextUtils.isEmpty(brideParents2Edit.getText()) ? "" : Objects.requireNonNull(brideParents2Edit.getText()).toString().trim();
                String startLine = TextUtils.isEmpty(startLineEdit.getText()) ? "" : Objects.requireNonNull(startLineEdit.getText()).toString();
                String inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                String endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();

                // Type 1 requires both names, the first parents of both sides, the date, and all
                // three times; the second parents and the start, invite and end lines may be
                // empty.
                if (!groomName.isEmpty() && !brideName.isEmpty() && !groomParents.isEmpty()
                        && !brideParents.isEmpty() && !date.isEmpty() && !start.isEmpty()
                        && !hupaTime.isEmpty() && !danceTime.isEmpty()) {
                    // The event is written only after every check passes, so a failed submit
                    // leaves the shared event as it was.
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setStart_time(start);
                    event.setHupa_time(hupaTime);
                    event.setDance_time(danceTime);
                    event.setGroom_name(groomName);
                    event.setBride_name(brideName);
                    event.setGroom_parents(groomParents);
                    event.setBride_parents(brideParents);
                    event.setGroom_parents2(groomParents2);
                    event.setBride_parents2(brideParents2);
                    event.setStart_line(startLine);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);
                    event.setBasad(basad);

                    saveEvent();

                } else {
                    // The dialog is shown once, and then each missing field is marked
                    // individually.
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (groomName.isEmpty()) groomNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (brideName.isEmpty()) brideNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (groomParents.isEmpty()) groomParentsLayout.setError(activity.getString(R.string.invalidFormField));
                    if (brideParents.isEmpty()) brideParentsLayout.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                    if (start.isEmpty()) startTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (hupaTime.isEmpty()) hupaTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (danceTime.isEmpty()) danceTimeEdit.setError(activity.getString(R.string.invalidFormField));
                }
                break;
            case 2:
                // Type 2 requires both names, both parents fields, the date and the single event
                // time; invite and end lines are optional.
                groomName = TextUtils.isEmpty(groomNameEdit.getText()) ? "" : Objects.requireNonNull(groomNameEdit.getText()).toString().trim();
                brideName = TextUtils.isEmpty(brideNameEdit.getText()) ? "" : Objects.requireNonNull(brideNameEdit.getText()).toString().trim();
                groomParents = TextUtils.isEmpty(groomParentsEdit.getText()) ? "" : Objects.requireNonNull(groomParentsEdit.getText()).toString().trim();
                brideParents = TextUtils.isEmpty(brideParentsEdit.getText()) ? "" : Objects.requireNonNull(brideParentsEdit.getText()).toString().trim();
                inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();
                String eventStartTime = TextUtils.isEmpty(eventTimeEdit.getText()) ? "" : Objects.requireNonNull(eventTimeEdit.getText()).toString();

                if (!groomName.isEmpty() && !brideName.isEmpty() && !eventStartTime.isEmpty() &&
                        !date.isEmpty() && !groomParents.isEmpty() && !brideParents.isEmpty()) {
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setStart_time(eventStartTime);
                    event.setGroom_name(groomName);
                    event.setBride_name(brideName);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);
                    event.setBasad(basad);
                    event.setGroom_parents(groomParents);
                    event.setBride_parents(brideParents);

                    saveEvent();

                } else {
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (groomName.isEmpty()) groomNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (brideName.isEmpty()) brideNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (eventStartTime.isEmpty()) eventTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                    if (groomParents.isEmpty()) groomParentsLayout.setError(activity.getString(R.string.invalidFormField));
                    if (brideParents.isEmpty()) brideParentsLayout.setError(activity.getString(R.string.invalidFormField));
                }
                break;
            case 3: {
                // Type 3 requires only the celebrant name, the event time and the date.
                String celebrantName = TextUtils.isEmpty(celebrantNameEdit.getText()) ? "" : Objects.requireNonNull(celebrantNameEdit.getText()).toString().trim();
                String eventStart = TextUtils.isEmpty(eventTimeEdit.getText()) ? "" : Objects.requireNonNull(eventTimeEdit.getText()).toString();
                inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();

                if (!celebrantName.isEmpty() && !eventStart.isEmpty() && !date.isEmpty()) {
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setStart_time(eventStart);
                    event.setCelebrant_name(celebrantName);
                    event.setBasad(basad);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);

                    saveEvent();

                } else {
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (celebrantName.isEmpty()) celebrantNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (eventStart.isEmpty()) eventTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                }
            } break;
            case 4:
            case 5: {
                String celebrantName = TextUtils.isEmpty(celebrantNameEdit.getText()) ? "" : Objects.requireNonNull(celebrantNameEdit.getText()).toString().trim();
                String eventStart = TextUtils.isEmpty(eventTimeEdit.getText()) ? "" : Objects.requireNonNull(eventTimeEdit.getText()).toString();
                inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();
                String description = TextUtils.isEmpty(descriptionEdit.getText()) ? "" : Objects.requireNonNull(descriptionEdit.getText()).toString();

                // Types 4 and 5 add the description to the type 3 requirements; unlike the name
                // fields, the description is not trimmed.
                if (!celebrantName.isEmpty() && !eventStart.isEmpty() && !date.isEmpty() && !description.isEmpty()) {
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setBasad(basad);
                    event.setStart_time(eventStart);
                    event.setCelebrant_name(celebrantName);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);
                    event.setDescription(description);
                    saveEvent();

                } else {
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (celebrantName.isEmpty()) celebrantNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (eventStart.isEmpty()) eventTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                    if (description.isEmpty()) descriptionLayout.setError(activity.getString(R.string.invalidFormField));
                }
            } break;
            case 6: {
                String celebrantName = TextUtils.isEmpty(celebrantNameEdit.getText()) ? "" : Objects.requireNonNull(celebrantNameEdit.getText()).toString().trim();
                // The short description goes into the same description property as the full
                // description used by types 4, 5 and 7.
                String description = TextUtils.isEmpty(shortDescriptionEdit.getText()) ? "" : Objects.requireNonNull(shortDescriptionEdit.getText()).toString();
                String eventStart = TextUtils.isEmpty(eventTimeEdit.getText()) ? "" : Objects.requireNonNull(eventTimeEdit.getText()).toString();
                inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();

                // The short description is optional for type 6.
                if (!celebrantName.isEmpty() && !eventStart.isEmpty() && !date.isEmpty()) {
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setStart_time(eventStart);
                    event.setDescription(description);
                    event.setCelebrant_name(celebrantName);
                    event.setBasad(basad);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);
                    saveEvent();

                } else {
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (celebrantName.isEmpty()) celebrantNameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (eventStart.isEmpty()) eventTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                }
            } break;
            case 7: {
                String celebrantName = TextUtils.isEmpty(celebrantNameEdit.getText()) ? "" : Objects.requireNonNull(celebrantNameEdit.getText()).toString().trim();
                // Type 7 requires the event name, the event time, the date and the celebrant name;
                // the description is optional.
                String eventName = TextUtils.isEmpty(nameEdit.getText()) ? "" : Objects.requireNonNull(nameEdit.getText()).toString().trim();
                String description = TextUtils.isEmpty(descriptionEdit.getText()) ? "" : Objects.requireNonNull(descriptionEdit.getText()).toString();
                String eventStart = TextUtils.isEmpty(eventTimeEdit.getText()) ? "" : Objects.requireNonNull(eventTimeEdit.getText()).toString();
                inviteLine = TextUtils.isEmpty(inviteLineEdit.getText()) ? "" : Objects.requireNonNull(inviteLineEdit.getText()).toString();
                endLine = TextUtils.isEmpty(endLineEdit.getText()) ? "" : Objects.requireNonNull(endLineEdit.getText()).toString();

                if (!eventName.isEmpty() && !eventStart.isEmpty() && !date.isEmpty() && !celebrantName.isEmpty()) {
                    event.setUid(getUid());
                    event.setType(eventType);
                    event.setDate(date);
                    event.setStart_time(eventStart);
                    event.setDescription(description);
                    event.setName(eventName);
                    event.setCelebrant_name("");
                    event.setBasad(basad);
                    event.setInvite_line(inviteLine);
                    event.setEnd_line(endLine);
                    // The later call wins, so the trimmed celebrant name is what gets saved.
                    event.setCelebrant_name(celebrantName);
                    saveEvent();

                } else {
                    showMessageDialog(DIALOG_FAIL, activity.getString(R.string.genericFormDataError), activity.getString(R.string.pleaseFillAllRequiredFields));
                    if (eventName.isEmpty()) nameLayout.setError(activity.getString(R.string.invalidFormField));
                    if (eventStart.isEmpty()) eventTimeEdit.setError(activity.getString(R.string.invalidFormField));
                    if (date.isEmpty()) dateEdit.setError(activity.getString(R.string.invalidFormField));
                    if (celebrantName.isEmpty()) celebrantNameLayout.setError(activity.getString(R.string.invalidFormField));
                }
            }
            break;
        }
    }

    // Return the most appropriate initial date for the picker
    private Calendar getInitialCalendar(int target) {
        // The text is parsed by Utils.parseDateToCalendar, so it must be in whatever format that
        // method reads; onDateSelected writes the field through the dateFormat resource.
        if (target == 0 && !TextUtils.isEmpty(dateEdit.getText())) {
            return Utils.parseDateToCalendar(Objects.requireNonNull(dateEdit.getText()).toString());
        }

        if (target == 1 && !TextUtils.isEmpty(secondDateEdit.getText())) {
            return Utils.parseDateToCalendar(Objects.requireNonNull(secondDateEdit.getText()).toString());
        }

        // Falls back to the current date for an empty field or any other target.
        return Calendar.getInstance();
    }

    // Extract hour from time string in "HH:mm" format
    private int parseHour(String time) {
        // Expects exactly two hour digits at the start: "09:45" gives 9. A shorter or empty string
        // throws, which is why every time written in this class is zero-padded.
        return Integer.parseInt(time.substring(0, 2));
    }

    // Extract minute from time string in "HH:mm" format
    private int parseMinute(String time) {
        // Takes everything after the colon: "09:45" gives 45.
        return Integer.parseInt(time.substring(3));
    }

    private void openDetails(CoolEvent event) {
        // menuArgs must be set before the dialog opens, because onAlertDialogResult passes it on
        // when the user confirms.
        menuArgs = createEventBundle("com.braletix.Fragments.EventMenuFragment", "com.braletix.Fragments.EventDetailsFragment", event);
        // The dialog, not this method, leads on to EventMenuFragment; the move happens in
        // onAlertDialogResult when the result type is DIALOG_OK.
        showMessageDialog(DIALOG_OK, activity.getString(R.string.genericFormDataError), successMessage);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must implement both listener interfaces; otherwise these casts throw
        // ClassCastException on attach.
        this.fragmentLoadedListener = (onFragmentLoaded) context;
        this.graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for dialog results
        getChildFragmentManager().setFragmentResultListener("alert_dialog", this, this::onAlertDialogResult);
        getChildFragmentManager().setFragmentResultListener("get_words", this, this::onWordsResult);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Check if fragment is launched to edit an existing event or to set up a new one
            if (bundle.containsKey("event")) {
                // An "event" entry means edit mode; its type overrides any "event_type" argument.
                event = bundle.getParcelable("event");

                eventType = event.getType();
                isNewEvent = false;
            } else {
                // Setting up a new event
                eventType = bundle.getInt("event_type");
                // A new event gets the user id at once; submitEvent sets it again before saving.
                event = new CoolEvent();
                event.setUid(getUid());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, since the fragment manager adds the
        // returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_event_form, container, false);

        graphicsListener.showInfoPanel(0);

        // Set the title for the page
        CoolTextViewBold title = rootView.findViewById(R.id.eventTitle);
        title.setText(isNewEvent ? activity.getResources().getString(R.string.eventCreationTitle) : activity.getResources().getString(R.string.editEvent));
        graphicsListener.showInfoPanel(0);
        // The order matters: bindViews assigns the fields the next two calls use, and
        // populateFieldsForType fills the time fields that bindClickListeners checks.
        bindViews(rootView);
        populateFieldsForType(eventType);
        bindClickListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reported tag is the details fragment's class name, not this fragment's.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.EventDetailsFragment");
        graphicsListener.toggleToRecVisibility(true);
    }

    // Listen for the result from the dialog
    private void onAlertDialogResult(String requestKey, Bundle bundle) {
        // Only DIALOG_OK results continue to the menu fragment; the success dialog opened by
        // openDetails is of that type, and other results do nothing here.
        if (bundle.getInt("type") == DIALOG_OK) {
            fragmentLoadedListener.loadFragment(new EventMenuFragment(), menuArgs, false);
        }
    }

    private void onWordsResult(String requestKey, Bundle bundle) {
        // The words go to the field chosen by pendingTarget, since the bundle read here has no
        // target entry.
        String words = bundle.getString("words");

        applyWordToField(words);
    }

    /**
     * Replaces the whole text of the target field instead of appending to it.
     */
    public void applyWordToField(String words) {
        CoolTextInputEditText target = null;

        // pendingTarget uses the same numbering as the word-picker handlers: 0 start line, 1 end
        // line, 2 invite line, 3 description. While it is still -1 no field matches and the words
        // are dropped. It is not reset after use, so every later result goes to the last chosen
        // field.
        switch (pendingTarget) {
            case 0:
                target = startLineEdit;
                break;
            case 1:
                target = endLineEdit;
                break;
            case 2:
                target = inviteLineEdit;
                break;
            case 3:
                target = descriptionEdit;
                break;
        }

        // A pendingTarget outside 0 to 3 leaves target null, and nothing is written.
        if (target != null) {
            target.setText(words);
        }
    }

}
