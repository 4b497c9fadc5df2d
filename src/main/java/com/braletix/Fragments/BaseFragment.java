/*
 * Base class for the app's screens, shared by subclasses such as ContactUsFragment: it keeps the
 * host activity, an API client and two preference files, and offers helpers that build argument
 * bundles, read and write user data, show dialogs, queue SMS batches and map codes to display
 * text. onAttach must run before onCreate, because onCreate opens the preference files through the
 * activity that onAttach stores, so no preference helper works before onCreate. The three
 * interfaces are callbacks that the host activity implements, and subclasses cast the host to
 * them. On every resume a screen view is logged, and on every pause ApiClient.cancelAll is called.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.work.Data;

import app.api.ApiClient;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MessageDialogFragment;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.braletix.Activities.BaseActivity;
import com.braletix.Constants;
import com.braletix.R;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.MessagingManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.Objects.Invitation;
import com.braletix.Objects.Sale;
import com.braletix.Objects.Table;
import com.braletix.Workers.SMSDeliveryListenableWorker;

import java.util.List;

public class BaseFragment extends Fragment implements Constants {
    /**
     * Opened from the "UserData" preferences file in onCreate; it holds login and profile values,
     * so it is null until onCreate has run.
     */
    public SharedPreferences userPrefs;
    /**
     * Opened from the separate "app_data" file; it holds only layout values such as rec_height.
     */
    private SharedPreferences appPrefs;
    protected BaseActivity activity;
    public ApiClient apiClient;
    public onFragmentLoaded fragmentLoadedListener;
    public graphicsSetUp graphicsListener;
    onLoggingIn loggingInListener;


    public Bundle createTagBundle(String fragmentTag){
        return this.buildFragmentArgs(fragmentTag,null,null,-1,null,null,null,null);
    }

    public Bundle createTableEventBundle(String fragmentTag, Table table, CoolEvent event) {
        return buildFragmentArgs(fragmentTag, null, null, -1, table, null, event, null);
    }

    public Bundle createEventOnlyBundle(String fragmentTag, CoolEvent event) {
        return buildFragmentArgs(fragmentTag, null, null, -1, null, null, event, null);
    }


    public Bundle createInvitationEventBundle(String fragmentTag, Invitation invitation, CoolEvent event) {
        return buildFragmentArgs(fragmentTag, null, null, -1, null, invitation, event, null);
    }

    public Bundle createRemoveTagBundle(String fragmentTag, String eventId) {
        return buildFragmentArgs(fragmentTag, null, eventId, -1, null, null, null, null);
    }

    public Bundle createEventTypeBundle(String fragmentTag, String tagToRemove, int eventType) {
        return buildFragmentArgs(fragmentTag, tagToRemove, null, eventType, null, null, null, null);
    }

    public Bundle createEventBundle(String fragmentTag, String tagToRemove, CoolEvent event) {
        return buildFragmentArgs(fragmentTag, tagToRemove, null,-1, null, null, event, null);
    }

    public Bundle createInvitationBundle(String fragmentTag, String tagToRemove, Invitation invitation, CoolEvent event) {
        return buildFragmentArgs(fragmentTag, tagToRemove, null,-1,null,invitation,event,null);
    }

    /**
     * Only fragment_tag_name is always written; every other key is added only when its argument is
     * set, with -1 meaning "no event type" and null meaning "no value". A tagToRemove of "" is
     * skipped just like null, but an empty eventId is still stored. For example,
     * createEventTypeBundle("x", null, 3) gives a bundle with only fragment_tag_name "x" and
     * event_type 3.
     */
    public Bundle buildFragmentArgs(String fragmentTag, String tagToRemove, String eventId, int eventType, Table table, Invitation invitation, CoolEvent event, Sale sale) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag_name", fragmentTag);
        if (!TextUtils.isEmpty(tagToRemove)) bundle.putString("fragment_tag_to_remove", tagToRemove);
        if (eventId != null) bundle.putString("event_id",eventId);
        if (eventType != -1) bundle.putInt("event_type",eventType);
        if (table != null) bundle.putParcelable("event_table",table);
        if (invitation != null) bundle.putParcelable("invitation",invitation);
        if (event != null) bundle.putParcelable("event",event);
        if (sale != null) bundle.putParcelable("sale",sale);
        return bundle;
    }

    void saveLoginData(int loginType, String phone, String user_name, String user_photo_url, String token_id, int sms_credit) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putInt("login_type", loginType);
        editor.putString("full_name", user_name);
        editor.putString("user_photo_url", user_photo_url);
        editor.putString("token", token_id);
        editor.putInt("sms_credit", sms_credit);
        // The phone number is stored only for login type 0; any other type leaves the earlier
        // phone_number value in place.
        if (loginType == 0) editor.putString("phone_number", phone);
        editor.apply();
    }

    void saveSmsCredit(int credit) {
        SharedPreferences.Editor prefEditor = userPrefs.edit();
        prefEditor.putInt("sms_credit", credit);
        prefEditor.apply();
    }

    void saveRecHeight(int recHeight) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("rec_height", recHeight);
        editor.apply();
    }

    public int getRecHeight() {
        // Returns 0 when the height was never saved, so layouts that add it as padding get no
        // extra offset.
        return appPrefs.contains("rec_height") ? appPrefs.getInt("rec_height", 0) : 0;
    }

    void saveUid(String uid) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("uid", uid);
        editor.apply();
    }

    /**
     * Does nothing unless the fragment is at least STARTED. commitAllowingStateLoss lets the
     * dialog be added even after state was saved, where a plain commit would throw; the dialog is
     * lost if the fragment is later restored.
     */
    public void showMessageDialog(int type, String title, String text) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            DialogFragment dialog = MessageDialogFragment.newInstance(type, title, text);
            dialog.setCancelable(false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(dialog, null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Opens a confirmation dialog that also carries a list position and item id, both passed
     * through to ConfirmDialogFragment. It is not cancelable, so the user has to press one of its
     * buttons.
     */
    void showEventDialog(int code, int icon, String text, int position, String itemId, String okButtonText, String cancelButtonText) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newPositionedInstance(code, icon, text, position, itemId, okButtonText, cancelButtonText);
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), null);
        }
    }

    void showDetailedEventDialog(int code, int icon, String text, int position, String itemId, String checkboxText, String okButtonText, String cancelButtonText) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newCheckboxInstance(code, icon, text, position, itemId, checkboxText, okButtonText, cancelButtonText);
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
        apiClient = ApiClient.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        appPrefs = activity.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput switches the keyboard state, so calling this while the keyboard is already
     * up can hide it.
     */
    void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The worker tag is used three ways: as the group tag written onto the guests, as the
     * WorkManager tag on the request, and as worker_type in the input data. The request waits
     * until the network is connected. It is only queued after checkPhoneReady passes.
     */
    void enqueueSmsWorker(int workerTag, String smsList, String eventId, List<Guest> guestList) {
        if (checkPhoneReady()) {
            GuestManager.assignGroupTag(guestList, String.valueOf(workerTag));
            WorkManager workerManager = WorkManager.getInstance(activity);
            Data inputData = new Data.Builder().putString("sms_list", smsList).putString("sms_event_id", eventId).putInt("worker_type", workerTag).build();
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest smsReq = new OneTimeWorkRequest.Builder(SMSDeliveryListenableWorker.class).addTag(String.valueOf(workerTag)).setInputData(inputData).setConstraints(constraints).build();
            // Every SMS batch uses the same unique name "sms_worker": a new batch runs after the
            // pending ones, or alone when the last one failed.
            workerManager.enqueueUniqueWork("sms_worker", ExistingWorkPolicy.APPEND_OR_REPLACE, smsReq);
        } else {
            showMessageDialog(DIALOG_WARNING, getString(R.string.dialog_error_title), getString(R.string.dialog_phone_message_connectivity));
        }
    }

    void saveFullName(String name) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("full_name", name);
        editor.apply();
    }

    void saveUserDetails(String name, String email, String phone) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("full_name", name);
        editor.putString("user_email", email);
        editor.putString("phone_number", phone);
        editor.apply();
    }

    /**
     * Adds up getGuestComing for every guest, so one guest entry can stand for several people. An
     * empty list gives 0.
     */
    public int countComingGuests(List<Guest> guestList) {
        int count = 0;
        for (Guest guest : guestList) {
            count += guest.getGuestComing();
        }
        return count;
    }

    /**
     * A guest can be split across tables, so only the counts of matching table entries are added.
     * For example, a guest with entries {table 5: 2, table 7: 1} adds 2 when tableId is 5.
     */
    public int countGuestsForTable(List<Guest> guestList, long tableId) {
        int count = 0;
        for (Guest guest : guestList) {
            for (GuestTableObject tableObject : guest.getTableList()) {
                if (tableObject.getTableId() == tableId) count += tableObject.getCount();
            }
        }
        return count;
    }

    /**
     * Returns true when no TelephonyManager is available. It returns false, after showing its own
     * warning, when the SIM is absent or the device has no phone radio. The SIM check comes first,
     * so a device with neither problem reported passes both checks.
     */
    private boolean checkPhoneReady() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                showMessageDialog(DIALOG_WARNING, activity.getString(R.string.dialog_error_title),activity.getString(R.string.dialog_phone_message_sim));
                return false;
            } else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                showMessageDialog(DIALOG_WARNING, activity.getString(R.string.dialog_error_title),activity.getString(R.string.dialog_phone_message_connectivity));
                return false;
            }else return true;
        } else return true;
    }

    /**
     * Unlike showMessageDialog, this dialog and showDetailedDialog keep the default cancelable
     * setting and use show(), which does not allow state loss.
     */
    public void showSimpleDialog(int code, int icon, String text, String okButtonText, String cancelButtonText) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ConfirmDialogFragment.newTwoButtonInstance(code, icon, text, okButtonText, cancelButtonText)
                    .show(getChildFragmentManager(), null);
        }
    }

    public void showDetailedDialog(int code, int icon, String text, String footerText, String okButtonText, String cancelButtonText) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ConfirmDialogFragment.newFooterInstance(code, icon, text, footerText, okButtonText, cancelButtonText)
                    .show(getChildFragmentManager(), null);
        }
    }

    /**
     * Only responses with code 0 produce a dialog; subscribeToMessages treats code 1 as success,
     * and any other code is ignored here.
     */
    public void showResponseError(ApiResponse response) {
        if (response.getCode() == 0) {
            showMessageDialog(DIALOG_FAIL, activity.getString(R.string.dialog_error_title), getErrorMessage(response.getMessage()));
        }
    }

    /**
     * Any message not listed in the switch falls back to the generic request_error text. message
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    String getErrorMessage(String message) {
        String fixedMessage = activity.getString(R.string.request_error);
        switch (message) {
            case "WRONG_USERNAME_OR_PASSWORD":
                fixedMessage = activity.getString(R.string.wrong_username_or_password);
                break;
            case "no_internet":
                fixedMessage = activity.getString(R.string.no_internet_connection);
                break;
            case "USERNAME_EXIST_IN_DB":
                fixedMessage = activity.getString(R.string.username_exist_in_db);
                break;
            case "connection_timeout":
                fixedMessage = activity.getString(R.string.connection_timeout_message);
                break;
            case "unknown_error":
                fixedMessage = activity.getString(R.string.unknown_error);
                break;
        }
        return fixedMessage;
    }

    /**
     * Types 4 and 5 share one title. Every other value, including 0 and 7, gets the generic event
     * title; for example, getEventTypeName(6) returns title_brit.
     */
    public String getEventTypeName(int type) {
        String eventType;
        switch (type) {
            case 1:
                eventType = activity.getString(R.string.title_wedding);
                break;
            case 2:
                eventType = activity.getString(R.string.title_engagement);
                break;
            case 3:
                eventType = activity.getString(R.string.title_birthday);
                break;
            case 4:
            case 5:
                eventType = activity.getString(R.string.title_bar_bat_mitzvah);
                break;
            case 6:
                eventType = activity.getString(R.string.title_brit);
                break;
            default:
                eventType = activity.getString(R.string.title_event);
                break;
        }
        return eventType;
    }

    /**
     * Implemented by the host activity; loadFragment receives the bundles built above, and
     * updateCurrentFragTag lets a screen report which fragment is showing.
     */
    public interface onFragmentLoaded {
        void loadFragment(BaseFragment fragment, Bundle bundle, boolean backStack);
        void updateCurrentFragTag(String tag);
    }

    public interface graphicsSetUp {
        void setFragmentTitle(boolean ltrDirection, String title);
        void toggleToRecVisibility(boolean visible);
        void showInfoPanel(int offSetFactor);
        void updateInfoPanel(String caption, String recommendation, String recTime);
        void setMainInfo(String caption, String suggestion);
        void hasInfoButton(boolean visible);
        void showLoading();
        void hideLoading();
        void onMenuPanelClosed();
    }

    public interface onLoggingIn {
        void signUp(int attempt);
        void performLogin(int position);
        void changeCaption(int message);
    }

    /**
     * On success (code 1), the response data is read through toString and parsed as an int. A
     * value that is not numeric throws NumberFormatException inside the callback.
     */
    public void subscribeToMessages() {
        MessagingManager.fetchSmsCredit(getUid(), response -> {
            if (response.getCode() == 1) {
                int smsCredit = Integer.parseInt(response.getData().toString());
                saveSmsCredit(smsCredit);
            }
        });
    }

    String getFcmToken() {
        SharedPreferences notificationPrefs = activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return notificationPrefs.getString("FCMtoken", "");
    }

    /**
     * Which template is used depends on type, from 1 to 5: each one joins the event type name and
     * the celebrant text, and type 4 also inserts event.getDate(). Any other type returns "". For
     * event types 1 and 2, the celebrant text is the groom and bride names joined together;
     * otherwise it is getCelebrant_name.
     */
    String buildGreetingText(CoolEvent event, int type) {
        String eventType = getEventTypeName(event.getType());
        String celebrantName = event.getType() == 1 || event.getType() == 2
                ? event.getGroom_name() + " ו" + event.getBride_name() : event.getCelebrant_name();

        String message = type == 1 ? "הננו מתכבדים להזמינך ל" + eventType + " של " + celebrantName + "! נא אשרו הגעתכם: " : "";

        if (type == 2)
            message = eventType + " של " + celebrantName + "! לצפיית מקום ישיבה, לחץ על הקישור: ";

        // Event types 6 and 7 take the masculine verb form
        if (type == 5)
            message = "לצערינו, " + eventType + " של " + celebrantName + (event.getType() == 6 || event.getType() == 7 ? " לא יתקיים" : " לא תתקיים");

        // Uses the same verb-gender choice as template 5, based on event types 6 and 7.
        if (type == 3)
            message = "לצערינו, " + eventType + " של " + celebrantName + (event.getType() == 6 || event.getType() == 7 ? " בוטל" : " בוטלה");

        if (type == 4)
            message = "הנה זה קורה - " + eventType + " של " + celebrantName + "! האירוע יתקיים בתאריך - " + event.getDate() + ". לפרטים - ";

        return message;
    }

    String getUserEmail() {
        // Returns "" when the key is absent. getFullName and getPhoneNumber follow the same
        // pattern.
        return userPrefs.contains("user_email") ? userPrefs.getString("user_email", "") : "";
    }

    String getUid() {
        // Has no contains check, but the "" default gives the same result when uid was never
        // saved.
        return userPrefs.getString("uid", "");
    }

    String getFullName() {
        return userPrefs.contains("full_name") ? userPrefs.getString("full_name", "") : "";
    }

    String getPhoneNumber() {
        return userPrefs.contains("phone_number") ? userPrefs.getString("phone_number", "") : "";
    }

    /**
     * A subclass that overrides onPause has to call super so that ApiClient.cancelAll still runs
     * whenever its screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        ApiClient.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // The runtime class's simple name is used for both parameters, so each subclass logs under
        // its own name, for example "ContactUsFragment".
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
