/*
 * Backs the sales-list report screen: it holds the filter inputs as Compose state, turns the
 * chosen period into a date range, and runs the inherited sale search before either opening the
 * result screen or building a PDF. The order of steps matters: actionRun or actionPDF checks the
 * period, searchSales fills the base class's result, and only then is that result passed to
 * navigation or to the HTML and PDF builders. The PDF path asks whether to include products, then
 * builds the HTML on the IO dispatcher and clears showLoadingState on the main scope when it is
 * done.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.enums.PaymentStatusEnum
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportListSaleResultScreenRoute
import com.galrerio.ui.viewmodels.bases.BaseReportListSaleViewModel
import com.galrerio.ui.viewmodels.bases.SearchReportParameters
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt creates this view model. Property initializers and init blocks run in declaration order, so
 * each init block sees only the fields declared above it.
 */
@HiltViewModel
class ReportListSaleViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
) : BaseReportListSaleViewModel() {

    /**
     * Read once in onStart from the "can_change_options_arg" object. It is then passed to the
     * result screen route.
     */
    var isPossibleToChange = false
    val showLoadingState = mutableStateOf(false)
    /**
     * Still null while the first init block runs, and null does not equal true. Construction
     * therefore picks the TODAY branch unless this is set before that point.
     */
    var openedByListSales: Boolean? = null
    /**
     * Set by pdfWithProducts or pdfWithoutProducts before the IO job starts, and read by
     * generateHtml to choose between the full and the summary PDF.
     */
    var pdfComplete: Boolean = false

    var selectedClient: Client? = null
    var selectedProduct: Product? = null
    /**
     * When the logged-in user is a vendor, the first init block fills this and locks it.
     */
    var selectedUser = mutableStateOf<UserLocal?>(null)
    val txtRef = mutableStateOf("")
    val txtNameUser = mutableStateOf("")
    val lblCodeProduct = mutableStateOf("")
    val lblNameClient = mutableStateOf("")

    val txtInitialDate = mutableStateOf("")
    val txtFinalDate = mutableStateOf("")
    val txtStatus = mutableStateOf("")
    val txtPayment = mutableStateOf("")
    val txtPeriod = mutableStateOf("")
    val txtNumberSale = mutableStateOf("")

    val listPeriod: List<ObjectGenericPicker> = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(it.desc, it.idEnum, it)
    }
    val listStatus: List<ObjectGenericPicker> =
        listOf(StatusSaleEnum.PENDING, StatusSaleEnum.PROCESS, StatusSaleEnum.CLOSED).map {
            ObjectGenericPicker(
                it.desc, it.idEnum, it
            )
        }

    val listPayment: List<ObjectGenericPicker> =
        listOf(PaymentStatusEnum.PENDING_VALUE, PaymentStatusEnum.FULL_PAY).map {
            ObjectGenericPicker(
                it.desc, it.idEnum, it
            )
        }

    var selectedStatus =
        mutableStateOf<ObjectGenericPicker?>(null)

    var selectedPayment =
        mutableStateOf<ObjectGenericPicker?>(null)

    /**
     * enabledInputDate sets both flags to true and disabledInputDate sets both to false. Only the
     * INFORMED period sets them to true.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)


    /**
     * A state holder taken from PeriodReportEnum. Its value is the picker entry whose any field
     * carries the PeriodReportEnum.
     */
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)
    val userBlockedToNotChange = mutableStateOf(false)

    /**
     * Both dates start at the current date. The preset period then overwrites them through
     * setSelectedPeriod, so the dates are already filled before the screen first reads them.
     */
    init {
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
        if (openedByListSales == true) {
            selectedPeriod.value = ObjectGenericPicker(
                PeriodReportEnum.THIS_MONTH.desc,
                PeriodReportEnum.THIS_MONTH.idEnum,
                PeriodReportEnum.THIS_MONTH
            )
        } else {
            selectedPeriod.value = ObjectGenericPicker(
                PeriodReportEnum.TODAY.desc,
                PeriodReportEnum.TODAY.idEnum,
                PeriodReportEnum.TODAY
            )
        }
        setSelectedPeriod()

        // For a logged-in vendor, the search is limited to their own local user. The loop does not
        // stop at a match, so if several entries share the sequence, the last one wins.
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            for (local in UserLocal.findAll()) {
                if (local.idSeqUser?.toString() == LoginUtil.getSeqUser()) {
                    selectedUser.value = local
                    userBlockedToNotChange.value = true
                }
            }
        }

    }

    val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(it.desc, it.idEnum, it)
    }

    var showOptionUser = false
    var executeOnInit = false

    /**
     * Always arms executeOnInit, so onStart reads the navigation argument only on its first call.
     * A missing or non-Boolean-null argument becomes false through orFalse.
     */
    init {
        if (UserUtil.isMultipleUsers()) {
            showOptionUser = true
        }
        executeOnInit = true
    }


    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let { mAppState ->
            if (executeOnInit) {
                // Cleared before reading, so later calls to onStart, such as on a return to the
                // screen, keep the first value.
                executeOnInit = false
                isPossibleToChange = (mAppState.receiveComplexObject(
                    "can_change_options_arg"
                ) as Boolean?).orFalse()
            }
        }
    }

    /**
     * Call this whenever selectedPeriod changes. A null period leaves the dates untouched and
     * disables the date fields. INFORMED keeps the current dates and enables the fields for manual
     * entry. Any other period writes the range from DateUtil.getDates and disables the fields.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }

        // The !! throws if the selected entry's any is not a PeriodReportEnum.
        val pre =
            (selectedPeriod.value?.any as? PeriodReportEnum)!!
        val period = DateUtil.getDates(pre)
        if (pre == PeriodReportEnum.INFORMED) {
            enabledInputDate()
            return
        } else {
            initialDateState.value = period.initialDate
            finalDateState.value = period.finalDate
            disabledInputDate()
        }
    }

    private fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate() {
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    /**
     * The period is the only required filter. Without it, a validation message is set and no
     * search runs.
     */
    fun actionPDF(context: Context, appState: AppState) {

        if (selectedPeriod.value == null) {
            setMsgValidate(App.getString(R.string.report_list_sale_msg1))
            return
        }
        generatePDF(context, appState)
    }

    fun actionRun(appState: AppState) {
        if (selectedPeriod.value == null) {
            setMsgValidate(App.getString(R.string.report_list_sale_msg1))
            return
        }
        generateList(appState)

    }

    /**
     * Builds the search parameters from the current state: the picker entries are cast back to
     * their enums, and a wrong type becomes null. The work is then handed to the base class
     * overload, which decides the Boolean result and whether to alert.
     */
    private fun searchSales(showAlert: Boolean): Boolean {
        val searchParameters = SearchReportParameters(
            txtNumberSale.value,
            initialDateState.value,
            finalDateState.value,
            selectedStatus.value?.any as? StatusSaleEnum,
            selectedPayment.value?.any as? PaymentStatusEnum,
            selectedClient,
            selectedProduct,
            selectedUser.value?.idSeqUser
        )
        return searchSales(showAlert, searchParameters)
    }

    private fun searchSales(): Boolean {
        return searchSales(true)
    }

    /**
     * Runs only when the search succeeds. The found sales go to the result screen through the
     * complex-object channel before navigating.
     */
    private fun generateList(appState: AppState) {
        if (searchSales()) {
            sendComplexObject(appState, "report_sales_list_arg", result)
            appState.navigate(ReportListSaleResultScreenRoute.getRoute(isPossibleToChange))
        }
    }


    /**
     * After a successful search, the yes/no alert chooses the layout. Confirm builds the PDF
     * without products (pdfComplete false). Cancel builds it with products (pdfComplete true).
     */
    private fun generatePDF(context: Context, appState: AppState) {
        if (searchSales()) {
            setMsgAlertYesNo(App.getString(R.string.report_list_sale_msg2), onConfirm = {
                pdfWithoutProducts(context, appState)
            }, onCancel = {
                pdfWithProducts(context, appState)
            })
        }
    }

    private fun pdfWithProducts(context: Context, appState: AppState) {
        pdfComplete = true
        // Set on the calling thread before the background job starts, so the loading indicator
        // shows at once.
        showLoadingState.value = true

        viewModelScope.launch(Dispatchers.IO) {
            generateHtml(context, appState)
        }
    }

    private fun pdfWithoutProducts(context: Context, appState: AppState) {
        pdfComplete = false
        showLoadingState.value = true

        viewModelScope.launch(Dispatchers.IO) {
            generateHtml(context, appState)
        }
    }

    fun canChangeUser(): Boolean {
        return UserUtil.canChangeUser()
    }

    /**
     * Runs on Dispatchers.IO. It reads result and the filter states at run time, so they reflect
     * any changes made since the search.
     */
    private fun generateHtml(
        context: Context,
        appState: AppState
    ) {

        val itemsSale = result
        val statusSale = selectedStatus.value?.any as? StatusSaleEnum
        val selectedPayment = selectedPayment.value?.any as? PaymentStatusEnum

        // A null date falls back to the current time, so the PDF header always has a range.
        val initialDate = initialDateState.value ?: Date()
        val finalDate = finalDateState.value ?: Date()
        val html = PDFUtil.generateHtmlListOfSales(
            itemsSale, statusSale, selectedPayment, initialDate, finalDate, pdfComplete
        )
        // The name is a localized prefix plus a stamp in the pattern "ddMMyyyymmss": day, month
        // and year, then minutes and seconds with no hour.
        val fileName =
            App.getString(R.string.report_list_sale_msg3) + "_" + DateUtil.formatDateToString(
                Date(), "ddMMyyyymmss"
            ) + ".pdf"
        // Nothing is shown for blank HTML. The loading state is still cleared, on viewModelScope's
        // main dispatcher, because this code runs on IO.
        if (html.trim().isEmpty()) {
            Log.d("TAG_PDF_VIEW", "The html is Empty !!!")
            viewModelScope.launch {
                showLoadingState.value = false
            }

        } else {
            Log.d("TAG_PDF_VIEW", "OK HTML generated for Sales List -> Now show PDF")
            // showLoadingState is cleared only through the onPdfConvertFinished callback, so the
            // indicator stays on until conversion reports back.
            showPDF(appState, fileName, context, html, onPdfConvertFinished = {
                viewModelScope.launch {
                    showLoadingState.value = false
                }
            })
        }
    }

    /**
     * Builds the help content from string resources, with a blank string for any missing resource.
     * It has an intro, one filter subtitle per input in screen order (period, dates, status,
     * payment, client, product, users, number) and a closing result text.
     */
    private fun getHelpObject(appState: AppState): HelpObject =
        HelpObject.getHelpObjectDefaultReports(
            intro = appState.stringFromResources(R.string.report_message_35).orEmpty(),
            filters = TextHelpObject(
                "", ""
            ).apply {
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.period).orEmpty(),
                        appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
                            .orEmpty()
                    )
                )

                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.initial_date).orEmpty(),
                        appState.stringFromResources(R.string.initial_date_for_generating_the_report)
                            .orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.final_date).orEmpty(),
                        appState.stringFromResources(R.string.final_date_for_generating_the_report)
                            .orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.status).orEmpty(),
                        appState.stringFromResources(R.string.sale_status).orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.payment).orEmpty(),
                        appState.stringFromResources(R.string.report_message_36).orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.client).orEmpty(),
                        appState.stringFromResources(R.string.customer_assigned_in_the_sale)
                            .orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.product).orEmpty(),
                        appState.stringFromResources(R.string.report_message_37).orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.users).orEmpty(),
                        appState.stringFromResources(R.string.report_message_38).orEmpty()
                    )
                )
                subTitles.add(
                    TextHelpObject(
                        appState.stringFromResources(R.string.number).orEmpty(),
                        appState.stringFromResources(R.string.report_message_39).orEmpty()
                    )
                )
            },
            result = TextHelpObject(
                "", appState.stringFromResources(
                    R.string.report_message_40
                ).orEmpty()
            )
        )

    /**
     * Builds the help content on each call, so it uses the current resources.
     */
    fun showHelpScreen(appState: AppState) {
        val help = getHelpObject(appState)
        appState.showHelpScreen(help)
    }


}
