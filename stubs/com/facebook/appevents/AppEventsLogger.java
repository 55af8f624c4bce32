// Stand-in for Facebook's event logger: records each event and value; nothing is uploaded.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static void activateApp(Context context) {
        events.add("activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, double value) {
        events.add(name + "=" + value);
        Log.i("AppEventsLogger", name + "=" + value);
    }
}
