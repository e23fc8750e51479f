/*
 * An empty abstract base that only inherits the BaseColumns _ID and _COUNT names.
 */
package com.torsazo.assistant.data.db;

import android.provider.BaseColumns;

public abstract class SyncColumns implements BaseColumns {
}
