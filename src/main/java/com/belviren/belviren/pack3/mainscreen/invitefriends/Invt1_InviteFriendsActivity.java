/*
 * Loads the device contacts that have mobile or work-mobile numbers into a selectable list, lets
 * the user filter it by name, and sends one SMS invitation to all selected contacts through a
 * messaging app. On create, a background task reads the contacts provider into contactsList and
 * then binds an adapter. Typing, the keyboard search action or the search button runs a second
 * background task that builds a sorted, case-insensitive name match list, which becomes
 * contactsListsearch. Item clicks toggle isSelected on contact objects shared by both lists, so
 * selections made while filtered persist in the full list that sending reads. A KillYourSelf event
 * posted on the app event bus closes the screen.
 */
package com.belviren.belviren.pack3.mainscreen.invitefriends;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.adapters.InviteFriendsAdapter;
import com.belviren.belviren.pack0.modelclasses.HiArtUserContact;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the invite, search and next buttons by view id; initialiseView must run
 * before the listeners in onCreate touch any view.
 */
public class Invt1_InviteFriendsActivity extends BaseFlurryFragmentActivity implements View.OnClickListener {

    private ListView contactsListView;
    private ImageView msearchSticker;
    private Button msendInvitebtn, mSearchbtn;
    private ImageButton mNextBtn;
    private EditText mSearchEdt;
    /**
     * Filled by FetchContactsTask with one entry per mobile number, so a contact with two mobile
     * numbers appears twice; it holds the selection state that sending reads.
     */
    public ArrayList<HiArtUserContact> contactsList = new ArrayList<HiArtUserContact>();
    /**
     * The filtered list on screen when it is non-null and non-empty; clearing the search text sets
     * it to null so clicks index contactsList again.
     */
    public ArrayList<HiArtUserContact> contactsListsearch = new ArrayList<HiArtUserContact>();
    private InviteFriendsAdapter inviteFriedsAdapter;


    @Override
    public void onStart() {
        super.onStart();
        // Registering here lets onKeyboardOpenned receive bus events; the matching unregister is
        // in onDestroy.
        HiArtApplicationClass.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HiArtApplicationClass.getEventBus().unregister(this);
    }

