/*
 * Holds the state of the screen where one product is added to a sale or edited in it: price type,
 * per-category quantities, discount, addition and total, with each value turned into a display
 * string in Compose state. On each start, onStart reads the SalesProductParameters stored under
 * "sales_product_arg" once. It then checks "edit_product_result" to reload after the product
 * editor returns, fills the fields on the first appearance and may prefill a quantity of 1. The
 * quantity handlers change amountChoose on StockType rows, calcTotal sums these rows, and
 * setValueTotal recomputes the gross total, discount, addition and net total. actionInclude
 * validates the line and posts an ItemProductSalesResult, and in a closed sale the rows are
 * read-only and the include and change-price buttons are hidden.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSDefaultScale
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.orFalse
import com.galrerio.extension.truncate
import com.galrerio.extension.formatPercentAsString
import com.galrerio.extension.set
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.role.ParameterRole
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.util.roundDefault
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.math.BigDecimal
import java.math.RoundingMode

import javax.inject.Inject

//identifier data *********************************************************************************
const val PRODUCT_SALES_ADD_MORE_RESULT_KEY = "product_sales_add_more_result_key"
const val PRODUCT_SALES_DELETE_ITEM_FROM_LIST_KEY = "product_sales_delete_item_from_list_key"
/**
 * actionInclude writes these two result keys as string literals with the same text.
 */
const val PRODUCT_SALES_RESULT_KEY = "product_sales_result_key"
const val NEED_TO_DELETE_SCHEDULING_ARG = "need_to_delete_scheduling_arg"
//**************************************************************************************************

