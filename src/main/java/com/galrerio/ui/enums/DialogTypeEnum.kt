/*
 * Lists the dialog variants, from plain and yes/no to permission prompts.
 */
package com.galrerio.ui.enums

enum class DialogTypeEnum {
    NORMAL,
    YES_NO,
    VALIDATION,
    PERMISSION,
    PERMISSION_DEVICE,
    SUCCESS,
    HELP,
    WARNING,
    NORMAL_AND_NO_ICON
}
