/*
 * Flow: the choose button opens the system document picker for the .xlsx type, onFilePicked
 * receives the Uri, and readGuests parses it with Apache POI on the thread that delivered the
 * result. The outcome is an error alert, an empty-file alert, or a posted result followed by
 * dismissal. fileLauncher is created in onCreate and only used from the button, and the eventId
 * from the arguments is stamped on every Guest read.
 */
package invites;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolTextView;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.dialogs.BaseDialogFragment;
import app.media.ContactsReader;
import app.media.Utils;

/**
 * Adds guests to one event from an Excel (.xlsx) file laid out like the guest list's export
 * (Utils.exportGuestsToExcel): a header row, then one guest per row with name, phone, number
 * coming and category. The guests read are posted under "import_from_excel" with a
 * ParcelableArrayList "guests"; GuestsFragment drops those whose phone it already holds and adds
 * the rest.
 */
public class InvitationDialogFragment extends BaseDialogFragment {

    /**
     * The standard MIME type for Office Open XML workbooks; the picker is asked for this type
     * only.
     */
    private static final String XLSX_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private String eventId;
    private ActivityResultLauncher<String[]> fileLauncher;

    public static InvitationDialogFragment newInstance(String eventId) {
        InvitationDialogFragment fragment = new InvitationDialogFragment();
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result launchers must be registered before the fragment is started.
        fileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onFilePicked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_invitation_import, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is 80% of the screen width, and its height follows the content.
            getDialog().getWindow().setLayout(
                    (int) ((double) Utils.getScreenWidth() * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getString("event_id");
        }

        // The columns, in the export's order and with its header names.
        CoolTextView columnsText = view.findViewById(R.id.import_columns);
        columnsText.setText(String.format("%s | %s | %s | %s",
                activity.getString(R.string.attendings_name),
                activity.getString(R.string.attendings_phone),
                activity.getString(R.string.attendings_rsvp),
                activity.getString(R.string.attendings_category)));

        CoolButtonBold chooseButton = view.findViewById(R.id.import_choose_button);
        // launch takes an array of MIME types; the chosen Uri, or null, comes back to onFilePicked
        // through the launcher.
        chooseButton.setOnClickListener(v -> fileLauncher.launch(new String[]{XLSX_TYPE}));
        CoolButtonBold closeButton = view.findViewById(R.id.import_close_button);
        closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * uri is null when the picker is closed without a file, and then nothing happens.
     */
    private void onFilePicked(Uri uri) {
        if (uri == null) return;

        ArrayList<Guest> guests = readGuests(uri);
        // null and empty are kept apart, so a file that is not a workbook and a workbook without
        // usable rows get different messages.
        if (guests == null) {
            showAlert(3, activity.getString(R.string.dialog_error_title), activity.getString(R.string.excel_import_unreadable));
        } else if (guests.isEmpty()) {
            showAlert(3, activity.getString(R.string.dialog_error_title), activity.getString(R.string.excel_import_empty));
        } else {
            Bundle result = new Bundle();
            result.putParcelableArrayList("guests", guests);
            // Posted on the parent fragment manager, where the caller listens for this key.
            getParentFragmentManager().setFragmentResult("import_from_excel", result);
            dismiss();
        }
    }

    /**
     * Reads the first sheet, skipping the header row and rows without a name or a phone. An empty
     * number coming counts as 1 and an empty category as 3, the guest defaults. Returns null when
     * the file cannot be read as .xlsx.
     */
    private ArrayList<Guest> readGuests(Uri uri) {
        ArrayList<Guest> guests = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        // try-with-resources closes the workbook and then the stream, even when reading fails.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            // A sheet's iterator yields only rows stored in the file, so rows that were never
            // written are skipped without a check.
            for (Row row : workbook.getSheetAt(0)) {
                // The header is skipped by index, not by content, so a file without a header row
                // loses its first guest.
                if (row.getRowNum() == 0) continue;

                // formatCellValue gives an empty string for a missing cell, so absent columns read
                // as empty rather than failing.
                String name = formatter.formatCellValue(row.getCell(0)).trim();
                // A phone typed as a number would be formatted as 9.72501E+11, so its digits are
                // taken as they are.
                Cell phoneCell = row.getCell(1);
                // The long cast drops any fraction, and a numeric cell keeps no leading zero, so
                // 0501234567 typed as a number arrives here as 501234567.
                String phone = ContactsReader.normalizePhone(phoneCell != null && phoneCell.getCellType() == CellType.NUMERIC
                        ? String.valueOf((long) phoneCell.getNumericCellValue())
                        : formatter.formatCellValue(phoneCell).trim());
                String coming = formatter.formatCellValue(row.getCell(2)).trim();
                String category = formatter.formatCellValue(row.getCell(3)).trim();
                // A row lacking a name or a phone is skipped silently, not reported.
                if (name.isEmpty() || phone.isEmpty()) continue;

                // Defaults apply only to empty cells; any other text goes through Utils.parseInt,
                // and every guest starts with status no_sent and an empty second field.
                guests.add(new Guest(eventId, name, "", phone,
                        coming.isEmpty() ? 1 : Utils.parseInt(coming), "no_sent",
                        category.isEmpty() ? 3 : Utils.parseInt(category)));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return guests;
    }
}
