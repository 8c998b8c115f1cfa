/*
 * Wraps the private Washapp shared preferences. Each setter writes one key and commits it
 * synchronously, and isLoggedIn reads the isLoggedIn flag, which defaults to false.
 */
package gartabex.com.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefManager {
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared Preferences
    SharedPreferences pref;
    Context _context;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("Washapp", PRIVATE_MODE);
        // One editor is created per instance and reused by every setter.
        editor = pref.edit();
    }
    public final void setIsWaitingForSms(boolean isWaiting) {
        editor.putBoolean("IsWaitingForSms", isWaiting);
        editor.commit();
    }
    public final void setMobileNumber(String mobileNumber) {
        editor.putString("mobile_number", mobileNumber);
        editor.commit();
    }
    public final boolean isLoggedIn() {
        return pref.getBoolean("isLoggedIn", false);
    }

}
