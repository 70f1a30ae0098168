/*
 * Fixed app version, debug and local flags, and database and server versions.
 */
package com.galrerio.util

object VersionParameterUtil {
    val versionApp = "1.0.24";
    fun isDebug() = false;
    fun isLocal() = false;
    val versionDatabaseMaxLocal = "64";
    val versionServer = 2
}
