/*
 * Stand-in for the Unity engine's message bridge: UnitySendMessage logs object.method(message)
 * and keeps it, so a run shows what the game would receive.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Every message sent so far, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Here nothing reaches a GameObject, unlike Unity, which calls the object's method with the
     * message.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        Log.i("UnityPlayer", line);
        System.out.println("UnitySendMessage " + line);
    }
}
