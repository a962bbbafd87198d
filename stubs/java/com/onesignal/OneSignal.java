package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK, which is not served: it does nothing. */
public class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** Under the name the app calls it: whether notification opens start the app. */
        public Builder a(boolean value) {
            return this;
        }

        /**
         * Does nothing, where OneSignal's init starts the SDK.
         */
        public void init() {
        }
    }
}
