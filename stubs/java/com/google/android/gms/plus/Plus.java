/*
 * Stand-in for the Google+ API of Play services (see GoogleApiClient): the person and account are
 * the device's Google account the client is connected as.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();
    public static final Accounts AccountApi = new Accounts();

    private Plus() {
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : new Person(account.name);
        }
    }

    public static final class Accounts {
        public String getAccountName(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : account.name;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearDefaultAccount();
        }
    }
}
