/*
 * Nullable holder of hourLeftLogin, minuteLeftLogin and dateLiberate values.
 */
package com.galrerio.ui.viewmodels

import androidx.annotation.Keep

@Keep
class VerifyLastLogin {
    var hourLeftLogin: Int? = null
    var minuteLeftLogin: Int? = null
    var dateLiberate: Long? = null
}
