/*
 * Stand-in for the account picker that Google Play services shows as the sign-in resolution. It
 * lists the device's Google accounts; a tap keeps that account as the default one for
 * GoogleApiClient and answers RESULT_OK, back answers RESULT_CANCELED.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class AccountPickerActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = new ArrayList<String>();
        for (Account account : AccountManager.get(this).getAccountsByType(GoogleApiClient.ACCOUNT_TYPE))
            names.add(account.name);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View item, int position, long id) {
        String name = (String) list.getItemAtPosition(position);
        GoogleApiClient.defaultAccount(this).edit().putString(GoogleApiClient.ACCOUNT_NAME, name).apply();
        setResult(RESULT_OK);
        finish();
    }
}
