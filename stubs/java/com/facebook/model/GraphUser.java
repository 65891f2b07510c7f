/*
 * Stand-in for the Facebook Graph user (see com.facebook.Session), made from the device's Facebook
 * account name, which is the user's email address.
 */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {
    private final String accountName;

    public GraphUser(String accountName) {
        this.accountName = accountName;
    }

    public String getId() {
        return Integer.toString(Math.abs(accountName.hashCode()));
    }

    public String getName() {
        int at = accountName.indexOf('@');
        return at > 0 ? accountName.substring(0, at) : accountName;
    }

    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", getId());
        map.put("name", getName());
        if (accountName.contains("@"))
            map.put("email", accountName);
        return map;
    }
}
