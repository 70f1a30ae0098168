/*
 * Looks up string resources through the App instance as context, and reads the language and
 * currency symbol of the default locale.
 */
package com.galrerio.util

import android.content.Context
import com.galrerio.util.application.App
import java.text.DecimalFormatSymbols
import java.util.Locale

object LocalUtil {
    fun getString(id: Int): String {
        return getAppContext().getString(id)
    }

    fun getLanguage(): String {
        return Locale.getDefault().language
    }

    fun getAppContext(): Context {
        return App.getInstance()
    }

    /**
     * The symbol is read from the default locale on each call.
     */
    fun defaultCurrencySymbol(): String {
        return DecimalFormatSymbols(Locale.getDefault()).currencySymbol
    }
}
