/*
 * Hands out new integer ids per database table and keeps the last issued id in a Sequence row
 * named after the table. getNextSequenceOF picks an id window from the logged user's seqUser and
 * ParameterUtil.ServParameter.addSequence. When that table has no Sequence row yet, it seeds one
 * through getBiggerIdFromTable, which runs a SelectList query for max(id) inside the window.
 * SelectList needs its table name set before DataBaseUtil.find runs it, and its result stays null
 * when the cursor has no row.
 */
package com.galrerio.role

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.Find
import com.galrerio.model.Sequence
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.min0

class SequenceRole {
    companion object {
        /**
         * Example: with addSequence 1000 and seqUser 3 the window is 3000..3999. With no Sequence
         * row and no ids in that window, the first call saves and returns 3001 and the next
         * returns 3002.
         */
        fun getNextSequenceOF(model : DAOProtocol) : Int {
            var seq = Sequence.getByTable(model.getNameTableInDatabase())
            var initial = 0
            var final = ParameterUtil.ServParameter.addSequence
            // a logged user gets its own id range, starting at seqUser * addSequence
            if(LoginUtil.isLogged()){
                if ((LoginUtil.getSeqUser().toIntOrNull()?:0) > 0) {
                    initial = ((LoginUtil.getSeqUser().toIntOrNull()?:0) * (ParameterUtil.ServParameter.addSequence))
                    final = (initial + ParameterUtil.ServParameter.addSequence) - 1
                }
            }

            if (seq == null) {
                seq = Sequence()
                seq.lastId = getBiggerIdFromTable(model.getNameTableInDatabase(), initial, final)
                seq.nameTable = model.getNameTableInDatabase()
                // max(id) over no matching rows gives null or 0, so the window start is used
                // instead.
                if((seq.lastId ?:0) == 0){
                    seq.lastId = initial
                }
            }
            // Once a row exists the window is not consulted again, and the id is simply lastId +
            // 1.
            seq.lastId = (seq.lastId ?: initial) + 1
            DataBaseUtil.save(seq)
            return seq.lastId!!
        }

        fun getBiggerIdFromTable(tableName: String, initial : Int, final : Int): Int? {
            val find = SequenceRole.SelectList(" id between ${initial} and ${final}")
            find.tableName = tableName
            DataBaseUtil.find(find)
            return find.result
        }

        fun setFieldsInObject(c: Cursor): Int {
            return c.getInt(c.getColumnIndex("max(id)").min0())
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var result: Int? = null
        var tableName : String? = null

        /**
         * tableName and filterLocal are concatenated as they are, so tableName must be assigned
         * before the query is built.
         */
        override fun getFindScriptLocal(): String {
            return StringBuilder()
                    .apply {
                        append("Select max(id) from ")
                        append(tableName)
                        append("  ")
                        append(filterLocal)
                    }
                    .toString()
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null) return

            if (!resultConection.moveToFirst()) return
            result = setFieldsInObject(resultConection)

        }
    }
}
