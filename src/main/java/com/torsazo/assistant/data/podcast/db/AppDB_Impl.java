package com.torsazo.assistant.data.podcast.db;

import androidx.room.InvalidationTracker;

/**
 * Invalidation tracking covers these five tables; a new table that is not listed here will not
 * notify observers.
 */
public final class AppDB_Impl extends AppDB {
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "podcast", "podcastList", "podcastgoods", "abpodcast",
        "abpodcastlist");
  }
}
