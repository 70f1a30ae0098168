/*
 * Runs a monthly commission screen. The user enters a month and year, and search either loads a
 * saved Comission with its UserComission rows or builds an unsaved Comission with computed rows.
 * Generate saves the commission, its rows and one Expense per row, then searches again, and delete
 * removes the saved month. The fields comission, exist and listOfUserComission are set by search,
 * cleared by delete and read by the show* helpers. Generate and delete first ask a yes/no
 * confirmation and may test the server connection before they run.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.set
import com.galrerio.extension.toBit
import com.galrerio.model.Comission
import com.galrerio.model.Expense
import com.galrerio.model.TypeExpense
import com.galrerio.model.UserComission
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.reports.ComissionReportScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class CommisionViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context) : BaseViewModel() {

    /**
     * Set by every search that passes validation: to the stored record, or to a new unsaved one
     * holding year, month and isAdditionCount. generate and delete rely on it having been set.
     */
    var comission: Comission?   = null
    /**
     * True only when search found a stored commission for the month. It decides between the delete
     * button and the create section, and delete resets it.
     */
    var exist                   = false
    val swPaid                  = mutableStateOf(false)
    var listOfUserComission     = mutableStateListOf<UserComission>()
    /**
     * Date given to every Expense that generate creates. validateGenerate rejects null here.
     */
    var dateExpense: Date?      = Date()

    val dateField = mutableStateOf(Date())
    val txtYear   = mutableStateOf("")
    val txtMonth  = mutableStateOf("")
    /**
     * A value of 1 is passed as true to findWithoutSaveBy and is stored as the new commission's
     * isAdditionCount.
     */
    val segAdd    = mutableStateOf(0)

    /**
     * Cleared on the first onStart that has a non-null appState, so onInit runs once for each
     * ViewModel instance.
     */
    var isToExecuteAsInit = true

    // ################# INICIO ACTIONS #################

    override fun onBackPress(appState: AppState) {
        if(!isPossibleProceedActionWithServer(false)) { return  }
        appState.backPress()
    }

    fun actionSearch() {
        if(!isPossibleProceedActionWithServer(false)) { return  }
        search(true)
    }

    fun actionReport(appState: AppState) {
        if(!isPossibleProceedActionWithServer(false)) { return  }
        appState.navigate(ComissionReportScreenRoute.route)
    }

    /**
     * Generate and delete pass true to the server check, while search, report, help and back pass
     * false.
     */
    fun actionGenerate() {
        if(!isPossibleProceedActionWithServer(true)) { return  }
        if (!validateGenerate()) {
            return
        }
        val msg = App.getString(R.string.comission_msg4)
        setMsgAlertYesNo(App.getString(R.string.comission_msg3), msg) {
            generateAux()
        }
    }

    /**
     * When a server test is needed, generate runs only inside the callRestTestServer callback and
     * not straight away.
     */
    private fun generateAux() {
        if (isNeedTestServerConnect()) {
            callRestTestServer {
                generate()
            }
        } else {
            generate()
        }
    }

    fun actionDelete() {
        if(!isPossibleProceedActionWithServer(true)) { return  }
        if(!validateDelete()) { return }
        val msg = App.getString(R.string.comission_msg4)
        setMsgAlertYesNo(App.getString(R.string.comission_msg5), msg) {
            deleteAux()
        }
    }

    private fun deleteAux() {
        if(isNeedTestServerConnect()) {
            callRestTestServer {
                delete()
            }
        } else {
            delete()
        }
    }

    fun actionHelp(appState: AppState) {
        if(!isPossibleProceedActionWithServer(false)) { return  }
        appState.showHelpScreen(getHelpObject())
    }

    fun back(appState: AppState) {
        appState.backPress()
    }

    // ################# FIM ACTIONS #################

    private fun validateSearch(): Boolean {
        // The blank check runs first, so the toInt calls below never see an empty field. A year
        // such as "23" fails the length check, and month "13" fails the range check.
        if (txtMonth.value.trim() == "" || txtYear.value.trim() == "") {
            setMsgValidate(App.getString(R.string.comission_msg9))
            return false
        }
        if(txtYear.value.length < 4) {
            setMsgValidate(App.getString(R.string.comission_msg10))
            return false
        }
        if(txtMonth.value.toInt() < 1 || txtMonth.value.toInt() > 12) {
            setMsgValidate(App.getString(R.string.comission_msg11))
            return false
        }
        return true
    }

    private fun validateGenerate(): Boolean {
        // Requires computed rows and a date, because generate writes one Expense per row with
        // dateExpense.
        if (listOfUserComission.size == 0) {
            setMsgValidate(App.getString(R.string.comission_msg12))
            return false
        }
        if (dateExpense == null) {
            setMsgValidate(App.getString(R.string.comission_msg13))
            return false
        }
        return true
    }

    fun validateDelete(): Boolean {
        if (!exist) {
            setMsgValidate(App.getString(R.string.comission_msg6))
            return false
        }
        return true
    }

    // ################# INICIO VIEW AUX #################

    fun showSectionUsers(): Boolean {
        return listOfUserComission.isNotEmpty()
    }

    /**
     * The create section appears only for a non-empty list that is not yet saved. A saved month
     * shows the delete button instead.
     */
    fun showSectionCreateCommission(): Boolean {
        if (listOfUserComission.isEmpty()) {
            return false
        }
        if (exist) {
            return false
        }
        return true
    }

    fun showButtonDelete(): Boolean {
        if (!exist) {
            return false
        }
        return true
    }

    /**
     * Picks the user name: the deleted-user text if the id is no longer found, otherwise a trimmed
     * name, then the email, then "User". Null totals are shown as 0.0 money values.
     */
    fun getLineDetail(item: UserComission): CommisionViewModelItem {
        val userLocal = UserLocal.findByID(item.userLocal.id)
        val userName: String = if (userLocal == null) {
            App.getString(R.string.deleted_user_name)
        } else {
            val name = userLocal.name?.trim()
            if (name == null || name == "") userLocal.email ?: "User" else name
        }
        val detail = App.getString(R.string.total) + " = " +
                FormatterUtil.formaterToMoneyWithSign(item.salesTotal ?: 0.0) + " " +
                App.getString(R.string.comission) + " = " +
                FormatterUtil.formaterToMoneyWithSign(item.comissionTotal ?: 0.0)
        return CommisionViewModelItem(userName, detail)
    }

    /**
     * warning is true from actionSearch and false from generate, so a reload after saving does not
     * show the already-exists message.
     */
    fun search(warning: Boolean) {
        if (!validateSearch()) return
        comission = Comission.findBy(txtMonth.value.toInt(), txtYear.value.toInt())
        if (comission != null) {
            exist = true
            listOfUserComission.set(UserComission.findBy(comission!!.id))
            if(warning) {
                setMsgValidate(App.getString(R.string.comission_msg1))
            }
        } else {
            // No stored commission exists, so rows are computed without saving and a fresh
            // Comission is prefilled. The empty-list message below can appear in either branch.
            exist = false
            listOfUserComission.set(UserComission.findWithoutSaveBy(txtMonth.value.toInt(), txtYear.value.toInt(), segAdd.value == 1))
            comission       = Comission()
            comission?.year         = txtYear.value.toInt()
            comission?.month        = txtMonth.value.toInt()
            comission?.isAdditionCount = segAdd.value
        }
        if (listOfUserComission.isEmpty()) {
            setMsgValidate(context.getString(R.string.you_have_no_commissions_for_the_month_informed))
        }
    }

    // ################# FIM VIEW AUX #################

    fun generate() {
        // The commission is saved first and each row is linked to it before its own save. Then
        // each expense references a row that has already been saved.
        DataBaseUtil.save(comission!!)
        for (item in listOfUserComission) {
            item.comission = comission!!
            DataBaseUtil.save(item)
        }
        for (item in listOfUserComission) {
            val expense             = Expense()
            expense.date            = dateExpense
            expense.price           = item.comissionTotal
            expense.paid            = swPaid.value.toBit()
            expense.isCalculateProfit = 1
            expense.userComission   = item
            // The type with code 6 is looked up once per row. If it is missing, it is created with
            // the COMISSION code, a blank description and allowDeleted 0, then read back so the
            // expense gets the stored instance.
            var typeExpense  = TypeExpense.findByCode(6)
            if (typeExpense == null) {
                typeExpense = TypeExpense()
                typeExpense.code        = CodeTypeExpenseEnum.COMISSION.idEnum
                typeExpense.desc        = ""
                typeExpense.allowDeleted = 0
                DataBaseUtil.save(typeExpense)
                typeExpense = TypeExpense.findByCode(6)
            }
            expense.typeExpense     = typeExpense

            val userLocal = UserLocal.findByID(item.userLocal.id)

            // The notes are built up as: msg14 with the month, msg15 with the year, msg16 with the
            // user name, msg17 with the percent, then msg18 with the sales total and a period.
            expense.notes = App.getString(R.string.comission_msg14) + " " + (item.comission.month ?: "")
            expense.notes = "${expense.notes} " + App.getString(R.string.comission_msg15)+ " " + item.comission.year.toString()

            var userName = userLocal?.name?.trim()
            if(userName == null || userName == "") {
                userName = userLocal?.email ?: "User"
            }
            expense.notes = "${expense.notes} " + App.getString(R.string.comission_msg16)+ " " + userName

            // A single decimal digit is padded before formatting. For example, 5.5 becomes "5.5"
            // and then "5.50", and 5.0 becomes "5.00", while 10.25 stays as it is.
            var percentString = (item.percent ?: 0.0).toString()
            if(percentString.split(".").count() == 2 && percentString.split(".")[1].length == 1) {
                percentString = "${percentString}0"
            }
            percentString = FormatterUtil.formaterPercentTextField(percentString)
            expense.notes = "${expense.notes} " + App.getString(R.string.comission_msg17)+ " " + percentString

            expense.notes = expense.notes + App.getString(R.string.comission_msg18) + " " + FormatterUtil.formaterToMoneyWithSign(item.salesTotal ?: 0.0) + "."
            expense.name = App.getString(R.string.comission_msg19)
            DataBaseUtil.save(expense)
        }
        // Reloads the same month, which now finds the saved record, so exist becomes true and the
        // delete button replaces the create section.
        search(false)
    }

    fun delete() {
        // Deletes by month and year, using 0 if comission is null. Afterwards the inputs and list
        // are cleared, so the screen needs a new search.
        Comission.deleteBy(comission?.month ?: 0, comission?.year ?: 0)
        txtMonth.value = ""
        txtYear.value = ""
        listOfUserComission.clear()
        exist = false
        comission = null
    }

    private fun getHelpObject(): HelpObject {
        val title       = App.getString(R.string.comission_msg20)
        val listHelp    = mutableListOf<TextHelpObject>()
        listHelp.add(TextHelpObject(App.getString(R.string.comission_msg21), App.getString(R.string.comission_msg25)))
        listHelp.add(TextHelpObject(App.getString(R.string.comission_msg22), App.getString(R.string.comission_msg26)))
        listHelp.add(TextHelpObject(App.getString(R.string.comission_msg23), App.getString(R.string.comission_msg27)))
        listHelp.add(TextHelpObject(App.getString(R.string.comission_msg24), App.getString(R.string.comission_msg28)))
        return HelpObject(title, listHelp)
    }

    // ############################ INICIO INITS ############################

    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Both conditions are needed: a null appState leaves the flag set, so a later call with a
        // state can still run init.
        if (appState != null && isToExecuteAsInit) {
            isToExecuteAsInit = false
            onInit(appState)
        }
    }

    private fun onInit(app: AppState) {
        // Sem múltiplos usuários e sem comissões cadastradas, exibe a ajuda e volta para a tela anterior.
        if (!UserUtil.isMultipleUsers() && Comission.findAll().isEmpty()) {
            // This check and the vendor check below are independent, so both messages can be
            // launched, and each one navigates back when dismissed.
            viewModelScope.launch {
                val msg = App.getString(R.string.comission_msg7)
                setMsgHelp(msg) {
                    back(app)
                }
            }
        }

        // Verifica o tipo de usuario que está logado porque dependendo do tipo de usuario não terá acesso a essa página.
        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            viewModelScope.launch {
                // Waits 350 ms before showing the vendor message, so it comes later than the help
                // launched above when both conditions apply.
                delay(350)
                val msg = App.getString(R.string.comission_msg8)
                setMsgHelp(msg) {
                    back(app)
                }
            }
        }
    }

    // ############################ FIM INITS ############################
}
