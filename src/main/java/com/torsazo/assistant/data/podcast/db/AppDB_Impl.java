/*
 * Supplies the Room database plumbing for AppDB: an invalidation tracker over five named tables,
 * and an open helper that creates only Room's master table at schema version 1 and records an
 * identity hash. When the database opens, onOpen stores the handle and starts invalidation
 * tracking, so observers of those table names rely on that callback having run.
 */
package com.torsazo.assistant.data.podcast.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDB_Impl extends AppDB {
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "podcast", "podcastList", "podcastgoods", "abpodcast",
        "abpodcastlist");
  }

  /**
   * No entity classes are declared for AppDB, so the helper keeps only Room's own master table.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. The hash arguments passed to RoomOpenHelper below are
        // both 'podcast', matching the value written here, so the schema check on open finds them
        // equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'podcast')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle on the database object before tracking is started on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "podcast", "podcast");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Deletes the rows of every entity table; AppDB declares none.
   */
  @Override
  public void clearAllTables() {
    // Only asserts it is off the main thread, so a main-thread call still fails even though
    // nothing is deleted.
    super.assertNotMainThread();
  }
}
