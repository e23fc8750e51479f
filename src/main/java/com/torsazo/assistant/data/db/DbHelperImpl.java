/*
 * Stores and reads the assistant's local records (spoken queries, alarms, agendas, devices,
 * favorites with their categories, and voice messages) in the SQLite database that DbOpenHelper
 * creates and upgrades. Each public insert method gets a writable handle and passes every item to
 * a private insert overload, which maps the bean's fields to columns and writes with
 * replace-on-conflict. The list and varargs versions wrap those writes in one transaction and
 * report whether every row went in. Query history is read through two methods that only build a
 * WHERE clause and hand it to queryListByCondition, which owns the projection, ordering and
 * paging. The generic query, update, delete and clearTable methods pass their arguments straight
 * to SQLiteDatabase, so a returned Cursor belongs to the caller.
 */
package com.torsazo.assistant.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.util.schedulers.BaseSchedulerProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DbHelperImpl implements DbHelper {

    /**
     * Opens the database lazily: SQLiteOpenHelper runs onCreate or onUpgrade on the first
     * get...Database call and keeps that connection for later calls, so each method fetches its
     * handle per call instead of holding one.
     */
    private final DbOpenHelper mDbHelper;

    public DbHelperImpl(Context context, BaseSchedulerProvider schedulerProvider) {
        Preconditions.checkNotNull(schedulerProvider);
        mDbHelper = new DbOpenHelper(context);
    }

    @Override
    public boolean insertQuery(QueryBean bean) {
        Preconditions.checkNotNull(bean);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // insertWithOnConflict gives the new row id or -1 on failure, so true means the row was
        // written, possibly replacing a stored row with the same message_id or uuid.
        return insert(db, bean) != -1;
    }

    @Override
    public boolean insertQueryList(List<QueryBean> list) {
        Preconditions.checkNotNull(list);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // One transaction covers the whole list; if an insert throws, endTransaction runs without
        // the success mark and every row of the batch is rolled back.
        db.beginTransaction();
        boolean success = true;
        try {
            for(QueryBean bean : list) {
                if (insert(db, bean) == -1) {
                    // A -1 result only clears the flag and the loop goes on, so the other rows are
                    // still committed while the caller gets false for the batch.
                    success = false;
                }
            }
            // Reached even when some insert returned -1, so partial batches are committed; only an
            // exception skips it.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public boolean insertAlarmList(List<AlarmBean> list) {
        Preconditions.checkNotNull(list);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.beginTransaction();
        boolean success = true;
        try {
            for(AlarmBean alarmBean : list) {
                // Alarms are keyed by a unique uuid, so an alarm already stored under that uuid
                // has its row replaced.
                if (insert(db, alarmBean) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public boolean insertNoteList(List<AgendaBean> list) {
        Preconditions.checkNotNull(list);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.beginTransaction();
        boolean success = true;
        try {
            for (AgendaBean agendaBean : list) {
                // Agendas are also replaced by unique uuid, so re-saving a synced list updates
                // rows instead of duplicating them.
                if (insert(db, agendaBean) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public boolean insertDeviceList(List<DeviceListItem> list) {
        Preconditions.checkNotNull(list);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.beginTransaction();
        boolean success = true;
        try {
            for (DeviceListItem deviceListItem : list) {
                // device_id is the device table's primary key, so a device already stored is
                // overwritten rather than added twice.
                if (insert(db, deviceListItem) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public List<QueryBean> getAllQueriesByUserId(String userId, int offset, int limit) {
        String selection = null;
        String[] args = null;
        // In SQL, "= NULL" never matches, so a null userId becomes IS NULL to fetch the rows saved
        // with no user.
        if (userId != null) {
            selection = "user_id" + " = ?";
            args = new String[] { userId };
        } else {
            selection = "user_id" + " is NULL";
        }
        // Example: offset 20, limit 10 returns the 21st to 30th newest queries; a limit of 0
        // returns them all.
        return queryListByCondition(selection, args, offset, limit);
    }

    @Override
    public List<QueryBean> getAllQueriesByTimeRange(String userId, long start, long end) {
        String selection;
        String[] args;
        if (userId != null) {
            selection = "user_id" + " = ? and ";
            // A range whose end is before its start is read as open-ended: start 1000, end 0 gives
            // query_time >= 1000 with only one bound argument.
            if (end < start) {
                args = new String[] { userId, start + "" };
                selection += "query_time" + " >= ?";
            } else {
                // BETWEEN includes both ends, so start 1000, end 2000 also matches rows at exactly
                // 1000 and 2000.
                selection += "query_time" + " between ? and ?";
                args = new String[] { userId, start + "", end + "" };
            }
        } else {
            // Same split for rows with no user; the args array then holds only the time bounds.
            selection = "user_id" + " is NULL and ";
            if (end < start) {
                selection += "query_time" +  " >= ?";
                args = new String[] { start + "" };
            } else {
                selection += "query_time" + " between ? and ?";
                args = new String[] { start + "", end + "" };
            }
        }
        // Offset and limit of 0 mean no LIMIT clause, so every matching query comes back, newest
        // first.
        return queryListByCondition(selection, args, 0, 0);
    }

    @Override
    public List<FavoriteCategoryBean> getFavoriteCategories() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<FavoriteCategoryBean> categories = new ArrayList<FavoriteCategoryBean>();
        // A null selection reads every category; the cursor indexes below follow this projection's
        // order.
        Cursor cursor = db.query("favorite_category", new String[] {
                "_id",
                "name",
                "icon"
        }, null, null, null, null, null);
        // An empty table leaves the list empty rather than returning null.
        if (cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                FavoriteCategoryBean bean = new FavoriteCategoryBean();
                bean.id = cursor.getInt(0);
                bean.name = cursor.getString(1);
                bean.icon = cursor.getString(2);
                categories.add(bean);
            }
        }
        // Closed here because the cursor never leaves this method.
        if (cursor != null) cursor.close();
        return categories;
    }

    @Override
    public List<FavoriteBean> getFavoriteList(String userId, int offset, int limit) {
        List<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = new String[] {
                "_id",
                "category_id",
                "category_name",
                "query",
                "title",
                "artist",
                "source",
                "image",
                "link_url",
                "user_id",
                "add_time"
        };
        // Uses SQLite's "offset,count" LIMIT form: offset 0, limit 20 gives "0,20", the first
        // twenty rows. A limit of 0 or less leaves the result unlimited and ignores the offset.
        String limitArg = null;
        if (limit > 0) {
            limitArg = offset + "," + limit;
        }
        // There is no ORDER BY, so rows arrive in the order SQLite scans them and paging rests on
        // that order.
        Cursor cursor = db.query("favorite",
                projection,
                /*selection*/"user_id" + " = ?",
                /*selection args*/new String[]{ String.valueOf(userId) },
                /*group by*/null,
                /*having*/null,
                /*orderBy*/null,
                /*limit*/limitArg);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                FavoriteBean favorite = new FavoriteBean();
                // Indexes 0 to 10 must stay in step with the projection array above.
                favorite.id = cursor.getInt(0);
                favorite.categoryId = cursor.getInt(1);
                favorite.categoryName = cursor.getString(2);
                favorite.query = cursor.getString(3);
                favorite.title = cursor.getString(4);
                favorite.artist = cursor.getString(5);
                favorite.source = cursor.getString(6);
                favorite.image = cursor.getString(7);
                favorite.linkUrl = cursor.getString(8);
                favorite.userId = cursor.getString(9);
                favorite.addTime = cursor.getLong(10);
                favorites.add(favorite);
            }
        }
        if (cursor != null) cursor.close();
        return favorites;
    }

    @Override
    public boolean insertFavoriteCategory(FavoriteCategoryBean... categories) {
        Preconditions.checkNotNull(categories);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.beginTransaction();
        boolean success = true;
        try {
            // Each category goes through the FavoriteCategoryBean insert under the same batch rule
            // as the list inserts.
            for (FavoriteCategoryBean category : categories) {
                if (insert(db, category) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public boolean insertFavorite(FavoriteBean... beans) {
        Preconditions.checkNotNull(beans);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.beginTransaction();
        boolean success = true;
        try {
            for (FavoriteBean bean : beans) {
                if (insert(db, bean) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    @Override
    public void deleteFavoriteByUserId(String userId) {
        // Removes every favorite stored under this user id in one statement.
        Preconditions.checkNotNull(userId);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("favorite",
                /*whereClause*/"user_id" + " = ?",
                /*whereArgs*/new String[] { userId });
    }

    @Override
    public void deleteFavorite(FavoriteBean... beans) {
        Preconditions.checkNotNull(beans);
        // An empty array returns before the database is touched; otherwise the many-id branch
        // would build an IN clause with no ids.
        if (beans.length == 0) return;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String whereClause;
        String[] whereArgs = null;
        // A single id is bound as an argument; several ids are written into the clause itself.
        if (beans.length == 1) {
            whereClause = "_id" + "= ?";
            whereArgs = new String[]{ String.valueOf(beans[0].id) };
        } else {
            // Example: ids 3, 5 and 9 build "_id in (3, 5, 9, ", which the trim and the closing
            // parenthesis turn into "_id in (3, 5, 9)". The ids are ints, so they go in as plain
            // digits.
            whereClause = "_id" + " in (";
            for (FavoriteBean bean : beans) {
                whereClause += bean.id + ", ";
            }
            // drop the trailing ", "
            whereClause = whereClause.substring(0, whereClause.length() - 2);
            whereClause += ")";
        }
        // whereArgs is still null in the many-id case because the ids are already in the clause.
        db.delete("favorite", /*whereClause*/whereClause, /*whereArgs*/whereArgs);
    }

    @Override
    public Cursor query(String tableName, String[] projections, String selection, String[] selArgs) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        return db.query(tableName, projections, selection, selArgs, null, null, null);
    }

    @Override
    public int update(String tableName, ContentValues values, String conditions, String[] selArgs) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        return db.update(tableName, values, conditions, selArgs);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public void clearTable(String tableName) {
        // A null where clause deletes every row but keeps the table and its schema.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(tableName, null, null);
    }

    /**
     * Maps a device to the device table, where device_id is the primary key, so CONFLICT_REPLACE
     * overwrites a stored device with the same id.
     */
    private long insert(SQLiteDatabase db, DeviceListItem item) {
        ContentValues values = new ContentValues();
        values.put("device_id", item.deviceId);
        values.put("wwid", item.wwid);
        values.put("name", item.name);
        values.put("name_alias", item.nameAlias);
        values.put("tag", item.tag);
        values.put("type", item.type);
        values.put("type_name", item.typeName);
        values.put("model", item.model);
        // Traits are stored as one string joined by double underscores, so OnOff and Brightness
        // become "OnOff__Brightness"; a reader must split on the same separator.
        values.put("traits", TextUtils.join("__", item.traits));

        return db.insertWithOnConflict("device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Maps a query to the query table, where message_id and uuid are unique, so a bean repeating
     * either value replaces the earlier row. The local_generated_tts column exists only after
     * schema step 4.
     */
    private long insert(SQLiteDatabase db, QueryBean model) {
        ContentValues values = new ContentValues();
        values.put("uuid", model.uuid);
        values.put("message_id", model.messageId);
        values.put("user_id", model.userId);
        values.put("device_id", model.deviceId);
        values.put("appkey", model.appkey);
        values.put("query", model.query);
        values.put("query_time", model.queryTime);
        values.put("answer", model.answer);
        values.put("local_generated_tts", model.tts);
        return db.insertWithOnConflict("query", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Maps an alarm to the alarms table, with active, alarmtime and sync_opt going into NOT NULL
     * columns.
     */
    private long insert(SQLiteDatabase db, AlarmBean model) {
        ContentValues values = new ContentValues();
        values.put("uuid", model.uuid);
        values.put("active", model.isActive);
        values.put("alarmtime", model.alarmTime);
        values.put("repeat_days", model.repeatDays);
        values.put("updatedtime", model.updatedAt);
        values.put("tag", model.tag);
        values.put("sync_opt", model.syncOpt);

        //Extrace hour and minutes;
        Calendar c = Calendar.getInstance();
        // The NOT NULL hour and minutes columns are derived from alarmTime in the default time
        // zone. For example, a time that falls at 07:30 local gives hour 7 and minutes 30.
        c.setTimeInMillis(model.alarmTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        values.put("hour", hour);
        values.put("minutes", minutes);

        return db.insertWithOnConflict("alarms", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Maps an agenda to the agendas table; the derivedUuid column comes from schema step 2.
     */
    private long insert(SQLiteDatabase db, AgendaBean model) {
        ContentValues values = new ContentValues();
        values.put("uuid", model.uuid);
        values.put("checked", model.checked);
        values.put("remindTime", model.reminderTime);
        values.put("repeatUnit", model.repeatUnit);
        values.put("repeatVal", model.repeatVal);
        values.put("note", model.note);
        values.put("sync_opt", model.syncOpt);
        values.put("updatedtime", model.updatedAt);
        values.put("derivedUuid", model.derivedUuid);

        //Extrace hour and minutes;
        Calendar c = Calendar.getInstance();
        // Same derivation as for alarms, here from reminderTime, to fill the NOT NULL hour and
        // minutes columns.
        c.setTimeInMillis(model.reminderTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        values.put("hour", hour);
        values.put("minutes", minutes);

        return db.insertWithOnConflict("agendas", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Maps a favorite to the favorite table. No _id is put and the table has no other unique
     * column, so replace never finds a conflict and each successful call adds a new row, even for
     * a favorite already stored.
     */
    private long insert(SQLiteDatabase db, FavoriteBean favoriteBean) {
        ContentValues values = new ContentValues();
        values.put("category_id", favoriteBean.categoryId);
        values.put("category_name", favoriteBean.categoryName);
        values.put("title", favoriteBean.title);
        values.put("artist", favoriteBean.artist);
        values.put("source", favoriteBean.source);
        values.put("image", favoriteBean.image);
        values.put("link_url", favoriteBean.linkUrl);
        values.put("query", favoriteBean.query);
        values.put("user_id", favoriteBean.userId);
        values.put("add_time", favoriteBean.addTime);

        return db.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Only name and icon are set, so as with favorites each successful insert appends a category
     * row with a fresh _id.
     */
    private long insert(SQLiteDatabase db, FavoriteCategoryBean categoryBean) {
        ContentValues values = new ContentValues();
        values.put("name", categoryBean.name);
        values.put("icon", categoryBean.icon);
        return db.insertWithOnConflict("favorite_category", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean insertAnswerList(List<AnswerBean> answers) {
        LogUtil.d("AnswerPresenter", "inseranswerlist " + answers);
        Preconditions.checkNotNull(answers);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Same batch rule as the other list inserts: one transaction, with failed rows reported
        // but not rolled back unless an insert throws.
        db.beginTransaction();
        boolean success = true;
        try {
            for (AnswerBean bean : answers) {
                if (insert(db, bean) == -1) success = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        LogUtil.d("AnswerPresenter", "insert into db is " + success);
        return success;
    }

    /**
     * Shared reader for the query table: runs the given selection with the newest query_time first
     * and optional paging, and maps each row into a QueryBean.
     */
    private List<QueryBean> queryListByCondition(String selection, String[] selArgs, int offset, int limit) {
        List<QueryBean> list = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = new String[] {
                "_id",
                "user_id",
                "device_id",
                "appkey",
                "query",
                "query_time",
                "answer",
                "message_id",
                "uuid",
                "local_generated_tts"
        };
        // A limit of 0 or less leaves out LIMIT and ignores the offset; otherwise the clause is
        // "offset,limit", for example "20,10".
        String limitArg = null;
        if (limit > 0) {
            limitArg = offset + "," + limit;
        }
        Cursor cursor = db.query("query",
                projection,
                /*selection*/selection,
                /*selection args*/selArgs,
                /*group by*/null, /*having*/
                null, /*orderBy*/
                "query_time" + " DESC",
                /*limit*/limitArg);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                QueryBean model = new QueryBean();
                // Indexes follow the projection order above, not the table's column order.
                model.id = cursor.getInt(0);
                model.userId = cursor.getString(1);
                model.deviceId = cursor.getString(2);
                model.appkey = cursor.getString(3);
                model.query = cursor.getString(4);
                model.queryTime = cursor.getLong(5);
                model.answer = cursor.getString(6);
                model.messageId = cursor.getString(7);
                model.uuid = cursor.getString(8);
                model.tts = cursor.getString(9);
                list.add(model);
            }
        }
        if (cursor != null) cursor.close();
        return list;

    }

    /**
     * Maps a voice message to voice_message; the bean's id is stored as uuid and its userId as
     * wwid.
     */
    private long insert(SQLiteDatabase db, AnswerBean bean) {
        ContentValues value = new ContentValues();
        value.put("uuid", bean.id);
        value.put("source", bean.source);
        value.put("updated_by", bean.updatedBy);
        value.put("updatedtime", bean.updatedAt);
        value.put("duration", bean.duration);
        value.put("file_path", bean.filePath);
        value.put("url", bean.url);
        value.put("device_id_from", bean.deviceIdFrom);
        value.put("device_id_to", bean.deviceIdTo);
        value.put("wwid", bean.userId);
        value.put("read_status", bean.readStatus);
        value.put("send_status", bean.sendStatus);
        value.put("created_at", bean.createAt);
        value.put("update_source", bean.updateSource);
        value.put("udpate_device_id", bean.updateDeviceId);
        value.put("sync_opt", bean.syncOpt);

        // uuid is unique, so re-inserting a message with the same uuid replaces it.
        return db.insertWithOnConflict("voice_message", null, value,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
