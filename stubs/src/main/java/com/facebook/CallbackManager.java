/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not served here): hands an
 * activity result to the callback that LoginManager registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** Callbacks by request code. */
    interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    class Registry implements CallbackManager {
        public final Map<Integer, Callback> callbacks = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            if (callback == null) return false;
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
