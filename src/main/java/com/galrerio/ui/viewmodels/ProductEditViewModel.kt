/*
 * Backs the product create and edit form. It loads a product handed over through AppState and
 * mirrors its fields into Compose state. It keeps the retail and wholesale cost, profit and price
 * fields consistent with each other, and writes the product, its photo and its stock back to the
 * local database. onStart drives the life cycle: the first call runs onInit, and every call then
 * applies results left by other screens, such as a new category, an edited stock list, a chosen
 * type or close flags. Save, delete and inactivate each pass the base class's server gate, block
 * the buttons, may test the server connection, then act and close with the edit_product_result
 * result.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.orFalse
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toFormatPercent2
import com.galrerio.extension.formatPercentToShowOnText
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.clear
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Photo
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.role.ProductRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ImageInterfaceViewModel
import com.galrerio.ui.components.getResultForChoice
import com.galrerio.ui.screen.ChangeCategoryScreenRoute
import com.galrerio.ui.screen.EditCategoryRoute
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.screen.StockProductScreenRoute
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PhotoDefaultUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.roundDefault
import com.galrerio.util.toIntOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/**
 * Sentinel id of the "no option" provider entry. isAValidProvider treats only ids above it as real
 * providers.
 */
const val NO_SELECTED_PROVIDER_ID = -1

@HiltViewModel
class ProductEditViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel(), ImageInterfaceViewModel {

    /**
     * Null until onInit runs. setFields then replaces it with a fresh Product for a new record or
     * a database reload for an edit. Most later methods dereference it with !!.
     */
    var product : Product? = null
    /**
     * True only when setFields received an existing product; duplicateProduct resets it to false.
     * It decides whether edit permissions apply and whether prices are compared against the stored
     * row.
     */
    var edit = false
    var listTypes = listOf<ObjectGenericPicker>()
    var listCategory = listOf<ObjectGenericPicker>()
    /**
     * Raised by setFields when the loaded product is missing its type or category.
     */
    var needChangeCategoryORType = false
    val txtRef = mutableStateOf("")
    val txtDesc = mutableStateOf("")
    val txtCost = mutableStateOf(TextFieldValue(""))
    var txtProfitPercent = mutableStateOf(TextFieldValue(""))
    var txtProfitMoney = mutableStateOf(TextFieldValue(""))
    val txtSalePrice = mutableStateOf(TextFieldValue(""))
    val txtWholeSaleValue = mutableStateOf(TextFieldValue(""))
    var txtWholeProfitValue = mutableStateOf(TextFieldValue(""))

    var txtWholeProfitPercent = mutableStateOf(TextFieldValue(""))
    val txtMinimunStock = mutableStateOf("")
    val txtNotes = mutableStateOf("")
    val txtPercent = mutableStateOf(TextFieldValue(""))
    val txtSizeUnique = mutableStateOf("")
    val lblLastRegister = mutableStateOf("")
    val imageProduct = mutableStateOf(ImageUtil.getImageNoImageProduct())
    var categorySelected = mutableStateOf<ObjectGenericPicker?>(null)
    var typeSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var listProvider = listOf<ObjectGenericPicker>()
    var providerSelected= mutableStateOf<ObjectGenericPicker?>(null)

    /**
     * Each calc*Pending flag is raised by the matching init* call when a field starts being
     * edited. It is cleared by the matching calc*Aux. saveAux resolves the first raised flag, so a
     * value typed but not yet recalculated still updates the dependent fields before saving.
     */
    var calcProfitMoneyPending = false
    var calcProfitPercentPending = false

    var calcCostPending = false
    var calcSalePending = false

    var calcProfitMoneyPendingWhole = false
    var calcProfitPercentPendingWhole = false
    var calcSalePendingWhole = false


    var selectedTypeProduct : TypeProduct? = null
    var category : Category? = null
    val txtProfitMoneyIsHidden = mutableStateOf(false)
    val txtProfitPercentIsHidden = mutableStateOf(false)
    val txtWholeProfitValueIsHidden = mutableStateOf(false)
    val txtWholeProfitPercentIsHidden = mutableStateOf(false)
    val txtCostIsHidden = mutableStateOf(false)
    val inactiveButtonIsHidden = mutableStateOf(false)
    val deleteButtonIsHidden = mutableStateOf(false)


    val txtProfitMoneyIsPossibleEdit = mutableStateOf(true)
    val txtProfitPercentIsPossibleEdit = mutableStateOf(true)
    val txtWholeProfitValueIsPossibleEdit = mutableStateOf(true)
    val txtWholeProfitPercentIsPossibleEdit = mutableStateOf(true)
    val txtCostIsPossibleEdit = mutableStateOf(true)
    val txtSalePriceIsPossibleEdit = mutableStateOf(true)
    val txtWholeSaleValueIsPossibleEdit = mutableStateOf(true)


    //Field for stock section
    var photoWhenOpened : String?  = null
    val btnRemoveStockIsPossibleEdit = mutableStateOf(true)
    val btnAddStockIsPossibleEdit = mutableStateOf(true)
    /**
     * Every assignment re-runs showSectionStock, so the single-quantity field and the
     * multiple-stock button follow the list size. Changing items inside the list does not call the
     * setter.
     */
    var listStock = listOf<StockType>()
        set(value) {
            field = value
            showSectionStock()
        }
    val uniqueStockIsHidden = mutableStateOf(true)
    val btnMultipleIsHidden = mutableStateOf(true)

    val isToHiddenFieldsForService = mutableStateOf(false)


    /**
     * Read once per onStart. For a new product it makes the type list reload and clears the chosen
     * type, then the flag resets.
     */
    var needRefreshListCategory = false

    /**
     * Makes onInit run only on the first onStart.
     */
    var executeOnInit = true

    val taxIsHidden = mutableStateOf(true)

    /**
     * Checked on each onStart. When true, the screen is closed once and the flag resets.
     */
    var closeScreen = false

    /**
     * Order matters. setFields decides edit, which setHiddenFieldsNotPermited reads for the
     * edit-only locks, so the permission pass must come after it.
     */
    fun onInit(appState: AppState) {
        Log.d("PERFORMANCE_PROD", "starts onInit at ProductEditViewModel")

        Log.d("PERFORMANCE_PROD", "onINit step 1")
        // When no "product_arg" was sent this is null, and setFields builds a new product.
        product = appState.receiveComplexObject("product_arg") as Product?
        Log.d("PERFORMANCE_PROD", "onINit step 2")
        // When the passed product no longer exists in the database, the form is not filled and the
        // help dialog closes the screen.
        if(!verifyDeletedProduct(product, appState)){
            Log.d("PERFORMANCE_PROD", "onINit step 2.1")
            setFields(appState)
            Log.d("PERFORMANCE_PROD", "onINit step 2.2")
        }
        Log.d("PERFORMANCE_PROD", "onINit step 3")
        listProvider = getProviderList()
        listTypes = findAllVisibleTypes()
        Log.d("PERFORMANCE_PROD", "onINit step 4")
        prepareLabelLastRegister()
        setHiddenFieldsNotPermited()
        setTaxHidden()
        Log.d("PERFORMANCE_PROD", "onINit step 5")

        (appState.receiveComplexObject("is_options_enabled") as Boolean?)?.let {
            // Only changed when a Boolean was actually sent under "is_options_enabled".
            this.isEnableOptions.value=it
        }
        Log.d("PERFORMANCE_PROD", "onINit step 6")
        Log.d("PERFORMANCE_PROD", "ends onInit at ProductEditViewModel")
    }

