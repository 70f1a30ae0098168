/*
 * Expense categories stored through EnumField as ids 1 to 6. Each category has a label that
 * App.getString reads once, when the enum class initializes.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class CodeTypeExpenseEnum(val idEnum: Int, val desc: String):EnumField {

    GENERAL(1, App.getString(R.string.CodeTypeExpenseEnum_GENERAL)),
    OPERATION_EXPENSE (2, App.getString(R.string.CodeTypeExpenseEnum_OPERATION_EXPENSE)),
    GOODS_RECEIPT (3, App.getString(R.string.CodeTypeExpenseEnum_GOODS_RECEIPT)),
    TAX (4, App.getString(R.string.tax)),
    REMOVE_PRODUCT(5, App.getString(R.string.CodeTypeExpenseEnum_REMOVE_PRODUCT)),
    COMISSION(6, App.getString(R.string.CodeTypeExpenseEnum_COMISSION));

    override fun getId(): Int = idEnum

    class Find {
        companion object{
            /**
             * Ids start at 1, so getEnum(0) returns null, as do a null id and any id above 6.
             * getEnum(4) returns TAX.
             */
            fun getEnum(id:Int?):CodeTypeExpenseEnum?{
                var result:CodeTypeExpenseEnum? = null
                for(e in values()){
                    if(id == e.idEnum){
                        result = e
                        break
                    }
                }
                return result
            }
        }
    }
}
