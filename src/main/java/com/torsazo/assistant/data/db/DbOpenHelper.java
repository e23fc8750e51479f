/*
 * Creates and migrates the app's SQLite schema in assistant.db at version 7. onCreate and
 * onUpgrade share one path: both step a version counter forward and call upgradeTo for each
 * version after the starting one. A new install therefore runs every step from 1 to 7, and an
 * existing database runs only the steps it lacks. Step 1 builds the query, alarms and agendas
 * tables and later steps add columns or further tables, so each step relies on the earlier ones
 * having run.
 */
package com.torsazo.assistant.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsazo.android.common.utils.LogUtil;

class DbOpenHelper extends SQLiteOpenHelper {
    DbOpenHelper(Context context) {
        // Raising this version also needs a matching case in upgradeTo and the same target in
        // onCreate.
        super(context, "assistant.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database is built by running the migration from 0, so new and upgraded installs
        // end with the same schema.
        onUpgrade(db, 0, 7);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        LogUtil.d("DbOpenHelper", "onUpgrade oldV = " + oldV + ", newV = " + newV);
        // an unknown or newer old version rebuilds everything from version 1.
        int v = oldV >= 1 && oldV <= newV ? oldV : 0;
        // The post-increment tests the old value and then passes the next one: from oldV 4 to newV
        // 7, upgradeTo gets 5, 6 and 7.
        while (v++ < newV) {
            upgradeTo(db, v);
        }
    }

    /**
     * Drops and re-creates the three base tables, so any rows in them are lost. The query table
     * here lacks local_generated_tts, which step 4 adds.
     */
    private void createAllTables(SQLiteDatabase db) {
        // drop to re-create
        db.execSQL("DROP TABLE IF EXISTS query");
        // create table for query
        db.execSQL("CREATE TABLE query ("
                + "_id INTEGER PRIMARY KEY" + ","
                + "message_id" + " TEXT UNIQUE NOT NULL" + ","
                + "uuid" + " TEXT UNIQUE" + ","
                + "appkey" + " TEXT" + ","
                + "device_id" + " TEXT" + ","
                + "user_id" + " TEXT" + ","
                + "query" + " TEXT" + ","
                + "query_time" + " INTEGER" + ","
                + "answer" + " TEXT" + " "
                + ")");

        db.execSQL("DROP TABLE IF EXISTS alarms");
        // Both alarms and agendas require a unique uuid, which is what the replace-on-conflict
        // inserts in DbHelperImpl match on.
        db.execSQL("CREATE TABLE alarms ("
                + "_id INTEGER PRIMARY KEY" + ","
                + "hour" + " INTEGER NOT NULL" + ", "
                + "minutes" + " INTEGER NOT NULL" + ", "
                + "alarmtime" + " INTEGER NOT NULL" + ", "
                + "repeat_days" + " TEXT" + ", "
                + "active" + " INTEGER NOT NULL" + ", "
                + "uuid" + " TEXT NOT NULL UNIQUE" + ", "
                + "updatedtime" + " INTEGER" + ", "
                + "tag" + " TEXT" + ", "
                + "sync_opt" + " INTEGER NOT NULL DEFAULT 0"
                + "  " + ")");

        db.execSQL("DROP TABLE IF EXISTS agendas");
        db.execSQL("CREATE TABLE agendas ("
                + "_id INTEGER PRIMARY KEY" + ","
                + "hour" + " INTEGER NOT NULL" + ", "
                + "minutes" + " INTEGER NOT NULL" + ", "
                + "remindTime" + " INTEGER NOT NULL" + ", "
                + "repeatUnit" + " TEXT" + ", "
                + "repeatVal" + " TEXT" + ", "
                + "checked" + " INTEGER NOT NULL" + ", "
                + "uuid" + " TEXT NOT NULL UNIQUE" + ", "
                + "updatedtime" + " INTEGER" + ", "
                + "note" + " TEXT" + ", "
                + "sync_opt" + " INTEGER NOT NULL DEFAULT 0"
                + "  " + ")");
    }

    /**
     * Applies one schema step; each case must leave the schema as that version expects, and a
     * version with no case changes nothing.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {

        switch (version) {
            case 1:
                createAllTables(db);
                break;
            case 2:
                //Add new attribute for agendas table.
                addColumn(db, "agendas", "derivedUuid", "TEXT");
                break;
            case 3:
                //Add device table.
                db.execSQL("DROP TABLE IF EXISTS device");
                db.execSQL("CREATE TABLE device ("
                        + "device_id" + " INTEGER PRIMARY KEY" + ","
                        + "wwid" + " TEXT" + ", "
                        + "name" + " TEXT" + ", "
                        + "name_alias" + " TEXT" + ", "
                        + "tag" + " TEXT" + ", "
                        + "type" + " TEXT" + ", "
                        + "type_name" + " TEXT" + ", "
                        + "model" + " TEXT" + ", "
                        + "traits" + " TEXT" + "  "
                        + ")");
                break;
            case 4:
                // Adds the column that DbHelperImpl writes and reads as local_generated_tts.
                addColumn(db, "query",
                        "local_generated_tts", "TEXT");
                break;
            case 5:
                // Each favorite table is dropped before it is created, so this step also works on
                // a database that already has them.
                db.execSQL("DROP TABLE IF EXISTS favorite_category");
                breateTableFavoriteCategory(db);
                db.execSQL("DROP TABLE IF EXISTS favorite");
                breateTableFavorite(db);
                break;
            case 6:
                //add updated_by column to agendas table.
                addColumn(db, "agendas", "updated_by", "TEXT");
                break;
            case 7:
                // voice message clips between the phone and the speakers
                db.execSQL("DROP TABLE IF EXISTS voice_message");
                // uuid is NOT NULL and UNIQUE, which is the key that replace-on-conflict inserts
                // match on.
                db.execSQL("CREATE TABLE voice_message ("
                        + "_id INTEGER PRIMARY KEY, "
                        + "uuid TEXT NOT NULL UNIQUE, "
                        + "source TEXT, "
                        + "updated_by TEXT, "
                        + "updatedtime INTEGER, "
                        + "duration INTEGER, "
                        + "file_path TEXT, "
                        + "url TEXT, "
                        + "device_id_from TEXT, "
                        + "device_id_to TEXT, "
                        + "wwid TEXT, "
                        + "read_status INTEGER, "
                        + "send_status INTEGER, "
                        + "created_at INTEGER, "
                        + "update_source TEXT, "
                        + "udpate_device_id TEXT, "
                        + "sync_opt INTEGER NOT NULL DEFAULT 0"
                        + ")");
                break;
            default:
                break;
        }
    }

    private void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // ALTER TABLE ADD COLUMN fails if the column already exists, so each adding step must run
        // only once per table.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    /**
     * Run by step 5 after the drop; _id is the only key, so category names may repeat.
     */
    private void breateTableFavoriteCategory(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "favorite_category" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "name" + " TEXT, "
                + "icon" + " TEXT "
                + ")");
    }

    /**
     * The column order here differs from DbHelperImpl's projection, but reads name their columns,
     * so this order does not matter.
     */
    private void breateTableFavorite(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "favorite" + " ("
                + "_id" + " INTEGER PRIMARY KEY, "
                + "category_id" + " INTEGER, "
                + "category_name" + " TEXT, "
                + "title" + " TEXT, "
                + "artist" + " TEXT, "
                + "query" + " TEXT, "
                + "image" + " TEXT, "
                + "source" + " TEXT, "
                + "user_id" + " TEXT, "
                + "add_time" + " INTEGER, "
                + "link_url" + " TEXT "
                + ")");
    }
}