    /**
     * The first entry is the "no option" item with id -1 and an empty Provider, so a list of size
     * 1 means no providers are registered. beforeOpenProvider relies on this.
     */
    private fun getProviderList() : List<ObjectGenericPicker> {
        val list = mutableListOf(
            ObjectGenericPicker(
                context.getString(R.string.no_option),
                NO_SELECTED_PROVIDER_ID, Provider()
            )
        )
        val listAux = Provider.findAllProviders().map {
            ObjectGenericPicker(
                it.name.orEmpty(),
                it.id, it
            )
        }

        list.addAll(listAux)
        return list
    }


    fun deleteTestingServer(appState: AppState) {
        if(!isPossibleProceedActionWithServer(true, true)){
            return
        }
        Log.d("LogClick", "Executou o delete ")
        // Buttons stay blocked while the action runs. Every early exit and failure path frees
        // them, and the success paths end in close.
        blockAllButtons()
        product?.let {
            // An unsaved product (id 0) has nothing to delete, so the screen just closes.
            if(it.id==0){
                appState.closeScreen()
                freeAllButtons()
                return
            }
        }

        if (!validateDelete()) {
            freeAllButtons()
            return
        }

        // With a connection test, delete runs only in the success callback, and a failure frees
        // the buttons.
        if(isNeedTestServerConnect()) {
            this.callRestTestServer(
                acFailure = {
                    freeAllButtons()
                },
                acOK = {
                    delete(appState)
                }
            )
        }else{
            delete(appState)
        }

    }


    /**
     * Only new products (edit false) get the type list reloaded, the chosen type cleared and a
     * help message. For edits, only the flag is reset.
     */
    private fun executeWhenWindownWillAppear(){
        if(needRefreshListCategory){
            needRefreshListCategory = false
            if(!edit){
                listTypes = findAllVisibleTypes()
                typeSelected.value =null
                var msg = context.getString(R.string.the_type_and_category_selected_for_that_product_have_been_removed)
                setMsgHelp(msg)
            }
        }
    }

    private fun findAllVisibleTypes(): List<ObjectGenericPicker>{
        return TypeProduct.findAllVisible().map {
            ObjectGenericPicker(
                it.desc.orEmpty(),
                it.id,
                it
            )
        }
    }

    fun beforeOpenProvider(): Boolean {
        // Size 1 means the list holds only the sentinel "no option" entry.
        if(listProvider.size==1){
            setMsgHelp(context.getString(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu))
            return false
        }
        return true
    }

    fun redirectChangeType(appState: AppState){
        // A missing permission store counts as 1, so only an explicit 0 denies. The same default
        // is used for every permission check in this class.
        val changeProduct = (PermissionsRole.getPermissionStore()?.changeProduct ?: 1) != 0
        if(!changeProduct){
           setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
           return
       }
        product?.let {
            ChangeCategoryScreenRoute.navigate(appState, it)
        }
    }

    /**
     * Returns true only when the category picker may open: the gate passes, a type is chosen, that
     * type has categories, and the product is new. For edits it always returns false, and may
     * instead offer to navigate to the change-category screen.
     */
    fun beforeOpenCategory(appState: AppState): Boolean {
        if(!isPossibleProceedActionWithServer(false)){
            return false
        }


        //testar a conexão com internet antes de verificar se não tem valor
        //selecioando
        if(typeSelected.value == null){
            val title =  context.getString(R.string.warning)
            val msg =  context.getString(R.string.before_choosing_the_category_warning)
            setMsgValidate(msg, title)
            return false
        }

        if (listCategory.size == 0) {
            // The user is admin or no user
            if(!LoginUtil.isLogged() || LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN) {
                val msg = context.getString(R.string.this_chosen_product_type_has_no_categories)
                val title =  context.getString(R.string.help)
                val no =  context.getString(R.string.i_will_choose_another)
                setMsgAlertYesNo(msg,
                                title,
                                context.getString(R.string.i_want_to_register_a_category),
                                no,
                                onCancel = {
                                    chooseAnotherType()
                                },
                                onConfirm = {
                                    registerNewCategory(appState)
                                })
            }else{
                val title =  context.getString(R.string.warning)
                val msg = context.getString(R.string.the_chosen_type_has_no_categories)
                setMsgValidate(msg, title)
            }
           return false
        } else if (edit) {
            if(validateChangeCategoryEditProduct()){
                setMsgAlertYesNo(context.getString(R.string.do_you_want_to_change_the_product_category), context.getString(R.string.change_category), onConfirm = {
                    redirectChangeType(appState)
                })
            }
            return false
        }

        return true
    }

    /**
     * Scans the product's storage rows. A negative amount in a row whose category value belongs to
     * the product's current category blocks the change, unless the selected type is a service
     * (isService non-zero). A missing amount counts as 0. For example, amounts 3 and -2 on a
     * non-service type return false with a message.
     */
    fun validateChangeCategoryEditProduct():Boolean{

        var hasExistsAmountNegative = false
        ProductStorage.findByProduct(product?.id ?: 0).orEmpty().forEach {
            var categoryValue = CategoryValue.findByID(it.categoryValue.id)
            if(product?.category?.id == categoryValue?.category?.id) {
                if(it.amount ?: 0 < 0) {
                    hasExistsAmountNegative = true
                }
            }
        }

        if(hasExistsAmountNegative) {
            if ((selectedTypeProduct?.isService ?: 0) == 0) {
                setMsgValidate(context.getString(R.string.msg_exists_amount_negative))
                return false
            }
        }
        return true
    }

    private fun registerNewCategory(appState: AppState) {
        if(typeSelected.value!=null) {
            // Passes the selected type so the new category is created under it.
            EditCategoryRoute.navigate(appState, typeProduct = selectedTypeProduct)
        }
    }

    fun chooseAnotherType(){
        setMsgValidate(context.getString(R.string.select_the_type_field_to_choose_another_option))
    }

    /**
     * Asks for confirmation first. Cancel frees the buttons, and confirm continues to
     * InativateTestingServer.
     */
    fun actInactivateProduct(appState: AppState){
        if(!isPossibleProceedActionWithServer(true, true)){
            return
        }
        Log.d("LogClick", "Executou o inativar ")
        blockAllButtons()
        var msg = context.getString(R.string.the_inactivated_product_will_still_appear_in_the_reports_but_can_not_be_sold)
        var title = context.getString(R.string.warning)
        setMsgAlertYesNo(msg, title,
                        onCancel = {
                            freeAllButtons()
                        }, onConfirm = {
                            InativateTestingServer(appState)
                        })
    }

    /**
     * The profit init* calls also run verifyIfIsPossibleProfit. With an empty or zero cost, that
     * clears every profit field and prompts for the cost. The sale and cost init calls only raise
     * their flag.
     */
    fun initCalcPercent(){
        calcProfitPercentPending = true
        verifyIfIsPossibleProfit()
    }

