package com.galrerio.role

import com.galrerio.R
import com.galrerio.model.Parameter
import com.galrerio.model.Store
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App

/**
 * ParameterRole Class
 *
 * Responsible to treat methods and validations for the Parameter model
 */
object ParameterRole {

    /** Key for parameter of database version */
    val SYSTEM_DATABASE_VERSION = 1

    /**
     * Keys are matched against the key stored on Parameter rows, so an existing number must never
     * be changed or reused.
     */
    val KEY_SALES_WITH_NO_STOCK = 2

    val KEY_SCHEDULED_IS_ON = 3

    /** Key of the scheduled e-mail */
    val KEY_EMAIL_SCHEDULED = 4
    val KEY_SIGNAL_CURRENCY = 5
    val SHOW_IMAGE_LIST_PRODUCT = 6 //Show product images in listing

    val WARNING_EXIT_WINDOWS_WITHOUT_SAVE = 7 //Warning if exit of windows without save

    val SHOW_DISCOUNT_SALE = 8 //Show discount in sale

    val PREFILLED_QUANTITY = 9 //Pre-filled the product quantity to sell

    /**
     * Return parameter from session by key
     *
     * @param key Key of the parameter
     */
    fun getParameterSession(key: Int): Parameter? {
        // Linear scan that returns the first match. It returns null when the session list is empty
        // or the key is absent.
        ParameterUtil.SessionParameters.parameterInSession.forEach {
            if (it.key == key) {
                return it
            }
        }
        return null
    }

    /**
     * Set all parameters in session
     */
    fun setParametersInSession() {
        // Replaces the session list with freshly loaded rows. Parameter objects returned earlier
        // are no longer part of it.
        ParameterUtil.SessionParameters.parameterInSession = Parameter.findAll().toMutableList()
    }

    /**
     * Update value of a parameter by key
     * @param key Key of the parameter
     * @param value Value of the parameter
     */
    fun updateValueParameter(key: Int, value: String) {
        // Only a key already in the session list is saved. For an absent key nothing is written,
        // but the list is still reloaded.
        for (parameter in ParameterUtil.SessionParameters.parameterInSession) {
            if (parameter.key == key) {
                parameter.value = value
                parameter.notSaveScript = true
                DataBaseUtil.save(parameter)
                // Stops after the first match, so at most one row is saved per call.
                break
            }
        }
        setParametersInSession()
    }

    /**
     * Insert parameter for key
     * @param key Key of parameter
     * @param value Value to define
     * @param name Name of parameter
     */
    fun insertParameter(key: Int, value: String, name: String) {
        val parameter = Parameter()
        parameter.key = key
        parameter.value = value
        parameter.name = name
        parameter.notSaveScript = true
        // Does not refresh the session list and does not check for an existing key. Callers reload
        // the session afterwards.
        DataBaseUtil.save(parameter)
    }

    /**
     * Created parameter for version database
     */
    fun createParametersInitial(version: Int) {
        // Each version number inserts only the keys it introduced. Versions without a branch
        // insert nothing but still reload the session.
        if (version == 1) {
            insertParameter(KEY_SALES_WITH_NO_STOCK, "N",
                App.getString(R.string.parameter_role_msg1))
            insertParameter(KEY_SCHEDULED_IS_ON, "N",
                App.getString(R.string.parameter_role_msg2))
            insertParameter(KEY_EMAIL_SCHEDULED, "",
                App.getString(R.string.parameter_role_msg3))

        }
        if (version == 6) {
            insertParameter(KEY_SIGNAL_CURRENCY, "0",
                App.getString(R.string.parameter_role_msg4))
        }

        if (version == 9) {
            insertParameter(SHOW_IMAGE_LIST_PRODUCT, "Y",
                App.getString(R.string.parameter_role_msg5))
        }

        if (version == 40) {
            insertParameter(WARNING_EXIT_WINDOWS_WITHOUT_SAVE, "N",
                App.getString(R.string.parameter_role_msg6))
            setParametersInSession()

            val storeBeforeMigration = Store.findAll()
            if (storeBeforeMigration.size > 0) {
                val pendingSaveWarning = storeBeforeMigration[0].pendingSaveWarning
                // A store value of exactly 1 turns the flag to "Y". A null value or any other
                // number leaves it at "N".
                if (pendingSaveWarning != null && pendingSaveWarning == 1) {
                    updateValueParameter(WARNING_EXIT_WINDOWS_WITHOUT_SAVE, "Y")
                }
            }
        }
        setParametersInSession()
    }

    /**
     * Created all parameters for version of database before 33
     */
    fun createParametersBefore33Version() {
        // Runs before the loop so the deletion cannot remove the rows the loop inserts.
        Parameter.deleteParameterWithoutDatabaseVersion()

        // Covers versions 1 to 33, so only the branches for 1, 6 and 9 run here. Version 40 is
        // never reached.
        for (i in 1 until 34) {
            createParametersInitial(i)
        }
    }

    /**
     * Created the system parameter database version
     */
    fun createParameterVersionInitial() {
        // The version is stored as the string "1", like every parameter value.
        insertParameter(SYSTEM_DATABASE_VERSION, "1",
            App.getString(R.string.parameter_role_msg7))
        setParametersInSession()
    }

    /**
     * Set all parameter for default values
     */
    fun setParametersValuesInitial() {
        // Each call is a no-op for a key not present in the session list, and each call reloads
        // the session.
        updateValueParameter(KEY_SALES_WITH_NO_STOCK, "N")
        updateValueParameter(KEY_SCHEDULED_IS_ON, "N")
        updateValueParameter(KEY_EMAIL_SCHEDULED, "")
        updateValueParameter(KEY_SIGNAL_CURRENCY, "0")
        updateValueParameter(WARNING_EXIT_WINDOWS_WITHOUT_SAVE, "N")
        updateValueParameter(SHOW_DISCOUNT_SALE, "N")
        updateValueParameter(PREFILLED_QUANTITY, "Y")
        setParametersInSession()
    }

    /**
     * Return if is validate sales without stock permitted
     */
    fun isSalesWithNoStock(): Boolean {
        // Reads the store field, not the KEY_SALES_WITH_NO_STOCK parameter. Only a value of 1
        // counts as true.
        return ParameterUtil.Session.store?.allowSalesWithNoStock != null
                && ParameterUtil.Session.store?.allowSalesWithNoStock == 1
    }

    /**
     * Return if is necessary show alert confirm of screen or not
     */
    fun isNeedShowAlertConfirmSave(): Boolean {
        val parameter = getParameterSession(ParameterRole.WARNING_EXIT_WINDOWS_WITHOUT_SAVE)
        // A missing parameter gives false. Only the exact string "Y" counts as true.
        return parameter?.value == "Y"
    }
}
