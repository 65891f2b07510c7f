/*
 * Stand-in for the Facebook Graph request for "me" (see Session): it answers the profile of the
 * device account the session was opened for.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session.isOpened()) {
                    callback.onCompleted(new GraphUser(session.getAccount().name), new Response(null));
                } else {
                    callback.onCompleted(null, new Response("Session is closed"));
                }
            }
        });
    }
}