    @Subscribe
    public void onKeyboardOpenned(KillYourSelf event) {
        // Finishes this screen whenever a KillYourSelf event is posted on the bus.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout5_invitefrnds_layout);
        initialiseView();
        hideKeyboard();
        // A new instance starts with an empty contactsList, so a normal create takes the fetch
        // branch.
        if(contactsList != null && contactsList.size() > 0){
            inviteFriedsAdapter = new InviteFriendsAdapter(Invt1_InviteFriendsActivity.this, contactsList);
            contactsListView.setAdapter(inviteFriedsAdapter);
        }else{
            new FetchContactsTask().execute();
        }

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action filters; other editor actions return false so their
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    filterContact(mSearchEdt.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        mSearchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit starts a new filter task; results for a term that has since
                // changed are dropped in FilterContacts.onPostExecute.
                if (s.toString().length() > 0) {
                    filterContact(mSearchEdt.getText().toString());
                } else {
                    hideKeyboard();
                    // Null marks "no filter" for the click handler; the invite button is hidden
                    // here whatever is selected, until the next item click recounts selections.
                    contactsListsearch = null;
                    msendInvitebtn.setVisibility(View.GONE);
                    msearchSticker.setVisibility(View.VISIBLE);
                    inviteFriedsAdapter = new InviteFriendsAdapter(Invt1_InviteFriendsActivity.this,
                            contactsList);
                    contactsListView.setAdapter(inviteFriedsAdapter);
                    if (contactsList.size() == 0) {
                        HiArtUtilities.showToast(Invt1_InviteFriendsActivity.this,
                                "No contacts to display!");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Toggle the selection of the tapped contact
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt,
                                    long mylng) {
                HiArtUserContact contactSelected;
                boolean isshowInvite = false;
                // The position refers to whichever list the adapter shows; with a filter showing
                // [Ann, Dan], position 1 toggles Dan.
                if (contactsListsearch != null && contactsListsearch.size() > 0) {
                    contactSelected = contactsListsearch.get(myItemInt);
                } else {
                    contactSelected = contactsList.get(myItemInt);
                }
                if (contactSelected.isSelected) {
                    contactSelected.isSelected = false;
                } else {
                    contactSelected.isSelected = true;
                }

                // Check for if any contacts is selected
                for (HiArtUserContact contact : contactsList) {
                    if (contact.isSelected) {
                        msendInvitebtn.setVisibility(View.VISIBLE);
                        msearchSticker.setVisibility(View.GONE);
                        isshowInvite = true;
                        break;
                    }
                }

                if (!isshowInvite) {
                    msendInvitebtn.setVisibility(View.GONE);
                    msearchSticker.setVisibility(View.VISIBLE);

                }
                inviteFriedsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initialiseView() {
        contactsListView = (ListView) findViewById(R.id.invt_friends_contactlist);
        msearchSticker = (ImageView) findViewById(R.id.img_sticker);
        msendInvitebtn = (Button) findViewById(R.id.sent_invite_btn);
        mSearchEdt = (EditText) findViewById(R.id.edt_search);
        mSearchbtn = (Button) findViewById(R.id.search_btn);
        mNextBtn = (ImageButton) findViewById(R.id.nextbtn);

        msendInvitebtn.setOnClickListener(this);
        mSearchbtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog, reads the contacts provider off the main thread, then dismisses the
     * dialog and binds the filled list on the main thread.
     */
    private class FetchContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HiArtProgressdialog.showProgressDialog(Invt1_InviteFriendsActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null projection returns all columns, so each value is looked up by column name on
            // every row.
            Cursor people = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (people.moveToNext()) {
                String contactId = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
                String hasPhone = people.getString(people.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String name = people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // HAS_PHONE_NUMBER is read as text, so both "1" and "true" count as having a
                // number.
                if ("1".equals(hasPhone) || Boolean.parseBoolean(hasPhone)) {
                    // You know the contact has a number.  Go read it!
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    // A second query per contact returns that contact's phone rows, selected by
                    // CONTACT_ID.
                    while (phones.moveToNext()) {
                        //get phone numbers
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        int itype = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        // Only mobile and work-mobile numbers are kept, so a contact with just a
                        // home number never appears in the list.
                        boolean isMobile = itype == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE || itype == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
                        if (isMobile) {
                            System.out.println("name === phoneNumber  " + name + "   " + phoneNumber);
                            // Every entry starts unselected.
                            contactsList.add(new HiArtUserContact(name, phoneNumber, false));
                        }
                    }
                    // Each phone cursor is closed before the next contact is read.
                    phones.close();
                }
            }
            people.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            HiArtProgressdialog.dismissProgressDialog();
            mSearchEdt.setFocusable(true);
            // The full list is bound unsorted, in provider order; only filter results are sorted.
            inviteFriedsAdapter = new InviteFriendsAdapter(Invt1_InviteFriendsActivity.this, contactsList);
            contactsListView.setAdapter(inviteFriedsAdapter);
            if (contactsList.size() == 0) {
                HiArtUtilities.showToast(Invt1_InviteFriendsActivity.this, "No contacts to display!");
            }
        }
    }

    /*
         * Send one message to all the selected contacts at once
         */

    private void sendSmsToMultipleContacts(List<HiArtUserContact> contactsList) {

        // Joins the selected numbers with ";": selecting 555 and 777 builds "555;777;" and the
        // trailing separator is cut below to give "555;777".
        String toNumbers = "";
        int noOfContactSelected = 0;
        for (HiArtUserContact contact : contactsList) {
            if (contact.isSelected) {
                toNumbers = toNumbers + contact.contactNo + ";";
                noOfContactSelected++;
            }
        }
        // Both analytics events are logged before the empty check, so pressing invite with nothing
        // selected logs a count of 0.
        createJsonandlogMixPanelEvent(noOfContactSelected, "Home_Invited_Friend");
        createMapandLogFlurryEvent(noOfContactSelected, "Home_Invited_Friend");
        // Each selection adds at least a ";", so a length above 1 needs at least one selected
        // contact with a non-empty number.
        if (toNumbers.length() > 1) {
            toNumbers = toNumbers.substring(0, toNumbers.length() - 1);
            String message = "Download Hi-Art here: http://app-download.example/app";
            // ACTION_SENDTO with an smsto URI opens a messaging app addressed to every recipient,
            // with the text prefilled in sms_body.
            Uri sendSmsTo = Uri.parse("smsto:" + toNumbers);
            Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
            intent.putExtra("sms_body", message);

            startActivity(intent);

        } else {
            HiArtUtilities.showToast(getApplicationContext(), "Select atleast one Contact!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sent_invite_btn:
                // The full contactsList is always passed, so contacts selected while a filter was
                // shown are included.
                sendSmsToMultipleContacts(contactsList);
                break;
            case R.id.nextbtn:
                // Closes this screen through the shared helper that finishes with a fade-out.
                HiArtUtilities.finishThisActivityWithFadeOut(Invt1_InviteFriendsActivity.this);
                break;

            case R.id.search_btn:
                hideKeyboard();
                filterContact(mSearchEdt.getText().toString());
                break;
            default:
                break;
        }
    }

    private void filterContact(final String searchContact) {
        // Each call starts a fresh task carrying the term it was started with; onPostExecute
        // compares that term with the current text.
        new FilterContacts(searchContact).execute();
    }

    class FilterContacts extends AsyncTask<Void, Void, Void> {

        String searchTerm;
        // Built off the main thread and shown only by onPostExecute, so the list that clicks read
        // is never changed behind the one on screen.
        ArrayList<HiArtUserContact> filteredContacts = new ArrayList<HiArtUserContact>();

        FilterContacts(String searchTerm) {
            this.searchTerm = searchTerm;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Matching is a case-insensitive substring test on userName: the term "an" matches
            // both "Dan" and "Annie".
            for (int i = 0; i < contactsList.size(); i++) {

                if (contactsList.get(i).userName.toLowerCase().contains(searchTerm.toLowerCase())) {
                    filteredContacts.add(contactsList.get(i));

                }
            }
            // Sorting happens in the background, before the result is shown.
            sortContactDetails(filteredContacts);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A term the user has since changed or cleared no longer decides the list.
            if (!searchTerm.equals(mSearchEdt.getText().toString()))
                return;
            // The adapter is rebuilt over the new list, so click positions line up with the rows
            // on screen.
            contactsListsearch = filteredContacts;
            inviteFriedsAdapter = new InviteFriendsAdapter(Invt1_InviteFriendsActivity.this,
                    contactsListsearch);
            contactsListView.setAdapter(inviteFriedsAdapter);
            if (contactsList.size() == 0) {
                HiArtUtilities.showToast(Invt1_InviteFriendsActivity.this, "No contacts !");
            }
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard using the search field's window token, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
    }

    // Sorts the contacts by name
    private void sortContactDetails(ArrayList<HiArtUserContact> mOrigionalContactsDetails) {
        Collections.sort(mOrigionalContactsDetails, new Comparator<HiArtUserContact>() {
            public int compare(HiArtUserContact arg0, HiArtUserContact arg1) {
                // String.compareTo orders by character code, so "Zed" sorts before "bob".
                return arg0.userName.compareTo(arg1.userName);
            }
        });
    }
    private void createJsonandlogMixPanelEvent(int friendcount, String event) {
        final JSONObject properties = new JSONObject();
        // JSONObject.put with an int value and a fixed non-null key does not throw in practice;
        // the catch only meets the checked exception.
        try {
            properties.put("number_of_friends", friendcount);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(this, event, properties);
    }
    private void createMapandLogFlurryEvent(int friendcount, String event){
        final   Map<String, String> properties = new HashMap<String, String>();
        // This helper takes string values, so the count is converted with Integer.toString.
        properties.put("number_of_friends", Integer.toString(friendcount));
        HiArtUtilities.logFlurryEvent(event, properties);
    }
}
