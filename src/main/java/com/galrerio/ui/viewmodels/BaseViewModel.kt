/*
 * Base screen ViewModel that holds Compose state for every dialog a screen can show (validation,
 * success, help, warning, permission, required field, yes/no, loading and server connection) and
 * gives subclasses helpers for passing results through the navigation back stack. Each setMsg*
 * method fills one dialog's message, title and callbacks and raises its flag, and clearAllAlert
 * lowers most of them again. Server work goes through isPossibleProceedActionWithServer and
 * callRestTestServer, which share the private isRunning flag mirrored in block: it is raised
 * before the server call and lowered on realtime-database success or by executeFunctionsError.
 * Every failure is routed through errorPossible to a validation alert that first runs
 * actionFailure and frees the global click block.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.print.MyLojaHtmlToPdf
import android.print.PrintAttributes
import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.ErrorLoadingEnum
import com.galrerio.enums.ServerErrorEnum
import com.galrerio.extension.orZero
import com.galrerio.extension.toObject
import com.galrerio.model.TypeProduct
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.LogListScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.APIServiceRest
import com.galrerio.util.DateUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.RedirectUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App
import com.galrerio.util.unaccent
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Open so screen ViewModels can extend it; the lifecycle hooks, onBackPress, onCancel and
 * onRefresh are the overridable points, and the base versions only log or do nothing.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Optional composable slot for the top bar title; null means no title content is supplied by
     * this ViewModel.
     */
    var topBarTitle: (@Composable () -> Unit)? = null
    /**
     * Field-injected, so it can only be read after injection has run; reading it earlier throws
     * UninitializedPropertyAccessException. callRestTestServer is its only user in this class.
     */
    @Inject
    lateinit var apiRest: APIServiceRest

    /**
     * Validate Control
     **/
    var alertValidate = mutableStateOf(false)
    /**
     * Raised and filled only by setMsgFieldRequired; clearAllAlert does not reset this pair.
     */
    var alertFieldRequired = mutableStateOf(false)
    var msgValidate = mutableStateOf("")
    var msgFieldRequired = mutableStateOf("")
    /**
     * Run by the validation dialog on confirm; backErrorRest and
     * createWarningWithDescriptionFromCodeErrorFromServerAndFirebase pass their actionOK through
     * here.
     */
    var onConfirmFunValidate: (() -> Unit)? = null  // Validate

    /**
     * Success Control
     **/
    var alertSuccess = mutableStateOf(false)
    var msgSuccess = mutableStateOf("")
    var onConfirmFunSuccess: (() -> Unit)? = null

    /**
     * Help Control
     **/
    var alertHelp = mutableStateOf(false)
    var alertWarning = mutableStateOf(false)
    /**
     * Whether swipe-to-refresh is allowed; changed through enableSwipe.
     */
    var swipeEnabledState : MutableState<Boolean> = mutableStateOf(true)

    var msgHelp = mutableStateOf("")
    var msgWarning = mutableStateOf("")
    /**
     * Null lets the warning dialog show without a custom title; clearAllAlert does not reset it.
     */
    var titleWarning = mutableStateOf<String?>(null)
    /**
     * Raised by setMsgPermission and, like alertFieldRequired, left untouched by clearAllAlert.
     */
    var alertPermission = mutableStateOf(false)

    /**
     * Information Control
     **/
    var onConfirmFunHelp: (() -> Unit)? = null        // Help

    /**
     * Warning Control
     **/
    var onConfirmFunWarning: (() -> Unit)? = null     // Warning
    var onConfirmFunPermission: (() -> Unit)? = null  // Permission

    /**
     * Server Control
     **/
    var actionFailure: (() -> Unit)? = null
    val isRefreshing = mutableStateOf(false)    // Flag of refreshing by swipe (Default: false)
    val alertServerinProcess = mutableStateOf(false)
    /**
     * Raised by callRestTestServer while the server check runs, when isToShowLoadingServer is
     * true; lowered by closeLoadingServerConnection on success and on every failure path.
     */
    val showServerConnection = mutableStateOf(false)
    /**
     * Drives the loading dialog whose text is showLoadingDialogMessage; raised through showLoading
     * and lowered by closeLoadingDialog or the auto-close timer.
     */
    val showLoadingDialog = mutableStateOf(false)
    val showSimpleLoading = mutableStateOf(false)
    val showLoadingDialogMessage = mutableStateOf("")
    /**
     * Observable copy of isRunning, written in this class only by setRunning, so the UI can
     * disable buttons while a server action runs.
     */
    val block = mutableStateOf(false)     // Block All Buttons When A Process Running (Default = false)
    /**
     * Plain field, not observed by Compose; isPossibleProceedActionWithServer checks it only when
     * needBlockButton is true.
     */
    var btInProgress = false    // To Prevent double click (Default: false)
    /**
     * Changed only through setRunning; true from just before the server call in callRestTestServer
     * until realtime success or executeFunctionsError.
     */
    private var isRunning = false

    /**
     * Alert Yes or No Control
     **/
    val msgValidateTitle = mutableStateOf<String?>(null)
    val msgYesNo = mutableStateOf("")
    val titleYesNo = mutableStateOf<String?>(null)
    val alertYesNoState = mutableStateOf(false)
    /**
     * Null or empty means the yes/no dialog falls back to its default labels, as the
     * setMsgAlertYesNo contract states.
     */
    val alertConfirmButtonText = mutableStateOf<String?>(null)
    val alertCancelButtonText = mutableStateOf<String?>(null)
    val alertArrangementButtonsAsRow = mutableStateOf(true)
    var onConfirmFunYesOrNo: (() -> Unit)? = null   // Confirm Yes
    /**
     * errorToWhatsappSupport fills this one and leaves onConfirmFunYesOrNo as it was;
     * setMsgAlertYesNo does the reverse.
     */
    var onConfirmFunZap: (() -> Unit)? = null       // Confirm Zap
    var onCancelFun: (() -> Unit)? = null           // Cancel to Yes/No alert
    /**
     * Shared by setMsgHelp and setMsgWarning, so whichever of them last passed its guard decides
     * the dismiss action; clearAllAlert does not reset it.
     */
    var onDismissFun: (() -> Unit)? = null
    /**
     * Written by setMsgAlertYesNo and errorToWhatsappSupport, both defaulting it to false;
     * clearAllAlert leaves it as is.
     */
    var canCloseAlertClickOutside = true

    /**
     * Lowers only btInProgress; block and isRunning are separate and change only through
     * setRunning.
     */
    fun freeAllButtons() {
        Log.d("LogClick", "Liberou Botoes")
        btInProgress = false
    }

    fun blockAllButtons() {
        btInProgress = true
    }

    /**
     * The start and stop hooks take a nullable appState and untyped varargs, which the base
     * ignores.
     */
    open fun onStart(appState: AppState? = null, vararg args : Any?){
        // Nothing Todo
        Log.d("LIFECYCLE_EVENT", "onStart was called")
    }

    open fun onStop(appState: AppState? = null, vararg args : Any?){
        // Nothing Todo
        Log.d("LIFECYCLE_EVENT", "onStop was called")
    }

    open fun onDispose(appState: AppState) {
        Log.d("LIFECYCLE_EVENT", "onDispose was called")
    }

    open fun onResume(appState: AppState) {
        Log.d("LIFECYCLE_EVENT", "onResume was called")
    }

    open fun onCreate(appState: AppState) {
        Log.d("LIFECYCLE_EVENT", "onCreate was called")
    }

    /**
     * Get the parameters that this screen need to complete the action
     **/
    fun <T> getParameter(savedSate: SavedStateHandle?, key: String) : T? = savedSate?.get<T>(key)

    /**
     * Reads from the current back stack entry, so the result must have been set on the entry now
     * on top; a missing key or entry gives an empty string.
     */
    fun getResultAsString(appState: AppState, key: String) : String = appState.navController.currentBackStackEntry?.savedStateHandle?.get<String>(key).orEmpty()

    /**
     * A missing key or back stack entry gives NO_RESULT_AS_INT instead of null.
     */
    fun getResultAsInt(appState: AppState, key: String) : Int = appState.navController.currentBackStackEntry?.savedStateHandle?.get<Int>(key) ?: NO_RESULT_AS_INT

    fun <T> getResult(appState: AppState, key: String) : T? {
         return appState.navController.currentBackStackEntry?.savedStateHandle?.get<T>(key)
    }

    /**
     * Goes through getResultAsString, so a missing key reaches toObject as an empty string.
     */
    fun <T> getResultAsObject(appState: AppState, key: String, classOfT: Class<T>) : T? {
        return getResultAsString(appState, key).toObject(classOfT)
    }

    /**
     * Filter the sessions whose item contains the filter, ignoring accents and case
     **/
    fun filterSession(listToApplyFilter: List<SessionOrderObject>?, filter: String): List<SessionOrderObject>? {
        // A null list returns null; an empty filter keeps every item, since every string contains
        // the empty string. Both sides pass through unaccent, so accented and plain spellings of a
        // word match, and case is ignored.
        return listToApplyFilter?.filter {
            it.itemToOrder.unaccent().contains(filter.unaccent(), ignoreCase = true)
        }
    }

    /**
     * Reading a result does not remove it; these clear helpers must be called, or the getResult
     * methods keep returning the same value.
     */
    fun clearResultAsString(appState: AppState, key: String){
        appState.navController.currentBackStackEntry?.savedStateHandle?.remove<String>(key)
    }
    fun clearResultAsInt(appState: AppState, key: String){
        appState.navController.currentBackStackEntry?.savedStateHandle?.remove<Int>(key)
    }
    fun <T> clearResult(appState: AppState, key: String){
        appState.navController.currentBackStackEntry?.savedStateHandle?.remove<T>(key)
    }

    /**
     * Return the parameter of screen converted from JSON
     **/
    fun <T> getParameterAsJsonToObject(savedSate: SavedStateHandle, argName: String, classOfT: Class<T>) : T? {
        return JsonUtil.getParameterAsJsonToObject(savedSate, argName, classOfT)
    }

    /**
    * Get Parameter As Json To Complex List: <MyClassT>, where MyClassT is Parameterized Class
    * @param classOfT: The Class of MyClass, example: MyClass
    * return List<MyClassT>
    **/
    fun <T> getParameterAsJsonListParameterized(savedSate: SavedStateHandle, argName: String, classOfT: Class<T>): List<T>? {
        return JsonUtil.getParameterAsJsonListParameterized(savedSate, argName, classOfT)
    }

    /**
     * Get Result As Json To Complex List: <MyClassT>, where MyClassT is Parameterized Class
     * @param classOfT: The Class of MyClass, example: MyClass
     **/
    fun <T> getParameterAsJsonListParameterized(appState: AppState, argName: String, classOfT: Class<T>): List<T>? {
        // Same lookup as the SavedStateHandle overload, but on the current back stack entry; with
        // no entry it returns null without calling JsonUtil.
        val savedSate = appState.navController.currentBackStackEntry?.savedStateHandle
        return if(savedSate != null) JsonUtil.getParameterAsJsonListParameterized(savedSate,argName, classOfT) else null
    }

    /**
     * Set the result of screen
     **/
    protected fun <T> setResult(appState: AppState, key: String, value: T, isToCloseWindow: Boolean = false) {
        // Delegates to AppState; isToCloseWindow is passed through unchanged.
        appState.setResult(key, value, isToCloseWindow)
    }

    /**
     * Set the result of all message Alert in view
     **/
    fun setMsgValidate(
        msg: String,
        title: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        // While an alert of this kind is showing, later calls are dropped, callback included. The
        // flag is reset by clearAllAlert or by the dialog itself. The title is stored with the
        // message.
        if (!alertValidate.value) {                         // Prevent double call
            alertValidate.value = true
            msgValidate.value = msg
            msgValidateTitle.value = title
            onConfirmFunValidate = onConfirm
        }
    }

    fun setMsgSuccess(
        msg: String,
        onConfirm: (() -> Unit)? = null
    ) {
        // Same guard as setMsgValidate: ignored while a success alert is showing.
        if (!alertSuccess.value) {                         // Prevent double call
            alertSuccess.value = true
            msgSuccess.value = msg
            onConfirmFunSuccess = onConfirm
        }
    }

    fun setMsgHelp(
        msg: String,
        onDismiss: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        // Both callbacks are stored only when no help alert is showing; onDismiss goes into the
        // shared onDismissFun.
        if (!alertHelp.value) {                         // Prevent double call
            alertHelp.value = true
            msgHelp.value = msg
            onConfirmFunHelp = onConfirm
            onDismissFun = onDismiss
        }
    }

    fun setMsgWarning(
        msg: String,
        title: String? = null,
        onDismiss: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        if (!alertWarning.value) {                         // Prevent double call
            alertWarning.value = true
            msgWarning.value = msg
            titleWarning.value = title
            onConfirmFunWarning = onConfirm
            onDismissFun = onDismiss
        }
    }

    /**
     * Sets no message text; only the flag and the confirm callback are stored.
     */
    fun setMsgPermission(onConfirm: (() -> Unit)? = null) {
        if (!alertPermission.value) {                         // Prevent double call
            alertPermission.value = true
            onConfirmFunPermission = onConfirm
        }
    }

    /**
     * Takes no callback; only the message is stored, and only when no required-field alert is
     * showing.
     */
    fun setMsgFieldRequired(msg: String){
        if (!alertFieldRequired.value) {                         // Prevent double call
            alertFieldRequired.value = true
            msgFieldRequired.value = msg
        }
    }

    /**
     * Alert Yes Or No control
     * When use the let this confirmButtonText and cancelButtonText null or empty to get default message: Yes or No
     * canCloseClickingOutside: Default = false. Must Choice Yes or No
     * arrangementButtonsAsRow: Default = true. Buttons in Row arrangement
     **/
    fun setMsgAlertYesNo(
        msg: String,
        title: String? = null,
        confirmButtonText: String? = null,
        cancelButtonText: String? = null,
        arrangementButtonsAsRow: Boolean = true,
        canCloseClickingOutside: Boolean = false,
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        // Writes onConfirmFunYesOrNo, not onConfirmFunZap, so a confirm handler left by
        // errorToWhatsappSupport stays in place until clearAllAlert.
        if (!alertYesNoState.value) {                         // Prevent double call
            alertYesNoState.value = true
            msgYesNo.value = msg
            titleYesNo.value = title
            onCancelFun = onCancel
            onConfirmFunYesOrNo = onConfirm
            alertConfirmButtonText.value = confirmButtonText
            alertCancelButtonText.value = cancelButtonText
            alertArrangementButtonsAsRow.value = arrangementButtonsAsRow
            canCloseAlertClickOutside = canCloseClickingOutside
        }
    }

    fun errorToWhatsappSupport(
        msg: String,
        title: String? = null,
        arrangementButtonsAsRow: Boolean = true,
        canCloseClickingOutside: Boolean = false,
        onCancel: (() -> Unit)? = null
    ) {
        if (!alertYesNoState.value) {                         // Prevent double call
            alertYesNoState.value = true
            msgYesNo.value = msg
            titleYesNo.value = title
            onCancelFun = onCancel
            // App.context is forced non-null when the support button is pressed, not when the
            // dialog is raised; the button labels come from resources and replace the default
            // Yes/No.
            onConfirmFunZap = { val context = App.context!!; actionWhatsapp(context) }
            alertConfirmButtonText.value = App.getString(R.string.support)
            alertCancelButtonText.value = App.getString(R.string.alert_cancel_button)
            alertArrangementButtonsAsRow.value = arrangementButtonsAsRow
            canCloseAlertClickOutside = canCloseClickingOutside
        }
    }

    protected fun actionWhatsapp(context: Context){
        // Without WhatsApp installed no redirect is possible, so a help alert shows the support
        // number instead.
        if(RedirectUtil.isDeviceWithWhatsApp(context.packageManager)){
            RedirectUtil.redirectToWhatsapp(ParameterUtil.Contacts.PHONE_WHATSAPP,context)
        } else {
            setMsgHelp(
                context.getString(R.string.we_can_t_open_whatsapp) + " " +
                        ParameterUtil.Contacts.PHONE_WHATSAPP + ". " +
                        context.getString(R.string.our_support_does_not_receive_phone_calls)
            )
        }

    }

    /**
     * Clear All Alert in view
     **/
    fun clearAllAlert() {
        // Resets message, title and callback state of the validation, success, help, warning and
        // yes/no dialogs. alertPermission, alertFieldRequired, msgFieldRequired, titleWarning,
        // onDismissFun and canCloseAlertClickOutside are not touched here.
        alertValidate.value = false
        msgValidate.value = ""
        alertSuccess.value = false
        msgSuccess.value = ""
        alertHelp.value = false
        alertWarning.value = false
        msgWarning.value = ""
        msgHelp.value = ""
        onConfirmFunHelp = null
        onConfirmFunSuccess = null
        onConfirmFunPermission = null
        onConfirmFunWarning = null
        onConfirmFunValidate = null
        onConfirmFunYesOrNo = null
        onConfirmFunZap = null
        onCancelFun = null
        msgValidateTitle.value = null
        msgYesNo.value = ""
        titleYesNo.value = null
        alertYesNoState.value = false
        alertConfirmButtonText.value = null
        alertCancelButtonText.value = null
        alertArrangementButtonsAsRow.value = true
    }

    /**
     * Show the app bar again and go back
     **/
    open fun onBackPress(appState: AppState) {
        // Restores the app bar in case the screen hid it, before AppState handles the back
        // navigation.
        if(!appState.shouldShowAppBar.value){
            appState.shouldShowAppBar.value = true
        }
        Log.d("BACKPRESS_LOG", "Call BaseViewModel back press")
        appState.backPress()
    }

    fun enableSwipe(isEnabled:Boolean = true){
        // Calling it with no argument re-enables swiping.
        swipeEnabledState.value = isEnabled
    }

    fun finish(appState: AppState) {
        appState.closeScreen()
    }

    open fun onCancel(){
        // Runs the yes/no cancel callback if one is set; it does not lower alertYesNoState itself.
        onCancelFun?.let{ it() }
    }

    open fun onRefresh(appState: AppState){
        // Nothing to do in Base
    }

    /**
     * Send Complex Object Between Screen
     **/
    fun <T> sendComplexObject(appState: AppState, key: String, value: T){
        // Goes through AppState rather than the back stack handle; the receiver reads it with
        // receiveComplexObject and the same key.
        appState.sendComplexObject(key, value)    // Give the value to pass
    }

    /**
     * Receive Complex Object Between Screen
     **/
    protected fun <T> receiveComplexObject(appState: AppState, key: String): T? {
        return appState.receiveComplexObject(key)
    }

    protected fun logEvent(tag: String = "LOG_EVENT", event: String){
        // Prefixes the event with the current time in dd-MM-yy HH:mm:ss form and logs it at debug
        // level.
        val time = "${DateUtil.formatterDate(Date(),"dd-MM-yy HH:mm:ss")} -> $event"
        Log.d(tag, time)
    }

    /**
     * @param fileDestinationName : Name of file result
     * @param html: File HTML
     * @param context: Context
     * @param printAttributes: Print attributes of the PDF
     **/
    protected fun showPDF(appState: AppState, fileDestinationName: String, context: Context, html: String, isToSaveHtmlAsLocalFile: Boolean = false, printAttributes: PrintAttributes? = null, onPdfConvertFinished: (() -> Unit)? = null) {

        Log.d("TAG_PDF_VIEW", "Calling showPDF method ...")

        // The PDF is written to a pdf folder under the app data directory; mkdir creates just that
        // one level.
        val pm = context.packageManager
        val applicationInfo = pm.getApplicationInfo(context.packageName, 0)
        var path: String = applicationInfo.dataDir
        val file = File(path, "pdf")
        if (!file.exists()) {
            file.mkdir()
        }
        val filePdf = File(file, fileDestinationName)

        Log.d("TAG_PDF_VIEW", "Converting HTML to PDF")
        // The builder gets App.context, not the context argument, which only serves the package
        // lookup above.
        val builder = MyLojaHtmlToPdf.Companion.Builder()
            .context(App.context!!)
            .html(html)
            .file(filePdf)
            .printAttributes(printAttributes)

        // When requested, the HTML is also written to pdf/html/html_as_file.html and that path is
        // given to the builder; the fixed name means each call overwrites the previous copy.
        if(isToSaveHtmlAsLocalFile) {
            val myPathHtmlFile = File(file.path, "html")
            if (!myPathHtmlFile.exists()) {
                myPathHtmlFile.mkdirs()
            }
            path = myPathHtmlFile.path

            saveHtmlFile("html_as_file.html", path, html)
            builder.localHtmlPath(myPathHtmlFile.path + "/html_as_file.html")
        }

        // Conversion start
        // Success and failure both call onPdfConvertFinished; on success the PDF opens in the
        // viewer (AppPDFViewerScreenRoute), from where it can be shared.
        builder.build().convertToPdf(BaseViewModelShowPdfCallback(onPdfConvertFinished, filePdf, html, appState))
    }

    /**
     * Bytes are written in UTF-8, Kotlin's default for toByteArray; write failures are printed and
     * swallowed, so showPDF goes on to convert either way.
     */
    private fun saveHtmlFile(fileName: String, filePath: String, htmlAsString: String) {
        val file = File(filePath, fileName)
        try {
            FileOutputStream(file).use { fos ->
                fos.write(htmlAsString.toByteArray())
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Each visible product type becomes a picker entry with its description as label (empty when
     * null), its id, and the type itself as payload.
     */
    protected fun getTypesAsGenericPicker() :

        List<ObjectGenericPicker> = TypeProduct.findAllVisible().map { ObjectGenericPicker(it.desc ?: "",it.id, it) }
            .toMutableList()
            .toList()   // Transform to Immutable List

    private fun showLoadingDialog(message: String, autoCloseAfterTime: Boolean = false) {
        showLoadingDialogMessage.value = message
        showLoadingDialog.value = true
        // Integer division sets the time: a 45-character message stays 2 seconds, while one under
        // 20 characters gets 0 and closes at once. The timer closes whatever loading dialog is
        // showing when it fires, even if a later call replaced the message.
        if (autoCloseAfterTime) {
            val timeMessage = message.length / 20 // Seconds to keep the message, 20 characters per second
            viewModelScope.launch {
                delay(timeMessage * 1000L)
                closeLoadingDialog()
            }
        }
    }

    fun closeLoadingDialog() { showLoadingDialog.value = false }

    fun redirectToErrorList(appState: AppState) {
        // The error log list opens with false as the route argument.
        appState.navigate(LogListScreenRoute.getRoute(false))
    }

    fun closeLoadingServerConnection() { showServerConnection.value = false }

    /**
     * Show the alert related to the error type returned by the server
     **/
    fun backErrorRest(mapError: MapErrorRetornoRest, actionOK: (() -> Unit)? = null) {
        Log.d("SERVER_ERROR_MAP", mapError.toString())
        // Each type is tested in its own if, yet one error matches at most one branch. With
        // actionOK, validation and unexpected errors differ only in title; without it, validation
        // errors show no title. Version errors offer the store on confirm and exit on cancel.
        if (mapError.type == ServerErrorEnum.ERRO_VALIDATION) {
            if (actionOK != null) {
                setMsgValidate(
                    ReplicationUtil.getDescriptionOfError(mapError.code.orZero()),
                    ParameterUtil.ServMessage.TITLE_VALIDATION_ERROR
                ) { actionOK() }
            } else {
                setMsgValidate(ReplicationUtil.getDescriptionOfError(mapError.code.orZero()))
            }
        }
        if (mapError.type == ServerErrorEnum.ERRO_UNEXPECTED) {
            if (actionOK != null) {
                setMsgValidate(
                    ReplicationUtil.getDescriptionOfError(mapError.code.orZero()),
                    ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR
                ) { actionOK() }
            } else {
                setMsgValidate(
                    ReplicationUtil.getDescriptionOfError(mapError.code.orZero()),
                    ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR
                )
            }
        }
        if (mapError.type == ServerErrorEnum.VERSION) {
            setMsgAlertYesNo(
                msg = ReplicationUtil.getDescriptionOfError(mapError.code.orZero()),
                title = ParameterUtil.ServMessage.TITLE_VERSION_ERROR,
                onCancel = { RedirectUtil.exitApp() },
                onConfirm = { RedirectUtil.redirectToAppStore() }
            )
        }
        if (mapError.type == ServerErrorEnum.ERRO_AUTORIZATION) {
            setMsgValidate(
                ReplicationUtil.getDescriptionOfError(mapError.code.orZero()),
                ParameterUtil.ServMessage.TITLE_AUTORIZATION_ERROR
            ) { RedirectUtil.exitApp() }
            // Logout runs as soon as the alert is raised, before the user confirms; the app exit
            // waits for the confirm.
            if (LoginUtil.isLogged()) {
                LoginUtil.logout()
            }
        }
    }

    /**
     * Keeps block and isRunning in step; every change to isRunning in this class goes through
     * here.
     */
    private fun setRunning(value: Boolean) {
        block.value = value
        isRunning = value
    }

    fun isPossibleProceedActionWithServer(
        actionUpdateDatabase: Boolean,
        needBlockButton: Boolean = false,
        showMsgWaiting: Boolean = true
    ): Boolean {
        // Example: while a server check runs, any call returns false; with isRunning false,
        // needBlockButton true and btInProgress true it also returns false. showMsgWaiting only
        // controls the auto-closing wait message.
        if (isRunning || (needBlockButton && btInProgress)) {
            if (showMsgWaiting) {
                showLoading(R.string.server_loading_wait_previous, autoCloseAfterTime = true)
            }
            ParameterUtil.Block.freeClick() // Reset the global block
            return false
        } else {
            // Database checks apply only when actionUpdateDatabase is true; otherwise the call
            // passes without touching the global block.
            if (actionUpdateDatabase) {
                // A logged-out user skips the stop checks and may proceed.
                if(!LoginUtil.isLogged()){
                    ParameterUtil.Block.freeClick() // Reset the global block
                    return true
                }
                val stopDatabaseAndNeedLogoutAndLogin = ReplicationUtil.existErrorStopDatabaseAndNeedLogoutAndLogin()
                // A required stop shows its own reason when one is given, else the generic error
                // text; neither message auto-closes.
                if (stopDatabaseAndNeedLogoutAndLogin.needStop) {
                    if (stopDatabaseAndNeedLogoutAndLogin.msgReason != null) {
                        showLoading(reason = stopDatabaseAndNeedLogoutAndLogin.msgReason)
                    } else {
                        showLoading(R.string.server_loading_wait_error)
                    }
                    ParameterUtil.Block.freeClick() // Reset the global block
                    return false
                }
                // Last gate: replication already stopped by an earlier error.
                if (verifyStopedByError()) {
                    ParameterUtil.Block.freeClick() // Reset the global block
                    return false
                }
            }
            return true
        }
    }

    /**
     * The connection test is needed only when the app is used by several users.
     */
    fun isNeedTestServerConnect(): Boolean = UserUtil.isMultipleUsers()

    fun callRestTestServer(isToShowLoadingServer: Boolean = true, acFailure: (() -> Unit)? = null, acOK: () -> Unit) {
        // Order: signature and version checks, a wait for any running data download, then
        // isRunning and the connection dialog, the REST call and finally the realtime database
        // test. Only realtime success calls acOK; each failure path ends in errorPossible, whose
        // handler clears isRunning.
        viewModelScope.launch {

            try {
                // Stored before any check so executeFunctionsError can run it on every failure
                // path below.
                this@BaseViewModel.actionFailure = acFailure

                if (!ValidateSignatureUtil.isValidSignature()) {
                    errorPossible(ErrorLoadingEnum.PAYMENT_REQUIRED)
                    return@launch
                }

                if (VersionUtil.isVersionOutDateToServer()) {
                    errorPossible(ErrorLoadingEnum.OLDER_VERSION)
                    return@launch
                }

                // Wait until the current data download finishes
                var timeOut = 0
                // Polls once per second; the limit is checked after the increment, so the timeout
                // fires on the 31st poll, about 31 seconds in.
                while( ParameterUtil.ControlGetData.isRunning()) {
                    delay(1000)
                    timeOut++
                    if(timeOut > 30) {  // Time out = 30 seconds Stop this action
                        errorRunningGetTimeOut()

                        return@launch
                    }
                }

                // Raised only after the pre-checks and the wait, so an early return never leaves
                // isRunning set.
                setRunning(true)

                if (isToShowLoadingServer) this@BaseViewModel.showServerConnection.value = true

                delay(1000)  // Wait 1 second before calling the server

                // Call rest to test server connection
                val service =
                    apiRest.isServerOn() as Map<*, *>
                // Reaching this line means the cast succeeded; a result that is not a Map throws
                // ClassCastException and goes to the catch like any network failure.
                Log.d("API Return", JsonUtil.toJson(service))

                // Only the first lambda, on success, lowers isRunning and calls acOK; the second
                // routes to the realtime-database error.
                RealtimeDatabaseUtil.testConnectionRealtimeDatabase(
                    {
                        // on success
                        if (isToShowLoadingServer) this@BaseViewModel.closeLoadingServerConnection()
                        setRunning(false)   // Reset flag
                        closeLoadingDialog()
                        acOK()
                    },
                    {
                        if (isToShowLoadingServer) this@BaseViewModel.closeLoadingServerConnection()
                        errorTestConnectionRealtimeDatabase()
                    }
                )
            } catch (e: Exception) {
                // Any exception from the steps above, including the cast, is reported as a server
                // error.
                if (isToShowLoadingServer) this@BaseViewModel.closeLoadingServerConnection()
                errorTestInternet2()
            }
        }
    }

    private fun verifyStopedByError(): Boolean {
        // Compares the stored preference to the string "true"; any other value counts as not
        // stopped.
        if (PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.stopReplicationByError) == "true") {
            LocalNotificationUtil().sendLocalNotificationErrorLog()
            showLoading(R.string.server_loading_wait_error)
            return true
        } else
            return false
    }

    fun showLoading(@StringRes idRes: Int? = null, reason: String? = null, context: Context = App.instance, autoCloseAfterTime: Boolean = false) {
        // reason wins over idRes; with both null nothing is shown. The default context is the
        // application instance, used only for the string lookup.
        if(reason != null)  showLoadingDialog(reason, autoCloseAfterTime) else
        if(idRes != null) showLoadingDialog(context.getString(idRes), autoCloseAfterTime)
    }

    fun createWarningWithDescriptionFromCodeErrorFromServerAndFirebase(
        code: Int,
        msgDefault: Boolean,
        msgWithNull: String? = null,
        actionOK: (() -> Unit)? = null
    ) {
        var descriptionOfError = ReplicationUtil.getDescriptionOfErrorWithDefault(code, msgDefault)
        // The no-internet description is tried only when no description was found and the network
        // is down.
        if (descriptionOfError == null && !ParameterUtil.Network.isInternetAvailable()) {
            // Description of the no internet connection error
            descriptionOfError = ReplicationUtil.getDescriptionOfErrorWithDefault(-1009, false)
        }
        // Fallback chain: a description found for the code, then msgWithNull, then the
        // unexpected-error title. Example: no description and msgWithNull "Try again" shows "Try
        // again".
        val msg = descriptionOfError ?: msgWithNull ?: ParameterUtil.ServMessage.TITLE_UNEXPECTED_ERROR
        // With actionOK the dialog gets the confirmation title and runs actionOK on confirm.
        if (actionOK == null) {
            setMsgValidate(msg)
        } else {
            setMsgValidate(msg, ParameterUtil.Labels.titleAlertConfirmation) { actionOK() }
        }
    }

    fun errorRunningGetTimeOut() {
        errorPossible(ErrorLoadingEnum.TIMEOUT_RUNNING_GET_DATA)
    }

    fun errorTestInternet2() {
        errorPossible(ErrorLoadingEnum.SERVER)
    }

    fun errorTestConnectionRealtimeDatabase() {
        errorPossible(ErrorLoadingEnum.REALTIME_DATABASE)
    }

    fun executeFunctionsError() {
        // Runs the failure callback stored by callRestTestServer, then lowers isRunning and the
        // global click block; actionFailure stays stored until the next callRestTestServer
        // replaces it.
        actionFailure?.invoke()
        setRunning(false)
        ParameterUtil.Block.freeClick() // Reset the global block
    }

    fun errorRequiredPayment() {
        viewModelScope.launch {
            // Runs with no delay, unlike the connection errors below.
            executeFunctionsError()
            setMsgValidate(App.getString(R.string.to_save_data_when_the_application_is_used_by_multiple_users))
        }
    }

    fun errorOlderVersion() {
        viewModelScope.launch {
            executeFunctionsError()
            setMsgValidate(App.getString(R.string.status_vm_msg5))
        }
    }

    fun errorTestTimeoutRunningGetData() {
        viewModelScope.launch {
            // Waits one second, then runs executeFunctionsError before the alert is raised, so
            // isRunning is already false when the alert shows.
            delay(1000)
            executeFunctionsError()
            setMsgValidate(App.getString(R.string.your_application_is_currently_downloading_changes))
        }
    }

    fun errorTestRealtimeDatabase() {
        viewModelScope.launch {
            delay(1000)
            executeFunctionsError()
            setMsgValidate(App.getString(R.string.we_are_having_a_problem_connecting_to_the_google_service))
        }
    }

    fun errorTestInternet() {
        viewModelScope.launch {
            delay(1000)
            executeFunctionsError()
            setMsgValidate(App.getString(R.string.the_application_was_unable_to_connect_to_the_server))
        }
    }

    /**
     * Show the alert related to the error type
     **/
    fun errorPossible(error: ErrorLoadingEnum) {
        // Any value without a branch shows nothing and leaves isRunning and the click block as
        // they are.
        when (error) {
            ErrorLoadingEnum.SERVER -> errorTestInternet()
            ErrorLoadingEnum.PAYMENT_REQUIRED -> errorRequiredPayment()
            ErrorLoadingEnum.OLDER_VERSION -> errorOlderVersion()
            ErrorLoadingEnum.REALTIME_DATABASE -> errorTestRealtimeDatabase()
            ErrorLoadingEnum.TIMEOUT_RUNNING_GET_DATA -> errorTestTimeoutRunningGetData()
            else -> {}
        }
    }

    fun showTempMessageWait() {
        // Same auto-closing wait message shown when isPossibleProceedActionWithServer rejects a
        // call; it closes after length/20 seconds.
        showLoading(R.string.server_loading_wait_previous, autoCloseAfterTime = true)
    }

    fun redirectToWhatsapp(
        phone: Long,
        text: String?,
        context: Context = App.instance,
        isToCheckIfUserHasWhatsappInstalled: Boolean = false
    ) {
        // With the check on and no WhatsApp installed the call does nothing and shows no message;
        // without the check the redirect is attempted directly.
        if (isToCheckIfUserHasWhatsappInstalled) {
            if (RedirectUtil.isDeviceWithWhatsApp(context.packageManager)) {
                RedirectUtil.redirectToWhatsapp(phone, text)
            }
        } else {
            RedirectUtil.redirectToWhatsapp(phone, text)
        }
    }

    protected fun redirectToWebSite(context: Context, webSiteUrl: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
        // browser.
        val intent = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(webSiteUrl)
        context.startActivity(intent)
    }

}
