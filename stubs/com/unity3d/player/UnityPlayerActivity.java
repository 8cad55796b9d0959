// Stand-in for Unity's UnityPlayerActivity: the engine is not here. It sets UnityPlayer.currentActivity
// and gives the activity a plain content view where Unity's player view would be.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // An empty FrameLayout is shown; the real activity shows the UnityPlayer view that renders
        // the game.
        setContentView(new FrameLayout(this));
    }
}
