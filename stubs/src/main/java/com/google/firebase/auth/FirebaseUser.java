/*
 * Stand-in for Firebase Auth's user (see FirebaseAuth): the members the app reads.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email, String linkedProviderId) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        providerData.add(this);
        if (linkedProviderId != null) providerData.add(() -> linkedProviderId);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        // Always null in this stub, while Firebase returns the profile photo set for the user, if
        // any.
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /**
     * The Firebase entry first, then one for each linked provider.
     */
    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    public Task<Void> updatePassword(String password) {
        return auth.updatePassword(this, password);
    }
}
