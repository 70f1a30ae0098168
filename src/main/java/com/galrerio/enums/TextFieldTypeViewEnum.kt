/*
 * Chooses how a text field shows its value: plain, as currency, or as a percent.
 */
package com.galrerio.enums

enum class TextFieldTypeViewEnum {
    NORMAL,
    CURRENCY,
    PERCENT
}
