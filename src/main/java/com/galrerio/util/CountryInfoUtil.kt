/*
 * Looks up countries from the CountryCodePicker library, localized to the default locale's
 * language. It can wrap each country as a session object, find a country by its name code, pick
 * the country matching the locale's region, and choose a country code, with user input taking
 * priority over that locale default.
 */
package com.galrerio.util

import android.content.Context
import com.hbb20.CCPCountry
import com.hbb20.CountryCodePicker
import com.galrerio.ui.components.objects.SessionOrderObject
import java.util.Locale

object CountryInfoUtil {

    /**
     * Fetches the library master list again on every call; nothing is cached.
     */
    private fun getCountryInformation(context : Context) : List<CCPCountry>? {
        return CCPCountry.getLibraryMasterCountryList(
            context,
            CountryCodePicker.Language.forCountryNameCode(Locale.getDefault().language)
        )
    }

    /**
     * The default list is evaluated per call, so callers can pass their own; a null list returns
     * null.
     */
    fun getCountriesAsSession(context : Context, countries : List<CCPCountry>? = getCountryInformation(
        context
    )) : List<SessionOrderObject>? {
        return countries?.map { country -> CountrySession(country) }
    }

    /**
     * Returns the first country whose nameCode equals codeCountry exactly, or null when none
     * matches.
     */
    fun getCountryByCountryCode(context : Context, codeCountry: String) : CCPCountry? {
        return getCountryInformation(
            context
        )?.filter { it.nameCode == codeCountry?.run { return@run this } }?.firstOrNull()
    }

    fun getLocalDefaultCountry(context : Context) : CCPCountry? {
        val code = Locale.getDefault().country
        return getCountryByCountryCode(
            context,
            codeCountry = code
        )
    }

    /**
     * Null or empty input falls back to the default country's nameCode, or "" if that lookup
     * fails; any other input is returned unchanged.
     */
    fun getCountryCode(context : Context, phoneCodeFromUser: String?): String? {
        val codeCountryToNumber = if((phoneCodeFromUser ?: "").isEmpty()){
            getLocalDefaultCountry(
                context
            )?.nameCode ?: ""
        }else{
            phoneCodeFromUser
        }
        return codeCountryToNumber
    }
}
