/*
 * Lists the kinds of views to show.
 */
package com.galrerio.ui.viewmodels

enum class EnumTypeOfView {
    MENU_LIST,
    SEND_FILES,
    USERS,
    TEST_DATABASE,
    RESET_LOGIN_DATE
}
