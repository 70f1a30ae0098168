package com.galrerio.util.application

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.galrerio.role.GetDataRole
import com.galrerio.role.Replication
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/** The application: Hilt's root, and the app-wide context that App.instance / App.getString serve. */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    @Inject
    lateinit var getDataRole: GetDataRole

    @Inject
    lateinit var replication: Replication

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private var app: App? = null

        @get:JvmName("instanceOfApp")
        val instance: App get() = app!!

        val context: Context? get() = app

        fun getInstance(): App = instance

        fun getString(@StringRes id: Int): String = instance.getString(id)
    }
}
