/*
 * Collects the filters for a provider's inventory report (product type, category, a stock-only
 * switch and an include-inactive switch). On request it queries the matching items and navigates
 * to the result screen, with those items serialized as JSON in the route. The provider is read
 * once at creation from the "provider_arg" navigation argument. Choosing a type reloads the
 * category choices and clears the chosen category, and actionBeforeOpenCategory blocks the
 * category picker when there are no choices.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.model.Category
import com.galrerio.model.Provider
import com.galrerio.model.TypeProduct
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ReportProductProviderResultParameter
import com.galrerio.ui.screen.ReportProductProviderResultScreenRoute
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.JsonUtil
import com.galrerio.util.application.App
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReportProductProviderViewModel @Inject constructor(private val savedSate: SavedStateHandle
) : BaseViewModel() {

    var provider: Provider? = null
    val lblNameProvider = mutableStateOf("")
    var typeSelected =  mutableStateOf<ObjectGenericPicker?>(null)
    var listTypes = emptyList<ObjectGenericPicker>()
    var categSelected =  mutableStateOf<ObjectGenericPicker?>(null)
    var listCategs =  mutableStateOf(emptyList<ObjectGenericPicker>())

    val swStock = mutableStateOf(false)
    val swIncludeInactives = mutableStateOf(false)

    var list = listOf<ItemReportInventary>()

    init {
        onInit()
    }
    private fun onInit() {
        listTypes = getTypesAsGenericPicker()
        provider = JsonUtil.getParameterAsJsonToObject(savedSate,
            "provider_arg",
            Provider::class.java
        )
        lblNameProvider.value = provider?.name ?: ""
    }

    fun actionGenerateReport(appState: AppState) {
        // A picker that is empty, or that holds some other type, gives a null id here.
        val idType = (typeSelected.value?.any as? TypeProduct)?.id
        val idCategory = (categSelected.value?.any as? Category)?.id

        // provider!! throws if the navigation argument was missing or could not be parsed.
        list = ItemReportInventary.find(
            type = idType,
            category = idCategory,
            onlyStock = swStock.value,
            inactive = swIncludeInactives.value,
            provider = provider!!
        )

        // An empty result shows a message and keeps the user on this screen.
        if (list.isEmpty()) {
            setMsgValidate(appState.stringFromResources(R.string.you_don_t_have_any_products))
            return
        }

        // The whole item list is turned into JSON and appended to the route, so the result screen
        // gets its data from the route itself.
        val parameter = ReportProductProviderResultParameter(
            itemReportInventoryList = list.toMutableList()
        ).run {
            (this.toJson())
        }


        appState.navigate(
            route = ReportProductProviderResultScreenRoute.routeWithNoArg
                    + parameter
        )
    }

    /**
     * Clearing the type also empties the category choices.
     */
    fun actionAfterChooseType() {
        if (typeSelected.value == null) {
            categSelected.value = null
            listCategs.value = emptyList()
            return
        }

        categSelected.value = null

        // The !! throws if the selected picker does not hold a TypeProduct.
        val listCatgs = Category.findByType(
            (typeSelected.value!!.any as? TypeProduct)!!
        ).map {
             ObjectGenericPicker(
                 description = it.desc ?: "",
                 id = it.id,
                 any = it
             )
        }

        listCategs.value  = listCatgs

        // When the type has exactly one category, that category is selected automatically, built
        // as a new picker object from the single entry.
        if (listCategs.value.size == 1) {
            val catg = listCategs.value[0]
           categSelected.value = ObjectGenericPicker(
               description = (catg.any as Category).desc ?: "",
               id = (catg.any as Category).id,
               any = catg.any
           )
        }
    }

    /**
     * Returns false so the category picker stays closed when there are no choices, which includes
     * the case where no type is chosen.
     */
    fun actionBeforeOpenCategory(): Boolean {
        if (listCategs.value.isEmpty()) {
            setMsgValidate(App.getString(R.string.the_chosen_type_has_no_categories))
            return false
        }

        return true
    }
}
