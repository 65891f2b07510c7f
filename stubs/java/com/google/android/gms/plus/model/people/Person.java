/*
 * Stand-in for a Google+ profile (see GoogleApiClient), made from the device's Google account name.
 */
package com.google.android.gms.plus.model.people;

public class Person {
    private final String accountName;

    public Person(String accountName) {
        this.accountName = accountName;
    }

    public String getId() {
        return Integer.toString(Math.abs(accountName.hashCode()));
    }

    public String getDisplayName() {
        int at = accountName.indexOf('@');
        return at > 0 ? accountName.substring(0, at) : accountName;
    }
}
