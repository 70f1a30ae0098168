/*
 * Decides whether help hints, warnings and backup prompts should be shown, using counters stored
 * as strings through PreferencesUtil. Most can* checks read a counter, add one and write it back,
 * so every call counts as one showing and changes stored state. addOpenSystemAmount increases the
 * app-open count and resets the per-launch flag to "0". canShowHelpNewUser and the backup prompt
 * both read that open count, and the flag must exist before canShowHelpNewUser runs because it is
 * read with !!.
 */
package com.galrerio.util

import com.galrerio.R
import com.galrerio.model.LogReplication
import com.galrerio.role.ParameterRole
import com.galrerio.util.application.App

object HelpUtil {

    object defaultsKeys {
        val codeLog = "codeLog"
        val showHelpNewUserThisTime = "showHelpNewUserThisTime"
        val showHelpOpenMovement = "showHelpOpenMovement"
        val howManyWarningInactivate = "howManyWarningInactivate"
        val howManyWarningExpenseMonth = "howManyWarningExpenseMonth"
        val howManyHelpRegisterType = "howManyHelpRegisterType"
        val howManyWarningHighAmountProduct = "howManyWarningHighAmountProduct"
        val howManyHelpPhotoCatalog = "HowManyHelpPhotoCatalog"
    }

    fun showHelpNewUser(): Boolean {
        if ((canShowHelpNewUser())) {
            return true
        }
        return false
    }

    /**
     * A missing or unparseable counter counts as 0. The counter rises on every call, and the
     * result is true only when the value read is 0, 25 or 39, which are the 1st, 26th and 40th
     * calls.
     */
    fun canShowWarningInactive(): Boolean {
        var startCount = PreferencesUtil.getString(  HelpUtil.defaultsKeys.howManyWarningInactivate) ?: "0"
        var result = (startCount.toIntOrNull() ?: 0)
        if (result == 25 || result == 39 || result == 0) {
            PreferencesUtil.setString((result + 1).toString(),  HelpUtil.defaultsKeys.howManyWarningInactivate)
            return true
        } else {
            PreferencesUtil.setString((result + 1).toString(),  HelpUtil.defaultsKeys.howManyWarningInactivate)
        }
        return false
    }

    fun talkToSupport() {
        RedirectUtil.redirectToWhatsapp( ParameterUtil.Contacts.PHONE_WHATSAPP)
    }

    fun canShowHelpNewUser(): Boolean {
        var manyTimesOpenApp = PreferencesUtil.getString(ParameterUtil.defaultsKeys.manyTimesOpenApp)
        var showHelp = PreferencesUtil.getString(defaultsKeys.showHelpNewUserThisTime)
        var result = (manyTimesOpenApp?.toIntOrNull() ?: 0)
        // Shows on app-open counts 1, 3, 10, 30 and 50. Setting the flag to "1" limits this to
        // once per launch, until addOpenSystemAmount resets it.
        if (result == 1 || result == 3 || result == 10 || result == 30 || result == 50) {
            if (showHelp!! == "0") {
                PreferencesUtil.setString("1", defaultsKeys.showHelpNewUserThisTime)
                return true
            }
        }
        return false
    }

    /**
     * True for stored values 0, 1 and 2, so the first three calls. After that the counter stays at
     * 3 and is no longer written.
     */
    fun canRegisterTypeHelp(): Boolean {
        var startCount = PreferencesUtil.getString(defaultsKeys.howManyHelpRegisterType) ?: "0"
        var result = (startCount.toIntOrNull() ?: 0)
        if (result < 3) {
            PreferencesUtil.setString((result + 1).toString(), defaultsKeys.howManyHelpRegisterType)
            return true
        }
        return false
    }

    fun canHelpNewType(): Boolean {
        if ((canRegisterTypeHelp())) {
            return true
        }
        return false
    }

    fun addOpenSystemAmount() {
        var manyTimesOpenApp = PreferencesUtil.getString(ParameterUtil.defaultsKeys.manyTimesOpenApp)
        // A first launch stores "1". An unparseable stored value also becomes "1", since it is
        // read as 0.
        if (manyTimesOpenApp == null) {
            PreferencesUtil.setString("1", ParameterUtil.defaultsKeys.manyTimesOpenApp)
        } else {
            var value = (manyTimesOpenApp?.toIntOrNull() ?: 0)
            PreferencesUtil.setString((value + 1).toString(), ParameterUtil.defaultsKeys.manyTimesOpenApp)
        }
        PreferencesUtil.setString("0", defaultsKeys.showHelpNewUserThisTime)
    }

