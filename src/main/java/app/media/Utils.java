/*
 * Static helpers used across the app's screens: export a guest list to an Excel file in Downloads,
 * read and write string values in one shared preferences file, parse and format dates and numbers,
 * encrypt text with an RSA public key read from a raw resource, and fade views in and out. Most
 * helpers reach resources and system services through the application context from
 * App.getAppContext(), so they need no Context argument. The date and event helpers share the
 * "dd/MM/yyyy" date format and the device locale from getLocale(). The guest and event helpers
 * work on Guest and CoolEvent objects.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;

import com.braletix.App;
import com.braletix.R;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.Cipher;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Declared abstract and holding only static members, so it is never instantiated and is only used
 * through the class name.
 */
public abstract class Utils {

    /**
     * Removes every whitespace character, including those inside the text, e.g. "a b\tc" becomes
     * "abc".
     */
    public static String removeWhitespace(String s) {
        return s.replaceAll("\\s", "");
    }

    /**
     * Writes one header row of localized column titles, then one row per guest in list order with
     * name, phone, RSVP and category. Returns true once the file is written and false if writing
     * fails.
     */
    public static boolean exportGuestsToExcel(ArrayList<Guest> list, CoolEvent event) {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet();
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue(App.getAppContext().getString(R.string.attendings_name));
        headerRow.createCell(1).setCellValue(App.getAppContext().getString(R.string.attendings_phone));
        headerRow.createCell(2).setCellValue(App.getAppContext().getString(R.string.attendings_rsvp));
        headerRow.createCell(3).setCellValue(App.getAppContext().getString(R.string.attendings_category));

        // Pre-incremented, so the first guest lands in row 1, just under the header in row 0.
        int rowIdx = 0;
        for (Guest guest : list) {
            Row row = sheet.createRow(++rowIdx);
            for (int i = 0; i < 4; i++) {
                Cell cell = row.createCell(i);
                switch (i) {
                    case 0:
                        cell.setCellValue(guest.getGuestName());
                        break;
                    case 1:
                        cell.setCellValue(guest.getGuestPhone());
                        break;
                    case 2:
                        cell.setCellValue(guest.getGuestComing());
                        break;
                    case 3:
                        cell.setCellValue(guest.getGuestCategory());
                        break;
                }
            }
        }

        // The event date is expected as "dd/MM/yyyy". Its slashes become underscores because a
        // slash in the name would be read as a directory separator.
        String filename = String.format("%s_%s.xlsx", getEventTitle(event),
                event.getDate().replaceAll("/", "_"));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
        // A file with the same name is replaced. The file and the workbook are closed either way.
        try (wb; FileOutputStream outFile = new FileOutputStream(file)) {
            wb.write(outFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes to the same "session_vars" file that getSessionString reads. Mode 0 is private to the
     * app, and apply() saves to disk in the background without blocking the caller.
     */
    public static void saveSessionString(String key, String value) {
        final SharedPreferences prefs = App.getAppContext().getSharedPreferences("session_vars", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The Calendar starts at the current time and is only overwritten on a successful parse, so
     * unparseable text returns "now" rather than failing.
     */
    public static Calendar parseDateToCalendar(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", getLocale());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(Objects.requireNonNull(format.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * On a parse failure the current date is returned, so callers cannot tell bad input from
     * today's date.
     */
    public static Date parseDateWithPattern(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, getLocale());
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * US number rules, so "," is read as a grouping mark and "." as the decimal point: "1,234.5"
     * gives 1234.5. Parsing stops at the first unreadable character ("12abc" gives 12), and text
     * with no leading number gives 0.0.
     */
    public static double parseDouble(String input) {
        try {
            Number number = NumberFormat.getNumberInstance(Locale.US).parse(input);
            return Objects.requireNonNull(number).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Same US rules as parseDouble, but intValue() drops the fraction, so "3.9" gives 3. Text with
     * no leading number gives 0.
     */
    public static int parseInt(String input) {
        try {
            final Number number = NumberFormat.getInstance(Locale.US)
                    .parse(input);
            return Objects.requireNonNull(number).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removes only spaces, parentheses and hyphens, so "(12) 34-56" becomes "123456" while a
     * leading "+" is kept.
     */
    public static String stripPhoneFormatting(String phone) {
        return phone.replaceAll("[ ()-]", "");
    }

    /**
     * Replaces whatever is on the system clipboard. The title is the clip's label, not part of the
     * copied text.
     */
    public static void copyToClipboard(String title, String text) {
        ClipboardManager manager = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(title, text);
        manager.setPrimaryClip(data);
    }

    /**
     * Scales by the display density and rounds to the nearest pixel, e.g. 10 dp at density 2.0
     * gives 20 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getAppContext().getResources().getDisplayMetrics()
        ));
    }

    // Encrypts the message with the bundled RSA public key and returns it Base64-encoded
    public static String rsaEncrypt(String msg) {
        String encryptedText = "";
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            String publicKey = readRawKey();
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The raw key text is trimmed and Base64-decoded into X.509 bytes. If readRawKey
            // returned null, trim() throws, and the catch below turns that into an empty result.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            PublicKey pubKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // With PKCS#1 padding the input can be at most the key size in bytes minus 11, so a
            // longer message throws here and the method returns "".
            byte[] encrypted = cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT inserts line breaks into longer output and ends it with a newline.
            encryptedText = new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encryptedText;
    }

    /**
     * Alpha is set to 0 and the view made visible before animating, so it fades up from fully
     * transparent. Clearing the listener removes one left by an earlier fadeOut on this view's
     * animator, which would otherwise hide the view when the fade-in ends.
     */
    public static void fadeIn(final View view, int duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null);
    }

    /**
     * Same as fadeIn, but the view is visible and transparent at once while the alpha change waits
     * for the delay in milliseconds.
     */
    public static void fadeInWithDelay(final View view, int duration, int delay) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(duration)
                .setListener(null);
    }

    /**
     * Fades from the view's current alpha, not from 1. The view is set to GONE only when the
     * animation ends, so it stops taking layout space after it has faded.
     */
    public static void fadeOut(final View view, int duration) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeOutWithDelay(final View view, int duration, int delay) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Unlike fadeOutWithDelay, it ends with INVISIBLE, so the faded view keeps its place in the
     * layout.
     */
    public static void fadeOutInvisible(final View view, int duration, int delay) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Re-renders a date string from one pattern into another, e.g. "dd/MM/yyyy" to "MMMM yyyy".
     * Unparseable input is formatted as today's date through parseDateWithPattern.
     */
    public static String formatDate(String oldDate, String oldPattern, String newPattern){
        SimpleDateFormat formatter = new SimpleDateFormat(newPattern, getLocale());
        return formatter.format(parseDateWithPattern(oldDate, oldPattern));
    }

    /**
     * Reads the value stored under that meta-data name in the app's manifest. The only checked
     * failure, the package not being found, is rethrown unchecked.
     */
    public static String getMapsApiKey() {
        try {
            final PackageManager pm = App.getAppContext().getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(
                    App.getAppContext().getPackageName(),
                    PackageManager.GET_META_DATA
            );
            return info.metaData.getString("com.google.android.geo.API_KEY");
        } catch (PackageManager.NameNotFoundException x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * Prints at most two decimals with "." as the separator, and leaves out the separator when
     * nothing follows it, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
     */
    public static DecimalFormat getDecimalFormat() {
        DecimalFormat decimalFormat = new DecimalFormat();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        return decimalFormat;
    }

    /**
     * Types 1 to 6 each map to a localized type name, and any other type uses the generic one. The
     * title joins that name and the celebrant part with a fixed word between them.
     */
    public static String getEventTitle(CoolEvent event) {
        String eventTypeName;
        switch (event.getType()) {
            case 1:
                eventTypeName = App.getAppContext().getString(R.string.event_other_party);
                break;

            case 2:
                eventTypeName = App.getAppContext().getString(R.string.event_sasha);
                break;

            case 3:
                eventTypeName = App.getAppContext().getString(R.string.celebration_bar_mitzvah);
                break;

            case 4:
                eventTypeName = App.getAppContext().getString(R.string.celebration_bat_mitzvah);
                break;

            case 5:
                eventTypeName = App.getAppContext().getString(R.string.celebration_birthday);
                break;

            case 6:
                eventTypeName = App.getAppContext().getString(R.string.celebration_bris);
                break;

            default:
                eventTypeName = App.getAppContext().getString(R.string.event_other);
                break;
        }

        // Types 1 and 2 name two people joined by " & ". Every other type uses the single
        // celebrant name.
        String celebrantName;
        if (event.getType() == 2 || event.getType() == 1)
            celebrantName = event.getGroom_name() + " & " + event.getBride_name();
        else
            celebrantName = event.getCelebrant_name();

        // Type 7 skips the generated form and uses the event's own name as its title.
        String eventTitle;
        if (event.getType() == 7)
            eventTitle = event.getName();
        else
            eventTitle = eventTypeName + " של " + celebrantName;
        return eventTitle;
    }

    /**
     * Builds the runtime type List<type> so Gson creates elements of that class rather than
     * generic maps. The cast holds because Gson fills a List target with an ArrayList.
     */
    public static ArrayList jsonToList(String json, Class type) {
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        Gson parser = new Gson();
        return (ArrayList) parser.fromJson(json, listType);
    }

    /**
     * Same steps and result as jsonToList.
     */
    public static ArrayList jsonToArrayList(String json, Class type) {
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        Gson parser = new Gson();
        return (ArrayList) parser.fromJson(json, listType);
    }

    // Keeps only the first guest for each phone number
    public static ArrayList removeDuplicateGuests(ArrayList<Guest> guests) {
        // Each guest's phone is compared with every guest already kept, so phones A, B, A give A,
        // B. Phones must match exactly, with no formatting removed.
        ArrayList<Guest> pureList = new ArrayList<>();
        for (Guest outerGuest : guests) {
            boolean outerFlag = true;
            ListIterator<Guest> pureListIterator = pureList.listIterator();
            while (pureListIterator.hasNext()) {
                Guest innerGuest = pureListIterator.next();
                if (outerGuest.getGuestPhone().equals(innerGuest.getGuestPhone())) {
                    outerFlag = false;
                }
            }
            if (outerFlag) {
                pureList.add(outerGuest);
            }
        }
        return pureList;
    }

    /**
     * Used as the locale for date parsing and formatting in this class.
     */
    public static Locale getLocale() {
        return App.getAppContext().getResources().getConfiguration().locale;
    }

    /**
     * Lines are joined without separators, so a Base64 key spread over several lines becomes one
     * continuous string. Returns null if reading fails.
     */
    private static String readRawKey() {
        InputStream inputStream = App.getAppContext().getResources().openRawResource(R.raw.public_key);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder byteStrBuilder = new StringBuilder();

        String line;
        try (bufferedReader) {
            while ((line = bufferedReader.readLine()) != null) {
                byteStrBuilder.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return byteStrBuilder.toString();
    }
    
    /**
     * Reads the system resources' display metrics, in pixels, rather than the app context's.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns "" when the key was never saved, so an empty value and a missing one look the same.
     */
    public static String getSessionString(String key) {
        final SharedPreferences prefs = App.getAppContext().getSharedPreferences("session_vars", 0);
        return prefs.getString(key, "");
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name. An id of 0 means it was not
     * found, and the method then returns 0.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = App.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = App.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Non-lenient parsing rejects values such as month 13. If parsing fails, expiry stays at now,
     * which places it in the current month, so it is reported as not expired.
     */
    public static boolean isCardExpired(String cardExpiry) {
        boolean isExpired = false;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", getLocale());
        sdf.setLenient(false);
        Date expiry = new Date();
        try {
            expiry = sdf.parse(cardExpiry);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(expiry);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.clear(Calendar.MILLISECOND);

        // Moves the date to the month's last day at 23:59:59, so a card stays valid until the last
        // second of the month it names.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Expired only when that end-of-month moment is already before the current time.
        if (cal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())
            isExpired = true;
        return isExpired;
    }

    /**
     * The event date parses to midnight at the start of that day. One day is added, so the event
     * counts as past only after its whole day has ended.
     */
    public static boolean isEventPast(CoolEvent event) {
        boolean isPast;
        String eventtime = event.getDate();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", App.getAppContext().getResources().getConfiguration().locale);
        Date eventDate;
        try {
            eventDate = df.parse(eventtime);
            Calendar eventCal = Calendar.getInstance();
            eventCal.setTime(eventDate);
            eventCal.add(Calendar.DATE, 1);
            Date nextDay = eventCal.getTime();

            isPast = new Date().after(nextDay);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date is treated as not past.
            return false;
        }
        if (isPast) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only the characters and form of the number through the platform's phone rules, not
     * whether the number exists.
     */
    public static boolean isGlobalPhone(String number) {
        return PhoneNumberUtils.isGlobalPhoneNumber(number);
    }
}
