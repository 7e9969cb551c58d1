package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.util2.ReflectionUtil
import db.model.DbModel
import db.model.EmptyBytes

/**
 * The private constructor forces creation through getDao; its unchecked casts hold because each
 * cache entry is stored under its own class's name.
 */
@Suppress("UNCHECKED_CAST")
class ModelDao<T : DbModel> private constructor(val modelClass: Class<T>) {
    val primaryKey: String by lazy {
        db.rawQuery("PRAGMA table_info(`${modelClass.simpleName}`)", null).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            val pkIndex = cursor.getColumnIndexOrThrow("pk")
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                if (cursor.getInt(pkIndex) > 0) return@lazy cursor.getString(nameIndex)
                cursor.moveToNext()
            }
        }
        throw RuntimeException("can not found primaryKey for table `${modelClass.simpleName}`")
    }
    /**
     * Lets updateModel refuse a model whose runtime class differs from this dao's class.
     */
    fun checkModelClass(clazz: Class<out DbModel>) {
        if (modelClass != clazz) throw RuntimeException("couldn't operate a Class type `${clazz.simpleName}` using `${modelClass.simpleName}` model")
    }
    /**
     * Opening the database, with its onCreate/onUpgrade scripts, happens on the first query, not
     * in getDao.
     */
    val db: SQLiteDatabase by lazy { shareDbHelper.writableDatabase }
    /**
     * When limit is above zero, SQLite reads "offset,limit" as skip and count: limit 20 with
     * offset 40 gives "40,20", rows 41 to 60; with limit 0 the offset is ignored.
     */
    fun queryAll(where: String? = null, selectionArgs: Array<String>? = null, groupBy: Array<String>? = null, orderBy: String? = null, limit: Int = 0, offset: Int = 0): List<T>
        = db.query("`${modelClass.simpleName}`", null, where, selectionArgs, groupBy?.joinToString(","), null, orderBy, if (limit > 0) "$offset,$limit" else null).use { cursorToModels(it, modelClass) }
    fun queryOne(where: String? = null, selectionArgs: Array<String>? = null, groupBy: Array<String>? = null, orderBy: String? = null, limit: Int = 0): T? {
        // Never returns more than one row; a positive limit is used as the number of rows to skip,
        // so limit 3 gives "3,1", the fourth row.
        val list = db.query("`${modelClass.simpleName}`", null, where, selectionArgs, groupBy?.joinToString(","), null, orderBy, if (limit > 0) "$limit,1" else "1").use { cursorToModels(it, modelClass) }
        return if (list.isNotEmpty()) list[0] else null
    }
    fun update2(values: ContentValues, whereClause: String? = null, whereArgs: Array<String>? = null): Int {
        // Adds updateTime to the caller's own ContentValues, so every table updated here needs
        // that column.
        values.put("updateTime", System.currentTimeMillis())
        return db.update("`${modelClass.simpleName}`", values, whereClause, whereArgs)
    }
    fun updateModel(model: DbModel, columns: Array<String>?): Int {
        checkModelClass(model::class.java)
        // The key value is read from the model field named like the key column and passed as a
        // string bind argument.
        val pkValue = ReflectionUtil.getFieldValueByName(model, primaryKey).toString()
        val contentValues = model.toContentValues(columns, arrayOf(primaryKey))
        return update2(contentValues, "$primaryKey=?", arrayOf(pkValue))
    }
    fun delete3(where: String? = null, whereArgs: Array<String>? = null): Int
        = db.delete("`${modelClass.simpleName}`", where, whereArgs)
    companion object {
        private val cache = HashMap<String, ModelDao<out DbModel>>()
        // Must be assigned before shareDbHelper is first read, or the lateinit access throws.
        lateinit var context: Context
        val shareDbHelper: DbHelper by lazy { DbHelper(context, false) }
        // The first call for a class creates the dao; later calls return the same instance.
        fun <E : DbModel> getDao(clazz: Class<E>): ModelDao<E> {
            var dao = cache[clazz.name] as ModelDao<E>?
            if (dao == null) {
                dao = ModelDao(clazz)
                cache[clazz.name] = dao // put into cache
            }
            return dao
        }
        // For each row, builds an instance through the first non-synthetic public constructor with
        // a placeholder for each parameter, then fills fields from the columns by name.
        fun <A : DbModel> cursorToModels(cursor: Cursor, clazz: Class<A>): List<A> {
            val result = ArrayList<A>()
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val constructor = clazz.constructors.first { !it.isSynthetic }
                val args = Array(constructor.parameterTypes.size) {
                    when (constructor.parameterTypes[it]) {
                        // Placeholders stay wherever a column is null: a null INTEGER column
                        // mapped to an Int field leaves Integer.MIN_VALUE.
                        Int::class.java -> Integer.MIN_VALUE
                        Float::class.java -> java.lang.Float.MIN_VALUE
                        Double::class.java -> java.lang.Double.MIN_VALUE
                        Long::class.java -> java.lang.Long.MIN_VALUE
                        Short::class.java -> java.lang.Short.MIN_VALUE
                        String::class.java -> ""
                        ByteArray::class.java -> EmptyBytes.EMPTY_BYTE_OBJECTS
                        else -> throw RuntimeException("cursor2Models does not support data type ${constructor.parameterTypes[it]}")
                    }
                }
                val model = constructor.newInstance(*args)
                for (i in 0 until cursor.columnCount) {
                    val name = cursor.getColumnName(i)
                    // Each result column is looked up as a declared field of the same name on the
                    // model's runtime class.
                    val field = ReflectionUtil.getDeclaredFieldOrThrow(model::class.java, name)
                    if (!cursor.isNull(i)) {
                        when (field.type) {
                            Int::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getInt(i))
                            Float::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getFloat(i))
                            Double::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getDouble(i))
                            Long::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getLong(i))
                            Short::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getShort(i))
                            String::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getString(i))
                            ByteArray::class.java -> ReflectionUtil.setFieldValue(model, name, cursor.getBlob(i))
                            else -> throw RuntimeException("cursor2Models does not support data type ${field.type.simpleName}")
                        }
                    }
                }
                result.add(clazz.cast(model))
                cursor.moveToNext()
            }
            return result
        }
    }
}
