/*
 * Reads the device's total RAM from ActivityManager and sorts it into three EnumTotalMemory tiers.
 * It also reports whether the device runs API level 33 or higher. getMemoryDevice calls
 * getTotalMemory, so every call queries the system service again.
 */
package com.galrerio.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build

object DeviceUtil {
    //Пороги общего объёма оперативной памяти в байтах
    fun getMemoryDevice(context: Context): EnumTotalMemory {
        val totalMemory = getTotalMemory(context)
        // Example: 3000000000 bytes is not below the first bound but is below 4006260992, so the
        // result is MEDIUM.
        return if (totalMemory < 2506260992L) {
            EnumTotalMemory.LOW
        } else if (totalMemory < 4006260992L) {
            EnumTotalMemory.MEDIUM
        } else {
            EnumTotalMemory.HIGH
        }
    }

    fun getTotalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    fun isApiLevelHigherOrEqual33(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }
}
