/*
 * Opens the app's SQLite database through SQLiteOpenHelper at schema version 1. Each time a
 * connection opens, it saves the database file path into ParameterUtil.Database.pathDatabase. A
 * downgrade calls onUpgrade, and onUpgrade calls onCreate.
 */
package com.galrerio.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBHelper(context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    companion object {
        const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "My_Loja_Store_DATABASE.sqlite"
        const val DATABASE_EXTENSION = ".sqlite"
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db);
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
        // A null database writes null into the shared path field instead of failing.
        ParameterUtil.Database.pathDatabase =
            (if (db != null) db.path else null)
    }
}