    fun calcPercent(){
        calcPercentAux()
    }
    /**
     * A blank percent leaves the other fields untouched but still clears the pending flag. The
     * same pattern holds for each calc*Aux.
     */
    fun calcPercentAux(){
        if(txtProfitPercent.value.text.trim() != ""){
            calcMoneyAndValueFinal()

        }
        calcProfitPercentPending = false
    }

    fun initCalcPercentWhole(){
        calcProfitPercentPendingWhole = true
        verifyIfIsPossibleProfit()
    }

    fun calcPercentWhole(){
        calcPercentAuxWhole()
    }
    private fun calcPercentAuxWhole(){
        if(txtWholeProfitPercent.value.text.trim() != ""){
            calcMoneyAndValueFinalWhole()
        }
        calcProfitPercentPendingWhole = false
    }

    fun initCalcMoneyProfit(){
        calcProfitMoneyPending = true
        verifyIfIsPossibleProfit()
    }
    fun calcMoney(){
        calcMoneyAux()
    }
    fun calcMoneyAux(){
        if(txtProfitMoney.value.text.trim() != ""){
            calcPercentAndValueFinal()
        }
        calcProfitMoneyPending = false
    }


    fun initCalcMoneyProfitWhole(){
        calcProfitMoneyPendingWhole = true
        verifyIfIsPossibleProfit()
    }
    fun calcMoneyWhole(){
        calcMoneyAuxWhole()
    }
    fun calcMoneyAuxWhole(){
        if(txtWholeProfitValue.value.text.trim() != ""){
            calcPercentAndValueFinalWhole()
        }
        calcProfitMoneyPendingWhole = false
    }

    fun initChangeSale(){
        calcSalePending = true
    }
    fun calcSale(){
        calcSaleAux()
    }
    fun calcSaleAux(){
        if(txtSalePrice.value.text.trim() != ""){
            calcPercentAndMoney()
        }
        calcSalePending = false
    }

    fun initChangeSaleWhole(){
        calcSalePendingWhole = true
    }
    fun calcWholeSale(){
        calcWholeSaleAux()
    }
    fun calcWholeSaleAux(){
        if(txtWholeSaleValue.value.text.trim() != ""){

            // A zero wholesale price resets the wholesale percent, profit and price to formatted
            // zeros instead of computing profits against zero.
            if(txtWholeSaleValue.parseMoneyToDouble() == 0.0){
                txtWholeProfitPercent.value = 0.0.toFormatPercent2()
                txtWholeProfitValue.value = 0.0.toFormatMoney()
                txtWholeSaleValue.value =  0.0.toFormatMoney()
            }else{
                calcPercentAndMoneyWhole()
            }

        }
        calcSalePendingWhole = false
    }



    fun initChangeCost(){
        calcCostPending = true
    }

    fun changeCost(){
        calcChangeCostAux()
    }
    /**
     * After a cost change, each tier (retail, then wholesale) is recomputed from its first
     * non-blank driver in the order percent, money, sale price. For example, with percent blank
     * and money "5", the percent and sale price are derived from cost and money. A blank cost
     * changes nothing.
     */
    fun calcChangeCostAux(){
        if(txtCost.value.text.trim() != "" ){
            if(txtProfitPercent.value.text.trim() != "" ){
                calcMoneyAndValueFinal()
            }else if(txtProfitMoney.value.text.trim() != "" ){
                calcPercentAndValueFinal()
            }else if(txtSalePrice.value.text.trim() != "" ){
                calcPercentAndMoney()
            }


            if(txtWholeProfitPercent.value.text.trim() != "" ){
                calcMoneyAndValueFinalWhole()
            }else if(txtWholeProfitValue.value.text.trim() != "" ){
                calcPercentAndValueFinalWhole()
            }else if(txtWholeSaleValue.value.text.trim() != "" ){
                calcPercentAndMoneyWhole()
            }
        }
        calcCostPending = false
    }

    fun redirectPay(appState: AppState){
        appState.navigate(PayScreenRoute.getRouteWithParameter())
    }


