/*
 * Shared values for the whole app: preference keys, server and share link prefixes, fragment
 * argument and tag strings, and dialog and menu codes. It also holds integer codes for products,
 * orders, events, guests, deliveries and SMS jobs. Classes reach them through the interface name
 * or by implementing it. Every interface field is implicitly public, static and final, so entries
 * with and without those modifiers behave the same. All are compile-time constants that are copied
 * into the code that uses them, so a changed value reaches a caller only when that caller is
 * recompiled.
 */
package com.braletix;

/**
 * The hiding suppression covers implementing classes that declare a field with the same name,
 * which would otherwise shadow the constant with a warning.
 */
@SuppressWarnings({"unused", "hiding"})
public interface Constants {

    // region System attributes
    static final long DEFAULT_LONG_VALUE = 0L;
    // Four increasing lengths, 150 < 300 < 750 < 1000, so callers choose a relative speed by name.
    static final int ANIMATION_EXTRA_SHORT = 150;
    static final int ANIMATION_SHORT = 300;
    static final int ANIMATION_INTERMEDIATE = 750;
    static final int ANIMATION_LONG = 1000;
    // String literals are interned, so == happens to work between these same literals, but values
    // built at run time need equals.
    static final String SIDE_FRONT = "front";
    static final String SIDE_BACK = "back";
    // endregion

    // region Permission attributes
    static final int REQUEST_MULTIPLE_PERMISSIONS = 110;
    // Request codes sent to the same Activity need distinct values so its result callback can
    // match them; 103 differs from 110 above and from 101 under Request Codes.
    static final int SEND_SMS = 103;
    // endregion

    // region All fields saved in Shared Preferences
    static final String PREF_LOGIN_TYPE = "login_type";
    // Stored values are found by this exact string, so renaming a key leaves earlier saved values
    // unreachable under the new one.
    static final String PREF_LOGIN_STATUS = "login_status";
    static final String PREF_MISSING_PANEL_SHOW = "missing_panel_show";
    // User details
    static final String PREF_LOGIN_DATA = "user_login";
    // Each key must be unique among keys written to the same preferences store, or two values
    // overwrite each other.
    static final String PREF_USER_ID = "userid";
    static final String PREF_UID = "uid";
    static final String PREF_PHONE = "phone_number";
    static final String PREF_PASS = "password";
    static final String PREF_USER_FULL_NAME = "full_name";
    static final String PREF_USER_EMAIL = "user_email";
    static final String PREF_USER_TOKEN = "token";
    static final String PREF_USER_PHOTO_URL = "user_photo_url";
    static final String PREF_USER_SMS_CREDIT = "sms_credit";
    static final String PREF_REC_HEIGHT = "rec_height";
    // endregion

    // region API Server URL
    public final static String BASE_URL = "https://festivo.example/app/";
    // endregion

    // region Share URLs
    String INVITATION_BASE_URL = "https://festivo-il.example/invite.php?SESS=";
    // Each share prefix ends with the SESS= query parameter, so a full link is formed by appending
    // the session value directly after it.
    String REMINDER_BASE_URL = "https://festivo-il.example/reminder.php?SESS=";
    String TABLE_BASE_URL = "https://festivo-il.example/table.php?SESS=";
    String HAFLAA_SHARE_URL = "https://festivo-il.example/share.php?SESS=";
    // endregion

    // region API Server responses
    static final int API_LOGIN_NO_USER = 0;
    // Login replies use 0, 1 and 2. RESPONSE_OK shares the value 1 with API_LOGIN_USER_EXIST, so
    // what a 1 means depends on which reply is being read.
    static final int API_LOGIN_USER_EXIST = 1;
    static final int API_LOGIN_ERROR = 2;
    static final int RESPONSE_OK = 1;
    // endregion

