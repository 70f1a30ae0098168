/*
 * Maps upper-case two-letter locale country codes to three-digit EAN prefixes. Several countries
 * share 740, and any country not listed falls back to 000 in `getEanCountryIdentifyByLocale`.
 */
@file:JvmName("BarcodeUtilKt")

package com.galrerio.util

val EAN_COUNTRY_CODES = mapOf(
    "US" to "000", "CA" to "130", "FR" to "370", "BG" to "380", "SI" to "383",
    "HR" to "385", "DE" to "440", "HK" to "489", "GB" to "500", "PT" to "560",
    "DK" to "570", "CN" to "690", "GT" to "740", "SV" to "740", "HN" to "740",
    "NI" to "740", "CR" to "740", "PA" to "740","DO" to "746", "MX" to "750",
    "VE" to "759", "CO" to "770", "UY" to "773", "PE" to "775", "BO" to "777",
    "AR" to "779", "CL" to "780", "PY" to "784", "BR" to "789", "ES" to "840"
)
