// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): the engine is not here. It keeps the
// current activity and logs each message that the game's scripts would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs; the real call delivers the message to the named method on a GameObject in the
        // running scene.
        Log.i(TAG, object + "." + method + "(" + message + ")");
    }
}
