/*
 * Robolectric tests for inviting contacts by SMS, with the device's contact book replaced by the
 * Contacts provider, which is registered before the invite screen is built. The screen lists only
 * contacts with mobile-type numbers, in provider order, and filters them by name search. The send
 * button starts an ACTION_SENDTO intent whose data joins the selected numbers. smsRecipients
 * presses send and returns that data as a string, so each test checks the whole selection → filter
 * → send path.
 */
package com.belviren.belviren.pack3.mainscreen.invitefriends;

import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting the device's contacts by SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /** The device's contacts: id, name, number, phone type (0 for a contact without a phone). */
    private static final Object[][] CONTACTS = {
            {1, "Zoe Park", "+15550001", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE},
            {2, "Adam Lee", "+15550002", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE},
            {3, "Zack Moss", "+15550003", ContactsContract.CommonDataKinds.Phone.TYPE_HOME},
            {4, "zora Hill", "+15550004", ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE},
            {5, "Nora Nophone", null, 0}};

    /**
     * Answers two kinds of query. A path starting with /data/phones returns the phone rows of one
     * contact; any other path returns every contact with a "0" or "1" has-phone flag and its name.
     */
    public static class Contacts extends AppTestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", "data1", "data2"});
                // The contact id is taken from the digits left in the selection, so it must be
                // written inline. For example, "contact_id = 3" gives "3"; a selection that uses ?
                // placeholders leaves no digits and matches nobody.
                String id = selection.replaceAll("\\D", "");
                for (Object[] c : CONTACTS)
                    if (String.valueOf(c[0]).equals(id) && c[2] != null)
                        phones.addRow(new Object[]{c[0], c[2], c[3]});
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name"});
            for (Object[] c : CONTACTS)
                people.addRow(new Object[]{c[0], c[2] == null ? "0" : "1", c[1]});
            return people;
        }
    }

    private Invt1_InviteFriendsActivity invite;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Registered before the activity is built, so its contact queries reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        invite = Robolectric.setupActivity(Invt1_InviteFriendsActivity.class);
        list = invite.findViewById(R.id.invt_friends_contactlist);
        // The adapter is set asynchronously, after the contacts have been read.
        waitFor(() -> list.getAdapter() != null);
    }

    private String smsRecipients() {
        invite.findViewById(R.id.sent_invite_btn).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        return sms.getData().toString();
    }

    @Test
    public void selectedMobileNumbersGetTheInvite() {
        // Zoe, Adam (mobile) and zora (work mobile) are listed; Zack's home number and Nora, who
        // has no phone, are not.
        assertEquals("the mobile numbers only", 3, list.getAdapter().getCount());
        invite.findViewById(R.id.sent_invite_btn).performClick();
        // Sending with nothing selected only shows a toast.
        assertEquals("Select atleast one Contact!", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.sent_invite_btn).getVisibility());
        list.performItemClick(null, 1, 1);
        // Positions 0 and 1 are Zoe and Adam in provider order, and their numbers are joined with
        // ";".
        assertEquals("smsto:+15550001;+15550002", smsRecipients());
    }

    @Test
    public void selectionInTheSortedFilteredListIsSent() throws Exception {
        ((EditText) invite.findViewById(R.id.edt_search)).setText("ZO");
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertEquals("smsto:+15550004", smsRecipients());
    }

    @Test
    public void clearingTheSearchBeforeItsResultKeepsTheFullList() throws Exception {
        EditText search = invite.findViewById(R.id.edt_search);
        search.setText("ZO");
        search.setText("");
        // Gives a search started by "ZO" time to deliver before the check, so a late filtered
        // result would show up as a 2-row list.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Position 1 of the full list is Adam, so the selection follows the unfiltered list.
        assertEquals("smsto:+15550002", smsRecipients());
    }
}
