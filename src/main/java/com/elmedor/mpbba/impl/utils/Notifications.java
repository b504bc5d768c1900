/*
 * Keeps a static registry from notification type to its listeners, guarded by the class lock, and
 * delivers notifications synchronously on the calling thread. addListener and removeListener
 * change the registry. notify copies the type's list under the lock and then calls each listener
 * outside it, so a listener may add or remove listeners without altering the list being walked.
 * The helper methods build the bundle for presentation requests and generic message boxes, then
 * deliver through the same notify path.
 */
package com.elmedor.mpbba.impl.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's in-process notifications: each type has its listeners, which hear the notification's
 * bundle and the fragment it came from.
 */
public final class Notifications {

    /**
     * Key under which notifyPresentationRequest stores the PresentationActions value, as a
     * Serializable.
     */
    public static final String ACTION_KEY = "ACTION_KEY";
    public static final String PARAMS_KEY = "PARAMS_KEY";
    /**
     * Holds a MessageBoxNotificationData, which is Serializable so it can go into a Bundle.
     */
    public static final String MESSAGE_BOX_KEY = "MESSAGE_BOX_KEY";

    public enum NotificationType {
        PERMISSION_RESPONSE, BROADCAST_MESSAGE, ACTIVITY_DESTROYED, PRESENTATION_REQUEST, SHOW_GENERIC_MESSAGE,
        CLEAR_STRONG_AUTH, CANCEL_CLEAR_STRONG_AUTH
    }

    /**
     * The screens a page or an action asks the app to present.
     */
    public enum PresentationActions {
        DEPOSIT_LIMIT, CASHIER_HISTORY, OPEN_ICE, OPEN_TWITCH, OPEN_MINI_GAME
    }

    public interface Listener {
        void onNotification(@Nullable Bundle extras, @Nullable Fragment fragment);
    }

    /**
     * A message box a screen asks the app to show.
     */
    public static class MessageBoxNotificationData implements Serializable {
        @Nullable
        private final String title;
        @NonNull
        private final String message;
        @NonNull
        private final String screenId;
        private final boolean dismissParentOnAck;

        public MessageBoxNotificationData(@Nullable String title, @NonNull String message, @NonNull String screenId, boolean dismissParentOnAck) {
            this.title = title;
            this.message = message;
            this.screenId = screenId;
            this.dismissParentOnAck = dismissParentOnAck;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @NonNull
        public String getMessage() {
            return message;
        }

        @NonNull
        public String getScreenId() {
            return screenId;
        }

        public boolean isDismissParentOnAck() {
            return dismissParentOnAck;
        }
    }

    /**
     * A type's list is created on its first add and is never taken out, so an emptied type keeps
     * an empty list. EnumMap is not thread-safe, hence every access happens under the class lock.
     */
    private static final Map<NotificationType, List<Listener>> listeners = new EnumMap<>(NotificationType.class);

    private Notifications() {
    }

    public static synchronized void addListener(@NonNull NotificationType type, @NonNull Listener listener) {
        List<Listener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Adding an equal listener again is ignored, so each listener is called at most once per
        // notification.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void removeListener(@NonNull NotificationType type, @NonNull Listener listener) {
        List<Listener> list = listeners.get(type);
        if (list != null) {
            // Removing a listener that was never added, or of a type with no list, does nothing.
            list.remove(listener);
        }
    }

    public static void notify(@NonNull NotificationType type, @Nullable Bundle extras) {
        notify(type, extras, null);
    }

    /**
     * Listeners added or removed while the notification is delivered take effect from the next one.
     */
    public static void notify(@NonNull NotificationType type, @Nullable Bundle extras, @Nullable Fragment fragment) {
        List<Listener> current;
        synchronized (Notifications.class) {
            List<Listener> list = listeners.get(type);
            // The copy is made inside the lock, and the callbacks run outside it, so a slow
            // listener does not block other threads that register listeners.
            current = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (Listener listener : current) {
            listener.onNotification(extras, fragment);
        }
    }

    /**
     * The action goes into the bundle under ACTION_KEY.
     */
    public static void notifyPresentationRequest(@NonNull PresentationActions action, @Nullable Bundle params, @Nullable Fragment fragment) {
        // A caller's bundle is changed in place: ACTION_KEY is written into it, overwriting any
        // value already there.
        Bundle bundle = params != null ? params : new Bundle();
        bundle.putSerializable(ACTION_KEY, action);
        notify(NotificationType.PRESENTATION_REQUEST, bundle, fragment);
    }

    public static void addParamsToBundle(@NonNull Bundle bundle, @NonNull String params) {
        bundle.putString(PARAMS_KEY, params);
    }

    public static void notifyShowGenericMessage(@Nullable String title, @NonNull String message, @NonNull String screenId,
                                                boolean dismissParentOnAck, @Nullable Fragment fragment) {
        Bundle bundle = new Bundle();
        // A fresh bundle is used here, so no caller bundle is touched; the title may be null.
        bundle.putSerializable(MESSAGE_BOX_KEY, new MessageBoxNotificationData(title, message, screenId, dismissParentOnAck));
        notify(NotificationType.SHOW_GENERIC_MESSAGE, bundle, fragment);
    }
}
