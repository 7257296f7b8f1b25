/*
 * Keeps location fixes in a local SQLite table so they can be held while offline, read back oldest
 * first and removed one row at a time. SQLiteOpenHelper creates the table on first open and
 * rebuilds it when the version changes. insertLocation adds a row, getAllLocations returns every
 * row as a map keyed by column name, and deleteById removes a row by its generated id.
 */
package com.example.pavanrajeapp.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class OfflineDbHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        const val DATABASE_NAME = "offline_locations.db"
        const val DATABASE_VERSION = 1

        const val TABLE_NAME = "offline_locations"
        const val COL_ID = "id"
        const val COL_USER_ID = "user_id"
        const val COL_LAT = "latitude"
        const val COL_LNG = "longitude"
        const val COL_ACC = "accuracy"
        const val COL_TIME = "created_at"
    }

    override fun onCreate(db: SQLiteDatabase) {
        val createTable = """
            CREATE TABLE $TABLE_NAME (
                $COL_ID INTEGER PRIMARY KEY AUTOINCREMENT,
                $COL_USER_ID INTEGER,
                $COL_LAT REAL,
                $COL_LNG REAL,
                $COL_ACC REAL,
                $COL_TIME TEXT
            )
        """.trimIndent()

        db.execSQL(createTable)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrading drops the whole table, so any rows still stored are lost whenever
        // DATABASE_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    // -------------------------------------------
    //  INSERT
    // -------------------------------------------

    fun insertLocation(userId: Int, lat: Double, lng: Double, acc: Float, time: String) {
        val db = writableDatabase
        val cv = ContentValues().apply {
            put(COL_USER_ID, userId)
            put(COL_LAT, lat)
            put(COL_LNG, lng)
            put(COL_ACC, acc)
            put(COL_TIME, time)
        }
        // The new row id returned by insert is not passed back, so callers learn an id only from
        // getAllLocations.
        db.insert(TABLE_NAME, null, cv)
    }

    // -------------------------------------------
    //  READ
    // -------------------------------------------
    fun getAllLocations(): List<Map<String, Any>> {
        val list = mutableListOf<Map<String, Any>>()
        val db = readableDatabase
        // The positional indexes 0 to 5 below depend on SELECT * returning columns in CREATE TABLE
        // order, so adding or reordering columns means updating them.
        val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME ORDER BY $COL_ID ASC", null)

        // An empty table skips this loop and returns an empty list.
        while (cursor.moveToNext()) {
            list.add(
                mapOf(
                    "id" to cursor.getInt(0),
                    "user_id" to cursor.getInt(1),
                    "latitude" to cursor.getDouble(2),
                    "longitude" to cursor.getDouble(3),
                    "accuracy" to cursor.getFloat(4),
                    "created_at" to cursor.getString(5)
                )
            )
        }

        cursor.close()
        return list
    }

    // -------------------------------------------
    //  DELETE
    // -------------------------------------------
    fun deleteById(id: Int) {
        // An id with no matching row deletes nothing and raises no error.
        writableDatabase.delete(TABLE_NAME, "$COL_ID=?", arrayOf(id.toString()))
    }
}
