/*
 * Holds listeners as WeakReferences in insertion order, so registration alone never keeps a
 * listener alive. notify runs an Action on every live listener from a snapshot of the deque,
 * reports exceptions, and then prunes references whose targets have been collected. The _entered
 * flag, checked through Assertions, rejects nested notify calls. The private helpers format
 * observer counts as text, adding the thread name unless it is "main".
 */
package com.elmedor.mf;

import androidx.annotation.NonNull;

import com.elmedor.Assertions;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public abstract class MfObservable<T> {

    /**
     * Duplicates are allowed, so a listener added twice is notified twice.
     */
    private ArrayDeque<WeakReference<T>> _listeners;

    private boolean _entered;

    public MfObservable() {
        _listeners = new ArrayDeque<>();
        _entered = false;
    }

    public void addObservable(@NonNull T listener) {
        _listeners.addLast(new WeakReference<>(listener));
    }

    /**
     * Compares by identity and drops every entry for this listener. Cleared references stay until
     * the next notify prunes them.
     */
    public void removeObservable(@NonNull T listener) {
        if (_listeners.size() > 0) {
            ArrayDeque<WeakReference<T>> newQueue = new ArrayDeque<>(_listeners.size());
            for (WeakReference<T> o : _listeners) {
                if (listener != o.get()) newQueue.add(o);
            }
            _listeners.clear();
            _listeners = newQueue;
        }
    }

    @SuppressWarnings("unchecked")
    public void notify(@NonNull Action action) {
        // A notify called from inside an action finds _entered set and is skipped when the check
        // returns false.
        if (Assertions.check(!_entered) && !_listeners.isEmpty()) {
            _entered = true;

            // Iterating a clone means listeners added or removed by an action are only seen on the
            // next notify.
            ArrayDeque<WeakReference<T>> listeners = _listeners.clone();
            for (WeakReference<T> r : listeners) {
                T l = r.get();
                if (l != null) {
                    try {
                        action.perform(l);
                    } catch (Exception e) {
                        Assertions.reportException(e.getMessage(), e);
                    }
                }
            }

            // Drop listeners that have been garbage collected
            ArrayDeque<WeakReference<T>> newQueue = new ArrayDeque<>(_listeners.size());
            // Pruning reads the current deque, so live listeners added during the actions are
            // kept.
            for (WeakReference<T> r : _listeners) {
                T l = r.get();
                if (l != null) {
                    newQueue.add(r);
                }
            }
            _listeners.clear();
            _listeners = newQueue;

            _entered = false;
        }
    }

    /**
     * A non-static inner class, so an instance must be created through an observable, such as
     * observable.new Action() { ... }.
     */
    public abstract class Action {
        public abstract void perform(T observable);
    }

    private String describeNotify(String threadName) {
        return "Mf - " + getClass().getSimpleName() + " notify observer count " + _listeners.size() + (threadName.equals("main") ? "" : " on thread: " + threadName);
    }

    private String describeNotifyAfterPrune(ArrayDeque<WeakReference<T>> newQueue, String threadName) {
        return "Mf - " + getClass().getSimpleName() + " notify observer count - after prune " + newQueue.size() + (threadName.equals("main") ? "" : " on thread: " + threadName);
    }

    private String describeRemoveObservable(ArrayDeque<WeakReference<T>> newQueue, String threadName) {
        return "Mf - " + getClass().getSimpleName() + " removeObservable observer count " + newQueue.size() + (threadName.equals("main") ? "" : " on thread: " + threadName);
    }

    private String describeAddObservable(String threadName) {
        return "Mf - " + getClass().getSimpleName() + " addObservable observer count " + _listeners.size() + (threadName.equals("main") ? "" : " on thread: " + threadName);
    }

    /**
     * Every case, including default, returns false, so the result is false for any subclass.
     */
    private boolean shouldWatch() {
        switch (getClass().getSimpleName()) {
            case "MfRAMService":
                return false;
            case "MfCashierService":
                return false;
            case "MfCasinoJackpots":
                return false;
            case "MfStompService":
                return false;
            case "MfLobbyService":
                return false;
            case "MfAuthorizationService":
                return false;
            default:
                return false;
        }
    }
}
