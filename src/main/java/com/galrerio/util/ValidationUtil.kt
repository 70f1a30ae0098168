/*
 * Email check: the whole string must start with a letter, then contain @, text, a dot and text.
 */
package com.galrerio.util

import kotlin.text.Regex

class ValidationUtil {

    companion object {

        fun isValidEmail(testStr: String): Boolean {
            val pattern = Regex("^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})")
            return pattern.matches(testStr)
        }

    }
}
