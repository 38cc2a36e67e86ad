// Stand-in for the Cocos engine's script bridge (the engine is not part of this project): native listeners by event name, and the script's side.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();
    private final List<BiConsumer<String, String>> scriptReceivers = new ArrayList<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
        // Also drops the script-side receivers, which the real wrapper does not hold.
        scriptReceivers.clear();
    }

    /** Native to script: every receiver the script side registered gets the event. */
    public void dispatchEventToScript(String eventName, String arg) {
        // Delivered synchronously to these receivers; the real wrapper hands events to the script
        // engine.
        for (BiConsumer<String, String> receiver : new ArrayList<>(scriptReceivers)) {
            receiver.accept(eventName, arg);
        }
    }

    /** The script's side: sends an event to the native listeners registered for it. */
    public void dispatchEventToNative(String eventName, String arg) {
        List<OnScriptEventListener> registered = listeners.get(eventName);
        if (registered != null) {
            for (OnScriptEventListener listener : new ArrayList<>(registered)) {
                listener.onScriptEvent(arg);
            }
        }
    }

    /** The script's side: receives what dispatchEventToScript sends. */
    public void addScriptReceiver(BiConsumer<String, String> receiver) {
        scriptReceivers.add(receiver);
    }
}
