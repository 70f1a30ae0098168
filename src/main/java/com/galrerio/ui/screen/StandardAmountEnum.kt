/*
 * Declares two amount constants, TOTAL and ZERO, for the screen package.
 */
package com.galrerio.ui.screen

enum class StandardAmountEnum {
    TOTAL, ZERO
}
