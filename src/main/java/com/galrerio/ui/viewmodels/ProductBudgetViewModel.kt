/*
 * Backs the screen where one product is added to or edited in a sale or budget. It picks a sale,
 * wholesale or custom unit price, collects quantities per stock category, and works out the line
 * total with either a discount or an addition. Screen events arrive through onStart, which reads
 * the launch parameter once, may reload after a product edit, fills the fields on the first
 * appearance and may prefill a quantity of one. Every quantity, price, discount or addition change
 * ends in setValueTotal, which recomputes the total and the Compose labels. actionInclude checks
 * the line and returns it, with its chosen categories, as a navigation result; a closed sale is
 * shown read-only from its stored values.
 */
package com.galrerio.ui.viewmodels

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
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.extension.truncate
import com.galrerio.extension.formatPercentAsString
import com.galrerio.extension.orFalse
import com.galrerio.extension.set
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Store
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
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

@HiltViewModel
class ProductBudgetViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    /**
     * Null counts as open in isSalesClosed; it is set only from the launch parameter.
     */
    var isSaleClosed: Boolean? = null

    /**
     * Null is treated as the sale price by setValueTotal, and actionInclude stores SALE for it.
     */
    private var selectedPrice: PriceTypeEnum? = null

    /**
     * Sets the price type and refreshes the price caption and value labels; the sale and wholesale
     * branches need product to be non-null.
     */
    private fun setSelectedPrice(value: PriceTypeEnum?) {
        selectedPrice = value
        if (selectedPrice == PriceTypeEnum.SALE) {
            lblNamePrice.value = "${context.getString(R.string.price)}:"
            val unityPrice = item?.unityPrice

            // For a closed sale the unit price stored on the item takes the place of the product's
            // current price, so the label shows what was actually sold.
            if (item != null && isSalesClosed() && unityPrice != null) {
                lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(unityPrice)
            } else {
                // A missing sale price is shown as zero here, but setValueTotal reads it with !!
                // and would throw.
                lblValueProduct.value =
                    FormatterUtil.formaterToMoneyWithSign(product!!.sale ?: 0.0)
            }
        } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
            lblNamePrice.value = "${context.getString(R.string.wholesale_price)}:"
            val unityPrice = item?.unityPrice

            if (item != null && isSalesClosed() && unityPrice != null) {
                lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(unityPrice)
            } else {
                lblValueProduct.value =
                    FormatterUtil.formaterToMoneyWithSign(product!!.wholeSale ?: 0.0)
            }
        } else {
            lblNamePrice.value = "${context.getString(R.string.custom_price)}:"
            // The custom branch never looks at the item, even for a closed sale.
            lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(priceCustom ?: 0.0)
        }
    }

    var product: Product? = null
    var typeProduct: TypeProduct? = null
    /**
     * Non-null means an existing sale line is being edited; actionInclude creates a new one when
     * it is null.
     */
    var item: ShSalesProduct? = null

    /**
     * setValueTotal reads this with !! while CUSTOM is selected, so it must be set before that
     * type is chosen.
     */
    var priceCustom: Double? = null

    val lblNamePrice = mutableStateOf("")
    val lblAdd = mutableStateOf("")
    val lblAmount = mutableStateOf("")
    /**
     * Sum of amountChoose over listStock, kept up to date by calcTotal.
     */
    var amount: Int = 0
    /**
     * Holds the gross total while setValueTotal derives the discount and addition, and the net
     * total afterwards.
     */
    var total: Double = 0.0
        set(value) {
            field = value
            // A negative net, such as 10.00 gross minus a 12.00 discount value, is stored as 0,
            // which actionInclude then rejects.
            if (field < 0) {
                field = 0.0
            }
        }

    var taxPercent: Double? = null
    var isOpenSale: Boolean? = null

    var discountPercent = 0.0
    var discountValue = 0.0

    var addPercent = 0.0
    var addValue = 0.0

    val btnChangePriceIsHidden = mutableStateOf(false)
    val btnIncludeIsHidden = mutableStateOf(false)

    /**
     * setFields runs only on the first appearance; later appearances reload only when needReload
     * is true.
     */
    var isToSetFields: Boolean = true
    /**
     * goToEdit sets this, but onStart overwrites it with the edit result before reloadFields reads
     * it.
     */
    var needReload: Boolean = false
    /**
     * Makes sure the launch parameter is read once, even though onStart runs on every appearance.
     */
    var executeOnInit: Boolean = true
    var rememberFirstClickState: Boolean = true
    var isCustom: Boolean = false
    var isEdit: Boolean = false
    val isProductDirectFromSaleScreenState = mutableStateOf(false)
    /**
     * True means addValue is derived from addPercent; false means addPercent is derived from
     * addValue.
     */
    var calcADDByPercent = true
    /**
     * Same switch for the discount: true derives discountValue from discountPercent, false derives
     * the percent from the value.
     */
    var calcDiscountByPercent = true
    var unityPriceWhenOnlyView: Double? = .0


    fun actionChangePrice() {
        // Changing the price is offered only when a positive wholesale price exists or a custom
        // price is in use, because otherwise changePriceAction would have no other type to move
        // to.
        if (product?.wholeSale?.let { it > 0.0 } == true || selectedPrice == PriceTypeEnum.CUSTOM) {
            setMsgAlertYesNo(
                context.getString(R.string.when_the_price_type_is_changed_all_discounts_and_quantities_chosen_will_be_reset),
                onConfirm = { changePriceAction() }
            )
        } else{
            setMsgValidate(context.getString(R.string.you_have_no_other_price_type_if_necessary))
        }
    }

    /**
     * Cycles CUSTOM to SALE, SALE to WHOLESALE, and WHOLESALE or null back to SALE, always
     * dropping the custom price.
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
        // As the confirmation text warns, the discount and every chosen quantity are reset after
        // the switch.
        resetAll()
    }

    /**
     * Compose-observed copy of listStock, refreshed by its setter.
     */
    val listStockState = mutableStateListOf<StockType>()
    var listStock: List<StockType> = emptyList()
        set(value) {
            field = value
            listStockState.set(value)
            // Runs on every reassignment, sorting and filtering included, so the sale's quantities
            // are copied back each time until categoryListFromSale is emptied.
            setBeforeChooseCategory()
        }

    var categoryListFromSale: List<ShSalesProductCategory> = emptyList()

    //marca nas categorias de estoque as quantidades já escolhidas na venda
    private fun setBeforeChooseCategory() {
        // Copies each sale category's amount onto the stock entry with the same category id; a
        // null category id or amount throws on the !!.
        if (categoryListFromSale.size > 0) {
            for (category in categoryListFromSale) {
                for (type in listStock) {
                    if (category.categoryValue?.id!! == type.idCategory) {
                        type.amountChoose = category.amount!!
                    }
                }
            }
        }
    }

    /**
     * Both sides pass through roundDefault before the comparison, so the percent is checked after
     * rounding.
     */
    private fun exceedDiscountMax(discountMax: Int): Boolean {
        return BigDecimal(discountPercent).roundDefault() > BigDecimal(
            discountMax
        ).roundDefault()
    }

    val openAlertChangePriceState = mutableStateOf(false)
    val openAlertAddValueState = mutableStateOf(false)
    val openAlertAddPercentState = mutableStateOf(false)
    val openAlertDiscountValueState = mutableStateOf(false)
    val openAlertDiscountPercentState = mutableStateOf(false)
    val lblDescProduct = mutableStateOf("")
    val lblCodProduct = mutableStateOf("")
    val imgProduct = mutableStateOf<Bitmap?>(null)
    val lblValueProduct = mutableStateOf("")
    val lblDesc = mutableStateOf("")
    val lblTotal = mutableStateOf("")

    fun actionInclude(appState: AppState, isToAddMoreProducts: Boolean = false) {
        // A zero quantity is reported first, then a discount of 100 percent or more, then a total
        // that is not positive.
        if (amount == 0) {
            setMsgValidate(context.getString(R.string.quantity_can_t_be_zero))
            return
        } else if (discountPercent >= 100) {
            setMsgValidate(context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
            return
        } else if (total <= 0) {
            setMsgValidate(context.getString(R.string.total_value_must_be_greater_than_zero))
            return
        }

        // A limit of 100, which is also the value used when no store permission exists, turns the
        // maximum-discount check off.
        if (exceedDiscountMax(PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) && (PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) != 100) {
            setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100))
            return
        }

        // A new line takes a tax percent only in an open sale: the product's own percentTax if
        // positive, otherwise the sale-level taxPercent.
        if (item == null) {
            this.item = ShSalesProduct()
            if (this.isOpenSale == true) {
                if ((this.product?.percentTax ?: 0.0) > 0) {
                    this.item?.taxPercent = this.product?.percentTax
                } else if ((this.taxPercent ?: 0.0) > 0) {
                    this.item?.taxPercent = this.taxPercent
                }
            }
        }

        // Overwrites every value on the line, so an edited item picks up the current quantities,
        // discount and addition.
        item!!.amount = (amount)
        item!!.discountPercent = discountPercent
        item!!.discountValue = discountValue
        item!!.totalValue = total
        item!!.product = this.product!!
        item!!.costValue = product!!.cost
        item!!.addValue = addValue
        item!!.addPercent = addPercent

        // Unit price and profit follow the price type; a custom price's profit is the custom price
        // minus the product cost.
        if (selectedPrice == PriceTypeEnum.CUSTOM) {
            item!!.profitValue = calcProfitPriceCustom()
            item!!.unityPrice = priceCustom
        } else if (selectedPrice == PriceTypeEnum.WHOLESALE) {
            item!!.profitValue = product!!.wholeProfitMoney
            item!!.unityPrice = product!!.wholeSale
        } else {
            item!!.profitValue = product!!.profitMoney
            item!!.unityPrice = product!!.sale
        }
        // A null selection is saved as SALE, which matches the price setValueTotal used.
        item!!.typePrice = selectedPrice ?: PriceTypeEnum.SALE

        if (exceedDiscountMax(PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) && (PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100) != 100) {
            setMsgValidate(PermissionsRole.showAlertMsgMaximumDiscount(PermissionsRole.getPermissionStore()?.maxPercentDiscountProduct ?: 100))
        } else {
            if (item!!.amount == 0) {
                setMsgValidate(context.getString(R.string.quantity_can_t_be_zero))
            } else {
                if (item!!.discountPercent!! < 100) {
                    if (item!!.totalValue!! <= 0) {
                        setMsgValidate(context.getString(R.string.total_value_must_be_greater_than_zero))
                    } else {
                        // The result is stored under an alternate key when the caller wants to
                        // keep adding products, and it carries the edit flag plus only the
                        // categories with a chosen quantity.
                        item?.let {
                            // result deste módulo
                            setResult(
                                appState,
                                if (isToAddMoreProducts) "product_sales_add_more_result_key" else "product_sales_result_key",
                                ShItemProductSalesResult(
                                    isEdit,
                                    it,
                                    getListCategory(it)
                                ),
                                true
                            )
                        }
                    }
                } else {
                    setMsgValidate(context.getString(R.string.discount_cannot_be_equal_to_or_greater_total))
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
        // With no store permissions the default of 1 allows discounts; only an explicit 0 blocks
        // them.
        if ((PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1) == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            openAlertDiscountValueState.value = true
        }
    }

    fun openOptionsDiscountPercent() {
        if ((PermissionsRole.getPermissionStore()?.allowDiscountProduct ?: 1) == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            openAlertDiscountPercentState.value = true
        }
    }

    fun openOptionsDeleteItem(appState: AppState) {
        setMsgAlertYesNo(
            context.getString(R.string.do_you_really_want_to_delete_this_item_from_your_order),
            context.getString(R.string.delete),
            onConfirm = {
                excluirItem(appState)
            }
        )
    }

    fun openOptionChangePrice() {
        // Same rule for changing prices: only an explicit 0 denies it.
        if ((PermissionsRole.getPermissionStore()?.changePricesOnSale ?: 1) == 0) {
            setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
        } else {
            openAlertChangePriceState.value = true
        }
    }

    fun openOptions(appState: AppState) {
        // Does nothing while the sale is open; a closed sale only shows why it cannot be changed.
        if (isSalesClosed()) {
            setMsgValidate(
                appState.stringFromResources(R.string.changes_are_not_allowed_after_closing),
                appState.stringFromResources(R.string.budget_already_completed)
            )
        }
    }

    fun okAddValue(value: Double) {
        // An addition and a discount cannot both apply, so accepting an addition value first sets
        // the discount value to zero.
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
     * Clears the discount and addition, switches to the custom price, then resetAll sets all
     * quantities back to zero.
     */
    fun okChangePrice(value: Double) {
        setValueDiscount("0")
        setPercentADD("0")
        priceCustom = value
        setSelectedPrice(PriceTypeEnum.CUSTOM)
        resetAll()
    }

    fun cancelChangePrice() {
        setValueDiscount("0")
        setPercentADD("0")
        priceCustom = null
        setSelectedPrice(PriceTypeEnum.SALE)
        resetAll()
    }

    fun okPercent(value: Double) {
        // Accepting a discount percent clears the addition value first, for the same reason as
        // okAddValue.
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

    private fun excluirItem(appState: AppState) {
        // Sends back only the product id under the deletion key; the caller removes the line.
        setResult(appState, "result_deleted_item", product?.id, true)
    }

    private fun setValueDiscount(newValue: String?) {
        discountValue =
            if (newValue?.trim() != "") newValue?.toDouble() ?: 0.00 else 0.00
        // Marks the value as the input, so setDiscounts derives the percent from it during the
        // recompute that follows.
        calcDiscountByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentDiscount(newValue: String?) {
        discountPercent =
            if (newValue?.trim() != "") newValue?.toDouble() ?: 0.00 else 0.00
        calcDiscountByPercent = true
        setValueTotal(amount)
    }

    private fun setDiscounts() {
        // Percent side: the discount is the gross total times the percent over 100, so a gross of
        // 30.00 at 10 percent gives 3.00.
        if (this.calcDiscountByPercent == true) {
            var vTotal = BigDecimal(0)
            var discountPercentBig = BigDecimal(discountPercent)

            vTotal = vTotal.adMLSDefaultScale(BigDecimal(total))

            vTotal = vTotal.multiMLSDefault(discountPercentBig)

            vTotal = vTotal.divMLSDefaultScale(BigDecimal(100))

            // When money has no decimal places, the truncated value is rescaled to zero places
            // with half-even rounding.
            this.discountValue = if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                BigDecimal(vTotal.toDouble().truncate(2)).adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN).toDouble()
            } else {
                vTotal.toDouble().truncate(2)
            }
        } else {
            var vTotal = BigDecimal(0)
            var discountValueBig = BigDecimal(discountValue)

            // Value side: the percent is the value over the gross times 100 at two places, so 3.00
            // off 30.00 gives 10.00; a gross of zero leaves it at 0 and avoids a division by zero.
            discountPercent = if (total > 0) {
                vTotal = vTotal.adMLSDefaultScale(discountValueBig)
                vTotal = vTotal.divMLSDefault(BigDecimal(total))
                vTotal = vTotal.multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                vTotal.toDouble().truncate(2)
            } else {
                vTotal.toDouble().truncate(2)
            }
        }
    }

    private fun setFieldDiscount() {
        this.lblDesc.value =
            "${FormatterUtil.formaterToMoneyWithSign(discountValue)} / ${discountPercent.formatPercentAsString()}%"
    }

    private fun setValueAdd(newValue: String?) {
        addValue =
            if (newValue?.trim() != "") newValue?.toDouble() ?: 0.00 else 0.00
        calcADDByPercent = false
        setValueTotal(amount)
    }

    private fun setPercentADD(newValue: String?) {
        addPercent =
            if (newValue?.trim() != "") newValue?.toDouble() ?: 0.00 else 0.00
        calcADDByPercent = true
        setValueTotal(amount)
    }

    /**
     * Mirrors setDiscounts for the addition, so 5 percent on a gross of 40.00 gives 2.00, and 2.00
     * on 40.00 gives 5.00 percent.
     */
    private fun setADD() {
        if (this.calcADDByPercent == true) {
            var vTotal = BigDecimal(0)
            var addPercentBig = BigDecimal(addPercent)

            vTotal = vTotal.adMLSDefaultScale(BigDecimal(total))

            vTotal = vTotal.multiMLSDefault(addPercentBig)

            vTotal = vTotal.divMLSDefaultScale(BigDecimal(100))

            this.addValue = if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                BigDecimal(vTotal.toDouble().truncate(2)).adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN).toDouble()
            } else {
                vTotal.toDouble().truncate(2)
            }
        } else {
            var vTotal = BigDecimal(0)
            var addValueBig = BigDecimal(addValue)

            addPercent = if (total > 0) {
                vTotal = vTotal.adMLSDefaultScale(addValueBig)
                vTotal = vTotal.divMLSDefault(BigDecimal(total))
                vTotal = vTotal.multiMLSCalc(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
                vTotal.toDouble().truncate(2)
            } else {
                vTotal.toDouble().truncate(2)
            }
        }
    }

    private fun setFieldAdd() {
        this.lblAdd.value =
            "${FormatterUtil.formaterToMoneyWithSign(addValue)} / ${addPercent.formatPercentAsString()}%"
    }

    /**
     * Fills the screen either from an existing line (edit mode) or from the launch product (new
     * line), then loads the stock categories, prompts when none exist, sorts them and sets the
     * image and text labels.
     */
    fun setFields(appState: AppState) {
        if (item != null) {
            isEdit = true

            amount = item!!.amount!!
            lblAmount.value = item!!.amount!!.toString()
            // Loads the product again by id instead of using the copy held on the item.
            product = Product.find(item!!.product!!.id)

            // The stored values are loaded as they are, without a recompute, so an edited line
            // first shows the numbers saved with it.
            total = item!!.totalValue!!

            discountValue = item!!.discountValue!!
            discountPercent = item!!.discountPercent!!

            addValue = item!!.addValue ?: 0.0
            addPercent = item!!.addPercent ?: 0.0

            lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
            setFieldDiscount()
            setFieldAdd()

            unityPriceWhenOnlyView = item!!.unityPrice

            // A custom line restores its price before the type is selected, because
            // setSelectedPrice shows priceCustom.
            if (item!!.typePrice != null) {
                if (item!!.typePrice == PriceTypeEnum.CUSTOM) {
                    isCustom = true
                    priceCustom = item!!.unityPrice
                }

                setSelectedPrice(item!!.typePrice)

            } else {
                setSelectedPrice(PriceTypeEnum.SALE)
            }

            val itemTypeProduct = TypeProduct.findByID(product?.type?.id ?: 0)
            val noRemoveStock = itemTypeProduct?.noRemoveStock
            //1 true

            if (isSalesClosed()) {
                // In a closed sale only the categories that were sold are kept, and their amounts
                // come from categoryListFromSale through the listStock setter.
                listStock = StockType.findByProductWithStock(product?.getIdValue().toString(), false)

                //retirar as ausentes caso a venda esteja fechada
                removeProductsNotInSale()
            } else {
                listStock = StockType.findByProductWithStock(product?.getIdValue().toString(), false)
            }

        } else {
            // A new line needs the product passed in the launch parameter; a null id throws on the
            // !!.
            product = Product.find(product?.id!!)

            val itemTypeProduct = TypeProduct.findByID(product?.type?.id ?: 0)
            val noRemoveStock = itemTypeProduct?.noRemoveStock
            //1 =true

            setValueTotal(0)

            // Loading the stock after the zero-quantity total means no category amounts are
            // counted yet.
            listStock = StockType.findByProductWithStock(product?.getIdValue().toString(), false)
            setSelectedPrice(PriceTypeEnum.SALE)
            // Needs a non-null sale price; this overwrites the label set by the line before it
            // with the same value.
            lblValueProduct.value = FormatterUtil.formaterToMoneyWithSign(product!!.sale!!)

            if (!isSalesClosed()) {
                //regra que vai indicar qual preço deve ser carregado se digitado pro usuario ou padrão preço de venda
                val store: Store? = ParameterUtil.Session.store

                // A store setting of 1 opens new lines at the wholesale price, but only when the
                // product has a positive wholesale price.
                if ((store?.priceDefaultSale ?: 0) == 1 && product?.wholeSale ?: 0.0 > 0.0) {
                    setSelectedPrice(PriceTypeEnum.WHOLESALE)
                }
            }
        }

        // A new line with no stock categories can only go back to the list or to the product
        // editor, and the dialog cannot be dismissed by tapping outside.
        if (!isEdit && listStock.size == 0) {
            setMsgAlertYesNo(
                context.getString(R.string.product_has_no_stock),
                confirmButtonText = context.getString(R.string.back_to_list),
                cancelButtonText = context.getString(R.string.add_stock),
                canCloseClickingOutside = false,
                onConfirm = { backToList(appState) },
                onCancel = { goToEdit(appState) }
            )
        }

        // While editing, an empty list means the sold categories no longer match the product's
        // current categories.
        if (isEdit && listStock.size == 0) {
            showAlertWarningAboutChange(appState)
        }

        // Sorting reassigns listStock, so the setter also refreshes listStockState.
        sortObjectListSale()

        imgProduct.value = ImageUtil.string64ToImage(product?.getPhotoAux())
        lblCodProduct.value = product!!.code ?: ""
        lblDescProduct.value = product!!.description ?: ""
    }

    fun showAlertWarningAboutChange(appState: AppState) {
        setMsgHelp(appState.stringFromResources(R.string.the_product_category_has_been_changed_after_closing_and_therefore_it_is_not_possible_to_display_the_selected_stock_options))
    }

    private fun backToList(appState: AppState) {
        appState.backPress()
    }

    /**
     * Opens the product editor unless the store explicitly denies product changes, clearing
     * quantities, discount and addition before it leaves.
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
                this@ProductBudgetViewModel
            )
        }
    }

    fun calcTotal() {
        // Adds up the quantities chosen in every category, then recomputes the totals.
        amount = listStock.sumOf { it.amountChoose }
        setValueTotal(amount)
    }

    /**
     * Works out the unit price for the selected type, rounds it, multiplies by the quantity at two
     * places with half-even rounding, derives the discount and addition from that gross, and
     * stores gross minus discount plus addition.
     */
    fun setValueTotal(amount: Int) {
        lblAmount.value = amount.toString()
        var vTotal = BigDecimal(0)
        // Wholesale and sale prices are read with !!, so a missing product or price throws here.
        val priceBD = if (selectedPrice == PriceTypeEnum.CUSTOM) {
            vTotal.adMLSDefault(BigDecimal(priceCustom!!))
        } else {
            val priceD = if (selectedPrice == PriceTypeEnum.WHOLESALE) {
                product?.wholeSale!!
            } else {
                product?.sale!!
            }
            vTotal.adMLSDefault(BigDecimal(priceD))
        }

        vTotal = priceBD.roundDefault()
        vTotal = vTotal.multiMLSCalc(BigDecimal(amount), 2, RoundingMode.HALF_EVEN)

        // The gross is stored first because setDiscounts and setADD base their values on it.
        total = vTotal.toDouble()
        setDiscounts()
        setADD()

        // With a gross of 30.00, a discount of 3.00 and no addition, the net stored is 27.00.
        vTotal = vTotal.subMLSDefaultScale(BigDecimal(discountValue))
        vTotal = vTotal.adMLSDefaultScale(BigDecimal(addValue))
        total = vTotal.toDouble()
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total)
        setFieldDiscount()
        setFieldAdd()
    }

    /**
     * Builds one category record for each stock entry with a positive amount, each linked to the
     * given line; the category id must be non-null.
     */
    fun getListCategory(saleProduct: ShSalesProduct): List<ShSalesProductCategory> {
        val categoryList = mutableListOf<ShSalesProductCategory>()
        listStock.forEach {
            if (it.amountChoose > 0) {
                categoryList.add(ShSalesProductCategory().apply {
                    this.amount = it.amountChoose
                    this.categoryValue = CategoryValue().apply {
                        this.id = it.idCategory!!
                    }
                    this.salesProduct = saleProduct
                })
            }
        }

        return categoryList
    }

    fun isSalesClosed(): Boolean {
        return isSaleClosed ?: false
    }

    /**
     * Reassigning through the setter refreshes the observed list and reapplies the sale's amounts.
     */
    fun removeProductsNotInSale() {
        val list = mutableListOf<StockType>()
        listStock.forEach {
            if (it.amountChoose > 0) {
                list.add(it)
            }
        }
        listStock = list
    }

    /**
     * setFields runs only on the first appearance, but the quantity prefill runs on every
     * appearance.
     */
    private fun executeWhenWindowAppear(appState: AppState) {
        if (this.isToSetFields) {
            setFields(appState)
            this.isToSetFields = false
        }

        setQuantityOneIfCan()
    }

    /**
     * After a confirmed product edit the fields are filled again, then quantities, discount and
     * price-independent state are reset.
     */
    private fun reloadFields(appState: AppState) {
        if (needReload) {
            this.needReload = false
            setFields(appState)
            resetAll()
        }
    }

    /**
     * Clears the discount and all quantities and recomputes a zero total; the addition is not
     * touched here.
     */
    private fun resetAll() {
        discountValue = 0.0
        discountPercent = 0.0
        calcDiscountByPercent = true
        amount = 0
        setValueTotal(0)

        listStock.forEach {
            it.amountChoose = 0
        }

        listStockState.forEach {
            it.amountChoose = 0
        }

        // Must be emptied before sortObjectListSale reassigns listStock, or the setter would copy
        // the sale's quantities back in.
        categoryListFromSale = emptyList()

        sortObjectListSale()
        listStockState.set(listStock)
    }

    private fun sortObjectListSale() {
        //regra de ordenação das caixinhas (categorias)
        val store: Store? = ParameterUtil.Session.store

        // A store setting of 0, or no store, sorts by category id; any other value sorts by
        // category description.
        if ((store?.sortStockTypes ?: 0) == 0) {
            //ordena por id da categoria
            listStock = listStock.sortedBy { it.idCategory }
        } else {
            //ordena por descrição da categoria
            listStock = listStock.sortedBy { it.descCategoryValue }
        }
    }

    /**
     * Custom price minus product cost, with either one taken as zero when missing; a price of
     * 15.00 and cost of 9.00 give 6.00.
     */
    fun calcProfitPriceCustom() :Double{
        return BigDecimal(priceCustom ?: 0.0).subMLSDefaultScale(BigDecimal(product?.cost ?: 0.0)).toDouble()
    }

    /**
     * Decrements the typed quantity but never below zero, writes it back to the field and to the
     * category, then recomputes the totals.
     */
    fun actionRemove(txtAmount: MutableState<String>, item: StockType) {
        var value = if (txtAmount.value.trim() == "") {
            0
        } else {
            // Text that is not an integer makes toInt throw NumberFormatException.
            txtAmount.value.toInt()
        }
        value--

        if (value < 0) {
            value = 0
        }

        txtAmount.value = value.toString()
        item.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        calcTotal()
    }

    /**
     * Increments the typed quantity, with blank text counting as 0, so the first tap gives 1.
     */
    fun actionAdd(txtAmount: MutableState<String>, item: StockType) {
        var value = if (txtAmount.value.trim() == "") {
            0
        } else {
            txtAmount.value.toInt()
        }
        value++

        txtAmount.value = value.toString()
        item.amountChoose = if (txtAmount.value.trim() != "") txtAmount.value.toInt() else 0
        calcTotal()
    }

    /**
     * Takes the typed value as it stands, blank meaning 0, with no lower limit applied.
     */
    fun changeValue(txtAmount: MutableState<String>, item: StockType) {
        item.amountChoose = if (txtAmount.value.trim() == "") {
            0
        } else {
            txtAmount.value.toInt()
        }
        calcTotal()
    }

    /**
     * Builds one stock row for display; in a closed sale the add and remove buttons are hidden and
     * the amount field is read-only.
     */
    fun getFormattedItemLine(stockType: StockType): ShItemProductSalesView {
        var desc = stockType.descCategoryValue
        var amount = stockType.amount.toString()
        var amountChoose: String? = if (stockType.amountChoose > 0) {
            stockType.amountChoose.toString()
        } else {
            null
        }

        var isReadOnly: Boolean? = null
        var enabledField: Boolean? = false

        if (isSalesClosed()) {
            isReadOnly = true
            enabledField = true
        }

        // When selling without stock applies, service products show "--" in place of a stock
        // count.
        if (getIsSalesWithNoStock()) {
            if ((typeProduct?.isService ?: 0) == 1) {
                amount = "--"
            }
        }

        return ShItemProductSalesView(
            lblDesc = desc,
            lblStock = amount,
            txtAmount = amountChoose,
            btnAddAndRemoveIsHidden = isReadOnly,
            txtAmountIsReadOnly = enabledField
        )
    }

    /**
     * A product type whose noRemoveStock is 1 always counts as selling without stock; otherwise
     * the session parameter decides.
     */
    fun getIsSalesWithNoStock(): Boolean {
        val isSalesWithNoStock = ParameterRole.isSalesWithNoStock()

        // The type is looked up once and cached, with -1 used when the product has no type.
        if (typeProduct == null) {
            typeProduct = TypeProduct.findByID(product?.type?.id ?: -1)
        }

        val removeStock: Int? = typeProduct?.noRemoveStock
        //1 = true impede de baixar o estoque entao mostrar sempre.
        return if (removeStock == 1) {
            true
        } else {
            isSalesWithNoStock
        }
    }

    /**
     * Order matters: the launch parameter must be read before setFields needs item or product, and
     * the edit result is read and cleared before the reload decision.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            receiveParameterOnInit(it)
            // This replaces the true set by goToEdit, so a reload happens only when the editor
            // reported a change.
            this.needReload =
                (getResult(it, "edit_product_result") as Boolean?).orFalse()
            clearResult<Any>(it, "edit_product_result")
            reloadFields(it)
            executeWhenWindowAppear(it)
        }
    }

    /**
     * Runs only on the first start; the fields are copied from the launch parameter, and a closed
     * sale hides the change-price and include buttons.
     */
    private fun receiveParameterOnInit(app: AppState) {
        if (executeOnInit) {
            executeOnInit = false

            val param =
                app.receiveComplexObject("sales_product_arg") as ShSalesProductParameters?
            param?.let {
                item = it.salesProduct
                categoryListFromSale = it.categoryListFromSale ?: emptyList()

                isSaleClosed = it.isSaleClosed

                taxPercent = (it.taxPercent)
                isOpenSale = it.isOpenSale

                product = it.product
                isProductDirectFromSaleScreenState.value = it.isProductDirectFromSale
            }

            if (isSalesClosed()) {
                btnChangePriceIsHidden.value = true
                btnIncludeIsHidden.value = true
            }
        }
    }

    /**
     * Sets a quantity of one only for a new line in an open sale whose product has exactly one
     * stock category, and only when prefill is enabled.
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
     * Prefill is on when the session has no such parameter or its value is "Y".
     */
    fun verifyQuantityOneIfCan(): Boolean {
        var prefilledQuantity = ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)
        return prefilledQuantity == null || prefilledQuantity.value == "Y"
    }

    /**
     * Each cancel call sets one field to zero and recomputes the total, so the totals are
     * calculated three times in a row.
     */
    private fun resetAdditionAndDiscounts() {
        cancelAddPercent()
        cancelAddValue()
        cancelPercent()
    }

}