    /**
     * The steps are: gate, block buttons, edit permission, form validation, subscription check,
     * optional connection test, then save. Every refusal frees the buttons.
     */
    fun savingTestingServer(appState: AppState) {
        if(!isPossibleProceedActionWithServer(true, true)){
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()

        if(edit){
          // Editing an existing product additionally requires the changeProduct permission.
          val changeProduct = (PermissionsRole.getPermissionStore()?.changeProduct ?: 1) != 0
          if(!changeProduct){
              setMsgPermission()
              freeAllButtons()
              return
          }
        }

        if (!validateSave()) {
            freeAllButtons()
            return
        } else {
            // Checks whether a new product may be registered. If not, the message's confirm opens
            // the pay screen.
            val validate = ValidateSignatureUtil.isValidToRegisterProduct()
            if(!validate.isValid){
                setMsgValidate(validate.msg!!, onConfirm = {
                    redirectPay(appState)
                })
                freeAllButtons()
                return
            }

            if(isNeedTestServerConnect()) {
                this.callRestTestServer(
                    acFailure = {
                        freeAllButtons()
                    },
                    acOK = {
                        save(appState)
                    }
                )
            }else{
                save(appState)
            }
        }
    }

    /**
     * Re-runs validateSave, since save is also reached from the connection-test callback. It then
     * shows the loading indicator and runs saveAux on the IO dispatcher.
     */
    private fun save(appState: AppState){
        if (!validateSave()) {
            freeAllButtons()
            return
        }
        showLoadingDialog()
        viewModelScope.launch(Dispatchers.IO) {
           saveAux(appState)
        }
    }
    /**
     * Checks run in order, and the first failure shows one message: code filled, code not used by
     * another product (own id, or 0 when new, excluded), description, type, non-zero category id,
     * sale price above 0, cost not above sale price, wholesale percent not negative. For example,
     * cost 12 with sale price 10 is rejected.
     */
    fun validateSave():Boolean{
        if (txtRef.value.trim() == "") {
            setMsgFieldRequired(" ${context.getString(R.string.product_register_code)}",)
            return false
        }
        if(Product.validadeFindBy(txtRef.value.trim(), product?.id ?: 0) != null){
            setMsgValidate(context.getString(R.string.product_code_entered_is_already_in_use), )
            return false
        }

        if (txtDesc.value.trim() == "") {
            setMsgFieldRequired(context.getString(R.string.description), )
            return false
        }
        if(typeSelected.value==null){
            setMsgFieldRequired(context.getString(R.string.type))
            return false
        }
        if((category?.id ?: 0) == 0){
            setMsgFieldRequired(context.getString(R.string.category), )
            return false
        }
        if(txtSalePrice.parseMoneyToDouble() == null ||
            txtSalePrice.parseMoneyToDouble()!! <= 0.0){
            setMsgValidate(context.getString(R.string.the_sale_price_must_be_greater_than_zero), )
            return false
        }

        val money = txtCost.parseMoneyToDouble() ?:0.0
        val money2 = txtSalePrice.parseMoneyToDouble() ?:0.0


        if(money > money2){
            setMsgValidate(context.getString(R.string.sale_price_must_be_greater_than_cost_price), )
            return false
        }

        val percentWhole = txtWholeProfitPercent.parsePercentToDouble()
        // The elvis operator binds tighter than <, so a blank wholesale percent becomes 0.0 and
        // passes.
        if(percentWhole ?:0.0 < 0.0){
            setMsgValidate(context.getString(R.string.wholesale_price_must_be_greater_than_cost_price), )
            return false
        }
      return true
    }

    /**
     * Runs on the IO dispatcher. It re-reads the provider, product, type and category so deletions
     * made elsewhere since the form opened are caught. Each such failure hides the loading
     * indicator, shows a message and frees the buttons.
     */
    private fun saveAux(appState: AppState){

        if(isAValidProvider()) {
            if (Provider.findByID(providerSelected.value?.id ?: 0) == null) {
                hideLoadingDialog()
                setMsgValidate(context.getString(R.string.goods_receipts_msg10), )
                freeAllButtons()
                return
            }
        }

        if(edit){
            if (Product.find(product?.id ?: 0) == null) {
                hideLoadingDialog()
                setMsgValidate(context.getString(R.string.product_was_deleted_by_another_user_a_few_moments_ago), )
                freeAllButtons()
                return
            }
        }

        if(typeSelected.value!=null) {
            if (TypeProduct.findByID(typeSelected.value?.id ?: 0) == null) {
                hideLoadingDialog()
                setMsgValidate(context.getString(R.string.type_was_deleted_by_another_user_a_few_moments_ago), )
                freeAllButtons()
                return
            }
        }

        if(categorySelected.value!=null) {
            if (Category.findByID(categorySelected.value?.id ?: 0) == null) {
                hideLoadingDialog()
                setMsgValidate(context.getString(R.string.category_was_deleted_by_another_user_a_few_moments_ago), )
                freeAllButtons()
                return
            }
        }

        // The cached image for this product id is dropped. A new product uses the default id of a
        // fresh Product.
        ImageCacheUtil.deleteImageCache(product?.id ?: Product().id)
        //ao salvar ele calcula tudo novamente
        if(calcCostPending){
            calcChangeCostAux()
        }else if(calcProfitPercentPending){
            calcPercentAux()
        }else if(calcProfitMoneyPending){
            calcMoneyAux()
        }else if(calcSalePending){
            calcSaleAux()
        }else if(calcProfitPercentPendingWhole){
            calcPercentAuxWhole()
        }else if(calcProfitMoneyPendingWhole){
            calcMoneyAuxWhole()
        }else if(calcSalePendingWhole){
            calcWholeSaleAux()
        }

        if(isAValidProvider()){
            // The selected entry's payload must be a Provider, or the !! throws.
            product!!.provider = (providerSelected.value?.any as? Provider)!!
        }else{
            product!!.provider = Provider()
        }

        // Without a cost the profit fields are reset
        val noCost = txtCost.value.text.trim() == "" || txtCost.parseMoneyToDouble() == 0.0
        val emptyField = mutableStateOf(TextFieldValue(""))
        if(noCost){
            viewModelScope.launch(Dispatchers.Main) {
                txtProfitMoney.clear()
                txtProfitPercent.clear()
                txtWholeProfitPercent.clear()
                txtWholeProfitValue.clear()
            }
        }
        product!!.store = ParameterUtil.Session.store!!
        product!!.code = txtRef.value
        product!!.description = txtDesc.value
        // Evaluated only for its !! checks: it throws when no type is chosen or the entry carries
        // no object.
        typeSelected.value!!.any!!
        // The type is re-fetched by id, so the stored row is saved rather than the picker payload.
        product!!.type = TypeProduct.findByID(typeSelected.value?.id ?: 0)
        product!!.cost = txtCost.parseMoneyToDouble()
        product!!.profitPercent = (if (noCost) emptyField else txtProfitPercent).parsePercentToDouble()
        product!!.profitMoney = (if (noCost) emptyField else txtProfitMoney).parseMoneyToDouble()
        product!!.sale = txtSalePrice.parseMoneyToDouble()
        // Uses the Category loaded by executeAfterCategorySelected, or an empty Category when
        // nothing is selected.
        product!!.category = if (categorySelected.value == null) Category() else category!!
        product!!.minimunStock =  txtMinimunStock.value.toIntOrNull()
        product!!.wholeProfitPercent = (if (noCost) emptyField else txtWholeProfitPercent).parsePercentToDouble()
        product!!.wholeProfitMoney = (if (noCost) emptyField else txtWholeProfitValue).parseMoneyToDouble()
        product!!.wholeSale = txtWholeSaleValue.parseMoneyToDouble()
        product!!.notes = txtNotes.value
        product!!.percentTax = txtPercent.parsePercentToDouble()


        // For services (isService == 1), the wholesale fields, minimum stock and provider are
        // cleared whatever the form holds.
        if((product?.type?.isService ?: 0) == 1){
            product!!.wholeProfitPercent = 0.0
            product!!.wholeProfitMoney = 0.0
            product!!.wholeSale = 0.0
            product!!.minimunStock =  0
            product!!.provider = Provider()
        }


        // A new product always counts as changed. An edit compares cost, sale and wholesale after
        // roundDefault against the stored row, with the form values in the "Old" variables and the
        // stored ones in "Base". When the stored row is gone, the result is false. For example,
        // sale 10 changed to 12 adds a history entry.
        var priceChanged = true
        if(edit){
            val productOld = Product.find(product!!.id)
            if(productOld!=null){
                val costOld = roundDefault(BigDecimal(product?.cost ?: 0.0))
                val costBase = roundDefault(BigDecimal(productOld.cost ?: 0.0))

                val sellOld = roundDefault(BigDecimal(product?.sale ?: 0.0))
                val sellBase = roundDefault(BigDecimal(productOld.sale ?: 0.0))

                val sellOldWhole = roundDefault(BigDecimal(product?.wholeSale ?: 0.0))
                val sellBaseWhole = roundDefault(BigDecimal(productOld.wholeSale ?: 0.0))

                priceChanged = costOld.compareTo(costBase) != 0 || sellOld.compareTo(sellBase) != 0 || sellOldWhole.compareTo(sellBaseWhole) != 0
            }else{
                priceChanged = false
            }
        }
        // Price history is recorded by product id after the product row has been written.
        DataBaseUtil.save(product as DAOProtocol)
        if (priceChanged){
            ProductRole.saveHistPriceAfterChange(product!!.id)
        }
        var isNeedEdit=false
        // Reuses the product's existing photo record, or creates one with seqOrder 1.
        var photo = Photo.findByProduct(product!!.id)
        if(photo == null){
            photo = Photo()
            photo.product = product
            photo.seqOrder = 1
        }else{
            isNeedEdit=true
        }
        val imageB64 = ImageUtil.imageToString64(imageProduct.value!!)

        // An image equal to the default only sets isDefault to 1 and keeps base64 as it was. Any
        // other image stores its base64 with isDefault 0.
        if(PhotoDefaultUtil.compareWithDefault(imageB64)){
            photo.isDefault = 1
        }else{
            photo.base64 = imageB64
            photo.isDefault = 0
        }
        // A new photo record is always saved. An existing one is saved only when its image differs
        // from photoWhenOpened, and then also queues a ProcessPhoto update if it has a link.
        if(!isNeedEdit||photoWhenOpened!=imageB64)
            DataBaseUtil.save(photo as DAOProtocol)
        if (isNeedEdit&&photoWhenOpened!=imageB64){
            if(photo.link!=null)
                DataBaseUtil.save(ProcessPhoto.createUpdate(
                    Photo().getNameTableInDatabase(),photo.id, photo.link!!) as DAOProtocol);

        }


        // One stock entry is saved from the single-quantity field. Any other count goes through
        // the list, and an empty list writes nothing.
        if(listStock.size == 1){
            saveStockUnique()
        }else{
            saveStockList()
        }

        // The loading indicator is hidden and the screen closed on the Main dispatcher after all
        // writes.
        viewModelScope.launch(Dispatchers.Main) {
            hideLoadingDialog()
            close(appState)
        }
    }

    private fun isAValidProvider(): Boolean {
        // The null check comes first. The sentinel id -1 then fails the > test, so "no option" is
        // not a provider.
        return providerSelected.value!=null
                &&  providerSelected.value?.id.orZero()>NO_SELECTED_PROVIDER_ID
    }



    /**
     * Closing only sets the result and never saves. The confirmation appears only when the
     * parameter asks for it.
     */
    override fun onBackPress(appState: AppState) {
        if(!isPossibleProceedActionWithServer(false)){
            return
        }

        if(ParameterRole.isNeedShowAlertConfirmSave()) {
            var msg = context.getString(R.string.do_you_really_want_to_quit_without_saving_your_changes)
            var title = context.getString(R.string.warning)
            setMsgAlertYesNo(msg, title, onConfirm = {
                close(appState)
            })
        }else{
            close(appState)
        }
        return
    }

    /**
     * Choosing a type resets the category selection, the Category and the stock list, then loads
     * that type's categories. Exactly one category is auto-selected and its stock loaded. A null
     * type clears only the category selection and the list.
     */
    private fun executeAfterTypeSelected(objectGenericPicker: ObjectGenericPicker?){
        typeSelected.value = objectGenericPicker
        if (typeSelected.value  ==  null) {
            categorySelected.value = null
            listCategory = listOf<ObjectGenericPicker>()
        } else {
            categorySelected.value = null
            listStock = listOf<StockType>()
            category = null
            TypeProduct.findByID(typeSelected.value?.id.orZero())?.let {
                selectedTypeProduct = it
                // The service-only hiding applies only when isService is exactly 1.
                isToHiddenFieldsForService.value = (
                selectedTypeProduct?.isService == 1)
                listCategory = getCategoryListByType(selectedTypeProduct!!)
                if(listCategory.size == 1){
                    categorySelected.value =
                        ObjectGenericPicker(
                            (listCategory[0].any as Category).desc.orEmpty(),
                            listCategory[0].id, listCategory[0].any
                        )
                    executeAfterCategorySelected()
                }
            }
        }
    }

    private fun getCategoryListByType(typeProduct: TypeProduct): List<ObjectGenericPicker> {
        return Category.findByType(typeProduct).map {
            ObjectGenericPicker(
                it.desc.orEmpty(),
                it.id, it
            )
        }
    }

    /**
     * Reloads the Category by the picked id and the stock rows for this product and category. The
     * listStock assignment refreshes the stock section.
     */
    fun executeAfterCategorySelected() {
        if (categorySelected.value == null) {
            category = null
            listStock = listOf()
        } else {
            category = Category.findByID(categorySelected.value?.id ?: 0)

            listStock = StockType.findByProduct(
                product?.id.toString().toString(),
                category?.id.toString()
            )
        }
    }

    /**
     * Returns true only for a non-null product whose id is no longer found. A null (new) product
     * returns false.
     */
    fun verifyDeletedProduct(productAux : Product?, appState: AppState) : Boolean{
        if (productAux != null && Product.find(productAux.id) == null) {
            var msg: String =
                context.getString(R.string.product_was_deleted_by_another_user_a_few_moments_ago)
            setMsgHelp(msg, onConfirm = {
                appState.closeScreen()
            })
            return true
        }
        return false
    }

    fun setTaxHidden() {
        // The tax field is shown only when the session store has isTaxAutomation set to 1.
        if (ParameterUtil.Session.store?.isTaxAutomation == 1) {
            taxIsHidden.value = false
        } else {
            taxIsHidden.value = true
        }
    }

    /**
     * Only hides or locks fields, never shows them again. The price and stock locks apply only
     * when editing, so a new product can always set prices.
     */
    fun setHiddenFieldsNotPermited() {
        if ((PermissionsRole.getPermissionStore()?.viewProfit ?: 1) == 0) {
            txtProfitMoneyIsHidden.value = true
            txtProfitPercentIsHidden.value = true
            txtWholeProfitValueIsHidden.value = true
            txtWholeProfitPercentIsHidden.value = true
        }
        if ((PermissionsRole.getPermissionStore()?.viewCost ?: 1) == 0) {
            txtCostIsHidden.value = true
        }

        if ((PermissionsRole.getPermissionStore()?.inactivateProduct ?: 1) == 0) {
            inactiveButtonIsHidden.value = true
        }

        if ((PermissionsRole.getPermissionStore()?.deleteProduct ?: 1) == 0) {
            deleteButtonIsHidden.value = true
        }

        if(edit){
            if ((PermissionsRole.getPermissionStore()?.changePrices ?: 1) == 0) {
                txtProfitMoneyIsPossibleEdit.value = false
                txtProfitPercentIsPossibleEdit.value = false
                txtWholeProfitValueIsPossibleEdit.value = false
                txtWholeProfitPercentIsPossibleEdit.value = false
                txtCostIsPossibleEdit.value = false
                txtSalePriceIsPossibleEdit.value = false
                txtWholeSaleValueIsPossibleEdit.value = false
            }
        }

        if(edit){
            if ((PermissionsRole.getPermissionStore()?.changeProduct ?: 1) == 0) {
                btnRemoveStockIsPossibleEdit.value = false
                btnAddStockIsPossibleEdit.value = false
            }
        }

    }

    /**
     * Prefers the latest product by date, falls back to the last register, and shows a hint when
     * there are none. A last product with a null code throws at the !!.
     */
    private fun prepareLabelLastRegister() {
        var lastProd = Product.findLastRegisterByDate()

        if(lastProd == null){
            lastProd = Product.findLastRegister()
        }

        if(lastProd == null){
            lblLastRegister.value = context.getString(R.string.enter_any_code_for_your_product_or_use_the_code_reader)
        }else{
            lblLastRegister.value = "${context.getString(R.string.last_code)}: ${lastProd.code!!}"
        }
    }

    fun clickButtonHelpType(){
        setMsgHelp(context.getString(R.string.you_can_register_new_product_types_in_the_edit_product_types_option_in_the_application_menu))
    }

    fun clickButtonHelpCategory(appState: AppState){
        val msg =  context.getString(R.string.you_can_register_categ)
        setMsgHelp(msg)
    }

    /**
     * Cost plus percent gives the profit money and sale price through ProductRole.calcFinal. A
     * blank percent is parsed as 0.0, and a blank cost skips the calculation.
     */
    private fun calcMoneyAndValueFinal(){
         if(txtCost.value.text.trim() != "") {
             val retorno = ProductRole.calcFinal(
                 txtCost.parseMoneyToDouble() ?: 0.0,
                 txtProfitPercent.parsePercentToDouble() ?: 0.0
             )
             txtProfitMoney.value = retorno.money?.toDouble().toFormatMoney()
             txtSalePrice.value = retorno.valueFinal?.toDouble().toFormatMoney()
         }
    }

    private fun calcMoneyAndValueFinalWhole(){
        if(txtCost.value.text.trim() != "") {
            val retorno = ProductRole.calcFinal(
                txtCost.parseMoneyToDouble() ?: 0.0,
                txtWholeProfitPercent.parsePercentToDouble() ?: 0.0
            )
            txtWholeProfitValue.value = retorno.money?.toDouble().toFormatMoney()
            txtWholeSaleValue.value = retorno.valueFinal?.toDouble().toFormatMoney()
        }
    }


    /**
     * Cost plus profit money gives the percent and sale price through calcFinalPercentReturn.
     */
    private fun calcPercentAndValueFinal(){
        //valor de custo tem que ser informado
        if(txtCost.value.text.trim() != ""){

                val retorno = ProductRole.calcFinalPercentReturn(
                    txtCost.parseMoneyToDouble() ?: 0.0,
                    txtProfitMoney.parseMoneyToDouble() ?: 0.0
                )
                txtProfitPercent.value = retorno.percent?.toDouble().toFormatPercent2()
                txtSalePrice.value = retorno.valueFinal?.toDouble().toFormatMoney()
        }
    }

    private fun calcPercentAndValueFinalWhole(){
        //valor de custo tem que ser informado
        if(txtCost.value.text.trim() != ""){

            val retorno = ProductRole.calcFinalPercentReturn(
                txtCost.parseMoneyToDouble() ?: 0.0,
                txtWholeProfitValue.parseMoneyToDouble() ?: 0.0
            )
            txtWholeProfitPercent.value = retorno.percent?.toDouble().toFormatPercent2()
            txtWholeSaleValue.value = retorno.valueFinal?.toDouble().toFormatMoney()


        }
    }



    /**
     * Cost plus sale price gives the percent and profit money. The wholesale twin below does the
     * same with the wholesale price.
     */
    private fun calcPercentAndMoney(){
        if(txtCost.value.text.trim() != ""){
           val api = ProductRole.calcProfits(txtCost.parseMoneyToDouble() ?: 0.0, txtSalePrice.parseMoneyToDouble() ?: 0.0)
            txtProfitPercent.value = (api.percent.toDouble()).toFormatPercent2()
            txtProfitMoney.value = (api.money.toDouble()).toFormatMoney()
        }
    }

    private fun calcPercentAndMoneyWhole(){
        if(txtCost.value.text.trim() != ""){
            val api = ProductRole.calcProfits(txtCost.parseMoneyToDouble() ?: 0.0, txtWholeSaleValue.parseMoneyToDouble() ?: 0.0)
            txtWholeProfitPercent.value = (api.percent.toDouble()).toFormatPercent2()
            txtWholeProfitValue.value = (api.money.toDouble()).toFormatMoney()
        }
    }

    /**
     * A new product gets active 1 and today's register date. An existing one sets edit, is
     * reloaded from the database along with its type, and has its fields copied into the form
     * state. When the stored provider id points to a missing provider, the product is reset to an
     * empty provider and saved at once.
     */
    fun setFields(appState: AppState) {

        if (product == null) {
            product = Product()
            product!!.active = 1
            product!!.registerDate = Date()
        } else {
            edit = true
            Log.d("PERFORMANCE_PROD", "setFields step 1")
            product = Product.find(product?.id.orZero())
            Log.d("PRODUCT_SEND", "after find minimun -> ${product?.minimunStock}")
            Log.d("PERFORMANCE_PROD", "setFields step 2")
            product!!.type =  TypeProduct.findByID(product!!.type!!.id)
            if(product!!.provider.id > 0){
                Log.d("PERFORMANCE_PROD", "setFields step 3")
                val provider = Provider.findByID(product!!.provider.id)
                if(provider!=null){
                    product!!.provider = provider
                    providerSelected.value = ObjectGenericPicker(product!!.provider.name.orEmpty(),
                        product!!.provider.id, product!!.provider)
                }else{
                    product!!.provider = Provider()
                    DataBaseUtil.save(product!!as DAOProtocol)
                }
            }
            Log.d("PERFORMANCE_PROD", "setFields step 4")
            txtRef.value = product!!.code.orEmpty()
            txtDesc.value = product!!.description.orEmpty()

            typeSelected.value =  ObjectGenericPicker(product!!.type?.desc.orEmpty(),
                                                      product!!.type?.id.orZero(), product!!.type!!)
            // executeAfterTypeSelected clears the category, the selection and listStock, so the
            // category must be assigned after it.
            executeAfterTypeSelected(typeSelected.value)
            category = Category.findByID(product!!.category.id)
            // A product whose category is missing shows an error that closes the screen. Prices,
            // notes and photo are then left unset.
            if(category == null){
                setMsgValidate(context.getString(R.string.this_product_has_an_error_in_the_registration), onConfirm = {
                    appState.closeScreen()
                })
                return
            }
            Log.d("PERFORMANCE_PROD", "setFields step 5")
            categorySelected.value = ObjectGenericPicker(category?.desc.orEmpty(),
                category?.id.orZero(), category!!)
            executeAfterCategorySelected()

            txtCost.value = product!!.cost.toFormatMoney()
            txtProfitPercent.value = product?.profitPercent.formatPercentToShowOnText()
            txtProfitMoney.value = product?.profitMoney?.toFormatMoney() ?: TextFieldValue("")
            txtSalePrice.value = product?.sale?.toFormatMoney() ?: TextFieldValue("")
            txtWholeProfitPercent.value = product?.wholeProfitPercent.formatPercentToShowOnText()
            txtWholeProfitValue.value = product?.wholeProfitMoney.toFormatMoney()
            txtWholeSaleValue.value = product?.wholeSale.toFormatMoney()

            if(product?.minimunStock != null){
                txtMinimunStock.value = product!!.minimunStock!!.toString()
            }

            txtNotes.value = product?.notes ?: ""
            txtPercent.value = product?.percentTax.formatPercentToShowOnText()

            if(categorySelected.value==null||typeSelected.value==null){
                needChangeCategoryORType = true
                var msg = context.getString(R.string.the_category_or_type_of_this_product_has_been_excluded)
                setMsgHelp(msg)
            }
            Log.d("PERFORMANCE_PROD", "setFields step 6")
            val photo = Photo.findByProduct(product?.id ?: 0);
            Log.d("PERFORMANCE_PROD", "setFields step 7")
            // Only edits capture photoWhenOpened, so for a new product it stays null and saveAux
            // always saves the photo.
            imageProduct.value = PhotoDefaultUtil.returnPhotoImage(photo)
            if(imageProduct.value !=null){
                Log.d("PERFORMANCE_PROD", "setFields step 8")
                photoWhenOpened = ImageUtil.imageToString64(imageProduct.value!!)
            }
            // With a single stock entry, its amount fills the quantity field.
            if(listStock.size == 1) {
                txtSizeUnique.value = listStock.get(0).amount?.toString() ?: ""
            }
        }
        Log.d("PERFORMANCE_PROD", "setFields final step")
    }


    /**
     * A blank or non-numeric quantity counts as 0. A zero quantity for a row not yet stored
     * (idProductStorage <= 0) is skipped, so no empty row is created. The stored row is read
     * before saving so saveMovement can compute the difference.
     */
    private fun saveStockUnique(){
        var quantity = if (txtSizeUnique.value.trim() == "") {
            0
        } else {
            txtSizeUnique.value.toIntOrNull() ?: 0
        }
        if(quantity==0&& listStock[0].idProductStorage!!<=0)
            return
        val pStorageAuxBD =  ProductStorage.findByID(listStock[0].idProductStorage!!)
        val pStorageAux = ProductStorage()
        pStorageAux.id = listStock[0].idProductStorage!!
        pStorageAux.categoryValue =  CategoryValue()
        pStorageAux.categoryValue.id = listStock[0].idCategory!!
        pStorageAux.product = product!!
        if (txtSizeUnique.value.trim() == "") {
            pStorageAux.amount = 0
        } else {
            pStorageAux.amount = txtSizeUnique.value.toIntOrNull() ?: 0
        }

        DataBaseUtil.save(pStorageAux as DAOProtocol)
        saveMovement(pStorageAux, pStorageAuxBD)
    }

    private fun saveStockList(){
        for (item in listStock) {

            // Entries with a null amount are skipped, and the same zero rule as the single case
            // applies.
            if(item.amount==null)continue
            val quantity = item.amount!!
            if(quantity==0&& item.idProductStorage!!<=0)
                continue
            val pStorageAuxBD = ProductStorage.findByID(item.idProductStorage!!)
            val pStorageAux = ProductStorage()
            pStorageAux.id = item.idProductStorage!!
            pStorageAux.categoryValue =  CategoryValue()
            pStorageAux.categoryValue.id = item.idCategory!!
            pStorageAux.product = product!!
            pStorageAux.amount = quantity

            DataBaseUtil.save(pStorageAux as DAOProtocol)
            saveMovement(pStorageAux, pStorageAuxBD)
        }
    }

    /**
     * Records only the difference, with the previous amount. For example, before 5 and now 8 gives
     * ADD_STOCK 3 with previous 5, and now 2 gives REMOVE_STOCK 3 with previous 5. Equal amounts
     * write nothing, and a missing previous row counts as 0.
     */
    fun saveMovement(stock: ProductStorage, stockBefore: ProductStorage?){
        if( stock.amount.orZero() > stockBefore?.amount.orZero()){
            val movement = StockMovement.getInstance(
                stock.product.id,
                stock.categoryValue.id,
                stock.amount.orZero() - stockBefore?.amount.orZero(),
                Date(),
                EnumTypeMovement.ADD_STOCK,
                stockBefore?.amount.orZero()
            )
            DataBaseUtil.save(movement as DAOProtocol)
        }else if( stock.amount.orZero() < stockBefore?.amount.orZero()){
            val movement = StockMovement.getInstance(
                stock.product.id,
                stock.categoryValue.id,
                stockBefore?.amount.orZero() - stock.amount.orZero(),
                Date(),
                EnumTypeMovement.REMOVE_STOCK,
                stockBefore?.amount.orZero()
            )
            DataBaseUtil.save(movement as DAOProtocol)
        }
    }

    /**
     * One entry shows the quantity field, more than one shows the multiple-stock button, and none
     * hides both.
     */
    private fun showSectionStock(){
        if(listStock.size == 1){
           uniqueStockIsHidden.value =  false
            btnMultipleIsHidden.value = true
        }else if(listStock.size > 1){
            uniqueStockIsHidden.value =  true
            btnMultipleIsHidden.value = false
        }else{
            uniqueStockIsHidden.value =  true
            btnMultipleIsHidden.value = true
        }
    }


    fun sendToStock(appState: AppState){
        if(!isPossibleProceedActionWithServer(false)){
            return
        }
        // The edited list comes back under "list_stock_result" and is read by
        // getListStockFromResult on the next onStart.
        appState.navigate(StockProductScreenRoute.getRouteWithParameters(listStock))
    }



    fun InativateTestingServer(appState: AppState) {
        // A failed connection test only frees the buttons.
        if(isNeedTestServerConnect()) {
            this.callRestTestServer(
                acFailure = {
                    freeAllButtons()
                },
                acOK = {
                    inativateProduct(appState)
                }
            )
        }else{
            inativateProduct(appState)
        }
    }

    /**
     * An unsaved product only gets a message. Otherwise the in-memory product is saved with active
     * 0 and the screen closes.
     */
    fun inativateProduct(appState: AppState){
        ImageCacheUtil.deleteImageCache(product?.id ?: Product().id)
        if(product?.id == 0){
            setMsgValidate(context.getString(R.string.product_not_yet_registered))
            freeAllButtons()
            return
        }

        product?.active = 0
        DataBaseUtil.save(product as DAOProtocol)
        close(appState)
    }
    /**
     * Soft delete: the row is re-read and marked active 0 and deleted 1, and all its storage rows
     * are removed. A non-default photo gets a queued cloud delete, and the photo record is
     * deleted. When the row is already gone, the screen just closes.
     */
    fun delete(appState: AppState){
        ImageCacheUtil.deleteImageCache(product?.id ?: Product().id)
        if(product?.id == 0){
            close(appState)
            return
        }
        val productAux = Product.find(product?.id.orZero())
        if(productAux!=null) {
            productAux.active = 0
            productAux.deleted = 1
            DataBaseUtil.save(productAux as DAOProtocol)
            ProductStorage.deleteAllFrom(product!!.id)

            val photo = Photo.findByProduct(product!!.id)

            if (photo != null) {

                if(photo.isDefault == 0) {
                    DataBaseUtil.save(
                        ProcessPhoto.createDelete(
                            Photo().getNameTableInDatabase(), photo.id, photo.link.orEmpty()
                        ) as DAOProtocol
                    )
                }
                DataBaseUtil.delete(photo)
            }

        }
        close(appState)
    }

    fun close(appState: AppState){
        // Returns true under "edit_product_result" to the previous screen.
        setResult(appState, "edit_product_result", true, true)
    }


    fun openScanner() : Boolean{
        if(!isPossibleProceedActionWithServer(false)){
            return false
        }

        return true
    }

    /**
     * Decrements the quantity text with a floor of 0, treating blank or non-numeric text as 0. For
     * example, "3" becomes "2" and "" becomes "0".
     */
    fun actionRemove() {

        var quantity = if (txtSizeUnique.value.trim() == "") {
            0
        } else {
            txtSizeUnique.value.toIntOrNull() ?: 0
        }

        quantity -= 1
        if (quantity < 0) {
            quantity = 0
        }
        txtSizeUnique.value = quantity.toString()
    }

    /**
     * Blank or non-numeric text counts as 0, so "" becomes "1".
     */
    fun actionAdd() {
        var quantity = if (txtSizeUnique.value.trim() == "") {
            0
        } else {
            txtSizeUnique.value.toIntOrNull() ?: 0
        }
        quantity += 1
        txtSizeUnique.value = quantity.toString()
    }

    fun actionDuplicateProduct(appState: AppState){
        if(!isPossibleProceedActionWithServer(false)){
            return
        }

        if(product?.id.orZero() != 0) {
            setMsgAlertYesNo(
                context.getString(R.string.this_function_will_create_a_record_equal_to_this_product_but_without_the_code_and_stock_dot_you_must_save_the_new_product_for_it_to_be_registered),
                context.getString(R.string.alert),
                onConfirm = {
                    duplicateProduct(appState)
                }
            )
        }else{
            setMsgHelp(context.getString(R.string.this_option_is_only_for_previously_registered_products))
        }
    }

    /**
     * Requires the createProduct permission. The open product becomes a new, unsaved one: edit
     * false, code cleared, id 0, register date now, stock amounts and storage ids set to 0, so
     * saving creates new rows. Other fields stay. Confirming the dialog focuses the code field and
     * scrolls to the top.
     */
    fun duplicateProduct(appState: AppState){
        val createProduct = (PermissionsRole.getPermissionStore()?.createProduct ?: 1) != 0
        if(!createProduct){
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        }

        edit = false
        product?.code = null
        txtRef.value = ""
        product?.id = 0
        product?.registerDate = Date()
        // The items are changed in place, so the listStock setter does not run and the stock
        // section keeps its visibility.
        listStock.forEach {
            it.amount = 0
            it.idProductStorage = 0
        }
        txtSizeUnique.value = ""
        var msg = context.getString(R.string.enter_a_code_for_the_product_make_any_necessary_changes_to_the_information_for_that_product_and_save_to_create_a_new_product)
        setMsgHelp(msg, onConfirm = {
            isToFocusOnCode.value = true
            appState.coroutineScope.launch{
                scrollState.value.animateScrollTo(0)
            }
        })
    }



    /**
     * Selects a category created on another screen. The category list is reloaded for the current
     * type so it includes the new one.
     */
    private fun selectCategoryCreate(category: Category){

        categorySelected.value = ObjectGenericPicker(category.desc.orEmpty(),
            category.id, category)
        typeSelected.value?.let {
             listCategory = Category.findByTypeID(it.id).map {
                ObjectGenericPicker(
                    it.desc.orEmpty(),
                    it.id, it
                )
            }
        }
        executeAfterCategorySelected()
    }

    // gets when return window or start
    override fun onStart(appState: AppState?, vararg args: Any?) {
        // Order: app bar, one-time onInit (appState must be non-null on that call), pending
        // category refresh, then results left by other screens.
        Log.d("PERFORMANCE_PROD", "starts onStart at ProductEditViewModel")
        appState?.shouldShowAppBar?.value = true
        if (executeOnInit){
            executeOnInit = false
            onInit(appState!!)
        }
        executeWhenWindownWillAppear()

        if(appState!=null) {
            if (closeScreen) {
                closeScreen = false
                appState.closeScreen()
            }

            val resultObject =
                getResultAsObject(appState, "category_result_key", Category::class.java)
            // The result is cleared after it is read, so the new category is applied only once.
            if (resultObject != null) {
                selectCategoryCreate(resultObject)
                clearResult<Category>(appState, "category_result_key")
            }
            getListStockFromResult(appState)
            // A non-null type chosen in the picker resets the category and stock through
            // executeAfterTypeSelected.
            getResultForChoice(appState, this, listTypes, "dynamic_type_key", true) {
               if (it!=null) {
                   typeSelected.value = it
                   executeAfterTypeSelected(it)
               }
            }

            if((getResult(appState, "IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE") as Boolean?).orFalse()){
                close(appState)
            }

            // After a new type or category was created elsewhere, both lists are reloaded.
            if((getResult(appState, "HAS_NEW_ITEM_RESULT") as Boolean?).orFalse()){
                listTypes = findAllVisibleTypes()
                selectedTypeProduct?.let {
                    listCategory = getCategoryListByType(it)
                }
            }

        }
        Log.d("PERFORMANCE_PROD", "Ends onStart at ProductEditViewModel")

    }


    override fun doWhenImageIsCropped(bitmap: Bitmap) {
        // The cropped image only changes the form, and is written to the database on save.
        imageProduct.value = bitmap
    }

    override fun openZoomForProduct(appState: AppState, screenWidthPx: Int) {
        product?.let {
            openImageForZoom(appState, it, screenWidthPx)
        }
    }

    private fun openImageForZoom(appState: AppState, productImage: Product, screenWidthPx: Int) {
        // Sends the current image, saved or not, under "image_arg", then opens the zoom screen.
        sendComplexObject(appState, "image_arg", imageProduct.value)
        appState.navigate(AppImageZoomViewScreenRoute.route)
    }

    private fun getListStockFromResult(appState: AppState) {
        val list =
            getParameterAsJsonListParameterized(appState, "list_stock_result", StockType::class.java)

        // A non-null list replaces listStock, whose setter refreshes the stock section, and the
        // result is cleared so it is applied once.
        if(list!=null){
            listStock = list
            clearResult<List<StockType>>(appState, "list_stock_result")
        }
    }

    override fun onDispose(appState: AppState) {
        Log.d("DISPOSE_POP", "dispose product edit")
    }

    var focusRequestCost = FocusRequester()

    /**
     * A blank or zero cost clears all four profit fields and prompts the user. Confirming focuses
     * the cost field through focusRequestCost.
     */
    fun verifyIfIsPossibleProfit(){
        if(txtCost.value.text.trim() == "" || txtCost.parseMoneyToDouble() == 0.0){
            txtProfitMoney.clear()
            txtProfitPercent.clear()
            txtWholeProfitPercent.clear()
            txtWholeProfitValue.clear()
            var msg = context.getString(R.string.validade_edit_cost)
            setMsgHelp(msg, onConfirm = {
                focusCost()
            })
        }
    }

    fun focusCost(){
        focusRequestCost.requestFocus()
    }

    private fun showLoadingDialog() {
        // Dispatched to Main because the save path calls it from the IO dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            showLoadingState.value = true
        }
    }

