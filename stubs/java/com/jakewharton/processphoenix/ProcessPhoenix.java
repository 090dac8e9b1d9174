// Stand-in for ProcessPhoenix: starts the app's launch activity in a fresh task and records the intent, but never
// ends the process (the JVM is the host here).
package com.jakewharton.processphoenix;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessPhoenix {
    public static final List<Intent> REBIRTHS = Collections.synchronizedList(new ArrayList<>());

    public static void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new IllegalStateException("no launch activity for " + context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        System.out.println("[phoenix] rebirth " + intent);
        REBIRTHS.add(intent);
        context.startActivity(intent);
    }
}
