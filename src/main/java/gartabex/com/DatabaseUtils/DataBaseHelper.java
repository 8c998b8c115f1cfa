/*
 * Opens the SQLite file through ORMLite, creating the UserModel table on first open and rebuilding
 * it when the schema version changes. Callers reach the rows through
 * getUserIntegerRuntimeExceptionDao, which makes the DAO once per helper and then reuses it.
 */
package gartabex.com.DatabaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import gartabex.com.DatabaseUtils.DataModels.UserModel;

import java.sql.SQLException;

/**
 * ORMLite helper of the app database. It holds the one table, Customers, of UserModel rows.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "washapp.db";

    /**
     * Raising this number makes the next open run onUpgrade, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<UserModel, Integer> userIntegerRuntimeExceptionDao;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserModel.class);
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so it is rethrown unchecked and the open
            // fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the table and makes it again, so stored users are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the rebuild.
            TableUtils.dropTable(connectionSource, UserModel.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public RuntimeExceptionDao<UserModel, Integer> getUserIntegerRuntimeExceptionDao() {
        if (userIntegerRuntimeExceptionDao == null) {
            // The DAO's methods throw unchecked exceptions in place of SQLException.
            userIntegerRuntimeExceptionDao = getRuntimeExceptionDao(UserModel.class);
        }
        return userIntegerRuntimeExceptionDao;
    }
}
