/*
 * Encodes objects to JSON and decodes them back with Gson, directly or through the toJson,
 * toObject and list extension functions. The SavedStateHandle helpers read a JSON string stored
 * under a navigation argument name and convert it. They return null when that argument is absent.
 */
package com.galrerio.util

import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrerio.extension.toJson
import com.galrerio.extension.toObject
import com.galrerio.extension.toObjectAsList
import com.galrerio.extension.toParameterizedAsList
import java.lang.reflect.Type

/**
This utility is made to encode and decode objects in JSON format.
 * */
object JsonUtil {

    fun toJson(anyObject: Any): String{
        return Gson().toJson(anyObject)
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T{
        return Gson().fromJson(json, classOfT)
    }

    fun <T> getParameterAsJsonToObject(
        savedSate: SavedStateHandle,
        argName: String,
        classOfT: Class<T>
    ): T? {
        val jsonBook: String? = savedSate.get<String>(argName)
        if(jsonBook != null)
            return jsonBook.toObject(classOfT)

        return null
    }

    fun <T> fromJsonAsList(json: String, classOfT: Class<T>): List<T>{
        val gson = Gson()
        // Generic erasure drops T at runtime, so the List<T> type is built with
        // TypeToken.getParameterized for Gson to know the element class.
        val listType: Type = TypeToken.getParameterized(List::class.java, classOfT).type

        return gson.fromJson(json, listType)
    }

    fun <T> getParameterAsJsonListToObject(
        savedSate: SavedStateHandle,
        argName: String,
        classOfT: Class<T>
    ): List<T>? {
        val jsonListReceived: String? = savedSate.get<String>(argName)
        if(jsonListReceived != null)
            return jsonListReceived.toObjectAsList(classOfT)

        return null
    }

    fun <T> getParameterAsJsonListParameterized(
        savedSate: SavedStateHandle,
        argName: String,
        classOfT: Class<T>
    ): List<T>? {
        val listReceived: String? = savedSate.get<String>(argName)
        if(listReceived != null)
            return listReceived.toParameterizedAsList(classOfT)

        return null
    }

    /**
     * Lets a map of field names to values become a typed object. For example, a map holding "id"
     * to 5 fills the id field of classOfT, provided its type accepts that value.
     */
    fun <T> mapByJsonNew(classOfT: Class<T>, json: Map<String, Any>): T {
        // Round-trip the map through JSON to build the object
        return json.toJson().toObject(classOfT)
    }

}