    // region Arguments in fragments
    static final String TABLE_BAR = "bar";
    // Receivers compare a received argument with these strings, so values within one group must
    // stay distinct.
    static final String TABLE_DJ = "dj";
    static final String TABLE_HUPA = "hupa";
    static final String TABLE_NORMAL = "table";
    static final String TABLE_SEATS = "proto_table";
    String OBJECT_LIST = "list";
    String EVENT_LIST = "event_list";
    String IS_UPDATE_ARGUMENTS = "is_update_args";
    String IS_NEW = "is_new";
    String FRAGMENT_TAG_NAME = "fragment_tag_name";
    // Marks whether a dragged item is the original or a copy of it.
    String DRAGGED_ITEM_TYPE_ORIGINAL = "original";
    String DRAGGED_ITEM_TYPE_CLONE = "clone";
    String ITEM = "item";
    String ITEM_ADD = "add";
    String ITEM_ADD_MULTI = "add_multi";
    String ITEM_CONTEXT_MENU = "open_menu";
    String ITEM_FILTER = "filter";
    String ITEM_SEND = "send";
    String ITEM_SHARE = "share";
    String ITEM_LINK = "link";
    String ITEM_LOAD_ORIGINAL = "load_original";
    String ITEM_EDIT = "edit";
    String ITEM_DELETE = "delete";
    String ITEM_SEARCH_PROVIDER = "search_providers";
    String ITEM_STAR = "star";
    String ITEM_DEACTIVATE = "pause";
    String ITEM_ACTIVATE = "activate";
    String ITEM_CANCEL = "cancel";
    String ITEM_OPEN = "open";

    // Two opposite pairs: with or without a present, and with or without money.
    String INCOME_FILTER_PRESENT = "present";
    String INCOME_FILTER_NO_PRESENT = "no_present";
    String INCOME_FILTER_MONEY = "money";
    String INCOME_FILTER_NO_MONEY = "no_money";
    String SALE = "sale";
    // endregion

    // region Databases Table
    static final String EVENT_TABLE = "event_table";
    // endregion

    // region Arguments to and from database
    static final String EVENT_ITEM = "event";
    // Argument key that carries the path of a file to install.
    String INSTALL_FILE_PATH = "install_file_path";
    // endregion

    // region Passing data to fragments
    String EVENT_ID = "event_id";
    // Bundle keys for handing data between fragments. The key and value must use the same string
    // on both sides.
    String EVENT_TYPE = "event_type";
    String EVENT_INVITATION = "invitation";
    String DESTINATION_FRAG = "destination_frag";
    String SMS_EVENT_ID = "sms_event_id";
    String SMS_TEXT_MESSAGE = "sms_list";
    String SMS_WORKER_TYPE = "worker_type";
    // endregion

    // region Fragment tags
    String FRAG_MAIN = "com.braletix.Fragments.MainFragment";
    // Tags are fully qualified class names written as plain literals, so moving or renaming a
    // fragment class does not update its tag.
    String FRAG_LOGIN = "com.braletix.Fragments.LoginFragment";
    String FRAG_SIGNUP = "com.braletix.Fragments.SignUpFragment";
    String FRAG_PROFILE = "com.braletix.Fragments.ProfileFragment";
    String FRAG_CONTACT_US = "com.braletix.Fragments.ContactUsFragment";
    String FRAG_EVENT_DETAIL = "com.braletix.Fragments.EventDetailsFragment";
    String FRAG_EVENT_PLACE = "com.braletix.Fragments.EventPlaceFragment";
    String FRAG_EVENT_TYPE = "com.braletix.Fragments.EventTypeFragment";
    String FRAG_EVENT_SEATS = "com.braletix.Fragments.EventSeatsFragment";
    String FRAG_ASSIGN_GUESTS = "com.braletix.Fragments.TableAssignmentFragment";
    String FRAG_ORDER_INVITATION = "com.braletix.Fragments.ManageInvitationFragment";
    String FRAG_EVENT_MENU = "com.braletix.Fragments.EventMenuFragment";
    String FRAG_GUESTS = "com.braletix.Fragments.GuestsFragment";
    String FRAG_INVITATIONS = "com.braletix.Fragments.InvitationsFragment";
    String FRAG_INCOME = "com.braletix.Fragments.IncomeFragment";
    String FRAG_EXPENSES = "com.braletix.Fragments.ExpenseFragment";
    String FRAG_ORDER_STATUS = "com.braletix.Fragments.OrderStatusFragment";
    String FRAG_PAY = "com.braletix.Fragments.PaymentFragment";
    String FRAG_PAY_DETAILS = "com.braletix.Fragments.FragmentOrderDetails";
    String FRAG_ENVELOPES = "com.braletix.Fragments.FragmentEnvelopes";
    String FRAG_SHOW_INVITATION = "com.braletix.Fragments.FragmentShowInvitation";
    String FRAG_CUSTOM_INVITATION = "com.braletix.Fragments.FragmentAddCustomInvitation";
    String FRAG_ORDER_SMS ="com.braletix.Fragments.FragmentOrderSMS";
    String FRAG_MESSAGE_CENTER = "com.braletix.Fragments.FragmentMessageCenter";
    String FRAG_CART = "com.braletix.Fragments.FragmentCart";
    String FRAG_STORE_LISTINGS = "com.braletix.Fragments.FragmentStoreListings";


