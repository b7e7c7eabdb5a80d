package com.melvivex.unity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-ins' one way to log and to answer Unity.
 */
public class UnityInterface {

    private static final String TAG = "UnityInterface";

    public static void Log(String message) {
        Log.d(TAG, message);
    }

    public static void SendMessage(String objectName, String methodName, String message) {
        UnityPlayer.UnitySendMessage(objectName, methodName, message);
    }
}
