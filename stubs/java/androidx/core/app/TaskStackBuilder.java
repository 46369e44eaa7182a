package androidx.core.app;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AndroidX Core's TaskStackBuilder: keeps the back stack in Android's
 * TaskStackBuilder.
 */
public class TaskStackBuilder {
    private final android.app.TaskStackBuilder mBuilder;

    private TaskStackBuilder(Context context) {
        mBuilder = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mBuilder.addNextIntent(nextIntent);
        return this;
    }
}
