/*
 * Stores rows in SQLite that link a card id to a path and a notification id, with lookup, update
 * and delete by card id. open must be called before any other query method, since it sets the
 * database handle they use. close releases it through the helper. The nested helper creates the
 * table on first use, and on any version change it drops and recreates the table, discarding every
 * row.
 */
package com.torletix.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBAdapter {

    /**
     * These column names must match the literals in the create statement below.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_PATH = "path";
    public static final String KEY_CARD_ID="card_Id";
    public static final String KEY_NOTIFICATION_ID="notif_Id";
    private static final String DATABASE_NAME = "BirthdayINV.db";
    private static final String DATABASE_TABLE = "datenoti";
    /**
     * Raising this number makes the helper run onUpgrade on existing installs, which deletes all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 3;
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    private final Context context;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// The "number" type gives notif_Id NUMERIC affinity in SQLite, and path is the only
        	// column that rejects null.
        	String DATABASE_CREATE = "create table " + DATABASE_TABLE
                    + " (_id integer primary key autoincrement,"
                    + "card_Id" +" text " 
                    +"," +"path" +" text" 	+" not null" 
                    +"," +"notif_Id" +" number"+");";
            try {

                db.execSQL(DATABASE_CREATE);
            } catch (SQLException e) {
            	e.printStackTrace();
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {

            // Every row is discarded whatever the old and new versions are, and the table is
            // rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }    
    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
     
    /**
     * Returns itself so callers can chain, e.g. new DBAdapter(ctx).open().
     */
    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, for example when
     * path is null.
     */
    public long InsertRecord(String path,String card_Id,int notifId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PATH, path);
        initialValues.put(KEY_CARD_ID,card_Id);
        initialValues.put(KEY_NOTIFICATION_ID,notifId);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deleteRecord(String card_Id) {
        // A null id never matches a row
        if (card_Id == null) {
            return false;
        }
        // Removes every row with this card id; returns true if at least one was deleted.
        return db.delete(DATABASE_TABLE, KEY_CARD_ID + "=?", new String[] {card_Id}) > 0;
    }

    /**
     * The cursor omits notif_Id and must be closed by the caller.
     */
    public Cursor getAllRecords() {
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID,KEY_PATH,KEY_CARD_ID}, null,
                null, null, null, null);
     
    }
    /**
     * Collects the notification ids of all rows for a card, in cursor order; returns an empty list
     * for a null id or when nothing matches.
     */
    public ArrayList<Integer> getRecord(String card_Id) throws SQLException
    {
    	ArrayList<Integer> notificationId=new ArrayList<Integer>();
        if (card_Id == null) {
            return notificationId;
        }
        Cursor mCursor = db 
                .rawQuery("select * from "+DATABASE_TABLE+" where card_Id=?",new String[] {card_Id});
        if (mCursor != null) {
        	// On an empty result the cursor is left after the last row, so the loop body never
        	// runs.
        	mCursor.moveToFirst();
        	while (!mCursor.isAfterLast()) {
        		notificationId.add(mCursor.getInt(mCursor.getColumnIndex(KEY_NOTIFICATION_ID)));
        		mCursor.moveToNext();
			}
        	mCursor.close();
        }
        return notificationId;
    }
    /**
     * Matches rows by card_Id and rewrites the path on each of them; returns true if any row
     * changed.
     */
    public boolean updateRecord(long rowId, String path,String card_Id) 
    {
        if (card_Id == null) {
            return false;
        }
        ContentValues args = new ContentValues();
        args.put(KEY_PATH, path);
        args.put(KEY_CARD_ID,card_Id);
        return db.update(DATABASE_TABLE, args, 
                         KEY_CARD_ID + "=?", new String[] {card_Id}) > 0;
    }
}