    // Key under which the tag of a fragment to be removed is passed.
    String FRAG_TAG_TO_REMOVE = "fragment_tag_to_remove";
    // endregion

    // region Hard coded constants
    int TABLE_NUMBER_NOT_SET = 999;
    // Compared as exact strings, so the casing of each literal matters.
    String UNKNOWN_ERROR = "unknown_error";
    String NO_INTERNET_CONNECTION = "no_internet";
    String CONNECTION_TIMEOUT = "connection_timeout";
    String WRONG_USERNAME_OR_PASSWORD = "WRONG_USERNAME_OR_PASSWORD";
    String USERNAME_EXIST_IN_DB = "USERNAME_EXIST_IN_DB";
    int WARNING = 100;
    String HAFLAA_NUMBER = "+972500000000";
    String EMAIL_SUBJECT = "פניה ל- Festivo";
    String HAFLAA_EMAIL = "contact@festivo.example";
    String HAFLAA_UPDATE_URL = "https://festivo.example/download/";
    double HAFLAA_LAT = 31.988700875783510;
    double HAFLAA_LONG = 34.792159456153880;
    // A latitude and longitude in decimal degrees that are read together as one default position.
    double DEFAULT_LATITUDE = 32.109333;
    double DEFAULT_LONGITUDE = 34.855499;
    double DEFAULT_TABLE_COORDINATE = -199.0;
    // Zero is the default value of a Java long field, so an ID field that was never assigned
    // already reads as NO_VENUE_SET_ID.
    long NO_VENUE_SET_ID = 0L;
    // A negative value, so a check against -1 can never match a non-negative index.
    int CELL_INDEX_NOT_SET = -1;
    int LOGGED_OUT = 3;

    // YouTube video ids
    String INFO_VIDEO_ADD_EVENT = "qYvI4NKhLxQ";
    String INFO_VIDEO_ADD_EVENT_PLACE = "Bf5MSAmFe9I";
    String INFO_VIDEO_ADD_GUESTS = "-IcA8Okha7s";
    String INFO_VIDEO_BUDGET = "nnAcWBtJpX8";
    String INFO_VIDEO_GUESTS = "FzRlhbxvWlM";
    String INFO_VIDEO_INVITATION = "D9CyzRq0AHo";
    String INFO_VIDEO_SEATS = "08q5YTCIs9U";
    String INFO_VIDEO_UPDATE_PROFILE = "6jezdT-wPRo";
    String INFO_VIDEO_REGISTER = "ee0eClNUPgk";
    String INFO_VIDEO_GIFTS = "UlBRZqcMz1U";

    // Keys that tell the alert dialog apart from the confirm dialog.
    static final String KEY_ALERT_DIALOG = "alert_dialog";
    static final String KEY_CONFIRM_DIALOG = "confirm_dialog";
    String CANCELED = "CANCELED";
    // Bundle keys under which a dialog and its caller exchange the type, the checkbox state, the
    // confirmation and the item data.
    static final String BUNDLE_KEY_DIALOG_TYPE = "dialog_type";
    static final String BUNDLE_KEY_IS_CHECKBOX_CHECKED = "is_checkbox_checked";
    static final String BUNDLE_KEY_IS_CONFIRM = "is_confirm";
    static final String BUNDLE_KEY_ITEM_ID = "item_id";
    static final String BUNDLE_KEY_CODE = "code";
    static final String BUNDLE_KEY_POSITION = "position";

