package db.model

import android.content.ContentValues
import app.database.ModelDao
import app.util2.Logger2
import app.util2.ReflectionUtil
import java.lang.reflect.Modifier

open class DbModel {
    private val log = Logger2("DBModel")


    /**
     * @return number of record affected
     */
    fun deleteByKey(): Long {
        val dao = ModelDao.getDao(this.javaClass)
        // Checked before reading fields by reflection.
        dao.checkModelClass(javaClass)

        val keyValue = ReflectionUtil.getFieldValueByName(this, dao.primaryKey)
        return dao.delete3(dao.primaryKey + "=?", arrayOf(keyValue.toString())).toLong()
    }

    /**
     * @return row Id
     */
    fun insertRecord(): Long {
        val dao = ModelDao.getDao(this.javaClass)
        dao.checkModelClass(javaClass)

        ReflectionUtil.setFieldValue(this, "createTime", System.currentTimeMillis())
        ReflectionUtil.setFieldValue(this, "updateTime", System.currentTimeMillis())
        val contentValues = toContentValues(null, null)
        // Backticks let a class name that is an SQL keyword serve as the table name.
        return dao.db.insert("`" + dao.modelClass.simpleName + "`", null, contentValues)
    }


    /**
     * Support Short, Int, Float, Long, Double, String, Byte Array. Not support Boolean
     *
     * @param include if not null, only project these fields as columns
     * @param exclude don't project these fields as columns
     */
    fun toContentValues(include: Array<String>?, exclude: Array<String>?): ContentValues {
        val contentValues = ContentValues()
        val declaredFields = this.javaClass.declaredFields
        for (field in declaredFields) {
            // Static fields, such as constants, never become columns. Final fields do: a Kotlin
            // val (Account.accountID, token, ...) is a column like any var.
            if (Modifier.isStatic(field.modifiers)) {
                continue
            }
            val fieldName = field.name
            if (exclude != null && exclude.contains(fieldName)) {
                continue
            }
            if (include != null && !include.contains(fieldName)) {
                continue
            }
            if (fieldName == "step") {
                log.log("step")
            }
            val value = ReflectionUtil.readField(this, field)

            if (field.type == String::class.java) {
                // Without an include list, null strings are left out so the column keeps its
                // default.
                if (include == null && value == null) {
                    continue
                }
                contentValues.put(fieldName, value as String?)
            } else if (field.type == Int::class.javaPrimitiveType && (value as Int) != Int.MIN_VALUE) {
                contentValues.put(fieldName, value)
            } else if (field.type == Double::class.javaPrimitiveType && (value as Double) != Double.MIN_VALUE) {
                contentValues.put(fieldName, value)
            } else if (field.type == Long::class.javaPrimitiveType && (value as Long) != Long.MIN_VALUE) {
                contentValues.put(fieldName, value)
            } else if (field.type == Float::class.javaPrimitiveType && (value as Float) != Float.MIN_VALUE) {
                contentValues.put(fieldName, value)
            } else if (field.type == Short::class.javaPrimitiveType && (value as Short) != Short.MIN_VALUE) {
                contentValues.put(fieldName, value)
            } else if (field.type == ByteArray::class.java) {
                value as ByteArray?
                // A null or empty byte array is treated as unset.
                if (value != null && value.isNotEmpty()) {
                    contentValues.put(fieldName, value)
                }
            }
        }
        return contentValues
    }

    /**
     * Update row which with this id
     *
     * @return affected row count
     */
    fun updateRows(ss: Array<String>? = null): Long {
        val dao = ModelDao.getDao(javaClass)
        return dao.updateModel(this, ss).toLong()
    }


}
