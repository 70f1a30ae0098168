/*
 * Reads the current values of a DAOProtocol model's column properties through Kotlin reflection
 * and returns them as name/value pairs.
 */
package com.galrerio.database

import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class ReflectionFields {
    companion object{
        /**
         * A null model gives an empty list. Each property whose name matches some getFieldsScript
         * entry adds one item. Script fields with no matching property, and properties with no
         * matching field, are left out.
         */
        fun getFields(obj:DAOProtocol?):List<ReflectionFields>{
            val list = mutableListOf<ReflectionFields>()
            if (obj == null){
                return list.toList()
            }
            val kClass = obj::class
            val members = kClass.memberProperties
            for (member: KProperty1<out Any, Any?> in members) {
                // getFieldsScript is called again for every property, so its cost is paid once per
                // member.
                for (field in obj.getFieldsScript()){
                    if(field.name == member.name){
                        val itemBussiness = ReflectionFields()
                        itemBussiness.name = member.name
                        // some models keep a column private behind accessors (ExpenseMonth.day)
                        member.isAccessible = true
                        itemBussiness.value = member.getter.call(obj)
                        list.add(itemBussiness)
                        // Stops at the first matching field, so duplicate FieldModel names still
                        // give one item per property.
                        break
                    }
                }
            }
            return list.toList()
        }
    }

    var name:String?=null
    var value:Any?=null
    
}
