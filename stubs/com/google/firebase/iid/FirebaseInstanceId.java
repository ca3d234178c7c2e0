package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID (Firebase is not served here and no push service can be
 * reached). It makes a random id for this process once and hands it out through a completed
 * play-services Task, as the real one does after registering; the token is made from that id.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id;

    private FirebaseInstanceId() {
        id = UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = id + ":local";
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
