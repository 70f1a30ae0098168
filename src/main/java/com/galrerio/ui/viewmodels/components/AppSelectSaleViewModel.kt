/*
 * Backs a sale picker that, on start, reads the parameters sent by the calling screen and loads
 * the sales in that date range. It formats each row as client name, short date and signed money
 * amount. It then hands the chosen sale back under app_select_sale_result while closing the
 * window.
 */
package com.galrerio.ui.viewmodels.components

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.extension.orNow
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.AppSelectSaleParameters
import com.galrerio.ui.screen.components.FieldsSaleReportPayment
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class AppSelectSaleViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    val listOfSale = mutableStateListOf<Sales>()

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.run {
            val paramObjectValue = receiveComplexObject<AppSelectSaleParameters>(this, "app_select_sale_parameters_arg")
            paramObjectValue?.let {
                // addAll appends, so each onStart that receives parameters adds the range onto any
                // rows already listed. Null dates become the current time.
                listOfSale.addAll(
                    Sales.findBy(it.initialDate.orNow(), it.finalDate.orNow(), null, null)
                )
            }
        }
    }

    fun getLineElements(item: Sales): FieldsSaleReportPayment {
        val genericClient = context.getString(R.string.client)
        var clientName = genericClient

        // Only positive ids are looked up. If the id is not positive or no client is found, the
        // generic client label stays, and a found client with a null name shows as empty.
        if (item.client.id > 0){
            val client = Client.findByID(item.client.id)
            if (client != null) {
                clientName = client.name ?: ""
            }
        }

        val dateLabel = DateUtil.formatDateShowTextField(item.date)
        val moneyFormat = FormatterUtil.formaterToMoneyWithSign(item.total!!)

        return FieldsSaleReportPayment(
            name = clientName,
            date = dateLabel,
            value = moneyFormat
        )
    }

    fun setResultAndClose(appState: AppState, sales: Sales) {
        setResult(
            appState = appState,
            key = "app_select_sale_result",
            value = sales,
            isToCloseWindow = true
        )
    }

}
