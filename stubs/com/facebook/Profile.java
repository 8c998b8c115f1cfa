/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the current user's profile, set by
 * a successful login from the result extras "id" and "name". Link and picture addresses are
 * built from the id; getProfilePictureUri leaves out a width or height that is not above 0, so
 * SignInPage's (0, 0) gives the plain picture address.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return Uri.parse("https://www.facebook.com/" + id);
    }

    public Uri getProfilePictureUri(int width, int height) {
        Uri.Builder b = Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon();
        if (width > 0) b.appendQueryParameter("width", String.valueOf(width));
        if (height > 0) b.appendQueryParameter("height", String.valueOf(height));
        return b.build();
    }
}
