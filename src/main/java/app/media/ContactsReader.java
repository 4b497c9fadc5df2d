/*
 * Reads phone rows from the device contacts sorted by display name and folds them into Guest
 * objects, one for each run of rows with equal names. Each row's number is normalized, and any
 * photo is loaded and encoded as Base64 JPEG. A row whose name matches the previous row, ignoring
 * case, only adds its number to the last Guest's phone list, and only if the number is not already
 * there. Grouping compares only with the previous row, so it depends on the ascending sort to
 * bring same-named rows together.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.braletix.Objects.Guest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactsReader
{
	private final ContentResolver contentResolver;
	private final String ownerId;

	public ContactsReader(Context context, String ownerId)
	{
		this.contentResolver = context.getContentResolver();
		this.ownerId = ownerId;
	}

	/**
	 * Null or empty input gives "". Example: "050-123 4567" becomes "+97250-123 4567" and then
	 * "+972501234567"; characters other than spaces, parentheses and hyphens are kept.
	 */
	public static String normalizePhone(String phone)
	{
		if (TextUtils.isEmpty(phone))
			return "";

		// If phone starts with 0, assume it belongs to Israel
		String normalizedPhone = phone.startsWith("0") ? "+972" + phone.substring(1) : phone;
		// Remove spaces, parentheses and dashes
		return normalizedPhone.replaceAll("[ ()-]", "");
	}

	private Bitmap loadBitmap(Uri uri)
	{
		Bitmap bitmap = null;
		// On failure it logs and returns null, which readContacts turns into an empty image
		// string.
		try { bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri); } catch (IOException e) { e.printStackTrace(); }
		return bitmap;
	}

	private String encodeBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at JPEG quality 100; Base64.DEFAULT inserts line breaks into the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public ArrayList readContacts()
	{
		ArrayList allContacts = new ArrayList();
		Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		if (cursor != null)
		{
			// Starts as a single space, so the first row begins a new Guest unless its name is
			// itself a single space.
			String prevDisplayName = " ";
			int count = 0;

			while (cursor.moveToNext())
			{
				// Skips rows flagged as having no number, or with an empty number, before any
				// parsing or photo loading.
				if (cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)) <= 0 || TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))))
					continue;

				List<String> phones = new ArrayList<>();
				// Phone._ID is the id of the phone data row, so a Guest takes the id of the first
				// row in its group.
				int contactId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
				String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = normalizePhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

				Bitmap photoBitmap = null;
				if (!TextUtils.isEmpty(photoUri))
					photoBitmap = loadBitmap(Uri.parse(photoUri));

				// The photo is decoded and encoded for every row, including rows that end up only
				// adding a number to an existing Guest.
				String imageEncoded = photoBitmap == null ? "" : encodeBitmap(photoBitmap);

				// count tracks the size of allContacts, so count - 1 below is always the Guest for
				// the current name run.
				if (!displayName.equalsIgnoreCase(prevDisplayName))
				{
					phones.add(phoneNumber);
					allContacts.add(new Guest(ownerId, contactId, displayName, "", phones, photoUri, imageEncoded));
					count++;
					prevDisplayName = displayName;
				}
				else if (!((Guest) allContacts.get(count - 1)).getTempPhoneList().contains(phoneNumber))
				{
					((Guest) allContacts.get(count - 1)).getTempPhoneList().add(phoneNumber);
				}
			}

			cursor.close();
		}

		return allContacts;
	}
}
