/*
 * Holds the database helper for a given context so callers reach the data access objects through
 * getDbHelper; building one instance per screen still returns the same shared helper.
 */
package gartabex.com.DatabaseUtils.DataModels;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import gartabex.com.DatabaseUtils.DataBaseHelper;

public final class DbVariable {

    public DataBaseHelper DbHelper;

    private Context context;

    public final DataBaseHelper getDbHelper() {
        return DbHelper;
    }

    public DbVariable(Context context) {
        this.context = context;
        // OpenHelperManager hands out one shared helper per process.
        DbHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);


    }


}
