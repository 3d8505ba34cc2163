// Stand-in for an unidentified toast library that the app calls under its shrunk name com.b.a.a_2
// (make a toast for an activity, then show it; used by ToastUtils when notifications are disabled).
// No readable name is known, so the class keeps the shrunk name; a(..) makes the toast and a() shows
// it as a plain android.widget.Toast.
package com.b.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    private final Toast toast;

    private a_2(Toast toast) {
        this.toast = toast;
    }

    public static a_2 a(Context context, CharSequence text, int duration) {
        return new a_2(Toast.makeText(context, text, duration));
    }

    public void a() {
        toast.show();
    }
}
