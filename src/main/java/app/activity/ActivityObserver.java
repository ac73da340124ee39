/*
 * Hooks to attach to and detach from an Activity; both may throw any Throwable.
 */
package app.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityObserver {
    void subscribe(@NonNull Activity activity) throws Throwable;

    void unsubscribe(@NonNull Activity activity) throws Throwable;
}
