/*
 * Defines an on/off setting with exactly two values, OFF and ON.
 */
package com.galrerio.ui.screen

enum class EnumAddAnotherProductButton {
    OFF,
    ON;
}
