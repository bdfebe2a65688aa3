/*
 * A Robolectric content provider that holds the phone's contacts in a static list, where a
 * contact's id is its one-based position. Tests call install to register it under the contacts
 * authority with an empty list, add to create a contact and get its Uri, and pick to answer the
 * screen's pending ACTION_PICK with that Uri. query answers two kinds of request: the display name
 * by contact id, and the phone number for the contact id given as the first selection argument.
 */
package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lanlerio.aqsh.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts as the contacts app keeps them: a name and a number each. */
public class PhoneContacts extends ContentProvider {

    /**
     * Static, so it is shared by every provider instance and across tests; install clears it.
     */
    private static final List<String[]> CONTACTS = new ArrayList<>();

    /** Puts the contacts provider on the phone with no contacts. */
    static void install() {
        CONTACTS.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact; returns its address, as the contact picker hands it back. */
    static Uri add(String name, String number) {
        CONTACTS.add(new String[]{name, number});
        // The id is the list size after adding, so the first contact gets id 1 and the second id
        // 2.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, CONTACTS.size());
    }

    /** Answers the picker the screen opened for a result with this contact, as the user choosing it would. */
    static void pick(Activity screen, Uri contact) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also taken off the application's queue of started activities.
        shadowOf(screen.getApplication()).getNextStartedActivity();
        // Only an ACTION_PICK request is answered.
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(contact));
        AppRun.idle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Phone-number lookups use Phone.CONTENT_URI with the contact id in selectionArgs[0]; for
        // example, "2" returns the second contact's number.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // An id outside the list throws IndexOutOfBoundsException.
            phones.addRow(new Object[]{CONTACTS.get(Integer.parseInt(selectionArgs[0]) - 1)[1]});
            return phones;
        }
        // Any other Uri is read as a contact Uri ending in its id, and the returned row has _ID
        // and DISPLAY_NAME.
        int id = (int) ContentUris.parseId(uri);
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
        contact.addRow(new Object[]{id, CONTACTS.get(id - 1)[0]});
        return contact;
    }

    /**
     * Types, inserts, deletes and updates are not served: they return null or a count of zero.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
