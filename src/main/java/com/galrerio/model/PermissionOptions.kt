/*
 * Stores permission flags in PERMISSION_OPTIONS, one row per EnumOptionPermitions option, with an
 * isPermited integer and a UserLocal referenced by id. Reads run through the nested SelectID and
 * SelectList finders, which DataBaseUtil.find fills from a Cursor using the companion
 * setFieldsInObject. The companion's store-level queries all start from findAllFromStore, the rows
 * with no user, and then filter in memory by the option's TypePermission group. The ToShow
 * variants also require isPermited to equal 1. Saves insert when id is 0 and update otherwise.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.enums.TypePermission
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class PermissionOptions : Model(), DAOProtocol {
    var option: EnumOptionPermitions? = null
    var isPermited: Int? = null
    /**
     * Only the user's id is stored in the column, and setFieldsInObject rebuilds this UserLocal
     * with just that id.
     */
    var idUser: UserLocal = UserLocal()
    override fun findBy(id: Int): DAOProtocol? {
        // Delegates to the companion findByID, giving null when no row matches.
        return findByID(id)
    }

    /**
     * Builds the replication insert command from the insert script for the current id, passing the
     * id as text and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? = ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())
    /**
     * The option enum is kept in an INT column, and setFieldsInObject turns that integer back into
     * an enum through EnumOptionPermitions.Find.getEnum.
     */
    override fun getScriptTableBefore35orInitial(): String = (" CREATE TABLE  PERMISSION_OPTIONS ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "idUser INT ,"
                + "isPermited INT ,"
                + "option INT );")
    override fun getFieldsScript(): List<FieldModel> {
            val listFields: MutableList<FieldModel> = ArrayList()
            listFields.add(FieldModel("idUser", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("idUser", UserLocal())))
            listFields.add(FieldModel("isPermited", EnumTypeFields.INT, 20))
            listFields.add(FieldModel("option", EnumTypeFields.ENUM, 20))
            return listFields
        }
    override fun getNameTableInDatabase(): String = "PERMISSION_OPTIONS"

    override fun saveLocal(): Boolean {
        // id 0 means not yet stored, so the row is inserted with a null id argument; otherwise it
        // is updated, and true is returned either way.
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    override fun validateSave(): String? {
        return null
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean = true

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: PermissionOptions? = null
        /**
         * Each row overwrites result, so the last row of the cursor wins; a null or empty cursor
         * leaves result null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<PermissionOptions> = ArrayList()
        /**
         * The filter text is appended straight after the table name, so callers start it with a
         * space.
         */
        override fun getFindScriptLocal(): String = "Select * from " + PermissionOptions().getNameTableInDatabase() + filterLocal

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    companion object {
        fun findAllFromStore(): MutableList<PermissionOptions> {
            // Selects only rows whose idUser is null, that is, options not bound to a user; every
            // FromStore method below filters this list.
            var filter = " idUser is null"
            val searchClause = SelectList(filter)
            DataBaseUtil.find(searchClause)
            return searchClause.results
        }

        fun findAll(): MutableList<PermissionOptions> {
            val searchClause = SelectList(null)
            DataBaseUtil.find(searchClause)
            return searchClause.results
        }

        fun findAllFromStoreTypeReportToConfigure(): MutableList<PermissionOptions> {
            val all = findAllFromStore()
            val listFiltered: MutableList<PermissionOptions> = ArrayList()
            for (permissionOptions in all) {
                // Keeps rows whose option falls in any of the six report groups. A null option
                // makes every comparison false, so that row is dropped. isPermited is not checked,
                // so disabled reports are returned too.
                if ((permissionOptions.option?.typePermission == TypePermission.REPORT_TOP
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_PRODUCT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_CLIENT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_FINANCE
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_INSTALLMENT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_PROVIDER)
                ) {
                    listFiltered.add(permissionOptions)
                }
            }
            return listFiltered
        }

        fun findAllFromStoreMenuOptionsToConfigure(): MutableList<PermissionOptions> {
            val all = findAllFromStore()
            val listFiltered: MutableList<PermissionOptions> = ArrayList()
            for (permissionOptions in all) {
                // Returns all MENU_OPTIONS rows whatever their isPermited value.
                if (permissionOptions.option?.typePermission == TypePermission.MENU_OPTIONS) {
                    listFiltered.add(permissionOptions)
                }
            }
            return listFiltered
        }

        fun findAllFromStoreTypeReportToShow(): MutableList<PermissionOptions> {
            val all = findAllFromStore()
            val listFiltered: MutableList<PermissionOptions> = ArrayList()
            for (permissionOptions in all) {
                // Uses the same six report groups as the configure variant, but a row also needs
                // isPermited exactly 1, so a REPORT_CLIENT row with isPermited 0 or null is
                // dropped.
                if ((permissionOptions.option?.typePermission == TypePermission.REPORT_TOP
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_PRODUCT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_CLIENT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_FINANCE
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_INSTALLMENT
                            || permissionOptions.option?.typePermission == TypePermission.REPORT_PROVIDER) && permissionOptions.isPermited == 1
                ) {
                    listFiltered.add(permissionOptions)
                }
            }
            return listFiltered
        }

        fun findAllFromStoreMenuOptionsToShow(): MutableList<PermissionOptions> {
            val all = findAllFromStore()
            val listFiltered: MutableList<PermissionOptions> = ArrayList()
            for (permissionOptions in all) {
                // Menu counterpart of the report filter: the group must be MENU_OPTIONS and
                // isPermited must equal 1.
                if (permissionOptions.option?.typePermission == TypePermission.MENU_OPTIONS && permissionOptions.isPermited == 1) {
                    listFiltered.add(permissionOptions)
                }
            }
            return listFiltered
        }

        fun setFieldsInObject(c: Cursor): PermissionOptions {
            val item = PermissionOptions()
            // The id is read from column 0, which matches ID being the first column of the table
            // script.
            item.id = c.getInt(0)
            item.idUser = UserLocal()
            // A null idUser column leaves the fresh UserLocal at its default id, so idUser itself
            // is never null.
            if (!c.isNull(c.getColumnIndex("idUser").min0())) {
                item.idUser.id = c.getInt(c.getColumnIndex("idUser").min0())
            }
            // A null column keeps isPermited null, and the ToShow filters then treat the row as
            // not permitted.
            item.isPermited = if (c.isNull(c.getColumnIndex("isPermited").min0())) null else c.getInt(c.getColumnIndex("isPermited").min0())
            // The nullable integer goes straight to getEnum, so how null or unknown codes map is
            // decided by that lookup.
            item.option = EnumOptionPermitions.Find.getEnum(if (c.isNull(c.getColumnIndex("option").min0())) null else c.getInt(c.getColumnIndex("option").min0()))
            return item
        }

        fun findByID(id: Int): PermissionOptions? {
            // A fresh PermissionOptions serves as the model template; the result is null when no
            // row matches.
            val select = SelectID(PermissionOptions(), id)
            DataBaseUtil.find(select)
            return select.result
        }
    }
}
