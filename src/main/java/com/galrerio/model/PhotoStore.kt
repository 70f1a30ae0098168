/*
 * Maps photo records in the PHOTO_STORE table to PhotoStore objects and back. The nested Find
 * subclasses each supply a SELECT script and turn cursor rows into ids or objects. The companion
 * finders build one of these subclasses, run it through DataBaseUtil.find and read its results
 * list. Rows are converted by setFieldsInObject or setFieldsInObjectWithoutBase64, and both take
 * the id from column 0, so every query must keep id as its first column. Writes choose insert or
 * update depending on whether id is still 0, and getCommandLocalInsert builds the SQL command used
 * to replicate a record.
 */
package com.galrerio.model

import android.database.Cursor
import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.enums.TypePhotoEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil

class PhotoStore : Model(), DAOProtocol {
    var typePhoto: TypePhotoEnum? = null
    var link: String? = null
    /**
     * Image content as text; it stays null until a download fills it, and that null is what
     * findAllNeedDownload filters on.
     */
    var base64: String? = null
    /**
     * Download error counter; only rows where it is 0 or null are picked up for download.
     */
    var errorLastDownload: Int? = null

    /**
     * Delegates to the companion find, so the lookup runs through SelectList with an id filter
     * rather than through SelectID.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return find(id)
    }

    // Replicated copy carries no image data and a reset download error counter
    override fun getCommandLocalInsert(): CommandLocal? {
        val objAux = PhotoStore()
        objAux.id = id
        objAux.link = link
        objAux.base64 = null
        objAux.typePhoto = typePhoto
        objAux.errorLastDownload = 0
        // The insert script is built with the record's own id, and that id is also passed as text
        // along with the table name, so the command carries the same primary key as the local row.
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(objAux, objAux.id),
            objAux.id.toString(),
            objAux.getNameTableInDatabase()
        )
    }


    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  PHOTO_STORE (ID INTEGER PRIMARY KEY AUTOINCREMENT, typePhoto INT ,link VARCHAR (300) ,base64 VARCHAR (100000) );"
    }

    /**
     * With a null or empty cursor, result stays null; if the cursor holds several rows, each
     * overwrites the previous one and only the last is kept.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: PhotoStore? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection.apply {
                if (this?.moveToFirst() == true) {
                    do {
                        result = PhotoStore.setFieldsInObject(this)
                    } while (this.moveToNext())
                }
            }
        }
    }

    /**
     * Reads only the id column into results, in cursor order.
     */
    class SelectIDS(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Int> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return ("Select id from "
                    + PhotoStore().getNameTableInDatabase()
                    + filterLocal)
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection.apply {
                if (this?.moveToFirst() == true) {
                    do {
                        results.add(this.getInt(this.getColumnIndex("id").min0()))
                    } while (this.moveToNext())
                }
            }
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<PhotoStore> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return ("Select * from "
                    + PhotoStore().getNameTableInDatabase()
                    + filterLocal)
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection.apply {
                if (this?.moveToFirst() == true) {
                    do {
                        results.add(PhotoStore.setFieldsInObject(this))
                    } while (this.moveToNext())
                }
            }
        }
    }

    /**
     * Leaves out the base64 column so that listing records does not load the image text; rows are
     * read with setFieldsInObjectWithoutBase64, which never touches base64.
     */
    class SelectListWithoutBase64(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<PhotoStore> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return ("Select id,typePhoto,link,errorLastDownload from "
                    + PhotoStore().getNameTableInDatabase()
                    + filterLocal)
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection.apply {
                if (this?.moveToFirst() == true) {
                    do {
                        results.add(PhotoStore.setFieldsInObjectWithoutBase64(this))
                    } while (this.moveToNext())
                }
            }
        }
    }

    companion object {
        fun findAll(): List<PhotoStore> {
            val selectList: SelectList = PhotoStore.SelectList(null)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Selects rows that have a link but no image yet and no recorded error. For example, a row
         * with link set, base64 null and errorLastDownload 2 is skipped, while the same row with
         * errorLastDownload 0 is returned.
         */
        fun findAllNeedDownload(): List<PhotoStore> {
            val selectList: SelectList = PhotoStore.SelectList(
                (" base64 is null and link is not null and (errorLastDownload = 0 or errorLastDownload is null) ")
            )
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Returns only the ids of rows whose link is null.
         */
        fun findAllIDSWithoutLink(): List<Int> {
            val selectIDS: SelectIDS = PhotoStore.SelectIDS(" link is null")
            DataBaseUtil.find(selectIDS)
            return selectIDS.results
        }

        fun findAllWithoutLink(): List<PhotoStore> {
            val selectList: SelectList = PhotoStore.SelectList(" link is null")
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Returns the first row the query yields for that type, or null if there is none; the
         * script has no ordering, so when several rows share a type, the database decides which
         * one comes back.
         */
        fun findByType(type: TypePhotoEnum): PhotoStore? {
            val additionalLocalFilter = " typePhoto = " + type.idEnum
            val selectList: SelectList = PhotoStore.SelectList(additionalLocalFilter)
            DataBaseUtil.find(selectList)
            if (selectList.results.isEmpty()) return null
            return selectList.results[0]
        }

        /**
         * Returns null when no row has this id; otherwise it returns the first match.
         */
        fun find(id: Int): PhotoStore? {
            val additionalLocalFilter = "id = $id"
            val selectList: SelectList = PhotoStore.SelectList(additionalLocalFilter)
            DataBaseUtil.find(selectList)
            if (selectList.results.isEmpty()) return null
            return selectList.results[0]
        }

        fun findAllAndReturnWithoutBase64(): List<PhotoStore> {
            val listWithoutBase64: SelectListWithoutBase64 =
                PhotoStore.SelectListWithoutBase64(null)
            DataBaseUtil.find(listWithoutBase64)
            return listWithoutBase64.results
        }

        /**
         * Clears link on every row because the statement has no filter; afterwards
         * findAllNeedDownload matches nothing until links are set again.
         */
        fun removeLink() {
            DataBaseUtil.execScriptNoSelectLocal(
                "update PHOTO_STORE set link = null ",
                "Executado",
                false,
                null
            )
        }

        /**
         * Each nullable column is assigned only when the cursor value is non-null, so a missing
         * value keeps the property default of null. typePhoto is turned back into an enum through
         * TypePhotoEnum.Find.getEnum from its stored number.
         */
        fun setFieldsInObject(c: Cursor): PhotoStore {
            val photoStore = PhotoStore()
            // Column 0 must be the id; this holds for Select * because ID is the first column in
            // the table script.
            photoStore.id = c.getInt(0)
            if (c.getIntOrNull(c.getColumnIndex("typePhoto").min0()) != null)
                photoStore.typePhoto =
                    TypePhotoEnum.Find.getEnum(c.getIntOrNull(c.getColumnIndex("typePhoto").min0()))
            if (c.getStringOrNull(c.getColumnIndex("link").min0()) != null)
                photoStore.link = c.getStringOrNull(c.getColumnIndex("link").min0())
            if (c.getStringOrNull(c.getColumnIndex("base64").min0()) != null)
                photoStore.base64 = c.getStringOrNull(c.getColumnIndex("base64").min0())
            if (c.getIntOrNull(c.getColumnIndex("errorLastDownload").min0()) != null)
                photoStore.errorLastDownload =
                    c.getIntOrNull(c.getColumnIndex("errorLastDownload").min0())
            return photoStore
        }

        /**
         * Same mapping as setFieldsInObject without base64, so it also works on cursors whose
         * SELECT omits that column.
         */
        fun setFieldsInObjectWithoutBase64(c: Cursor): PhotoStore {
            val photoStore = PhotoStore()
            photoStore.id = c.getInt(0)
            if (c.getIntOrNull(c.getColumnIndex("typePhoto").min0()) != null)
                photoStore.typePhoto =
                    TypePhotoEnum.Find.getEnum(c.getIntOrNull(c.getColumnIndex("typePhoto").min0()))
            if (c.getStringOrNull(c.getColumnIndex("link").min0()) != null)
                photoStore.link = c.getStringOrNull(c.getColumnIndex("link").min0())
            if (c.getIntOrNull(c.getColumnIndex("errorLastDownload").min0()) != null)
                photoStore.errorLastDownload =
                    c.getIntOrNull(c.getColumnIndex("errorLastDownload").min0())
            return photoStore
        }
    }

    /**
     * Column definitions used by the DataBaseUtil scripts; for the VARCHAR fields the third
     * argument matches the lengths in the create script, 300 and 100000.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val list: MutableList<FieldModel> = mutableListOf()
        list.add(FieldModel("typePhoto", EnumTypeFields.ENUM, 0))
        list.add(FieldModel("link", EnumTypeFields.VARCHAR, 300))
        list.add(FieldModel("base64", EnumTypeFields.VARCHAR, 100000))
        list.add(FieldModel("errorLastDownload", EnumTypeFields.INT, 70))

        return list
    }

    override fun getNameTableInDatabase(): String {
        return "PHOTO_STORE"
    }

    /**
     * An id of 0 marks a record that is not yet stored, so it is inserted with a null id argument;
     * any other id is updated. The method returns true whatever the database call does.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) DataBaseUtil.insertLocal(
            this,
            DataBaseUtil.insertLocalScriptNormal(this, null)
        )
        else DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))

        return true
    }

    override fun isNeedSequence(): Boolean {
            return true
        }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    /**
     * Returns true regardless of the outcome of the delete.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }
}
