/*
 * Two constants, VECTOR and IMAGE, with no fields or methods.
 */
package com.galrerio.enums

enum class IconTypeEnum() {
    VECTOR,
    IMAGE
}
