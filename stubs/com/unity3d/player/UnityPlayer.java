package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player class (Unity is the host and is not rebuilt): the running activity,
 * and UnitySendMessage, which logs under the tag "Unity" what Unity would receive.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        Log.i("Unity", objectName + "." + methodName + ": " + message);
    }
}
