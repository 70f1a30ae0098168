/*
 * Enum holding a single log key code.
 */
package com.galrerio.ui.viewmodels

enum class EnumLog(val code: String) {
    KEY_EVENT_LOG("4412")
}
