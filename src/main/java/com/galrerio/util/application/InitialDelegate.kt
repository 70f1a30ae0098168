package com.galrerio.util.application

import com.galrerio.util.PreferencesUtil

/**
 * First-run messages: the backup question shown once to a store without an online login.
 */
object InitialDelegate {

    private const val KEY_CLIENT_WITHOUT_LOGIN_MESSAGE = "showClientDoesNotHaveALoginMessage"

    /** True until the message was shown once. */
    fun readClientDoesNotHaveALoginMessage(): Boolean =
        PreferencesUtil.getString(key = KEY_CLIENT_WITHOUT_LOGIN_MESSAGE) != "false"

    fun showClientDoesNotHaveALoginMessage(show: Boolean) {
        PreferencesUtil.setString(value = show.toString(), key = KEY_CLIENT_WITHOUT_LOGIN_MESSAGE)
    }
}
