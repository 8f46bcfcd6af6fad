/*
 * Shared fan-out of conference status changes. ConfMgr calls the package-private
 * notifyConfStatusChanged, which passes the status and data to each added listener in the order
 * they were added.
 */
package com.belrozo.videobox.confapp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the conference's status changes to the listeners added. A listener may remove itself
 * while it is called.
 */
public class ConfUI {
    public interface IConfUIListener {
        boolean onConfStatusChanged2(int status, long data);
    }

    /**
     * A listener for subclasses to override; on its own it ignores every status.
     */
    public static class SimpleConfUIListener implements IConfUIListener {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            return false;
        }
    }

    private static final ConfUI instance = new ConfUI();
    /**
     * Iteration runs over a snapshot, so a listener that adds or removes listeners during a call
     * does not disturb the loop in progress.
     */
    private final List<IConfUIListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfUI getInstance() {
        return instance;
    }

    public void addListener(IConfUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IConfUIListener listener) {
        listeners.remove(listener);
    }

    void notifyConfStatusChanged(int status, long data) {
        for (IConfUIListener listener : listeners) {
            // The listener's boolean result is ignored.
            listener.onConfStatusChanged2(status, data);
        }
    }
}
