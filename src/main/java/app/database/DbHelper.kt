/*
 * Creates and migrates a SQLite database by running SQL scripts read from the assets folder
 * "sqlite/". onCreate runs database_1.sql and then calls onUpgrade from version 1. onUpgrade runs
 * one script for each version step up to the target. A fresh install and an upgraded install
 * therefore both pass through the same ordered scripts. executeSqlFile does the reading: it drops
 * "#" lines and executes text each time the accumulated statement ends with ";".
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader

class DbHelper(context: Context, logEnabled: Boolean) : SQLiteOpenHelper(context, DatabaseName, null, DatabaseVersion) {
    private val assets = context.assets
    init {
        if (logEnabled) Log.i(TAG, "DBHelper initialized [DatabaseName=$DatabaseName, DatabaseVersion=$DatabaseVersion]")
    }
    fun executeSqlFile(db: SQLiteDatabase, filename: String) {
        val realFilename = "sqlite/$filename"
        Log.i(TAG, "DBHelper execute sql from file $realFilename")
        val sql = StringBuilder()
        val buffer = BufferedReader(InputStreamReader(assets.open(realFilename)))
        try {
        while (true) {
            // Lines are trimmed and appended as they are, so a statement may span several lines;
            // any text after the last ";" is never executed.
            val line = buffer.readLine() ?: break
            val code = line.trim()
            if (!code.startsWith("#")) {
                sql.append(code)
                if (sql.endsWith(";")) {
                    Log.i(TAG, "DBHelper execute sql: $sql")
                    db.execSQL(sql.toString())
                    sql.setLength(0) // clear
                }
            }
        }
        } finally {
            buffer.close()
        }
    }
    override fun onCreate(db: SQLiteDatabase) {
        Log.i(TAG, "DBHelper onCreate: [DatabaseName=0.db, DatabaseVersion=$DatabaseVersion]")
        executeSqlFile(db, "database_1.sql")
        // With DatabaseVersion 4, this runs database_2.sql, database_3.sql and database_4.sql
        // after database_1.sql.
        onUpgrade(db, 1, DatabaseVersion)
    }
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.i(TAG, "DBHelper onUpgrade: oldVersion=$oldVersion, newVersion=$newVersion")
        // Going from version 2 to 4 runs database_3.sql and then database_4.sql; equal versions
        // give an empty range and run nothing.
        for (version in oldVersion + 1..newVersion) {
            executeSqlFile(db, "database_$version.sql")
        }
    }
    companion object {
        private const val TAG = "DBHelper"
        private const val DatabaseName = "shared.db"
        private const val DatabaseVersion = 4
    }
}
