/* Stand-in for Firebase Auth's UserInfo (see FirebaseAuth). */
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
