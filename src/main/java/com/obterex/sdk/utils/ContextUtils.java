/*
 * Hands the account code the activity that Unity's player currently holds.
 */
package com.obterex.sdk.utils;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ContextUtils {
    public static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }
}
