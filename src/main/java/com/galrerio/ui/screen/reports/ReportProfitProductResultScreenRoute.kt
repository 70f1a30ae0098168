package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportProfitsProductResult

/**
 * Rota para apresentação do resultado do relatório de lucros por produto.
 *
 * Parâmetros:
 * - ARG_PROFIT_RESULT: recebe um JSON com o resultado do relatório.
 *
 * Observações:
 * - Não utiliza ViewModel (render/exibição pura).
 * - Título e actions ficam centralizados aqui.
 */
object ReportProfitProductResultScreenRoute: Routable {
    // Chave interna usada para trafegar o objeto do resultado via Navigation
    private const val ARG_PROFIT_RESULT = "arg_profit_result"

    /**
     * Ends with a slash so a caller can append the serialized result directly. For example,
     * "report/profit/products/result/" + json.
     */
    override val routeWithNoArg: String get() {
        return "report/profit/products/result/"
    }

    override val route: String
        get() {
            val route = routeWithNoArg
            // Yields "report/profit/products/result/{arg_profit_result}". The placeholder name
            // must match the key that GetContent reads.
            return route + "{${ARG_PROFIT_RESULT}}"
        }

    override val title: Int
        get() =  R.string.result

    /**
     * Returns null because the content gets its data only from the route argument.
     */
    @Composable
    override fun getViewModel(): BaseViewModel? {
        // Esta tela não usa ViewModel
        return null
    }

    /**
     * The result is read with the same key as the route placeholder. Renaming one without the
     * other breaks the lookup.
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Recupera o resultado tipado a partir do back stack
        val result = getJsonParameterAsObject(
            navStack,
            ARG_PROFIT_RESULT,
            ReportProfitsProductResult::class.java
        )

        // Renderiza conteúdo da tela
        ReportProfitProductResultScreen(
            appState = appState,
            result = result
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Se precisar de ações no topo (compartilhar, exportar etc), adicione aqui.
        return emptyList()
    }
}
