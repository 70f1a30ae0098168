/*
 * Backs an inventory report screen by holding the filter choices (product type, category,
 * provider, stock, status and order) as Compose state and querying ItemReportInventary with them.
 * Choosing a type rebuilds the category list, so the category picker only has options after
 * executeAfterSelectedType has run. generateReport loads the shared list, prunes it first by
 * category values and then by stock, totals the remaining special stock and navigates to the
 * result screen. generatePDF runs its own query and HTML build on the IO dispatcher while
 * showLoadingState is true. It also assembles the help texts for the screen.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.extension.set
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.TypeProduct
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.model.report.SpecialStock
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportInventoryResultRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ReportInventaryViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) :
    BaseViewModel() {

    /**
     * The picker wrapper is what the UI edits, while typeSelected is the unwrapped copy that
     * queries read; the copy changes only in executeAfterSelectedType, so the two drift apart if
     * that method is not called after a pick.
     */
    var typeSelectedGeneric: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var typeSelected: TypeProduct? = null
    /**
     * Built once when the view model is created and never refreshed, so types added later do not
     * appear until a new instance exists.
     */
    var listTypes: List<ObjectGenericPicker> =
        TypeProduct.findAllVisible()
            .map { ObjectGenericPicker(it.desc ?: "", it.id, it) }

    /**
     * Like the type pair, categSelected is written only by executeAfterSelectedType and
     * executeAfterSelectACategory.
     */
    var categSelectedGeneric: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var categSelected: Category? = null

    /** Posee una lista de las categorías filtradas por el tipo de producto */
    var listCateg: SnapshotStateList<ObjectGenericPicker> = mutableStateListOf()


    /**
     * Only the picker wrapper is kept; each query unwraps it with as? Provider, so a cleared
     * picker means no provider filter.
     */
    var providerSelected: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var listProvider: List<ObjectGenericPicker> =
        Provider.findAllProviders().map { ObjectGenericPicker(it.name ?: "", it.id, it) }


    /**
     * removeAboutStock reads 1 as keep items with positive stock or services and 2 as keep the
     * rest; any other value, such as 0, keeps everything.
     */
    val segStock = mutableStateOf(-1)

    /**
     * Passed unchanged to ItemReportInventary.find and PDFUtil, which give it its meaning.
     */
    val segStatus = mutableStateOf(-1)

    /** 0 descripcion y 1 código*/
    val segOrder = mutableStateOf(-1)

    /**
     * Replaced on each generateReport call, pruned in place, then handed to the result object.
     */
    var list: MutableList<ItemReportInventary> = mutableListOf()

    /**
     * Fixes the JVM getter name as getIsOrderByCode for callers outside Kotlin.
     */
    @get:JvmName("getIsOrderByCode")
    val isOrderByCode: Boolean
        get() {
            return (segOrder.value == 1)
        }

    val showLoadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Replaces the -1 placeholders with the screen's starting choices: stock 0, status 1 and order
     * by description.
     */
    init {
        segStock.value = 0
        segStatus.value = 1
        segOrder.value = 0
    }

    /**
     * Changes no state; it only shows a help note when the order switches to code.
     */
    fun changeOrder(
        appState: AppState
    ) {
        if (segOrder.value == 1) {
            setMsgHelp(appState.stringFromResources(R.string.the_code_field_is_alphanumeric_it_is_not_a_field_of_numbers_only))
        }
    }

    fun removeAboutStock() {
        /* Aqui hay que eliminar lo que no se a ha seleccionado*/
        if (segStock.value == 1) {
            // Walking from the end lets removeAt drop an element without shifting the indices
            // still to be visited; a null amountTotal counts as 0, so a non-service item with null
            // stock is removed under option 1.
            var i = list.size
            while (i > 0) {
                i--
                if ((list[i].amountTotal ?: 0) <= 0 && list[i].isService != true) {
                    list.removeAt(i)
                }
            }
        }
        if (segStock.value == 2) {
            var i = list.size
            while (i > 0) {
                i--
                if ((list[i].amountTotal ?: 0) > 0 || list[i].isService == true) {
                    list.removeAt(i)
                }
            }
        }
    }

    /** Función a ejecutar después de seleccionar un tipo de producto */
    fun executeAfterSelectedType() {
        // as? gives null when the picker is cleared or holds another type, which takes the else
        // branch and empties the categories.
        typeSelected = typeSelectedGeneric.value?.any as? TypeProduct
        if (typeSelected != null) {
            // The previous category may not belong to the new type, so the selection is cleared
            // before the list is rebuilt.
            categSelected = null
            categSelectedGeneric.value = null
            val newList =
                Category.findByType(typeSelected!!)
                    .map { ObjectGenericPicker(it.desc ?: "", it.id, it) }
            listCateg.set(newList)

            /* Si al filtrar la categoria, solo posee una, esa queda seleccionada */
            if (listCateg.size == 1) {
                // With exactly one category it is selected automatically, and a fresh picker
                // wrapper is built so the UI shows it.
                val com = (listCateg[0].any as? Category)!!

                categSelectedGeneric.value =
                    ObjectGenericPicker(com.desc ?: "", com.id, com)
                categSelected = com
            }
        } else {
            listCateg.clear()
            categSelected = null
            categSelectedGeneric.value = null
        }
    }

    /** Función a ejecutar después de seleccionar una categoria */
    fun executeAfterSelectACategory() {
        categSelected = categSelectedGeneric.value?.any as? Category
    }

    /**
     * Returning false stops the options from opening and sets a validation message instead.
     */
    fun executeBeforeOpenProviderOptions(appState: AppState): Boolean {
        if (listProvider.isEmpty()) {
            setMsgValidate(
                appState.stringFromResources(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu)
            )
            return false
        }
        return true
    }

    /**
     * The list is also empty when no type is chosen, because executeAfterSelectedType clears it in
     * that case.
     */
    fun executeBeforeOpenCategoryOptions(appState: AppState): Boolean {
        if (listCateg.isEmpty()) {
            setMsgValidate(appState.stringFromResources(R.string.the_chosen_type_has_no_categories))
            return false
        }
        return true
    }

    /** Las existencias que tengan categoria que no se consigan entre los valores de la categoría
     * del producto deberán ser eliminadas*/
    fun removeStockWrong() {
        if (list.isNotEmpty()) {
            for (item: ItemReportInventary in list) {
                // A null productID is looked up as 0; when no product is found, the item's special
                // stock is left untouched.
                val product = Product.find(item.productID ?: 0)
                /* Se debe guardar en el arreglo el índice porque no se puede borrar directamente,
                    si se borra no será lo mismo index que elementos, ya que estos son cambiantes */
                val listPosition = ArrayList<Int>()

                if (product != null) {
                    val listCategoryValue = CategoryValue.findBy(product.category.id)
                    // A category with no values defined keeps all of the item's special stock.
                    if (listCategoryValue.isNotEmpty()) {
                        var index = 0
                        // index follows each stock's position in listSpecial, and a stock is
                        // marked when its categoryID matches the id of no CategoryValue.
                        for (stock: SpecialStock in item.listSpecial) {
                            var isValid = false
                            for (categoryValue: CategoryValue in listCategoryValue) {
                                if (categoryValue.id == stock.categoryID) {
                                    isValid = true
                                    break
                                }
                            }
                            if (!isValid) {
                                listPosition.add(index)
                            }
                            index++
                        }
                        /* Se borra */
                        var x = (item.listSpecial.size)
                        // Positions are removed from highest to lowest, so earlier ones stay
                        // valid; with size 3 and marks [0, 2], x=3 matches nothing, x=2 removes
                        // index 2, and x=0 removes index 0.
                        while (x >= 0) {
                            for (pos: Int in listPosition) {
                                if (x == pos) {
                                    item.listSpecial.removeAt(x)
                                }
                            }
                            x--
                        }
                    }
                }
            }
        }
    }

    /**
     * The filters are read at call time, so the type and category copies must already be synced by
     * the executeAfter methods.
     */
    fun generateReport(appState: AppState) {
        list = ItemReportInventary.find(
            typeSelected?.id, categSelected?.id, segStock.value, segStatus.value,
            providerSelected.value?.any as? Provider, isOrderByCode
        )
            .toMutableList()

        removeStockWrong()
        removeAboutStock()

        if (list.isEmpty()) {
            setMsgValidate(appState.stringFromResources(R.string.you_don_t_have_any_products))
        } else {
            // Only items whose isService is exactly false count, so a null isService is skipped;
            // two goods with specials 3+2 and 5 give "10".
            var totalAmount = 0

            for (item: ItemReportInventary in list) {
                if (item.isService == false) {
                    for (stock: SpecialStock in item.listSpecial) {
                        totalAmount += stock.amount
                    }
                }
            }

            // The total reaches the result screen as a string, together with the pruned list.
            val obj = ResultReportInventary(totalAmount.toString(), list)
            ReportInventoryResultRoute.navigate(appState, obj)
        }
    }

    fun generatePDF(
        context: Context,
        appState: AppState
    ) {
        // Set before the coroutine starts; it is cleared either on the empty-result path or in the
        // showPDF callback.
        showLoadingState.value = true
        // The query and HTML build run on Dispatchers.IO, away from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            generatePDFAsync(appState, context)
        }
    }

    private fun generatePDFAsync(
        appState: AppState,
        context: Context
    ) {
        // Used only to check for emptiness; the PDF content comes from PDFUtil with the same
        // filters, and this list is not pruned the way generateReport prunes its list.
        val newList = ItemReportInventary.find(
            typeSelected?.id, categSelected?.id, segStock.value, segStatus.value,
            providerSelected.value?.any as? Provider, isOrderByCode
        )

        /* Validación */
        if (newList.isEmpty()) {
            // viewModelScope.launch with no dispatcher runs on the main dispatcher, so the state
            // and message updates leave the IO thread.
            viewModelScope.launch {
                showLoadingState.value = false
                setMsgValidate(appState.stringFromResources(R.string.you_don_t_have_any_products))
            }
        } else {
            generateHtml(context, appState)
        }
    }

    private fun generateHtml(context: Context, appState: AppState) {
        // The status and stock arguments come in the opposite order to ItemReportInventary.find.
        val html = PDFUtil.generateHtmlInvetory(
            typeSelected?.id, categSelected?.id, segStatus.value, segStock.value,
            providerSelected.value?.any as? Provider, isOrderByCode
        )

        // The name is the resource prefix followed by a 14-digit timestamp down to the second and
        // ".pdf", so two exports within the same second get the same name.
        val nameFile =
            App.getString(R.string.name_pdf_inventary) + DateUtil.formatterDate(
                Date(),
                "yyyyMMddHHmmss"
            ) + ".pdf"
        // showPDF comes from BaseViewModel; its callback hides the loader back on the main
        // dispatcher.
        showPDF(appState, nameFile, context, html) {
            viewModelScope.launch {
                showLoadingState.value = false
            }
        }
    }

    /** Obtiene el objeto de ayuda específico para la pantalla actual */
    private fun getHelpObject(appState: AppState): HelpObject {
        val mainTagTitle =
            appState.stringFromResources(R.string.report_with_information_about_your_store_s_current_stock)

        // The main entry has an empty title and text and serves only to hold six subtitles, each
        // pairing a filter label with its explanation.
        val mainObject =
            TextHelpObject("", "")
                .apply {
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.type),
                            appState.stringFromResources(R.string.report_message_24)
                        )
                    )
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.category),
                            appState.stringFromResources(R.string.report_message_25)
                        )
                    )
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.provider),
                            appState.stringFromResources(R.string.report_message_26)
                        )
                    )
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.stock),
                            appState.stringFromResources(R.string.report_message_27)
                        )
                    )
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.status),
                            appState.stringFromResources(R.string.report_message_28)
                        )
                    )
                    subTitles.add(
                        TextHelpObject(
                            appState.stringFromResources(R.string.order_by),
                            appState.stringFromResources(R.string.report_message_29)
                        )
                    )
                }

        val noteObject =
            TextHelpObject("", appState.stringFromResources(R.string.report_message_30))
        // The title, filter explanations and note are combined by the shared report help builder.
        return HelpObject.getHelpObjectDefaultReports(mainTagTitle, mainObject, noteObject)
    }

    /** Procede a mostrar la pantalla de ayuda con los textos correspondientes a esta pantalla */
    fun showHelpScreen(appState: AppState) {
        // The help object is rebuilt on each call, so the strings always come from appState's
        // current resources.
        appState.showHelpScreen(
            getHelpObject(appState)
        )
    }
}
