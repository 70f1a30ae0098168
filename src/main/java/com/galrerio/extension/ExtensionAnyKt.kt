/*
 * Encodes a value as URI-escaped JSON; null gives an empty string or, in the nullable variant,
 * null.
 */
package com.galrerio.extension

import android.net.Uri
import com.galrerio.util.JsonUtil

fun Any?.toJson(): String = this?.let { Uri.encode(JsonUtil.toJson(it)) } ?: ""

fun Any?.toJsonThatCanBeNull(): String? = this?.toJson()
