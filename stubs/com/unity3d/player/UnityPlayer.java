package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, the host engine that loads this SDK: not Unity itself. It holds the
 * activity the game runs in and, where Unity would call a GameObject's method, writes what that
 * GameObject receives to Android's log under the tag "Unity", as GameObject.Method(message).
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
