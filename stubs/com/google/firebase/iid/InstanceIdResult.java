package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance-id result (Firebase is not served here): the id of this app
 * install and the push token made for it.
 */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
