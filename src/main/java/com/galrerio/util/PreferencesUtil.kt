package com.galrerio.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.galrerio.util.application.App
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * All reads and writes must use this same name to see the same stored values.
 */
const val PREFERENCE_NAME = "preferences"

// Code to Enable Logs to Developers
const val CODE_LOG_ENABLE_ADMIN_FUNCTIONS = "378965"



/**
 * Gerenciador de Preferência Unificado
 * Usa DataStore como principal, mas mantém compatibilidade com SharedPreferences
 */
object PreferencesUtil {
    /**
     * The delegate keeps one DataStore per process for the file name "preferences". Its data is
     * stored apart from the SharedPreferences file of the same name, so neither side sees the
     * other's values.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "preferences")

    // region Métodos do DataStore (assíncronos)
    suspend fun setStringAsStore(context: Context, value: String?, key: String) {
        val preferencesKey = stringPreferencesKey(key)
        // Null is stored as "". getString turns "" back into defaultValue, but the
        // getStringAsStore flow emits "" as it is.
        context.dataStore.edit { preferences ->
            preferences[preferencesKey] = value ?: ""
        }
    }

    private fun setStringAsStoreSync(context: Context, value: String?, key: String) {
        // Blocks the calling thread until the write has finished.
        runBlocking {
            setStringAsStore(context, value, key)
        }
    }

    private fun getStringAsStoreSync(context: Context = App.instance, key: String, defaultValue: String? = null): String? {
        return runBlocking {
            val preferencesKey = stringPreferencesKey(key)
            // first() reads a single snapshot instead of keeping a collector open.
            context.dataStore.data.first()[preferencesKey] ?: defaultValue
        }
    }

    fun getStringAsStore(context: Context = App.instance, key: String, defaultValue: String? = null): Flow<String?> {
        val preferencesKey = stringPreferencesKey(key)
        return context.dataStore.data.map { preferences ->
            preferences[preferencesKey] ?: defaultValue
        }
    }

    // endregion

    // region Métodos do SharedPreferences (síncronos - compatibilidade)
    fun getStringAsSharedPreferences(context: Context = App.instance, key: String, defaultValue: String? = null): String? {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        return preferences.getString(key, defaultValue)
    }

    fun setStringAsSharedPreference(context: Context = App.instance, value: String?, key: String) {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
        editor.apply()
    }
    // endregion

    // region Métodos síncronos sobre o DataStore
    fun getString(context: Context = App.instance, key: String, defaultValue: String? = null): String? {
        // Lê do DataStore
        val fromDataStore = getStringAsStoreSync(context, key, defaultValue)

        // Valor vazio ou ausente volta ao padrão
        return if (fromDataStore.isNullOrEmpty()) {
            // Covers a stored "" as well as a missing key.
            defaultValue
        } else {
            fromDataStore
        }
    }

    fun setString(context: Context = App.instance, value: String?, key: String) {
        setStringAsStoreSync(context, value, key)
    }

    fun getString(key: String, defaultValue: String? = null): String? =
        getString(App.instance, key, defaultValue)

    fun setString(value: String?, key: String) {
        setString(App.instance, value, key)
    }

    @JvmName("getDataStoreOf")
    fun getDataStore(context: Context): DataStore<Preferences>? = context.dataStore

    // Métodos para Date (usando long internamente)

    fun setDate(context: Context = App.instance, value: Date?, key: String) {
        // Blocks the calling thread until the write has finished.
        runBlocking {
            val preferencesKey = longPreferencesKey(key)
            context.dataStore.edit { preferences ->
                preferences[preferencesKey] = value?.time ?: 0L
            }
        }
    }

    fun getDate(context: Context = App.instance, key: String, defaultValue: Date? = null): Date? {
        return runBlocking {
            val preferencesKey = longPreferencesKey(key)
            val time = context.dataStore.data.first()[preferencesKey]
            // Any time at or before the epoch is treated as absent. For example, Date(0) reads
            // back as defaultValue.
            if (time != null && time > 0) Date(time) else defaultValue
        }
    }

    // Métodos para Long
    @Throws(InterruptedException::class)
    fun setLong(context: Context = App.instance, value: Long?, key: String) {
        runBlocking {
            val preferencesKey = longPreferencesKey(key)
            // Null is saved as 0L. Unlike getDate, getLong returns that 0L rather than
            // defaultValue.
            context.dataStore.edit { preferences ->
                preferences[preferencesKey] = value ?: 0L
            }
        }
    }

    @Throws(InterruptedException::class)
    fun getLong(context: Context = App.instance, key: String, defaultValue: Long? = null): Long? {
        return runBlocking {
            val preferencesKey = longPreferencesKey(key)
            context.dataStore.data.first()[preferencesKey] ?: defaultValue
        }
    }
    // endregion
}
