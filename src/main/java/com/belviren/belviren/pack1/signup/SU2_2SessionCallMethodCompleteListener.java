/*
 * Callback that hands over the Facebook GraphUser once a session request completes.
 */
package com.belviren.belviren.pack1.signup;

import com.facebook.model.GraphUser;

public interface SU2_2SessionCallMethodCompleteListener {
    void onSessionCallMethodCompleted(GraphUser userObj);
}
