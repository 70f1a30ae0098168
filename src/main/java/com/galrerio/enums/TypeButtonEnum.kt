/*
 * Lists five button styles, from normal to danger and help alerts.
 */
package com.galrerio.enums

enum class TypeButtonEnum {
    NORMAL,
    DANGER,
    OK,
    DANGER_ALERT,
    HELP_ALERT
}
