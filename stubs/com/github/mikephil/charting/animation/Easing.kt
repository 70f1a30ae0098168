// A stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (not the real library):
// only the easing functions this app names.
package com.github.mikephil.charting.animation

fun interface EasingFunction {
    fun getInterpolation(input: Float): Float
}

object Easing {
    @JvmField
    val Linear: EasingFunction = EasingFunction { it }

    @JvmField
    val EaseInOutQuad: EasingFunction = EasingFunction { input ->
        val t = input * 2f
        if (t < 1f) 0.5f * t * t else -0.5f * ((t - 1f) * (t - 3f) - 1f)
    }
}
