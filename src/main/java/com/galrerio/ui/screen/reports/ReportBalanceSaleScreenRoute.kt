package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportBalanceSaleViewModel

/**
 * Ruta de Reporte Balance de Venta.
 *
 * Define el acceso navegable mediante la ruta "report/balance/sales",
 * configura las acciones del TopBar (ayuda, aviso de archivo del reporte,
 * selección de datos o gráfico) y obtiene el ViewModel mediante Hilt.
 */
object ReportBalanceSaleScreenRoute : Routable {

    /**
     * Navigation finds this screen by this exact string, so changing it breaks any navigation that
     * uses the old value.
     */
    override val route: String = "report/balance/sales"

    override val title: Int = R.string.balance_sales

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportBalanceSaleViewModel>()
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<ReportBalanceSaleViewModel>()
        ReportBalanceSaleScreen(
            appState = appState,
            viewModel = viewModel,
        )
    }

    /**
     * This override never returns null; it always returns the help, file notice and data-or-chart
     * actions.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // These actions only set flags on this instance. They reach the screen's dialogs only when
        // hiltViewModel resolves to the same view model store owner used in GetContent.
        val viewModel = hiltViewModel<ReportBalanceSaleViewModel>()
        
        return listOf(
            // Acción de ayuda
            TopBarAction(
                iconVector = R.drawable.ic_help_circle,
                iconType = IconTypeEnum.VECTOR,
                onClick = { viewModel.showHelpScreen(appState) },
            ),
            // Acción que muestra el aviso sobre el archivo del reporte
            TopBarAction(
                iconVector = R.drawable.ic_report_file_filled_128dp,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.openDialogReportState.value = true
                },
            ),
            // Acción para elegir reporte por datos o con gráfico
            TopBarAction(
                iconVector = R.drawable.ic_report_edit_square_128dp,
                isOutlined = true,
                onClick = {
                    viewModel.openDialogDataOrGraphicState.value = true
                },
            ),
        )
    }
}
