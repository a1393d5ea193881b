/*
 * Stand-in for Firebase Auth (a sign-in service, not served here): accounts held in memory by
 * this process. Tasks complete at once and call their listeners on the main thread.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> usersByFacebookToken = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Takes any password and email here, while Firebase rejects a malformed email or a weak
     * password.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (usersByEmail.containsKey(email)) {
            // Firebase raises FirebaseAuthUserCollisionException for this error code, not the
            // plain FirebaseAuthException used here.
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString(), email, null);
        usersByEmail.put(email, user);
        passwords.put(user.getUid(), password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = usersByEmail.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!password.equals(passwords.get(user.getUid()))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid."));
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = usersByFacebookToken.get(credential.token);
        if (user == null) {
            user = new FirebaseUser(this, UUID.randomUUID().toString(), null, credential.provider);
            usersByFacebookToken.put(credential.token, user);
        }
        return signedIn(user);
    }

    /**
     * Sends no email in this stub; it only checks that the account exists.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<Void> updatePassword(FirebaseUser user, String password) {
        passwords.put(user.getUid(), password);
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
