/*
 * Drives the screen where a single product is added to or edited in a sale: it prices the chosen
 * stock-type quantities, applies an addition or a discount, and returns the finished line item to
 * the caller. onStart reads the launch parameters once, fills the fields from an existing item or
 * from a fresh product load, and reloads after a product edit. Each quantity, price-type, addition
 * or discount change flows through setValueTotal, which rebuilds the total and the labels.
 * listStock, its Compose mirror listStockState, categoryListFromSale and the value/percent mode
 * flags are shared state that several methods must keep in step.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSDefaultScale
import com.galrerio.extension.formatPercentAsString
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.orFalse
import com.galrerio.extension.set
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.truncate
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.roundDefault
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

@HiltViewModel
class ProductShSaleViewModel @Inject constructor(
    private val savedSate: SavedStateHandle, @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * Sale line being edited; null means a new item, and actionInclude creates one on first use.
     */
    var item: ShSalesProduct? = null
    var product: Product? = null
    /**
     * Addition and discount each have a money and a percent form; the calcADDByPercent and
     * calcDiscountByPercent flags decide which one of each pair is entered and which is derived
     * from the gross subtotal.
     */
    var addValue = 0.00
    var addPercent = 0.00
    var discountValue = 0.00
    var discountPercent = 0.00
    /**
     * Negative values are clamped to zero, so a discount larger than the subtotal produces a total
     * of 0.00, which actionInclude then rejects.
     */
    var total = 0.00
        set(value) {
            field = value
            if (field < 0) {
                field = 0.00
            }
        }
    /**
     * Sum of amountChoose across listStock, kept by calcTotal.
     */
    var amount: Int = 0

    var isCustom = false
    /**
     * Unit price used when selectedPrice is CUSTOM; setValueTotal dereferences it with !! in that
     * mode.
     */
    var priceCustom: Double? = null
    private var selectedPrice: PriceTypeEnum? = null

    var taxPercent: Double? = null
    var typeProduct: TypeProduct? = null
    var isEdit: Boolean = false
    var isSaleClosed: Boolean? = null
    var isOpenSale: Boolean? = null

    /**
     * Set when returning from the product edit screen, so that onStart re-runs setFields and
     * resetAll.
     */
    var needReload: Boolean = false

    val lblNamePrice = mutableStateOf("")
    val lblAdd = mutableStateOf("")
    val lblAmount = mutableStateOf("")
    val btnChangePriceIsHidden = mutableStateOf(false)
    val btnIncludeIsHidden = mutableStateOf(false)

    /**
     * setFields runs on the first appearance only; later appearances rely on reloadFields.
     */
    var isToSetFields: Boolean = true
    var executeOnInit = true

    var rememberFirstClickState = true
    val isProductDirectFromSaleScreenState = mutableStateOf(false)

    var calcADDByPercent = true
    var calcDiscountByPercent = true

    /**
     * Stored unit price of an existing item, kept for display when the line is only viewed.
     */
    var unityPriceWhenOnlyView: Double? = 0.00

    val lblDescProduct = mutableStateOf("")
    val lblCodProduct = mutableStateOf("")
    val imgProduct = mutableStateOf<Bitmap?>(null)
    val lblValueProduct = mutableStateOf("")
    val lblDesc = mutableStateOf("")
    val lblTotal = mutableStateOf("")

    /**
     * Compose-observable copy of listStock; the listStock setter and resetAll republish into it.
     */
    val listStockState = mutableStateListOf<StockType>()
    var listStock: List<StockType> = listOf()
        set(value) {
            field = value
            listStockState.set(value)
            setBeforeChooseCategory()
        }
    /**
     * Quantities per category carried in from the sale; matched to stock types by category id.
     */
    var categoryListFromSale: List<ShSalesProductCategory> = listOf()

    val openAlertChangePriceState = mutableStateOf(false)
    val openAlertAddValueState = mutableStateOf(false)
    val openAlertAddPercentState = mutableStateOf(false)
    val openAlertDiscountValueState = mutableStateOf(false)
    val openAlertDiscountPercentState = mutableStateOf(false)

    /**
     * Updates the price label and the displayed unit price for a price type. For SALE and
     * WHOLESALE on a closed sale, the item's stored unityPrice wins and the method returns early;
     * otherwise the product's current price is shown, and product must be non-null. Any other
     * value, including null, is shown as the custom price.
     */
    private fun setSelectedPrice(value: PriceTypeEnum?) {
        this.selectedPrice = value
        if (selectedPrice == PriceTypeEnum.SALE) {
            lblNamePrice.value = context.getString(R.string.price) + ":"
            if (item != null && isSalesClosed()) {
                item?.unityPrice?.let {
                    lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(it)
                    return
                }
            }
            lblValueProduct.value =
                FormatterUtil.formaterToMoneyWithSign(product!!.sale ?: 0.00)
        } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
            lblNamePrice.value = context.getString(R.string.wholesale_price) + ":"
            if (item != null && isSalesClosed()) {
                item?.unityPrice?.let {
                    lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(it)
                    return
                }
            }
            lblValueProduct.value =
                FormatterUtil.formaterToMoneyWithSign(product!!.wholeSale ?: 0.00)
        } else { //outro
            lblNamePrice.value = context.getString(R.string.custom_price) + ":"
            lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(priceCustom ?: 0.00)
        }

    }

    /**
     * Copies the sale's chosen amount onto each stock type with the same category id; the !! calls
     * throw if a category id or amount is missing.
     */
    private fun setBeforeChooseCategory() {
        if (categoryListFromSale.size > 0) {
            categoryListFromSale.forEach { categoryParent ->
                listStock.forEach { categoryChild ->
                    if (categoryParent.categoryValue?.id!!.toInt() == categoryChild.idCategory) {
                        categoryChild.amountChoose = categoryParent.amount!!
                    }
                }
            }
        }
    }

    /**
     * Changing the type is refused when there is no positive wholesale price, unless the current
     * type is CUSTOM, where switching back to SALE is always possible. Otherwise the user must
     * confirm, because changePriceAction resets quantities and discounts.
     */
    fun actionChangePrice() {
        if ((product?.wholeSale == null || product?.wholeSale!!.compareTo(0) <= 0) && selectedPrice != PriceTypeEnum.CUSTOM) {
            setMsgValidate(context.getString(R.string.you_have_no_other_price_type_if_necessary))
        } else {
            val msg =
                context.getString(R.string.when_the_price_type_is_changed_all_discounts_and_quantities_chosen_will_be_reset)
            setMsgAlertYesNo(msg) {
                changePriceAction()
            }
        }
    }

    /**
     * Cycles the price type: CUSTOM goes to SALE, SALE goes to WHOLESALE, and WHOLESALE or no
     * selection goes to SALE. It always drops the custom price and then resetAll.
     */
    private fun changePriceAction() {
        if (selectedPrice == PriceTypeEnum.CUSTOM) {
            isCustom = false
            priceCustom = null
            setSelectedPrice(PriceTypeEnum.SALE)
        } else if (selectedPrice == PriceTypeEnum.SALE) {
            isCustom = false
            priceCustom = null
            setSelectedPrice(PriceTypeEnum.WHOLESALE)
        } else {
            isCustom = false
            priceCustom = null
            setSelectedPrice(PriceTypeEnum.SALE)
        }
        resetAll()
    }

    /**
     * Compares after roundDefault and only a strictly greater value counts, e.g. a 15.00 discount
     * against a 15 limit is allowed, while 15.01 is refused.
     */
    private fun exceedDiscountMax(discountMax: Int): Boolean {
        val descPer = BigDecimal(discountPercent).roundDefault()
        return descPer.compareTo(BigDecimal(discountMax).roundDefault()) == 1
    }

    /**
     * Validates the current quantity, discount and total, writes them into item, and hands the
     * item plus its category breakdown back through setResult. The result key depends on whether
     * the caller wants to keep adding products.
     */
    fun actionInclude(appState: AppState, isToAddMoreProducts: Boolean = false) {
        when {
            amount == 0 -> {
                setMsgValidate(context.getString(R.string.quantity_can_t_be_zero))
            }

            discountPercent >= 100 -> {
                setMsgValidate(context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
            }

            total <= 0 -> {
                setMsgValidate(context.getString(R.string.total_value_must_be_greater_than_zero))
            }

            else -> {
                // Tax is set only for a new item in an open sale: the product's own positive
                // percentTax takes precedence, then the sale-level taxPercent; otherwise it stays
                // unset.
                if (item == null) {
                    this.item = ShSalesProduct()
                    if (isOpenSale == true) {
                        if ((product?.percentTax ?: 0.00) > 0.00) {
                            item?.taxPercent = product?.percentTax
                        } else {
                            if ((taxPercent ?: 0.00) > 0.00) {
                                item?.taxPercent = taxPercent
                            }
                        }
                    }
                }
                item!!.amount = amount
                item!!.discountPercent = discountPercent
                item!!.discountValue = discountValue
                item!!.totalValue = total
                item!!.product = product!!
                item!!.costValue = product!!.cost
                item!!.addValue = addValue
                item!!.addPercent = addPercent

                // Profit and unit price follow the selected price type; for CUSTOM, profit is the
                // custom price minus cost.
                if (selectedPrice == PriceTypeEnum.CUSTOM) {
                    item!!.profitValue = calcProfitPriceCustom()
                    item!!.unityPrice = priceCustom
                } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
                    item!!.profitValue = product!!.wholeProfitMoney
                    item!!.unityPrice = product!!.wholeSale
                } else { //empty, default
                    item!!.profitValue = product!!.profitMoney
                    item!!.unityPrice = product!!.sale
                }

                item!!.typePrice = selectedPrice ?: PriceTypeEnum.SALE

                // When no permission store exists the limit defaults to 100, and a limit of
                // exactly 100 disables this check; discounts of 100 or more are already rejected
                // above.
                val discountMax = PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100
                val exceed = exceedDiscountMax(discountMax)
                if (exceed && (PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) != 100) {
                    setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(
                        PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100
                    ))
                    return
                }

                // The same three checks run again against the values now stored on the item before
                // the result is sent.
                val result = item!!
                when {
                    result.amount == 0 -> {
                        setMsgValidate(context.getString(R.string.quantity_can_t_be_zero))
                    }

                    result.discountPercent!! >= 100 -> {
                        setMsgValidate(context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
                    }

                    result.totalValue!! <= 0 -> {
                        setMsgValidate(context.getString(R.string.total_value_must_be_greater_than_zero))
                    }

                    else -> {
                        val listCategory = getListCategory(result)
                        val resultObj =
                            ShItemProductSalesResult(isEdit, result, listCategory)
                        setResult(
                            appState,
                            if (isToAddMoreProducts) "product_sales_add_more_result_key" else "product_sales_result_key",
                            resultObj,
                            true
                        )
                    }
                }
            }
        }
    }

    fun openOptionsAddStock(appState: AppState) {
        goToEdit(appState)
    }

    fun openOptionsAddValue() {
        openAlertAddValueState.value = true
    }

    fun openOptionsAddPercent() {
        openAlertAddPercentState.value = true
    }

    fun openOptionsDiscountValue() {
        // Permission defaults to 1 (allowed) when no store permissions are loaded; only an
        // explicit 0 blocks the dialog.
        val permission = PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1
        if (permission == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        } else {
            openAlertDiscountValueState.value = true
        }

    }

    fun openOptionsDiscountPercent() {
        val permission = PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1
        if (permission == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        } else {
            openAlertDiscountPercentState.value = true
        }
    }

    fun openOptionsDeleteItem(appState: AppState) {
        val title = context.getString(R.string.delete)
        val msg =
            context.getString(R.string.do_you_really_want_to_delete_this_item_from_your_order)
        setMsgAlertYesNo(msg, title) {
            excluirItem(appState)
        }
    }

    fun openOptionChangePrice() {
        val permission = PermissionsRole.getPermissionStore()?.changePricesOnSale ?: 1
        if (permission == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        } else {
            openAlertChangePriceState.value = true
        }
    }

    /**
     * Only informs the user that a closed sale cannot be changed; when the sale is open it does
     * nothing.
     */
    fun openOptions(appState: AppState) {
        if (isSalesClosed()) {
            val title = appState.stringFromResources(R.string.appointment_already_completed)
            val msg =
                appState.stringFromResources(R.string.changes_are_not_allowed_after_closing)
            setMsgValidate(msg, title)
        }
    }

    /**
     * setValueDown("0") zeroes the discount in money mode, so setDiscounts recomputes the percent
     * as 0 as well; an addition and a discount are never kept together.
     */
    fun okAddValue(value: Double) {
        setValueDown("0")
        setValueAdd(value.toString())
    }

    fun cancelAddValue() {
        setValueAdd("0")
    }

    /**
     * Clears the discount the same way as okAddValue, then stores the addition as a percent.
     */
    fun okAddPercent(value: Double) {
        setValueDown("0")
        setPercentADD(value.toString())
    }

    fun cancelAddPercent() {
        setPercentADD("0")
    }

    /**
     * Clears both the discount value and the addition percent, stores the custom price, switches
     * to CUSTOM and then resetAll, which zeroes quantities and discounts.
     */
    fun okChangePrice(value: Double) {
        setValueDown("0")
        setPercentADD("0")
        priceCustom = value
        setSelectedPrice(PriceTypeEnum.CUSTOM)
        resetAll()
    }

    /**
     * Back to the SALE price without a custom value; resetAll runs after the type is set so the
     * total uses the sale price.
     */
    fun cancelChangePrice() {
        setValueDown("0")
        setPercentADD("0")
        priceCustom = null
        setSelectedPrice(PriceTypeEnum.SALE)
        resetAll()
    }

    /**
     * setValueAdd("0") clears the addition in money mode, which also zeroes its percent, before
     * the discount percent is applied.
     */
    fun okPercent(value: Double) {
        setValueAdd("0")
        setPercentDown(value.toString())
    }

    fun cancelPercent() {
        setPercentDown("0")
    }

    fun okValue(value: Double) {
        setValueAdd("0")
        setValueDown(value.toString())
    }

    fun cancelValue() {
        setValueDown("0")
    }

    /**
     * Returns only the product id under the delete key; the caller removes the line.
     */
    private fun excluirItem(appState: AppState) {
        val id = product?.id
        setResult(appState, "result_deleted_item", id, true)
    }

    private fun setValueDown(text: String?) {
        if (text != null && text.trim() != "") {
            discountValue = text.toDouble()
        } else {
            discountValue = 0.00
        }
        calcDiscountByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentDown(text: String?) {
        if (text != null && text.trim() != "") {
            discountPercent = text.toDouble()
        } else {
            discountPercent = 0.00
        }
        calcDiscountByPercent = true
        setValueTotal(amount)
    }

    /**
     * Fills in whichever discount field was not entered, based on total, which setValueTotal holds
     * at the gross subtotal when this runs. Percent mode: subtotal 30.00 at 10 percent gives 300 /
     * 100 = 3.00, truncated to two places and rounded to a whole number when the currency uses no
     * decimal places. Money mode: 5.00 on 40.00 gives 12.50 percent.
     */
    private fun setDiscounts() {
        if (calcDiscountByPercent) {
            val calcD = BigDecimal(0).adMLSDefaultScale(BigDecimal(total))
            val calcE = calcD.multiMLSDefault(BigDecimal(discountPercent))
            val calcF = calcE.divMLSDefaultScale(BigDecimal(100))
            if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                discountValue = BigDecimal(calcF.toDouble().truncate(2))
                    .adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN).toDouble()
            } else {
                discountValue = calcF.toDouble().truncate(2)
            }
        } else {
            val perDM = BigDecimal(0)
            // percentage stays zero when there is no total to divide by
            val perDR = if (total > 0) {
                perDM.adMLSDefaultScale(BigDecimal(discountValue)).divMLSDefault(BigDecimal(total))
                    .multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
            } else perDM

            discountPercent = perDR.toDouble().truncate(2)
        }
    }

    private fun setFieldDiscount() {
        val dValue = FormatterUtil.formaterToMoneyWithSign(discountValue)
        val dPerc = discountPercent.formatPercentAsString()
        lblDesc.value = "$dValue / $dPerc%"
    }

    /**
     * Same parsing and mode switch as setValueDown, applied to the addition.
     */
    private fun setValueAdd(text: String?) {
        if (text != null && text.trim() != "") {
            addValue = text.toDouble()
        } else {
            addValue = 0.00
        }
        calcADDByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentADD(text: String?) {
        if (text != null && text.trim() != "") {
            addPercent = text.toDouble()
        } else {
            addPercent = 0.00
        }
        calcADDByPercent = true
        setValueTotal(amount)
    }

    /**
     * Mirror of setDiscounts for the addition, with the same truncation, the same whole-number
     * rounding when the currency has no decimals, and the same zero-subtotal rule.
     */
    private fun setADD() {
        if (calcADDByPercent) {
            val calcD = BigDecimal(0).adMLSDefaultScale(BigDecimal(total))
            val calcE = calcD.multiMLSDefault(BigDecimal(addPercent))
            val calcF = calcE.divMLSDefaultScale(BigDecimal(100))
            if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                addValue = BigDecimal(calcF.toDouble().truncate(2))
                    .adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN).toDouble()
            } else {
                addValue = calcF.toDouble().truncate(2)
            }
        } else {
            val perA = BigDecimal(0)
            // percentage stays zero when there is no total to divide by
            val per = if (total > 0) {
                perA.adMLSDefaultScale(BigDecimal(addValue)).divMLSDefault(BigDecimal(total))
                    .multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
            } else perA

            addPercent = per.toDouble().truncate(2)
        }
    }

    private fun setFieldAdd() {
        val v1 = FormatterUtil.formaterToMoneyWithSign(addValue)
        val v2 = addPercent.formatPercentAsString()
        lblAdd.value = "$v1 / $v2%"
    }

    /**
     * Loads the screen state. For an existing item it restores quantity, totals, addition,
     * discount and price type from the item and reloads the product by id. For a new item it
     * refetches the product, computes a zero total, selects SALE, and switches to WHOLESALE when
     * the store defaults to it, the product has a positive wholesale price and the sale is open.
     * Both paths load listStock, whose setter reapplies the sale's category quantities.
     */
    fun setFields(appState: AppState) {
        if (item != null) {
            isEdit = true
            amount = item?.amount!!
            lblAmount.value = item?.amount!!.toString()
            product = Product.find(item?.product!!.id)
            total = item?.totalValue!!
            discountValue = item?.discountValue!!
            discountPercent = item?.discountPercent!!
            addValue = item?.addValue ?: 0.00
            addPercent = item?.addPercent ?: 0.00
            lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
            setFieldDiscount()
            setFieldAdd()
            unityPriceWhenOnlyView = item?.unityPrice
            if (item?.typePrice != null) {
                if (item?.typePrice == PriceTypeEnum.CUSTOM) {
                    isCustom = true
                    priceCustom = item?.unityPrice
                }
                setSelectedPrice(item?.typePrice)
            } else {
                setSelectedPrice(PriceTypeEnum.SALE)
            }

            val tipo = TypeProduct.findByID(product?.type?.id ?: 0)
            val cantNext = tipo?.noRemoveStock ?: 0

            // On a closed sale only stock types that carry a chosen quantity are kept, so the
            // screen shows just what was sold.
            if (isSalesClosed()) {
                listStock = StockType.findByProductWithStock(
                    product?.getIdValue().toString(), false
                )
                removeProductsNotInSale()
            } else {
                listStock = StockType.findByProductWithStock(
                    product?.getIdValue().toString(), false
                )
            }

        } else {
            product = Product.find(product?.id!!)
            val tipo = TypeProduct.findByID(product?.type?.id ?: 0)
            val cantNext = tipo?.noRemoveStock ?: 0
            // Runs while selectedPrice is still unset, so it prices with product.sale, which must
            // be non-null.
            setValueTotal(0)
            listStock = StockType.findByProductWithStock(
                product?.getIdValue().toString(), false
            )

            setSelectedPrice(PriceTypeEnum.SALE)
            lblValueProduct.value =
                FormatterUtil.formaterToMoneyWithSign(product!!.sale!!)

            if (!isSalesClosed()) {
                if ((ParameterUtil.Session.store?.priceDefaultSale ?: 0) == 1) {
                    product?.let {
                        if ((it.wholeSale ?: 0.00) > 0.00) {
                            setSelectedPrice(PriceTypeEnum.WHOLESALE)
                        }
                    }
                }
            }
        }

        when {
            // With no stock on a new item, confirming goes back to the list and cancelling opens
            // the product editor. An edited item with no matching stock types only gets a warning.
            !isEdit && listStock.isEmpty() -> {
                val msg = context.getString(R.string.product_has_no_stock)
                val firstBtn = context.getString(R.string.back_to_list)
                val secondBtn = context.getString(R.string.add_stock)
                setMsgAlertYesNo(
                    msg, confirmButtonText = firstBtn, cancelButtonText = secondBtn,
                    onCancel = {
                        goToEdit(appState)
                    }, onConfirm = {
                        backToList(appState)
                    }
                )
            }
            isEdit && listStock.isEmpty() -> {
                showAlertWarningAboutChange(appState)
            }
        }

        sortObjectListSale()
        imgProduct.value = ImageUtil.string64ToImage(product?.getPhotoAux())
        lblCodProduct.value = product!!.code ?: ""
        lblDescProduct.value = product!!.description ?: ""
    }

    fun showAlertWarningAboutChange(appState: AppState) {
        val msg =
            appState.stringFromResources(R.string.the_product_category_has_been_changed_after_closing_and_therefore_it_is_not_possible_to_display_the_selected_stock_options)
        setMsgHelp(msg)
    }

    private fun backToList(state: AppState) {
        state.backPress()
    }

    /**
     * Requires the changeProduct permission, where a missing store counts as allowed. It marks the
     * screen for reload and clears quantities, additions and discounts before opening the product
     * editor with this view model.
     */
    private fun goToEdit(state: AppState) {
        val permission = PermissionsRole.getPermissionStore()?.changeProduct ?: 1
        if (permission == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
            return
        } else {
            needReload = true
            resetAll()
            resetAdditionAndDiscounts()
            ProductRegisterRoute.navigate(state, product, this)
        }
    }

    /**
     * Sums the chosen amounts, e.g. stock types with 2 and 3 give amount 5, then reprices.
     */
    fun calcTotal() {
        var total = 0
        listStock.forEach { item -> total += item.amountChoose }
        this.amount = total
        setValueTotal(total)
    }

    /**
     * Rebuilds the total for a quantity. The unit price comes from the custom price or the
     * wholesale/sale price, whichever applies, and must be non-null. Unit price times amount,
     * rounded to two places HALF_EVEN, is first stored in total so setDiscounts and setADD derive
     * their percents from the gross subtotal. Then total becomes subtotal minus discount plus
     * addition, e.g. 10.00 × 3 = 30.00, minus 3.00, plus 0 gives 27.00, and the labels are
     * refreshed.
     */
    fun setValueTotal(amount: Int) {
        lblAmount.value = amount.toString()

        val priceAux = if (selectedPrice == PriceTypeEnum.CUSTOM) {
            BigDecimal(0).adMLSDefault(BigDecimal(priceCustom!!))
        } else {
            val b = if (selectedPrice == PriceTypeEnum.WHOLESALE) {
                product?.wholeSale
            } else product?.sale

            BigDecimal(0).adMLSDefault(BigDecimal(b!!))
        }

        val p1 = priceAux.roundDefault()
        val p2 = p1.multiMLSCalc(amount.toBigDecimal(), 2, RoundingMode.HALF_EVEN)

        total = p2.toDouble()

        setDiscounts()
        setADD()
        val v1 = p2.subMLSDefaultScale(BigDecimal(discountValue))
        val v2 = v1.adMLSDefaultScale(BigDecimal(addValue))
        total = v2.toDouble()
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
        setFieldDiscount()
        setFieldAdd()
    }

    /**
     * Builds one category record per stock type with a positive chosen amount, each linked back to
     * the given sale product; idCategory must be non-null.
     */
    fun getListCategory(saleProduct: ShSalesProduct): List<ShSalesProductCategory> {
        val list = mutableListOf<ShSalesProductCategory>()
        listStock.forEach {
            if (it.amountChoose > 0) {
                list.add(
                    ShSalesProductCategory().apply {
                        amount = it.amountChoose
                        categoryValue = CategoryValue()
                        categoryValue?.id = it.idCategory!!
                        salesProduct = saleProduct
                    },
                )
            }
        }
        return list
    }

    /**
     * An unset flag is treated as an open sale.
     */
    fun isSalesClosed(): Boolean {
        return isSaleClosed ?: false
    }

    fun removeProductsNotInSale() {
        val tempList = mutableListOf<StockType>()
        listStock.forEach {
            if (it.amountChoose > 0) {
                tempList.add(it)
            }
        }
        listStock = tempList
    }

    /**
     * Custom unit price minus product cost, with null values taken as zero.
     */
    fun calcProfitPriceCustom(): Double {
        return BigDecimal(priceCustom ?: 0.00).subMLSDefaultScale(
            BigDecimal(product?.cost ?: 0.0)
        ).toDouble()
    }

    /**
     * Decrements the text field but never below zero ("0" stays "0"), copies it into the stock
     * type and reprices; blank text counts as 0 and non-numeric text makes toInt throw.
     */
    fun actionRemove(txtAmount: MutableState<String>, item: StockType) {
        var amount = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        amount--
        txtAmount.value = (if (amount < 0) 0 else amount).toString()
        item.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        calcTotal()
    }

    /**
     * Same as actionRemove but increments, with no upper bound against available stock.
     */
    fun actionAdd(txtAmount: MutableState<String>, item: StockType) {
        var amount = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        amount++
        txtAmount.value = amount.toString()
        item.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        calcTotal()
    }

    fun changeValue(txtAmount: MutableState<String>, item: StockType) {
        item.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        calcTotal()
    }

    /**
     * Builds the row view for a stock type: the chosen quantity is null when zero, and closed
     * sales hide the +/- buttons and make the field read-only. Stock shows "--" only for service
     * products when selling without stock is allowed.
     */
    fun getFormattedItemLine(stockType: StockType): ShItemProductSalesView {
        var amount = stockType.amount.toString()
        val chosenQuantity = stockType.amountChoose.takeIf { it > 0 }?.toString()
        val isClosed = isSalesClosed()
        if (getIsSalesWithNoStock()) {
            if ((typeProduct?.isService ?: 0) == 1) {
                amount = "--"
            }
        }
        return ShItemProductSalesView(
            lblDesc = stockType.descCategoryValue,
            lblStock = amount,
            txtAmount = chosenQuantity,
            btnAddAndRemoveIsHidden = if (isClosed) true else null,
            txtAmountIsReadOnly = isClosed
        )
    }

    /**
     * Caches typeProduct on first use, looking it up with -1 when the product has no type. A type
     * with noRemoveStock equal to 1 always allows it; otherwise the session parameter decides.
     */
    fun getIsSalesWithNoStock(): Boolean {
        val controlStock = ParameterRole.isSalesWithNoStock()
        if (typeProduct == null) {
            typeProduct = TypeProduct.findByID(this.product?.type?.id ?: -1)
        }
        return if ((typeProduct?.noRemoveStock ?: 0) == 1) true else controlStock
    }

    /**
     * The order matters: launch parameters must be read before any fields are set, and the edit
     * result is cleared after reading so the reload happens once per return from the product
     * editor.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            receiveParameterOnInit(appState)
            needReload = getResult<Boolean>(it, "edit_product_result").orFalse()
            clearResult<Any>(it, "edit_product_result")
            reloadFields(appState)
            executeWhenWindowAppear(appState)
        }
    }

    /**
     * Runs only on the first start; a closed sale hides the change-price and include buttons for
     * good.
     */
    private fun receiveParameterOnInit(app: AppState) {
        if (executeOnInit) {
            executeOnInit = false
            (app.receiveComplexObject("sales_product_arg") as ShSalesProductParameters?)?.let {
                this.item = it.salesProduct
                categoryListFromSale = it.categoryListFromSale ?: listOf()
                isSaleClosed = it.isSaleClosed
                this.taxPercent = it.taxPercent
                isOpenSale = it.isOpenSale
                this.product = it.product
                isProductDirectFromSaleScreenState.value = it.isProductDirectFromSale
            }
            if (isSalesClosed()) {
                btnChangePriceIsHidden.value = true
                btnIncludeIsHidden.value = true
            }
        }
    }

    /**
     * setQuantityOneIfCan runs on every appearance, not only the first.
     */
    private fun executeWhenWindowAppear(appState: AppState) {
        if (isToSetFields) {
            setFields(appState)
            isToSetFields = false
        }
        setQuantityOneIfCan()
    }

    /**
     * Pre-selects quantity 1 only when the prefilled-quantity parameter allows it, the item is
     * new, the sale is open and there is exactly one stock type.
     */
    fun setQuantityOneIfCan() {
        if (verifyQuantityOneIfCan()) {
            if (!isEdit) {
                if (!isSalesClosed()) {
                    if (listStock.size == 1) {
                        listStock[0].amountChoose = 1
                        calcTotal()
                    }
                }
            }
        }
    }

    /**
     * A missing parameter counts as enabled; otherwise only the value "Y" enables it.
     */
    fun verifyQuantityOneIfCan(): Boolean {
        val parameter = ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)
        return parameter == null || parameter.value == "Y"
    }

    /**
     * After a product edit the fields are reloaded from the updated product and then all
     * quantities and discounts are reset.
     */
    private fun reloadFields(appState: AppState) {
        if (needReload) {
            needReload = false
            setFields(appState)
            resetAll()

        }
    }

    /**
     * Zeroes discount, quantity and chosen amounts, and reprices with amount 0.
     * categoryListFromSale is emptied before sorting because sorting reassigns listStock, whose
     * setter would otherwise restore the sale's old quantities. Additions are left as they are;
     * resetAdditionAndDiscounts clears those.
     */
    private fun resetAll() {
        discountValue = 0.00
        discountPercent = 0.00
        calcDiscountByPercent = true
        amount = 0
        setValueTotal(0)
        listStock.forEach {
            it.amountChoose = 0
        }

        listStockState.forEach {
            it.amountChoose = 0
        }
        categoryListFromSale = listOf()

        sortObjectListSale()

        listStockState.set(listStock)
    }

    /**
     * Clears both addition fields in percent mode and then the discount percent.
     */
    private fun resetAdditionAndDiscounts() {
        cancelAddPercent()
        cancelAddValue()
        cancelPercent()
    }

    /**
     * Store setting 0, or no store, sorts by category id; any other value sorts by category
     * description.
     */
    private fun sortObjectListSale() {
        if ((ParameterUtil.Session.store?.sortStockTypes ?: 0) == 0) {
            listStock = listStock.sortedBy { it.idCategory }
        } else {
            listStock = listStock.sortedBy { it.descCategoryValue }
        }
    }
}
