/*
 * Abstract Room database base class holding a database-created flag and the podcast.db file name.
 */
package com.torsazo.assistant.data.podcast.db

import androidx.lifecycle.MutableLiveData
import androidx.room.RoomDatabase

abstract class AppDB: RoomDatabase() {

    private val mIsDatabaseCreated = MutableLiveData<Boolean>()

    companion object {
        private val DATABASE_NAME = "podcast.db"
    }
}
