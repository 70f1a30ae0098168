/*
 * Loads the report permission options saved for the store, or the vendor defaults when none are
 * saved, and splits them by report type into six section lists that a sectioned screen reads by
 * index 0 to 5. Section indices map to titles, footers, row counts and row data through parallel
 * when blocks, so a new section must be added to each of them. The section lists hold the same
 * objects as list, so a toggle written into list also shows in the rows. Saving writes the whole
 * list, after an optional server connection test, and then closes the screen.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypePermission
import com.galrerio.model.PermissionOptions
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ImageUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ReportPermissionViewModel @Inject constructor(private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    var listTop = mutableListOf<PermissionOptions>()
    var listProduct = mutableListOf<PermissionOptions>()
    var listClient = mutableListOf<PermissionOptions>()
    var listFinance = mutableListOf<PermissionOptions>()
    var listInstallment = mutableListOf<PermissionOptions>()
    var listProvider = mutableListOf<PermissionOptions>()

    var list = mutableListOf<PermissionOptions>()

    /**
     * Each entry is added to every section whose report type it matches, and entries matching none
     * stay only in list. Nothing is cleared first, so a second call would add each row again. A
     * null option throws here.
     */
    private fun setLists() {
        list.forEach {
            if (it.option!!.typePermission == TypePermission.REPORT_TOP) {
                listTop.add(it)
            }
            if (it.option!!.typePermission == TypePermission.REPORT_PRODUCT) {
                listProduct.add(it)
            }
            if (it.option!!.typePermission == TypePermission.REPORT_CLIENT) {
                listClient.add(it)
            }
            if (it.option!!.typePermission == TypePermission.REPORT_FINANCE) {
                listFinance.add(it)
            }
            if (it.option!!.typePermission == TypePermission.REPORT_INSTALLMENT) {
                listInstallment.add(it)
            }
            if (it.option!!.typePermission == TypePermission.REPORT_PROVIDER) {
                listProvider.add(it)
            }
        }
    }

    /**
     * The vendor defaults are used only when the store query returns nothing, and the two sources
     * are never merged.
     */
    private fun loadListInitial() {
        list = PermissionOptions.findAllFromStoreTypeReportToConfigure().toMutableList()
        if (list.isEmpty()) {
            list = PermissionsRole.getAllReportsVendor().toMutableList()
        }
    }

    /**
     * The order matters, because setLists splits whatever list holds at that moment.
     */
    init {
        loadListInitial()
        setLists()
        viewModelScope.launch {
            setMsgHelp(context.getString(R.string.select_the_reports_that_your_seller_will_be_able_to_access))
        }
    }

    /**
     * Only the titles for sections 4 and 5 are uppercased, using the default locale, and an
     * unknown section gets an empty title.
     */
    fun getTitleSection(section: Int) = when(section) {
        0 -> context.getString(R.string.alerts)
        1 -> context.getString(R.string.product)
        2 -> context.getString(R.string.client)
        3 -> context.getString(R.string.finance)
        4 -> context.getString(R.string.installment).uppercase(Locale.getDefault())
        5 -> context.getString(R.string.provider).uppercase(Locale.getDefault())
        else -> ""
    }

    /**
     * Only sections 0 and 3 have a footer.
     */
    fun getFooterSection(section: Int) = when(section) {
        0 -> context.getString(R.string.options_with_cannot_be_changed)
        3 -> context.getString(R.string.the_sales_list_and_payments_received_reports_will_be_generated)
        else -> ""
    }

    /**
     * Any index outside 0 to 5 returns the size of the whole list.
     */
    fun getNumberOfRowsInSection(section: Int) = when(section) {
        0 -> listTop.size
        1 -> listProduct.size
        2 -> listClient.size
        3 -> listFinance.size
        4 -> listInstallment.size
        5 -> listProvider.size

        else -> list.size
    }

    /**
     * The section must be 0 to 5 and the row must be inside that section's list. Otherwise obj
     * stays null and the !! below throws, or the index lookup throws. Options rejected by
     * optionsNotPermitedChange, the same check onChangeValue uses to refuse a change, get ***
     * appended to their text. An option with no image id falls back to 0.
     */
    fun getPermissionOfRowsInSection(appState: AppState, section: Int, row: Int): DataToLinePermissionViewModel {
        var obj: PermissionOptions? = null

        if (section == 0) {
            obj = listTop[row]
        }

        if (section == 1) {
            obj = listProduct[row]
        }

        if (section == 2) {
            obj = listClient[row]
        }

        if (section == 3) {
            obj = listFinance[row]
        }

        if (section == 4) {
            obj = listInstallment[row]
        }

        if (section == 5) {
            obj = listProvider[row]
        }

        var text = obj?.option?.desc ?: ""

        if (!PermissionsRole.optionsNotPermitedChange(obj!!.option!!)) {
            text += "***"
        }

        return DataToLinePermissionViewModel().apply {
            desc = text
            this.image = ImageUtil.getImageFromResources(appState.resources, obj.option?.getIdImage()?:0)
            isPermited = obj.isPermited == 1
            this.obje = obj
        }
    }

    /**
     * Returns the value the switch should show. For a locked option it returns the negation of the
     * requested value, so a flip to true returns false and the UI reverts, and a validation
     * message is set. Otherwise the new value is written into list first.
     */
    fun onChangeValue(permission: PermissionOptions, valueAfterChangeSw: Boolean): Boolean {
        if (!PermissionsRole.optionsNotPermitedChange(permission.option!!)) {
            //alerta que a mudança não será salva para esta opção
            setMsgValidate(context.getString(R.string.this_option_cannot_be_changed))
            return !valueAfterChangeSw
        }
        setOptionInList(permission.option!!, valueAfterChangeSw)
        return valueAfterChangeSw
    }

    /**
     * Buttons are blocked before the optional connection test and freed again only on failure. On
     * success, save closes the screen.
     */
    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true, true)) return

        Log.d("LogClick", "Executou o salvar ")

        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(
                acFailure = {
                    freeAllButtons()
                },
                acOK = {
                    save(appState)
                })
        } else {
            save(appState)
        }
    }

    /**
     * Every entry is written, including the ones that did not change.
     */
    private fun save(appState: AppState) {
        list.forEach {
            DataBaseUtil.save(it)
        }
        appState.closeScreen()
    }

    override fun onBackPress(appState: AppState) {
       if (!isPossibleProceedActionWithServer(false)) return
       appState.backPress()
    }

    /**
     * Stores 1 or 0 on each entry whose option equals the given one.
     */
    private fun setOptionInList(option: EnumOptionPermitions, isPermited: Boolean) {
        list.forEach {
            if (it.option == option) {
                it.isPermited = if (isPermited) 1 else 0
            }
        }
    }
}
