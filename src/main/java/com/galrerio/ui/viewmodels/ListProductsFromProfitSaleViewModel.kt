/*
 * Displays the cost, sale and profit figures for each item of a sale, using a list of ItemPPP
 * handed over by the previous screen. onStart copies that list into the observable list only once.
 * The executeOnInit flag stops later onStart calls from appending it again. getLineData turns each
 * item into a description and a one-line detail string for its row.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.storecontroller.ItemPPP
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ListProductsFromProfitSaleViewModel @Inject constructor(@ApplicationContext private val context: Context) : BaseViewModel() {

	var executeOnInit = true
	var list: SnapshotStateList<ItemPPP> = mutableStateListOf()

	init {
		viewModelScope.launch {
			// The help message is posted 150 ms after creation instead of immediately.
			delay(150L)
			setMsgHelp(App.getString(R.string.msg_product_list_profit1))
		}
	}

	override fun onStart(appState: AppState?, vararg args: Any?) {
		// When appState is null the flag stays true, so a later call that has appState can still
		// load the list.
		if (appState != null && executeOnInit) {
			executeOnInit = false
			(appState.receiveComplexObject<List<ItemPPP>>("list_of_items_arg"))?.let {
				list.addAll(it)
			}
		}
	}

	fun getLineData(item: ItemPPP): ItemListProductsFromProfitSaleViewModel {
		val line = ItemListProductsFromProfitSaleViewModel()
		line.desc = item.desc

		// The detail joins labelled cost, sold and profit amounts with " / ". Any null amount is
		// shown as 0.0 formatted as money.
		line.detail =
			App.getString(R.string.item_product_list_profit1) +
				FormatterUtil.formaterToMoneyWithSign(
					item.cost ?: 0.0
				) +
				" / " +
				App.getString(R.string.item_product_list_profit3) +
				FormatterUtil.formaterToMoneyWithSign(
					item.saled ?: 0.0
				) +
				" / " +
				App.getString(R.string.item_product_list_profit2) +
				FormatterUtil.formaterToMoneyWithSign(
					item.profit ?: 0.0
				)

		return line
	}
}
