/*
 * A callback for a reward amount with a context; setTaskActivedListener stores it.
 */
package com.peldera.stgm;

import android.content.Context;

public interface TaskActiveListener {

    void onReward(Context context, int reward);
}