    fun canShowHelpExpenseMonth(): Boolean {
        var startCount = PreferencesUtil.getString(defaultsKeys.howManyWarningExpenseMonth)
        // The first call stores "0" without counting itself. Values 0 through 4 then also return
        // true, so six calls in total return true before the stored 5 stops it.
        if (startCount == null) {
            PreferencesUtil.setString("0", defaultsKeys.howManyWarningExpenseMonth)
            return true
        }
        var result = (  startCount.toIntOrNull() ?: 0)
        if (result < 5) {
            PreferencesUtil.setString((result + 1).toString(),  HelpUtil.defaultsKeys.howManyWarningExpenseMonth)
            return true
        }
        return false
    }

    fun canShowHelpPhotoCatalog(): Boolean {
        var startCount = PreferencesUtil.getString(HelpUtil.defaultsKeys.howManyHelpPhotoCatalog)
        // The first call stores "0" and returns true. Values 0, 1 and 2 also return true, so four
        // calls in total.
        if (startCount == null) {
            PreferencesUtil.setString("0", defaultsKeys.howManyHelpPhotoCatalog)
            return true
        }
        var result = (  startCount.toIntOrNull() ?: 0)
        if (result < 3) {
            PreferencesUtil.setString((result + 1).toString(),  HelpUtil.defaultsKeys.howManyHelpPhotoCatalog)
            return true
        }
        return false
    }

    fun canShowWarningHighAmountProduct(amountProducts: Int): Boolean {
        // The warning is off when the session parameter's value is "N", and also when there are
        // fewer than 80 products. In those cases nothing is counted.
        if (ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT) != null) {
            if (ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT)!!.value == "N") {
                return false
            }
        }
        if (amountProducts < 80) {
            return false
        }
        var startCount = PreferencesUtil.getString(defaultsKeys.howManyWarningHighAmountProduct)

        if (startCount == null) {
            // The first qualifying call stores "1". Each later call k reads k-1, so the modulo
            // check passes on calls 1, 41, 81 and so on.
            PreferencesUtil.setString("1", defaultsKeys.howManyWarningHighAmountProduct)
            return true
        }
        var amount = (  startCount.toIntOrNull() ?: 0)

        PreferencesUtil.setString((  amount + 1).toString(),  HelpUtil.defaultsKeys.howManyWarningHighAmountProduct)
        return (  amount % 40) == 0;
    }

    fun canShowHelpMovement(): Boolean {
        var startCount = PreferencesUtil.getString(defaultsKeys.showHelpOpenMovement) ?: "0"
        var result = (  startCount.toIntOrNull() ?: 0)
        // True for the first four calls, while the stored value goes from 0 to 3.
        if (result < 4) {
            PreferencesUtil.setString((result + 1).toString(),defaultsKeys.showHelpOpenMovement)
            return true
        }
        return false
    }

    fun showQuestionAboutBackup(onBackupInTrouble: () -> Unit, onCreateYourLogin: () -> Unit): String? {
        var stopReplication = PreferencesUtil.getString(ParameterUtil.defaultsKeys.stopReplicationByError)
        // A logged-in user with pending LogReplication records, or with the stop-by-error flag set
        // to "true", gets the trouble callback and message.
        if
                ((LoginUtil.isLogged() && (LogReplication.findAll().count() > 0 || (stopReplication?:"false")=="true"))){
            onBackupInTrouble()
            return App.getString(R.string.help_util_msg_backup1)
        } else if (!(LoginUtil.isLogged() &&  (!LoginUtil.isLogged() || LoginUtil.isServerFinish())) && canQuestionAboutBackup()) {
            onCreateYourLogin()
            return App.getString(R.string.help_util_msg_backup2)
        }
        return null
    }

    /**
     * Only reads the open count and never changes it, so this check adds nothing to any counter.
     */
    private fun canQuestionAboutBackup(): Boolean {
        var startCount = PreferencesUtil.getString(ParameterUtil.defaultsKeys.manyTimesOpenApp)
        var result = (  startCount?.toIntOrNull() ?: 0)
        return result > 8
    }

}
