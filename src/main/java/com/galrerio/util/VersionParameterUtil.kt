package com.galrerio.util

object VersionParameterUtil {
    /**
     * Fixed per build. versionDatabaseMaxLocal is a String while versionServer is an Int.
     */
    val versionApp = "1.0.24";
    val isDebug = false;
    val isLocal = false;
    val versionDatabaseMaxLocal = "64";
    val versionServer = 2
}