    // Six confirm dialog layouts numbered 0 to 5, read back under BUNDLE_KEY_DIALOG_TYPE.
    static final int CONFIRM_DIALOG_WITH_ITEM_DATA = 0;
    static final int CONFIRM_DIALOG_NO_ITEM_DATA = 1;
    static final int CONFIRM_DIALOG_CUSTOM_NO_DATA = 2;
    static final int CONFIRM_DIALOG_CUSTOM_NO_DATA_WITH_FOOTER = 3;
    static final int CONFIRM_DIALOG_WITH_ITEM_DATA_CHECKBOX = 4;
    static final int CONFIRM_DIALOG_WITH_ITEM_DATA_NO_CHECKBOX = 5;

    static final int DIALOG_WARNING = 0;
    static final int DIALOG_INFO = 1;
    static final int DIALOG_OK = 2;
    static final int DIALOG_FAIL = 3;
    static final int DIALOG_CONFIRM = 4;
    static final int DIALOG_GET_GUESTS_TABLE = 4;

    // Top menu types
    int TOP_MENU_SEARCH = 0;
    // Top bar modes. TOP_NO_MENU is 2, so 0 and 1 are the modes that show a menu.
    int TOP_MENU_FILTER = 1;
    int TOP_NO_MENU = 2;

    // Index of the login or sign-up page, 0 or 1.
    static final int LOGINFRAGMENT = 0;
    static final int SIGNUPFRAGMENT = 1;
    // endregion

    // region Enums
    static final int PRODUCT_INVITATIONS = 1;
    // Product codes start at 1, leaving 0 free, which no product uses.
    static final int PRODUCT_ENVELOPES = 2;
    static final int PRODUCT_SMS_CREDIT = 3;
    static final int PRODUCT_CUSTOM_INVITATION = 4;

    // Paper kinds numbered 1 to 3.
    static final int PAPER_CHROMO = 1;
    static final int PAPER_PEARL = 2;
    static final int PAPER_NATURAL = 3;

    // Statuses 1 to 7 follow an order's progress, with cancellation last. For example, status >=
    // ORDER_STATUS_READY also matches 7, a cancelled order.
    static final int ORDER_STATUS_CREATED = 1;
    static final int ORDER_STATUS_ACCEPTED = 2;
    static final int ORDER_STATUS_PRINTING = 3;
    static final int ORDER_STATUS_READY = 4;
    static final int ORDER_STATUS_RECEIVED = 5;
    static final int ORDER_STATUS_SHIPPED = 6;
    static final int ORDER_STATUS_CANCELLED = 7;

    // Event kinds 1 to 7. Zero is not a valid event type.
    static final int EVENT_TYPE_WEDDING = 1;
    static final int EVENT_TYPE_HINA = 2;
    static final int EVENT_TYPE_BACHELOR = 3;
    static final int EVENT_TYPE_BAR_MITZVA = 4;
    static final int EVENT_TYPE_BRIT = 5;
    static final int EVENT_TYPE_BDAY = 6;
    static final int EVENT_TYPE_PRIVATE = 7;

    // Event states 1 to 3.
    static final int EVENT_STATUS_ACTIVE = 1;
    static final int EVENT_STATUS_DEACTIVATED = 2;
    static final int EVENT_STATUS_CANCELLED = 3;

    // Categories 0–3 are her side and 4–7 his side, each in the order family, friends, colleagues,
    // other. So category / 4 gives the side and category % 4 gives the group: 5 gives side 1 and
    // group 1, his friends.
    static final int GUEST_CATEGORY_HER_FAMILY = 0;
    static final int GUEST_CATEGORY_HER_FRIENDS = 1;
    static final int GUEST_CATEGORY_HER_COLLEAGUES = 2;
    static final int GUEST_CATEGORY_OTHER_HER = 3;
    static final int GUEST_CATEGORY_HIS_FAMILY = 4;
    static final int GUEST_CATEGORY_HIS_FRIENDS = 5;
    static final int GUEST_CATEGORY_HIS_COLLEAGUES = 6;
    static final int GUEST_CATEGORY_OTHER_HIS = 7;

