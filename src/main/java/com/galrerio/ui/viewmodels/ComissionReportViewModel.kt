/*
 * Holds the state of a commission report screen: month and year text fields preset to the current
 * date, the user commission rows for that period, and a flag marking whether a search has run
 * since the date last changed. actionSearch validates the fields and only then calls search, which
 * loads the period's commission and replaces the rows. Validation failures and a period with no
 * commission are reported through setMsgValidate. getLineDetail turns one row into a display name
 * and a text with the sales and commission totals.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.model.Comission
import com.galrerio.model.UserComission
import com.galrerio.model.UserLocal
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ComissionReportViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * Set by search and cleared by changeValueTxtDate, so it tells whether the shown rows still
     * match the date currently typed.
     */
    var researched = false
    var comission: Comission? = null
    var currentDate: Date? = null

    /**
     * A Compose snapshot list, so clearing and refilling it in search updates the screen that
     * observes it.
     */
    var list: SnapshotStateList<UserComission> = mutableStateListOf<UserComission>()

    val txtYear: MutableState<String> = mutableStateOf("")
    val txtMonth: MutableState<String> = mutableStateOf("")

    init {
        // Presetting the fields here means a first search targets the current month and year, with
        // the month as two digits such as "03".
        setVariableDate()
    }

    fun changeValueTxtDate() {
        researched = false
    }

    /**
     * Both fields are parsed with toInt, which throws on blank or non-numeric text, so callers are
     * expected to pass through validateSearch first as actionSearch does.
     */
    fun search(initial: Boolean) {
        researched = true
        comission = Comission.findBy(
            month = txtMonth.value.toInt(),
            year = txtYear.value.toInt()
        )

        // A found commission replaces all rows. When none exists for the period, the rows are
        // cleared and a message is set.
        comission?.let {
            list.clear()
            list.addAll(UserComission.findBy(it.id))
        } ?: run {
            list.clear()
            setMsgValidate(App.getString(R.string.comission_report_msg1))
        }
    }

    /**
     * The users section appears only when the last search filled at least one row.
     */
    fun showSectionUsers(): Boolean {
        return list.isNotEmpty()
    }

    private fun setVariableDate() {
        // A null result leaves the field empty, which validateSearch then rejects with the
        // blank-field message.
        txtMonth.value = DateUtil.formatDateToString(Date(), "MM") ?: ""
        txtYear.value = DateUtil.formatDateToString(Date(), "yyyy") ?: ""
    }

    fun actionSearch() {
        if (validateSearch()) {
            search(false)
        }
    }

    private fun validateSearch(): Boolean {
        // Blank fields are checked first so they get their own message before the numeric checks
        // run.
        if (txtMonth.value.trim().isNullOrEmpty() || txtYear.value.trim().isNullOrEmpty()) {
            setMsgValidate(App.getString(R.string.comission_report_msg2))
            return false
        }

        // The year must have at least four characters and be a number.
        if (txtYear.value.length < 4 || txtYear.value.toIntOrNull() == null) {
            setMsgValidate(App.getString(R.string.comission_report_msg3))
            return false
        }

        // Both "3" and "03" parse to 3 and pass, while "0", "13" or "ab" are rejected.
        val month = txtMonth.value.toIntOrNull()
        if (month == null || month < 1 || month > 12) {
            setMsgValidate(App.getString(R.string.comission_report_msg4))
            return false
        }

        return true
    }

    /**
     * Returns two fixed sample rows built in memory, not read from storage.
     */
    fun getMockCommissionList(): List<UserComission> {
        return listOf(
            UserComission().apply {
                id = 1
                userLocal = UserLocal().apply {
                    id = 1
                    name = "Mara Silva"
                    comission = 12.0
                }
                comission = Comission().apply {
                    month = 3
                    year = 2023
                }
                comissionTotal = 22.0
            },
            UserComission().apply {
                id = 2
                userLocal = UserLocal().apply {
                    id = 1
                    name = "Otto Silva"
                    comission = 12.0
                }
                comission = Comission().apply {
                    month = 3
                    year = 2023
                }
                comissionTotal = 22.0
            }
        )
    }

    fun getLineDetail(item: UserComission): CommisionReportViewModelItem {
        // The user is looked up again by the id of the embedded userLocal, and that lookup may
        // return null.
        val user = UserLocal.findByID(item.userLocal.id)

        // Blank or missing names fall back to the e-mail, then to a generic label
        val name = user?.let {
            // For example, a name of "  " with an e-mail set yields the e-mail, and no stored user
            // at all yields the comission_report_msg5 string.
            it.name?.trim()?.takeIf { trimmed -> trimmed.isNotEmpty() } ?: it.email ?: "User"
        } ?: App.getString(R.string.comission_report_msg5)

        // Missing totals are formatted as 0.0, so the detail always shows both the T and the C
        // part.
        val detail = "T -> ${FormatterUtil.formaterToMoneyWithSign(item.salesTotal ?: 0.0)} " +
                "C -> ${FormatterUtil.formaterToMoneyWithSign(item.comissionTotal ?: 0.0)}"

        return CommisionReportViewModelItem(name = name, detail = detail)
    }
}
