/*
 * Passes string events to every registered listener, in list order, through one shared instance
 * that is created on first use. Listeners are added straight to the public list.
 */
package com.solranor.ime.keyboard;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    public interface Listener {
        void onEvent(String event);
    }

    public List<Listener> listeners = new ArrayList<>();

    public static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Each listener is called synchronously in insertion order, and a listener added twice is
     * called twice.
     */
    public final void dispatch(String event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