    // Zero means no delivery method chosen yet, so a freshly created int field reads as
    // DELIVERY_NOT_SET.
    static final int DELIVERY_NOT_SET = 0;
    static final int DELIVERY_EXPRESS = 1;
    static final int DELIVERY_STANDARD = 2;
    static final int DELIVERY_PICKUP = 3;

    // Actions 1 to 3 equal the status each one leads to: activate 1, deactivate 2, cancel 3.
    // Delete takes 0, which no status uses.
    static final int EVENT_DELETE = 0;
    static final int EVENT_ACTIVATE = 1;
    static final int EVENT_DEACTIVATE = 2;
    static final int EVENT_CANCEL = 3;

    // Integer guest statuses 0–4, listed in the same order as the string forms below.
    static final int GUEST_STATUS_NOT_SENT = 0;
    static final int GUEST_STATUS_NOT_VIEWED = 1;
    static final int GUEST_STATUS_NO_RESPONSE = 2;
    static final int GUEST_STATUS_CONFIRMED = 3;
    static final int GUEST_STATUS_REJECTED = 4;

    // GUEST_TABLE_NOT_ASSIGNED is 999999, not the 999 of TABLE_NUMBER_NOT_SET, so each check must
    // use the constant meant for the field it reads.
    static final long GUEST_TABLE_NOT_ASSIGNED = 999999L;
    // Zero is the default for a long, so a guest without a linked local contact reads as this
    // value.
    static final long GUEST_LOCAL_CONTACT_ID_DEFAULT = 0L;
    String GUEST_STATUS_NO_SENT = "no_sent";
    String GUEST_STATUS_NO_VIEWED = "no_see";
    String GUEST_STATUS_NO_ANSWER = "no_answer";
    String GUEST_STATUS_GO = "go";
    String GUEST_STATUS_NO_GO = "nogo";
    // endregion

    // region Request Codes
    int PERMISSIONS_REQUEST_READ_CONTACTS = 101;
    // Zero hides the info panel. Values 1 to 4 choose which panel is shown.
    int INFOPANEL_HIDE = 0;
    int INFOPANEL_GUESTS = 1;
    int INFOPANEL_EXPENSES = 2;
    int INFOPANEL_GUESTS_PANEL = 3;
    int INFOPANEL_INCOME = 4;
    // endregion

    // region SMS Features
    int START_WORDS = 0;
    // Values do not follow declaration order: START 0, END 1, INVITE 2, FREE_TEXT 3.
    int END_WORDS = 1;
    int FREE_TEXT = 3;
    int INVITE_WORDS = 2;
    // SMS job kinds 1 to 5, passed under the SMS_WORKER_TYPE key.
    int SMS_WORKER_TYPE_INVITE = 1;
    int SMS_WORKER_TYPE_SEAT_INFO = 2;
    int SMS_WORKER_TYPE_EVENT_CANCELLED = 3;
    int SMS_WORKER_TYPE_EVENT_REMINDER = 4;
    int SMS_WORKER_TYPE_EVENT_PAUSED = 5;
    // endregion

    // region LoginType
    int LOGIN_APP = 0;
    // How the user signed in, 0 to 2.
    int LOGIN_GOOGLE = 1;
    int LOGIN_FB = 2;
    // endregion

    // region Default values
    int TYPE_TABLE_HUPA = 2;
    // Built-in default ids.
    int EXPENSE_TYPE_HARD_CODED_ID = 21;
    // endregion

    // region Contacts
    int GUEST_FRAGMENT_TYPE_GET_CONTACTS = 0;
    // Mode codes 0 to 3 that select what the guests screen shows.
    int GUEST_FRAGMENT_TYPE_GUESTS = 1;
    int GUEST_FRAGMENT_TYPE_INCOME = 2;
    int GUEST_FRAGMENT_TYPE_TABLE = 3;
    // endregion
}