@HiltViewModel
class ProductSalesViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    /**
     * The sale line being edited. It is null for a new line until actionInclude creates it, and a
     * non-null value makes setFields follow the edit path.
     */
    private var item: SalesProduct? = null
    private var unityPriceWhenOnlyView: Double? = 0.00
    var product: Product? = null
    private var isEdit: Boolean = false

    /**
     * Kept at 0 or above by setTotal. During setValueTotal it briefly holds the gross total, so
     * that the discount and addition are computed from it.
     */
    private var total = 0.00
    /**
     * The sum of amountChoose over listStock, set by calcTotal.
     */
    private var amount: Int = 0
    private var isCustom: Boolean = false
    /**
     * Read only when selectedPrice is CUSTOM. setValueTotal applies !! to it in that case.
     */
    private var priceCustom: Double? = null
    /**
     * Picks the unit price. In setValueTotal a null value falls into the sale-price branch, and
     * actionInclude stores a null as SALE.
     */
    private var selectedPrice: PriceTypeEnum? = null

    /*Discount value and percent*/
    private var discountValue: Double = 0.00
    /**
     * calcDiscountByPercent decides which value of this pair the user entered and which one
     * setDiscounts derives from it.
     */
    private var discountPercent: Double = 0.00

    /*Add value and percent*/
    private var addValue: Double = 0.00
    /**
     * calcADDByPercent decides the same way for the addition pair: one value is entered and setADD
     * derives the other.
     */
    private var addPercent: Double = 0.00
    /**
     * A null value counts as an open sale in isSalesClosed.
     */
    private var isSaleClosed: Boolean? = null
    private var isOpenSale: Boolean? = null
    /**
     * Copied onto a newly created line in an open sale, but only when the product has no positive
     * tax of its own.
     */
    private var taxPercent: Double? = null
    var typeProduct: TypeProduct? = null

    val lblNamePrice = mutableStateOf("")
    val lblAdd = mutableStateOf("")
    val lblAmount = mutableStateOf("")
    val btnChangePriceIsHidden = mutableStateOf(false)
    val btnIncludeIsHidden = mutableStateOf(false)
    /**
     * Ensures that setFields runs on the first appearance only. Later refills go through
     * needReload.
     */
    var isToSetFields = true
    var executeOnInit = true;
    var rememberFirstClickState = true
    val isProductDirectFromSaleScreenState = mutableStateOf(false)

    private var calcADDByPercent = true
    var calcDiscountByPercent = true

    /**
     * Set by goToEdit and by the "edit_product_result" flag. reloadFields reads it and clears it.
     */
    private var needReload = false

    val lblDescProduct = mutableStateOf("")
    val lblCodProduct = mutableStateOf("")
    val imgProduct = mutableStateOf<Bitmap?>(null)
    val lblValueProduct = mutableStateOf("")
    val lblDesc = mutableStateOf("")
    val lblTotal = mutableStateOf("")
    /**
     * Compose-facing copy of listStock. setListStock and resetAll keep both lists in step.
     */
    val listStockState = mutableStateListOf<StockType>()

    private var listStock: List<StockType> = emptyList()
    /**
     * Per-category amounts from the sale. Each setListStock call applies them again, until
     * resetAll clears the list.
     */
    var categoryListFromSale: List<SalesProductCategory> = emptyList()

    val openAlertChangePriceState = mutableStateOf(false)
    val openAlertAddValueState = mutableStateOf(false)
    val openAlertAddPercentState= mutableStateOf(false)
    val openAlertDiscountValueState= mutableStateOf(false)
    val openAlertDiscountPercentState= mutableStateOf(false)

    fun getTaxPercent(): Double? {
        return taxPercent
    }

    fun setTaxPercent(taxPercent: Double?) {
        this.taxPercent = taxPercent
    }

    fun isOpenSale(): Boolean? {
        return isOpenSale
    }

    fun setOpenSale(openSale: Boolean?) {
        isOpenSale = openSale
    }

    fun isSaleClosed(): Boolean? {
        return isSaleClosed
    }

    fun setSaleClosed(saleClosed: Boolean?) {
        isSaleClosed = saleClosed
    }

    /**
     * Sets the price label and the shown value. In a closed sale with an existing line, the stored
     * unit price wins over the product price. Any type other than SALE or WHOLESALE, null
     * included, is shown as the custom price. The product must be set, because of the !! calls.
     */
    private fun setSelectedPrice(selectedPrice: PriceTypeEnum?) {
        this.selectedPrice = selectedPrice
        if (this.selectedPrice == PriceTypeEnum.SALE) {
            this.lblNamePrice.value = "${context.getString(R.string.price)}:"
            if (item != null && isSalesClosed()) {
                if (item?.unityPrice != null) {
                    this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(item?.unityPrice!!)
                } else {
                    this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(product!!.sale ?: 0.00)
                }
            } else {
                this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(product!!.sale ?: 0.00)
            }
        } else if (this.selectedPrice == PriceTypeEnum.WHOLESALE) {
            this.lblNamePrice.value = "${context.getString(R.string.wholesale_price)}:"

            if (item != null && isSalesClosed()) {
                if (item?.unityPrice != null) {
                    this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(item?.unityPrice!!)
                } else {
                    this.lblValueProduct.value =
                        FormatterUtil.formaterToMoneyWithSign(product!!.wholeSale ?: 0.00)
                }
            } else {
                this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(product!!.wholeSale ?: 0.00)
            }
        } else {
            this.lblNamePrice.value = "${context.getString(R.string.custom_price)}:"
            this.lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(this.priceCustom ?: 0.00)
        }
    }

    fun getItem(): SalesProduct? {
        return item
    }

    fun setItem(item: SalesProduct?) {
        this.item = item
    }

    fun isEdit(): Boolean {
        return isEdit
    }

    fun setEdit(edit: Boolean) {
        isEdit = edit
    }

    @JvmName("getProductOf")
    fun getProduct(): Product? {
        return product
    }

    @JvmName("setProductOf")
    fun setProduct(product: Product?) {
        this.product = product
    }

    fun getDiscountValue(): Double {
        return discountValue
    }

    fun setDiscountValue(discountValue: Double) {
        this.discountValue = discountValue
    }

    fun getDiscountPercent(): Double {
        return discountPercent
    }

    fun setDiscountPercent(discountPercent: Double) {
        this.discountPercent = discountPercent
    }

    fun getAddValue(): Double {
        return addValue
    }

    fun setAddValue(addValue: Double) {
        this.addValue = addValue
    }

    fun getAddPercent(): Double {
        return addPercent
    }

    fun setAddPercent(addPercent: Double) {
        this.addPercent = addPercent
    }

    fun isCustom(): Boolean {
        return isCustom
    }

    fun setCustom(custom: Boolean) {
        isCustom = custom
    }

    fun getPriceCustom(): Double? {
        return priceCustom
    }

    fun setPriceCustom(priceCustom: Double?) {
        this.priceCustom = priceCustom
    }

    fun getCalcADDByPercent(): Boolean {
        return calcADDByPercent
    }

    fun setCalcADDByPercent(addByPercent: Boolean) {
        calcADDByPercent = addByPercent
    }

    fun getAmount(): Int {
        return amount
    }

    fun setAmount(amount: Int) {
        this.amount = amount
    }

    fun getTotal(): Double {
        return total
    }

    fun setTotal(total: Double) {
        this.total = total
        if (this.total < 0) {
            this.total = 0.00
        }
    }

    fun getNeedReload(): Boolean {
        return needReload
    }

    fun setNeedReload(needReload: Boolean) {
        this.needReload = needReload
    }

    fun getUnityPriceWhenOnlyView(): Double? {
        return unityPriceWhenOnlyView
    }

    fun setUnityPriceWhenOnlyView(unityPriceWhenOnlyView: Double?) {
        this.unityPriceWhenOnlyView = unityPriceWhenOnlyView
    }

    fun getListStock(): List<StockType> {
        return listStock
    }

    /**
     * Replaces both lists and then applies the sale's saved amounts again. Sorting or filtering
     * through this method therefore also restores those amounts.
     */
    fun setListStock(value: List<StockType>) {
        this.listStock = value
        listStockState.set(value)
        setBeforeChooseCategory()
    }

    /**
     * Writes the saved amount into each row with the same category id, compared as Int. Rows
     * without a category id are skipped. A saved category with no value id throws on the !!.
     */
    private fun setBeforeChooseCategory() { // Estoque
        if (categoryListFromSale.size > 0) {
            for (c in categoryListFromSale) { // Categoria buscada na lista de sale
                for (type in listStock) { // Lista do estoque
                    val categoryId = c.categoryValue?.id!!.toInt()
                    if (type.idCategory != null) {
                        if (categoryId == type.idCategory!!.toInt()) {
                            type.amountChoose = c.amount!!
                        }
                    }
                }
            }
        }
    }

    /**
     * A change is offered only when the product has a positive wholesale price, or when the custom
     * price is in use. A confirmation comes first, because changePriceAction resets the quantities
     * and the discount.
     */
    fun actionChangePrice() {
        if ((product?.wholeSale != null && product?.wholeSale!! > 0.00) || selectedPrice == PriceTypeEnum.CUSTOM) {

            setMsgAlertYesNo(
                msg = context.getString(R.string.when_the_price_type_is_changed_all_discounts_and_quantities_chosen_will_be_reset),
                onConfirm = {
                    changePriceAction()
                }
            )
        } else {
            setMsgValidate(
                (context.getString(R.string.you_have_no_other_price_type_if_necessary))
            )
        }
    }

    /**
     * Cycles the price type: CUSTOM goes to SALE, SALE goes to WHOLESALE, and WHOLESALE or null
     * goes to SALE. Each branch drops the custom price, and resetAll then clears the discount and
     * quantities and recomputes the total.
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
     * Compares the rounded values and reports only a strictly greater discount. For example, with
     * a maximum of 10, a discount of 10.00 passes and 10.50 exceeds it.
     */
    private fun exceedDiscountMax(discountMax: Int): Boolean {
        if (BigDecimal(discountPercent).roundDefault().compareTo(BigDecimal(discountMax).roundDefault()) == 1) {
            return true
        }
        return false
    }

    /**
     * Checks the quantity, the discount below 100% and a positive total. It then creates the line
     * if needed, copies the amounts and the price fields, enforces the store's maximum discount
     * and posts the result. isToAddMoreProducts only changes the key the result goes under.
     */
    fun actionInclude(appState: AppState,isToAddMoreProducts:Boolean = false) {
        if (amount == 0) {
            setMsgValidate(
                (context.getString(R.string.quantity_can_t_be_zero))
            )
        } else if (discountPercent >= 100.00) {
            setMsgValidate(
                (context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
            )
        } else if (total <= 0.00) {
            setMsgValidate(
                (context.getString(R.string.total_value_must_be_greater_than_zero))
            )
        } else {

            if (item == null) {
                item = SalesProduct()
                // Tax is set only when the line is first created in an open sale. The product's
                // own positive tax takes precedence over the sale's tax.
                if (isOpenSale ?: false) {
                    if ((product?.percentTax ?: 0.00) > 0) {
                        item?.taxPercent = product?.percentTax
                    } else if ((taxPercent ?: 0.00) > 0) {
                        item?.taxPercent = taxPercent
                    }
                }
            }

            item?.amount = amount
            item?.discountPercent = discountPercent
            item?.discountValue = discountValue
            item?.totalValue = total
            item?.product = product!!
            item?.costValue = product!!.cost
            item?.addValue = addValue
            item?.addPercent = addPercent

            if (selectedPrice == PriceTypeEnum.CUSTOM) {
                item?.profitValue = calcProfitPriceCustom()
                item?.unityPrice = priceCustom

            } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
                item?.profitValue = product!!.wholeProfitMoney
                item?.unityPrice = product!!.wholeSale
            } else {
                item?.profitValue = product!!.profitMoney
                item?.unityPrice = product!!.sale
            }
            item?.typePrice = selectedPrice ?: PriceTypeEnum.SALE

            // A maximum of 100, which includes the case with no permission store, turns this check
            // off.
            if (exceedDiscountMax(PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) && (PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct
                    ?: 100) != 100) {
                if (!isEdit) {
                    // A new line is dropped so that the next attempt builds it again. An edited
                    // line keeps the values already copied into it.
                    item = null
                }
                setMsgValidate(
                    (PermissionsRole.showAlertMsgMaximumDiscount(
                        PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100
                    ))
                )
            } else {
                if (item?.amount == 0) {
                    setMsgValidate(
                        (context.getString(R.string.quantity_can_t_be_zero))
                    )
                } else if (item?.discountPercent!! >= 100.00) {
                    setMsgValidate(
                        (context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
                    )
                } else if (item?.totalValue!! <= 0.00) {
                    setMsgValidate(
                        (context.getString(R.string.total_value_must_be_greater_than_zero))
                    )
                } else {
                    // The categories come from the rows with a positive amountChoose, linked to
                    // this line.
                    item?.let {
                        setResult(
                            appState = appState,
                            key = if(isToAddMoreProducts) "product_sales_add_more_result_key" else "product_sales_result_key",
                            value = ItemProductSalesResult(
                                isEdit = isEdit,
                                saleProduct = it,
                                categories = getListCategory(it)
                            ),
                            isToCloseWindow = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Goes through goToEdit, which needs the changeProduct permission.
     */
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
        // A permission value of 0 blocks the dialog. A missing permission store counts as 1, which
        // allows it.
        if ((PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1) == 0) {
            setMsgValidate(
                (PermissionsRole.showAlertMsgNoPermission())
            )
        } else {
            openAlertDiscountValueState.value=true
        }
    }

    fun openOptionsDiscountPercent() {
        if ((PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1) == 0) {
            setMsgValidate(
                (PermissionsRole.showAlertMsgNoPermission())
            )
        } else {
            openAlertDiscountPercentState.value=true
        }
    }

    fun openOptionsDeleteItem(appState: AppState) {
        setMsgAlertYesNo(
            title = context.getString(R.string.delete),
            msg = context.getString(R.string.do_you_really_want_to_delete_this_item_from_your_order),
            onConfirm = {
                excluirItem(appState)
            }
        )
    }

    fun openOptionChangePrice() {
        // As with the discount dialogs, a changePricesOnSale value of 0 blocks the dialog, and a
        // missing store allows it.
        if ((PermissionsRole.getPermissionStore()?.changePricesOnSale ?: 1) == 0) {
            setMsgValidate(
                (PermissionsRole.showAlertMsgNoPermission())
            )
        } else {
            openAlertChangePriceState.value=true
        }
    }

    /**
     * Only a closed sale produces a reaction: a message. For an open sale this method does
     * nothing.
     */
    fun openOptions() {
        if (isSalesClosed()) {
            setMsgValidate(
                msg = context.getString(R.string.changes_are_not_allowed_after_the_sale_is_finalized),
                title = context.getString(R.string.sale_already_completed)
            )
        }
    }

    /**
     * A discount and an addition cannot both be active: applying one first zeroes the other's
     * value, and each setter recomputes the total.
     */
    fun okAddValue(value: Double) {
        setValueDiscount("0")
        setValueAdd(value.toString())
    }

    fun cancelAddValue() {
        setValueAdd("0")
    }

    fun okAddPercent(value: Double) {
        setValueDiscount("0")
        setPercentADD(value.toString())
    }

    fun cancelAddPercent() {
        setPercentADD("0")
    }

    /**
     * The discount and the addition percentage are zeroed before the custom price is set. resetAll
     * then clears the quantities and recomputes the total with the new price.
     */
    fun okChangePrice(value: Double) {
        setValueDiscount("0")
        setPercentADD("0")
        priceCustom = value
        setSelectedPrice(PriceTypeEnum.CUSTOM)
        resetAll()
    }

    /**
     * Leaves the custom price and goes back to the sale price, resetting quantities and discounts
     * as in okChangePrice.
     */
    fun cancelChangePrice() {
        setValueDiscount("0")
        setPercentADD("0")
        priceCustom = null
        setSelectedPrice(PriceTypeEnum.SALE)
        resetAll()
    }

    fun okPercent(value: Double) {
        setValueAdd("0")
        setPercentDiscount(value.toString())
    }

    fun cancelPercent() {
        setPercentDiscount("0")
    }

    fun okValue(value: Double) {
        setValueAdd("0")
        setValueDiscount(value.toString())
    }

    fun cancelValue() {
        setValueDiscount("0")
    }

    /**
     * Posts the product id under "result_deleted_item" and asks for the window to close.
     */
    private fun excluirItem(appState: AppState) {
        setResult(appState, "result_deleted_item", product?.id, true)
    }

    //ValueType---------------------------------------
    //Value Type-----------------------------------------------------------------------------------
    private fun setValueDiscount(valueStr: String?) {
        discountValue = 0.00
        if (valueStr != null) {
            if (valueStr.trim().isNotEmpty()) {
                discountValue = valueStr.toDouble()
            }
        }
        calcDiscountByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentDiscount(valueStr: String?) {
        discountPercent = 0.00
        if (valueStr != null) {
            if (valueStr.trim().isNotEmpty()) {
                discountPercent = valueStr.toDouble()
            }
        }
        calcDiscountByPercent = true
        setValueTotal(amount)
    }

    /**
     * In percent mode the discount value is total times percent over 100, truncated to two
     * decimals. For example, 45.00 at 10% gives 4.50, and when money has no decimal places this
     * becomes 4, since HALF_EVEN rounds 4.5 down. In value mode the percent is value over total
     * times 100: 5.00 of 45.00 gives about 11.11, and a zero total gives 0.
     */
    private fun setDiscounts() {
        if (calcDiscountByPercent) {
            val auxPercent =
                BigDecimal(0).adMLSDefaultScale(BigDecimal(this.total))
                    .multiMLSDefault(BigDecimal(discountPercent))
                    .divMLSDefaultScale(BigDecimal(100))
            if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                discountValue = BigDecimal(auxPercent.toDouble().truncate(2))
                    .adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN)
                    .toDouble()
            } else {
                discountValue = auxPercent.toDouble().truncate(2)
            }
        } else {
            val auxDiscValue = BigDecimal(0).adMLSDefaultScale(BigDecimal(discountValue))
            discountPercent = if (this.total > 0) {
                auxDiscValue.divMLSDefault(BigDecimal(total))
                    .multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                    .toDouble().truncate(2)
            } else {
                (BigDecimal(0)).toDouble().truncate(2)
            }
        }
    }

    /**
     * The label has the form "money / percent%".
     */
    private fun setFieldDiscount() {
        this.lblDesc.value =
            "${FormatterUtil.formaterToMoneyWithSign(discountValue)} / ${discountPercent.formatPercentAsString()}%"
    }

    private fun setValueAdd(valueStr: String?) {
        addValue = 0.00
        if (valueStr != null) {
            if (valueStr.trim().isNotEmpty()) {
                addValue = valueStr.toDouble()
            }
        }
        calcADDByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentADD(valueStr: String?) {
        addPercent = 0.00
        if (valueStr != null) {
            if (valueStr.trim().isNotEmpty()) {
                addPercent = valueStr.toDouble()
            }
        }
        calcADDByPercent = true
        setValueTotal(amount)
    }

    /**
     * Mirrors setDiscounts for the addition, using the gross total that setValueTotal stored just
     * before the call.
     */
    private fun setADD() {
        if (calcADDByPercent) {
            val addPercentAux =
                BigDecimal(0).adMLSDefaultScale(BigDecimal(this.total))
                    .multiMLSDefault(BigDecimal(addPercent))
                    .divMLSDefaultScale(BigDecimal(100))
            if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                addValue = BigDecimal(addPercentAux.toDouble().truncate(2))
                    .adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN)
                    .toDouble()
            } else {
                addValue = addPercentAux.toDouble().truncate(2)
            }
        } else {
            val addValueAux = BigDecimal(0).adMLSDefaultScale(BigDecimal(addValue))
            addPercent = if (this.total > 0.00) {
                addValueAux.divMLSDefault(BigDecimal(total))
                    .multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                    .toDouble().truncate(2)
            } else {
                (BigDecimal(0)).toDouble().truncate(2)
            }
        }
    }

    private fun setFieldAdd() {
        this.lblAdd.value =
            "${FormatterUtil.formaterToMoneyWithSign(addValue)} / ${addPercent.formatPercentAsString()}%"
    }


    //------END ValueType---------------------------------

    /**
     * set All fields on screen
     */
    fun setFields(appState: AppState) {
        var isSalesWithNoStock = ParameterRole.isSalesWithNoStock()
        // Edit path: copies the stored line into the fields and reloads the product by its id. The
        // !! calls require the stored amount, total and both discount values.
        if (item != null) {

            isEdit = true
            amount = item!!.amount!!
            lblAmount.value = item!!.amount!!.toString()
            product = Product.find(item!!.product!!.id)
            setTotal(item!!.totalValue!!)
            discountValue = item!!.discountValue!!
            discountPercent = item!!.discountPercent!!
            addValue = item!!.addValue ?: 0.00
            addPercent = item!!.addPercent ?: 0.00
            lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
            setFieldDiscount()
            setFieldAdd()
            unityPriceWhenOnlyView = item?.unityPrice

            // A stored custom type also restores priceCustom from the stored unit price, so that
            // setValueTotal can read it.
            if (item?.typePrice != null) {
                if (item?.typePrice == PriceTypeEnum.CUSTOM) {
                    isCustom = true
                    priceCustom = item?.unityPrice
                }
                setSelectedPrice(item?.typePrice)
            } else {
                setSelectedPrice(PriceTypeEnum.SALE)
            }


            val typeProduct = TypeProduct.findByID(product?.type?.id ?: 0)

            // A product type with noRemoveStock set to 1 allows selling without stock, which also
            // lists rows that have no stock.
            if ((typeProduct?.noRemoveStock ?: 0) == 1) {
                isSalesWithNoStock = true;
            }

            // A closed sale lists every category and then narrows them to those in the
            // sale. An open sale also lists empty categories when selling without stock is
            // allowed.
            if (isSalesClosed()) {
                setListStock(
                    StockType.findByProductWithStock(
                        product?.getIdValue().toString(),
                        withStock = false
                    )
                )
                removeProductsNotInSale()
            } else {
                setListStock(
                    StockType.findByProductWithStock(
                        product?.getIdValue().toString(),
                        withStock = !isSalesWithNoStock
                    )
                )
            }


        } else {
            // New-line path: the product handed in must be non-null. It is reloaded by id, and the
            // label below needs a non-null sale price.
            product = Product.find(product!!.id)
            val typeProduct = TypeProduct.findByID(product?.type?.id ?: 0)
            if ((typeProduct?.noRemoveStock ?: 0) == 1) {
                isSalesWithNoStock = true;
            }
            // Runs while the quantity is 0 and selectedPrice is still unset, so it uses the sale
            // price and shows a zero total.
            setValueTotal(0)
            setListStock(
                StockType.findByProductWithStock(
                    product?.getIdValue().toString(),
                    withStock = !isSalesWithNoStock
                )
            )

            setSelectedPrice(PriceTypeEnum.SALE)
            lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(product!!.sale!!)

            if (!isSalesClosed()) {
                // For an open sale, a store default of 1 starts on the wholesale price when the
                // product has a positive one.
                if (ParameterUtil.Session.store?.priceDefaultSale == 1) {
                    if ((product?.wholeSale ?: 0.00) > 0) {
                        setSelectedPrice(PriceTypeEnum.WHOLESALE)
                    }
                }
            }
        }


        // A new line for a product without stock rows opens an alert. One action opens the product
        // editor and the other goes back to the list.
        if (!isEdit && listStock.size == 0) {
            setMsgAlertYesNo(
                context.getString(R.string.product_has_no_stock),
                null,
                context.getString(R.string.back_to_list),
                context.getString(R.string.add_stock),
                false,
                false,
                {
                    goToEdit(appState)
                },
                {
                    backToList(appState)
                }
            )
        }

        // An edited line whose rows are all gone only shows a help message.
        if(isEdit && listStock.size == 0){
          showAlertWarningAboutChange()
        }
        // Sorting goes through setListStock, so the sale's saved amounts are applied again at this
        // point.
        sortObjectListSale()
        this.imgProduct.value = ImageUtil.string64ToImage(product?.getPhotoAux())
        this.lblCodProduct.value = product!!.code ?: ""
        this.lblDescProduct.value = product!!.description ?: ""
    }

    fun showAlertWarningAboutChange() {
        setMsgHelp(
                     App.getString(R.string.the_product_category_was_changed_after_the_sale_closed_and_therefore)
        )
    }

    private fun backToList(appState: AppState) {
        appState.backPress()
    }

    /**
     * needReload makes the next onStart call setFields again after the editor returns. Quantities,
     * discounts and additions are cleared before navigating.
     */
    private fun goToEdit(appState: AppState) {
        if ((PermissionsRole.getPermissionStore()?.changeProduct ?: 1) == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            needReload = true
            resetAll()
            resetAdditionAndDiscounts()
            ProductRegisterRoute.navigate(
                appState,
                product,
                this
            )
        }
    }


    /**
     * Set text on total field
     */
    fun calcTotal() {
        // Sums the chosen amounts, for example 2 and 3 give 5, and recomputes the totals from that
        // sum.
        var auxAmount = 0
        listStock.forEach { item ->
            auxAmount += item.amountChoose
        }
        amount = auxAmount
        setValueTotal(amount)
    }

    /**
     * Multiplies the rounded unit price of the current type by the quantity at scale 2 with
     * HALF_EVEN, for example 9.90 times 3 gives 29.70. The gross total is stored first, so that
     * the discount and addition are based on it. The net total then replaces it, clamped at 0, so
     * 29.70 with a 10% discount gives 26.73. The price of the active type must be non-null.
     */
    fun setValueTotal(newQuantity: Int) {
        lblAmount.value = newQuantity.toString()
        val priceDecimal = if (selectedPrice == PriceTypeEnum.CUSTOM) {
            BigDecimal(0).adMLSDefault(BigDecimal(priceCustom!!))
        } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
            BigDecimal(0).adMLSDefault(BigDecimal(product?.wholeSale!!))
        } else {
            BigDecimal(0).adMLSDefault(BigDecimal(product?.sale!!))
        }
        val grossTotal = (priceDecimal.roundDefault()).multiMLSCalc(BigDecimal(newQuantity), 2, RoundingMode.HALF_EVEN)
        setTotal(grossTotal.toDouble())
        setDiscounts()
        setADD()
        setTotal(
            grossTotal.subMLSDefaultScale(BigDecimal(discountValue))
                .adMLSDefaultScale(BigDecimal(addValue))
                .toDouble()
        )
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
        setFieldDiscount()
        setFieldAdd()
    }

    /**
     * Builds one sale category for each row with a positive amount. The !! throws if such a row
     * has no category id.
     */
    fun getListCategory(saleProduct: SalesProduct): List<SalesProductCategory> {

        val listCategory: MutableList<SalesProductCategory> = ArrayList()
        listStock.forEach {
            if (it.amountChoose > 0) {
                val salesProductCategory = SalesProductCategory()
                salesProductCategory.amount = it.amountChoose
                salesProductCategory.categoryValue = CategoryValue()
                salesProductCategory.categoryValue?.id = it.idCategory!!
                salesProductCategory.salesProduct = saleProduct
                listCategory.add(salesProductCategory)
            }
        }
        return listCategory
    }


    /**
     * A null value counts as open.
     */
    fun isSalesClosed(): Boolean {
        return this.isSaleClosed ?: false
    }

    /**
     * Keeps only the rows with a chosen amount. setListStock then applies the saved sale amounts
     * again.
     */
    fun removeProductsNotInSale() {
        val auxList: MutableList<StockType> = java.util.ArrayList()

        listStock.forEach {
            if (it.amountChoose > 0) {
                auxList.add(it)
            }
        }

        setListStock(auxList)
    }

    /**
     * The fields are filled on the first appearance only, but the quantity prefill runs on every
     * appearance.
     */
    private fun executeWhenWindowAppear(appState: AppState) {
        if (isToSetFields) {
            setFields(appState)
            isToSetFields = false
        }
        setQuantityOneIfCan()
    }

    /**
     * After the product editor returns, the product and rows are reloaded, and resetAll clears the
     * quantities and discounts.
     */
    private fun reloadFields(appState: AppState) {
        if (needReload) {
            needReload = false
            setFields(appState)
            resetAll()
        }
    }

    /**
     * Zeroes the discount, switches back to percent mode and recomputes the total at quantity 0.
     * It then zeroes every row in both lists. The sale amounts must be cleared before sorting,
     * because sorting goes through setListStock, which would otherwise restore them.
     */
    private fun resetAll() {
        discountValue = 0.00
        discountPercent = 0.00
        calcDiscountByPercent = true
        amount = 0
        setValueTotal(amount)
        listStock.forEach {
            it.amountChoose = 0
        }
        listStockState.forEach {
            it.amountChoose = 0
        }
        categoryListFromSale = emptyList()
        sortObjectListSale()
        listStockState.set(listStock)
    }

    /**
     * A store setting of 0, or no store, sorts by category id. Any other value sorts by category
     * description.
     */
    private fun sortObjectListSale() {
        if ((ParameterUtil.Session.store?.sortStockTypes ?: 0) == 0) { // Código
            setListStock(listStock.sortedWith(compareBy { it.idCategory }))
        } else { // Descrição
            setListStock(listStock.sortedWith(compareBy { it.descCategoryValue }))
        }
    }

    /**
     * Custom price minus cost, with null values as 0. For example, 12.00 minus 7.50 gives 4.50.
     */
    fun calcProfitPriceCustom(): Double {
        return BigDecimal(priceCustom ?: 0.0).subMLSDefaultScale(BigDecimal(product?.cost ?: 0.0)).toDouble()
    }

    /**
     * Lowers the typed quantity by one with a floor of 0, so "0" stays "0", and then recomputes
     * the totals.
     */
    fun actionRemove(txtAmount: MutableState<String>, item: StockType) {
        val qtd = if (txtAmount.value.trim().isEmpty()) 0 else Integer.parseInt(txtAmount.value)
        var qtdAux = qtd - 1
        if (qtdAux < 0) {
            qtdAux = 0
        }

        // When stock is enforced, the new quantity may not exceed the row's stock unless it lowers
        // the current quantity. The field must be blank or a plain integer, otherwise parseInt throws.
        if (!getIsSalesWithNoStock() && qtdAux > item.amount!! && qtdAux >= qtd) {
            return
        }

        txtAmount.value = qtdAux.toString()
        item.amountChoose = if (txtAmount.value!!.trim().isNotEmpty()) {
            Integer.parseInt(txtAmount.value)
        } else {
            0
        }
        calcTotal()
    }

    /**
     * Raises the quantity by one unless stock is enforced and the result would pass the row's
     * stock. For example, with a stock of 2, the text "2" stays as it is.
     */
    fun actionAdd(txtAmount: MutableState<String>, item: StockType) {
        val qtd = if (txtAmount.value.trim().isEmpty()) 0 else Integer.parseInt(txtAmount.value)
        val qtdAux = qtd + 1

        if (!getIsSalesWithNoStock() && qtdAux > item.amount!!) {
            return
        }

        txtAmount.value = qtdAux.toString()
        item.amountChoose = if (txtAmount.value!!.trim().isNotEmpty()) {
            Integer.parseInt(txtAmount.value)
        } else {
            0
        }
        calcTotal()
    }

    /**
     * When stock is enforced, a typed value above the row's stock shows a message, clears the
     * field and sets the row to 0. Otherwise the row takes the value, with blank as 0. The
     * non-blank text must parse as an integer.
     */
    fun changeValue(txtAmount: MutableState<String>, item: StockType) {
        if (!getIsSalesWithNoStock() && (txtAmount.value ?: "").trim().isNotEmpty()) {
            if ((Integer.parseInt(txtAmount.value!!) > item.amount!!)) {
                setMsgValidate(
                    (context.getString(R.string.product_lost_item_msg3))
                )
                txtAmount.value = ""
                item.amountChoose = 0
                calcTotal()
                return
            }
        }

        item.amountChoose = if (txtAmount.value!!.trim().isNotEmpty()) {
            Integer.parseInt(txtAmount.value)
        } else {
            0
        }
        calcTotal()
    }

    /**
     * A service product sold without stock shows "--" as its stock. A zero amount gives a null, so
     * the field stays blank. A closed sale makes the row read-only, and the buttons flag is true
     * there and null otherwise.
     */
    fun getFormattedItemLine(stockType: StockType): ItemProductSalesView {
        return ItemProductSalesView(
            lblDesc = stockType.descCategoryValue,
            lblStock = if (getIsSalesWithNoStock() && (typeProduct?.isService ?: 0) == 1) "--" else stockType.amount.toString(),
            txtAmount = if (stockType.amountChoose > 0) stockType.amountChoose.toString() else null,
            btnAddAndRemoveIsHidden = if (isSalesClosed()) {
                true
            } else {
                null
            },
            txtAmountIsReadOnly = isSalesClosed(),
        )
    }

    /**
     * The store parameter and the product type's noRemoveStock flag each allow selling without
     * stock. The type is looked up once and kept in typeProduct, using -1 when the product has no
     * type.
     */
    fun getIsSalesWithNoStock(): Boolean {
        var isSalesWithNoStock = ParameterRole.isSalesWithNoStock()
        if (typeProduct == null) {
            typeProduct = TypeProduct.findByID(product?.type?.id ?: -1)
        }
        if ((typeProduct?.noRemoveStock ?: 0) == 1) {
            isSalesWithNoStock = true;
        }

        return isSalesWithNoStock;
    }

    /**
     * Each call recomputes the total. After the sequence, both additions and the discount percent
     * are 0.
     */
    private fun resetAdditionAndDiscounts() {
        cancelAddPercent()
        cancelAddValue()
        cancelPercent()
    }

//-------------------------------------------------------------------------------------------
    //LIFECYLE
    override fun onStart(app: AppState?, vararg args: Any?) {
        // The order matters: the parameters are read first, the reload check comes before the
        // first-appearance fill, and the prefill runs last.
        app?.let {
            receiveParameterOnInit(it)
            // Returning from the product edit screen forces a reload of the fields
            needReload = getResult<Boolean>(it, "edit_product_result").orFalse()
            // Clearing the flag means that a single return from the editor triggers only one
            // reload.
            clearResult<Boolean>(it, "edit_product_result")
            reloadFields(it)
            executeWhenWindowAppear(it)
        }
    }

    /**
     * Runs only once. In a closed sale it hides the change-price and include buttons.
     */
    private fun receiveParameterOnInit(app: AppState) {
        if (executeOnInit) {
            executeOnInit = false

            val parameter: SalesProductParameters? =
                app.receiveComplexObject<SalesProductParameters>("sales_product_arg")


            if(parameter!= null) {
                this.item = parameter.salesProduct
                this.categoryListFromSale = parameter.categoryListFromSale ?: emptyList()
                this.isSaleClosed = parameter.isSaleClosed
                this.taxPercent = parameter.taxPercent
                this.isOpenSale = parameter.isOpenSale
                this.product = parameter.product
                this.isProductDirectFromSaleScreenState.value = parameter.isProductDirectFromSale
            }

            if (isSalesClosed()) {
                btnChangePriceIsHidden.value = true
                btnIncludeIsHidden.value = true
            }

        }
    }

    /**
     * Prefills a quantity of 1 only for a new line in an open sale whose product has exactly one
     * stock row, and then recomputes the totals.
     */
    fun setQuantityOneIfCan() {
        if(verifyQuantityOneIfCan()) {
            if (!isEdit && !isSalesClosed() && listStock.size == 1) {
                    listStock[0].amountChoose = 1
                    calcTotal()
            }
        }
    }

    /**
     * A missing PREFILLED_QUANTITY parameter, or the value "Y", turns the prefill on.
     */
    fun verifyQuantityOneIfCan(): Boolean {
        val parameter =  ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)
        if(parameter == null || parameter.value == "Y"){
            return true
        }
        return false
    }
}
