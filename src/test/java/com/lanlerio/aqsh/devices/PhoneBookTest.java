/*
 * Tests the watch phone book screen, started directly by its Intent. In the first test, a g36
 * watch's ten rows take one typed contact and one picked through PhoneContacts. Submit sends D54,
 * one param per row, plus a D55, and saves names and numbers by upTelbookInfo; the reopened screen
 * shows them again. In the second, a g72 watch's fifteen rows refuse a short number, then a name
 * with no number. A valid row then goes out as D54, D55 and D68, and tel15 is among the saved
 * parameters.
 */
package com.lanlerio.aqsh.devices;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.fun.phonebook.view.PhoneBookActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The watch's phone book, opened by its Intent; typed and picked contacts reach the watch and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneBookTest {

    @Test
    public void typedAndPickedContactsAreSentSavedAndShownAgain() throws Exception {
        CloudServer server = AppRun.server();
        PhoneContacts.install();
        Activity home = AppRun.home("g36");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        PhoneBookActivity book = (PhoneBookActivity) AppRun.start(new Intent(home, PhoneBookActivity.class));
        RecyclerView rows = book.getContactsListView();
        assertEquals(10, rows.getAdapter().getItemCount());

        type(rows, 0, R.id.phone_book_item_et_name, "Mum");
        type(rows, 0, R.id.phone_book_item_et_value, "13800000001");
        Ui.click(rows.getChildAt(1).findViewById(R.id.phone_book_item_btn_select));
        // The picked number "139-0000 0002" comes back as digits only, 13900000002.
        PhoneContacts.pick(book, PhoneContacts.add("Grandpa", "139-0000 0002"));
        assertEquals("13900000002", text(rows, 1, R.id.phone_book_item_et_value));
        AppRun.shot(book, "devices-phone-book");

        book.getBtnSubmit().performClick();
        AppRun.await(() -> !server.requests("upTelbookInfo").isEmpty());
        Map<String, String> d54 = Watches.command(server, did, "D54");
        // Each row becomes the number, a dash and a suffix that differs by name, in param1, param2
        // and so on, in row order.
        assertEquals("13800000001-4D756D", d54.get("param1"));
        assertEquals("13900000002-4772616E647061", d54.get("param2"));
        assertTrue(Watches.command(server, did, "D55") != null);
        // The server save keeps the plain name and number per slot, here name2 and tel2.
        Map<String, String> up = server.lastParams("upTelbookInfo");
        assertEquals("Grandpa", up.get("name2"));
        assertEquals("13900000002", up.get("tel2"));

        book.finish();
        book = (PhoneBookActivity) AppRun.start(new Intent(home, PhoneBookActivity.class));
        AppRun.idle();
        // The reopened screen reads the book back from the server: Mum in row 0 and the
        // digits-only number in row 1.
        assertEquals("Mum", text(book.getContactsListView(), 0, R.id.phone_book_item_et_name));
        assertEquals("13900000002", text(book.getContactsListView(), 1, R.id.phone_book_item_et_value));
    }

    @Test
    public void badRowsAreRefusedAndFifteenSlotModelsUseThreeCommands() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g72");
        String did = ((AQSHApplication) home.getApplication()).getCurrentDevice().getDid();
        PhoneBookActivity book = (PhoneBookActivity) AppRun.start(new Intent(home, PhoneBookActivity.class));
        RecyclerView rows = book.getContactsListView();
        assertEquals(15, rows.getAdapter().getItemCount());

        // A number the pattern refuses, then a name without a number: marked, and nothing is sent.
        type(rows, 0, R.id.phone_book_item_et_name, "Dad");
        type(rows, 0, R.id.phone_book_item_et_value, "12");
        // The error is set as soon as the text changes, before any submit.
        assertEquals(book.getString(R.string.phone_book_error_phone), error(rows, 0, R.id.phone_book_item_et_value));
        book.getBtnSubmit().performClick();
        AppRun.idle();
        // Clearing the number while the name stays gives a different error,
        // phone_book_contact_empty.
        type(rows, 0, R.id.phone_book_item_et_value, "");
        assertEquals(book.getString(R.string.phone_book_contact_empty), error(rows, 0, R.id.phone_book_item_et_value));
        Ui.tap(book.getBtnSubmit());
        // Covers both refused submits above: neither produced a D54.
        assertNull(Watches.command(server, did, "D54"));

        type(rows, 0, R.id.phone_book_item_et_value, "13700000003");
        // A valid number clears the field's error.
        assertNull(error(rows, 0, R.id.phone_book_item_et_value));
        Ui.tap(book.getBtnSubmit());
        AppRun.await(() -> !server.requests("upTelbookInfo").isEmpty());
        assertEquals("13700000003-446164", Watches.command(server, did, "D54").get("param1"));
        // With fifteen rows the send needs D68 as well as D54 and D55.
        assertTrue(Watches.command(server, did, "D55") != null && Watches.command(server, did, "D68") != null);
        // tel15 is sent even though only row 0 is filled.
        assertTrue(server.lastParams("upTelbookInfo").containsKey("tel15"));
    }

    /**
     * Returns null when the field has no error, so assertNull can check that the error has
     * cleared.
     */
    private static String error(RecyclerView rows, int row, int field) {
        CharSequence error = ((EditText) rows.getChildAt(row).findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(RecyclerView rows, int row, int field, String text) throws Exception {
        ((EditText) rows.getChildAt(row).findViewById(field)).setText(text);
    }

    private static String text(RecyclerView rows, int row, int field) throws Exception {
        // Idles first so rows refilled from the server are laid out before they are read.
        AppRun.idle();
        View item = rows.getChildAt(row);
        return ((EditText) item.findViewById(field)).getText().toString();
    }
}
