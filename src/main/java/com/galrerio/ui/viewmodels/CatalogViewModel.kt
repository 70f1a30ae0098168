/*
 * Holds the form state for building a product catalog and turns it into a generated document to
 * share. The init block loads the saved colors, a default title and the picker lists for product
 * types, providers and fonts. Picking a type fills the category list, and picking a category fills
 * the stock-value list when the type allows it; each of these steps clears the choices below it.
 * Before a picker opens, the executeBeforeOpen methods check its list or prerequisites and raise a
 * boolean state flag instead when it can't open. actionGenerate validates the input, then on an IO
 * coroutine passes every selection to PDFUtil.generateHtml and hands the markup to showPDF, while
 * showLoadingState covers the wait.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.OptionsFontsEnum
import com.galrerio.extension.or
import com.galrerio.extension.set
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Provider
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.theme.ColorCatalog
import com.galrerio.util.PDFUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class CatalogViewModel @Inject constructor(
    private val savedSate: SavedStateHandle, @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * Assigned only when generation returns no message; it is the markup handed to showPDF.
     */
    var html: String? = null

    var isPossibleToSelectFont: Boolean = false
        private set

    val txtName = mutableStateOf("")

    val swShowInactive = mutableStateOf(false)

    val swShowContact = mutableStateOf(true)

    val swOnlyWithStock = mutableStateOf(false)

    val swShowPrices = mutableStateOf(true)

    /**
     * Read as a flag at generation: value 1 passes true to generateHtml, and any other value
     * passes false. segmentSize below is treated the same way, while segType is passed as its raw
     * number.
     */
    val segPreco = mutableStateOf(0)

    val segmentSize = mutableStateOf(0)

    var segType = mutableStateOf(0)

    /**
     * Set by executeAfterSelectedFont; init leaves it null even though the font picker starts with
     * the stored font.
     */
    var fontSelected: OptionsFontsEnum? = null

    var stockSelected: CategoryValue? = null

    var categSelected: Category? = null

    var typeSelected: TypeProduct? = null

    var typeSelectedGeneric = mutableStateOf<ObjectGenericPicker?>(null)

    var listTypes: List<ObjectGenericPicker> = emptyList()

    var categSelectedGeneric = mutableStateOf<ObjectGenericPicker?>(null)

    /**
     * These are Compose state lists so the pickers recompose when a type or category change
     * reloads or clears them.
     */
    var listCateg = mutableStateListOf<ObjectGenericPicker>()

    var stockSelectedGeneric = mutableStateOf<ObjectGenericPicker?>(null)

    var listStock = mutableStateListOf<ObjectGenericPicker>()

    var providerSelected = mutableStateOf<ObjectGenericPicker?>(null)

    var listProvider: List<ObjectGenericPicker> = emptyList()

    var fontSelectedGeneric = mutableStateOf<ObjectGenericPicker?>(null)

    var listFont: List<ObjectGenericPicker> = emptyList()

    /**
     * The color setters change fields of the held object and leave the state value itself in
     * place; only init and actionColorDefault assign a new object.
     */
    val selectedColors = mutableStateOf(ColorCatalog.defaultColorCatalog())

    val showLoadingState = mutableStateOf(false)

    val executeBeforeOpenProviderState = mutableStateOf(false)

    val executeBeforeOpenCategoryState = mutableStateOf(false)

    /**
     * One flag per reason executeBeforeOpenStockOptions refuses: no type, no category, or a type
     * whose withValueCateg is not 1. This class only ever sets them to true.
     */
    val executeBeforeOpenStockState1 = mutableStateOf(false)
    val executeBeforeOpenStockState2 = mutableStateOf(false)
    val executeBeforeOpenStockState3 = mutableStateOf(false)


    init {
        // Replaces the field's default colors with the saved ones, so the catalog reopens with the
        // user's last choice.
        selectedColors.value = ParameterUtil.ColorParameter.getColorCatalog()
        txtName.value = App.getString(R.string.catalog_default_name)

        // A null description or name becomes an empty picker label; the domain object rides along
        // in the picker's any field.
        listTypes = TypeProduct.findAllVisible().map { type ->
            ObjectGenericPicker(type.desc ?: "", type.id, type)
        }

        listProvider = Provider.findAllProviders().map { provider ->
            ObjectGenericPicker(provider.name ?: "", provider.id, provider)
        }

        listFont = OptionsFontsEnum.listOrder().map { ofe ->
            ObjectGenericPicker(ofe.desc, ofe.idEnum, ofe)
        }

        // Preselects the font picker from preferences, falling back to the default font.
        val fontCatalog = getFontCatalog()
        fontSelectedGeneric.value =
            ObjectGenericPicker(fontCatalog.desc, fontCatalog.idEnum, fontCatalog)
    }

    fun actionGenerate(appState: AppState) {
        // Validation runs on the calling thread, and the loading flag and IO work start only when
        // it passes.
        if (validatePrint(appState)) {
            showLoadingState.value = true
            viewModelScope.launch(Dispatchers.IO) {
                redirectShare(appState)
            }
        }
    }

    fun executeAfterSelectedFont(obj: ObjectGenericPicker) {
        // The picker carries the chosen font in any; anything that is not an OptionsFontsEnum
        // falls back to the default font and resets the picker to it.
        obj.any.let { any ->
            fontSelected = if (any is OptionsFontsEnum) any else null

            if (fontSelected == null) {
                fontSelected = OptionsFontsEnum.getDefault()
                fontSelectedGeneric.value = ObjectGenericPicker(
                    OptionsFontsEnum.getDefault().name ?: "",
                    OptionsFontsEnum.getDefault().idEnum,
                    OptionsFontsEnum.getDefault()
                )
            }

            // Applies the font to the current color set and persists it, so getFontCatalog returns
            // it later.
            selectedColors.value.font = fontSelected ?: OptionsFontsEnum.getDefault()
            ParameterUtil.ColorParameter.setFontCatalog(
                fontSelected ?: OptionsFontsEnum.Times_New_Roman
            )
        }
    }

    fun executeAfterSelectedType(obj: ObjectGenericPicker?) {

        // A null obj or a non-TypeProduct value takes the else branch, which empties both the
        // category and the stock selections.
        obj?.any.let { any ->
            typeSelected = if (any is TypeProduct) any else null

            if (typeSelected != null) {
                // Stock depends on the category, which is about to be reloaded, so it is cleared
                // first.
                clearStockList()

                categSelected = null
                categSelectedGeneric.value = null

                listCateg.set(Category.findByType(typeSelected!!).map { category ->
                    ObjectGenericPicker(category.desc ?: "", category.id, category)
                })

                // With exactly one category it is chosen automatically, and the category step runs
                // as if the user had picked it, which can in turn auto-pick a single stock value.
                if (listCateg.size == 1) {
                    val category = listCateg[0].any as? Category

                    categSelectedGeneric.value = ObjectGenericPicker(
                        category!!.desc ?: "",
                        category.id,
                        category
                    )

                    categSelected = category

                    // The value was assigned just above, so the elvis return is not taken here.
                    executeAfterSelectedCategory(categSelectedGeneric.value ?: return)
                }
            } else {
                clearCategoryIfSelectedTypeIsInvalid()
            }
        }
    }

    private fun clearCategoryIfSelectedTypeIsInvalid() {
        listCateg.clear()
        categSelected = null
        categSelectedGeneric.value = null

        clearStockList()
    }

    private fun clearStockList() {
        listStock.clear()
        stockSelected = null
        stockSelectedGeneric.value = null
    }


    fun executeAfterSelectedCategory(obj: ObjectGenericPicker?) {
        // Both branches drop any earlier stock choice, because it belonged to the previous
        // category.
        obj?.any.let { any ->
            categSelected = if (any is Category) any else null

            if (categSelected == null) {
                stockSelected = null
                stockSelectedGeneric.value = null
            } else {
                stockSelected = null
                stockSelectedGeneric.value = null

                // A missing type counts as 0, so no stock values are loaded for it.
                val withValue = typeSelected?.withValueCateg ?: 0

                if (withValue != 0) {
                    listStock.set(
                        CategoryValue.findBy(categSelected!!.id).map { categoryValue ->
                            ObjectGenericPicker(categoryValue.desc ?: "", categoryValue.id, categoryValue)
                        }
                    )


                    // A single stock value is selected automatically, the same way a single
                    // category is.
                    if (listStock.size == 1) {
                        val categoryValue = listStock[0].any as? CategoryValue

                        stockSelectedGeneric.value = ObjectGenericPicker(
                            categoryValue!!.desc ?: "",
                            categoryValue.id,
                            categoryValue
                        )

                        stockSelected = categoryValue
                    }
                } else {
                    listStock.clear()
                }
            }
        }
    }

    fun executeAfterSelectedStock(obj: ObjectGenericPicker) {
        obj.any.let { any ->
            stockSelected = if (any is CategoryValue) any else null

            // The picker value is updated only when the object holds a CategoryValue.
            if (stockSelected != null) {
                stockSelectedGeneric.value = ObjectGenericPicker(
                    stockSelected!!.desc ?: "",
                    stockSelected!!.id,
                    stockSelected!!
                )
            }
        }
    }

    fun executeBeforeOpenProviderOptions(appState: AppState): Boolean {
        // Raises the flag and returns false so the UI can react instead of opening an empty
        // provider picker.
        if (listProvider.isEmpty()) {
            executeBeforeOpenProviderState.value = true
            return false
        }
        return true
    }

    fun executeBeforeOpenCategoryOptions(appState: AppState): Boolean {
        if (listCateg.isEmpty()) {
            executeBeforeOpenCategoryState.value = true
            return false
        }

        return true
    }

    fun executeBeforeOpenStockOptions(appState: AppState): Boolean {

        // Checks run in order and stop at the first failure, so with no type only the first flag
        // is raised, even if the category is also missing.
        if (this.typeSelected == null) {
            executeBeforeOpenStockState1.value = true
            return false
        }

        if (this.categSelected == null) {
            executeBeforeOpenStockState2.value = true
            return false
        }

        val withValue = this.typeSelected?.withValueCateg ?: 0

        if (withValue != 1) {
            executeBeforeOpenStockState3.value = true
            return false
        }

        return true
    }


    /**
     * Restores the default colors, persists all three colors and the Times_New_Roman font, then
     * reloads the font picker from preferences so it shows the saved font.
     */
    fun actionColorDefault() {
        Log.d("COLOR_CATALOG", "invok default color ")
        this.selectedColors.value = ColorCatalog.defaultColorCatalog()
        Log.d(
            "COLOR_CATALOG",
            "primary color after default-> ${this.selectedColors.value.primaryColor.value}"
        )
        Log.d(
            "COLOR_CATALOG",
            "secondary color after default -> ${this.selectedColors.value.secondaryColor.value}"
        )
        Log.d(
            "COLOR_CATALOG",
            "letter color after default-> ${this.selectedColors.value.letterColor.value}"
        )

        ParameterUtil.ColorParameter.setColorCatalogPrimary(this.selectedColors.value.primaryColor)
        ParameterUtil.ColorParameter.setColorCatalogSecondary(this.selectedColors.value.secondaryColor)
        ParameterUtil.ColorParameter.setColorCatalogLetters(this.selectedColors.value.letterColor)
        ParameterUtil.ColorParameter.setFontCatalog(OptionsFontsEnum.Times_New_Roman)

        val fontCatalog = getFontCatalog()
        fontSelectedGeneric.value =
            ObjectGenericPicker(fontCatalog.desc, fontCatalog.idEnum, fontCatalog)

    }

    private fun validatePrint(appState: AppState): Boolean {
        // A title made only of spaces counts as empty once trimmed.
        if (txtName.value.trim().isEmpty()) {
            setMsgFieldRequired(appState.stringFromResources(R.string.title))
            return false
        }

        val store = ParameterUtil.Session.getStore()

        // A missing store fails too, because isNullOrBlank is true for null; both e-mail and
        // WhatsApp are required.
        if (store?.email.isNullOrBlank() || store?.whatsapp.isNullOrBlank()) {
            setMsgValidate(
                appState.stringFromResources(
                    R.string.to_generate_the_catalog_it_is_necessary_to_inform_your_store_the_e_mail
                )
            )

            return false
        }

        return true
    }

    private fun redirectShare(appState: AppState) {
        // Runs on the IO dispatcher from actionGenerate. The provider is passed only when the
        // picker holds a Provider, and null type, category and stock leave those filters unset.
        val pdfs = PDFUtil.generateHtml(
            txtName.value,
            typeSelected,
            categSelected,
            swShowInactive.value,
            swShowContact.value,
            swOnlyWithStock.value,
            swShowPrices.value,
            selectedColors.value,
            segPreco.value == 1,
            segmentSize.value == 1,
            this.stockSelected,
            if (providerSelected.value?.any is Provider) providerSelected.value?.any as Provider else null,
            segType.value,
            context
        )

        // A null msg means success; otherwise msg is the text shown to the user.
        if (pdfs.msg == null) {
            this.html = pdfs.html

            html?.run {
                // The file is named from the catalog string resource plus .pdf, and the callback
                // clears the loading flag once showPDF is done.
                showPDF(
                    appState,
                    "${context.getString(R.string.catalog)}.pdf",
                    context,
                    this,
                    true
                ) {
                    // State is updated through viewModelScope.launch, which leaves the IO thread
                    // for the main dispatcher.
                    viewModelScope.launch {
                        showLoadingState.value = false
                    }
                }
            }
        } else {
            // On failure the loading flag is cleared and the message shown, both from the main
            // dispatcher.
            viewModelScope.launch {
                showLoadingState.value = false
                setMsgValidate(pdfs.msg)
            }
        }
    }

    /**
     * Each color setter updates the in-memory color set and persists the color in the same call.
     */
    fun afterSelectPrimaryColor(selectedColor: Color) {
        selectedColors.value.primaryColor = selectedColor
        ParameterUtil.ColorParameter.setColorCatalogPrimary(selectedColor)
    }

    fun afterSelectSecondaryColor(selectedColor: Color) {
        selectedColors.value.secondaryColor = selectedColor
        ParameterUtil.ColorParameter.setColorCatalogSecondary(selectedColor)
    }

    fun afterSelectLetterColor(selectedColor: Color) {
        selectedColors.value.letterColor = selectedColor
        ParameterUtil.ColorParameter.setColorCatalogLetters(selectedColor)
    }

    fun getFontCatalog(): OptionsFontsEnum {
        // Reads the stored font id as text, with the default font's id given through or as the
        // fallback; text that is not an integer makes toInt throw.
        val optionsFontsEnumToInt = PreferencesUtil.getString(
            key = ParameterUtil.defaultsKeys.fontCatalog
        ).or(
            OptionsFontsEnum.getDefault().idEnum.toString()
        ).toInt()

        // An id with no matching enum also yields the default font.
        return OptionsFontsEnum.Find.getEnum(optionsFontsEnumToInt) ?: OptionsFontsEnum.getDefault()
    }


}
