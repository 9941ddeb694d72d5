package com.normelor.groupsadda.security

import android.animation.TimeInterpolator
import kotlin.math.pow

// custom ease-out interpolator for the fly to target movement
object EaseOutInterpolator : TimeInterpolator {

    /**
     * Computes 1 - (1 - t)², which moves fast at first and slows to zero speed at t = 1; t = 0.5
     * gives 0.75.
     */
    override fun getInterpolation(input: Float): Float {
        return (-(input.toDouble() - 1).pow(2.0) + 1).toFloat()
    }
}
