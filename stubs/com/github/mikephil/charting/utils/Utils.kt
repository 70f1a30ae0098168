// A stand-in for MPAndroidChart's utils (not the real library): ColorTemplate and MPPointF.
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {
    @JvmStatic
    fun rgb(hex: String): Int {
        val color = hex.replace("#", "").toLong(16).toInt()
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color and 0xFF
        return Color.rgb(r, g, b)
    }

    @JvmStatic
    fun getHoloBlue(): Int = Color.rgb(51, 181, 229)
}

class MPPointF(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f)