    private fun hideLoadingDialog() {
        // The hide waits 500 ms before clearing the flag.
        viewModelScope.launch(Dispatchers.Main) {

            // Short delay before hiding the loading indicator
            delay(500)

            showLoadingState.value = false
        }
    }

    /**
     * Shared with the scrollToTop extension and with the duplicate flow, which both scroll it to
     * 0.
     */
    val scrollState = mutableStateOf(ScrollState(0))

    val isToFocusOnCode = mutableStateOf(false)

    val showLoadingState = mutableStateOf(false)

    val isEnableOptions = mutableStateOf(false)

    fun deletePhoto() {
        // Only a saved product touches the database. A non-default photo queues a cloud delete,
        // and the record is reset to default with base64 and link null. The form image is reset to
        // the default in every case.
        if(product?.id ?: 0 > 0) {
            ImageCacheUtil.deleteImageCache(product?.id ?: Product().id)
            val photo = Photo.findByProduct(product!!.id);
            val cloud = photo?.isDefault == 0
            if (cloud){
                DataBaseUtil.save(ProcessPhoto.createDelete(
                    Photo().getNameTableInDatabase(),  photo!!.id, photo.link.orEmpty()) as DAOProtocol);
            }
            photo?.base64 = null
            photo?.link = null
            photo?.isDefault = 1
            if (photo != null) {
                DataBaseUtil.save(photo as DAOProtocol);
            }
        }
        imageProduct.value = PhotoDefaultUtil.getDefautImage()
    }

    override fun isToShowDeletePhotoOption(): Boolean {
        // Offered only while the shown image differs from the default image.
        return imageProduct.value != PhotoDefaultUtil.getDefautImage()
    }
    override fun deletePhotoOption() {
        deletePhoto()
    }

    fun validateDelete():Boolean{
        return true
    }
}
