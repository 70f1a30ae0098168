/*
 * Holds one app-wide dark mode flag, which stays false until something sets it.
 */
package com.galrerio.util

object DarkModeUtil {
    var isDarkMode: Boolean = false
}
