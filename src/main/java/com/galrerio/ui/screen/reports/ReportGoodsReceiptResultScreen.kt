/*
 * Lays out a finished goods-receipt report held in a ReportGoodsReceiptResult. The screen computes
 * nothing: it shows the total as ready text and hands each receipt to GoodsReceiptResultCard.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.galrerio.R
import com.galrerio.model.ProductEntrance
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil

/**
 * Goods receipts of the chosen provider and period: the total of the receipts, then one card per
 * receipt (description, provider, date and value). A null result shows nothing.
 */
@Composable
fun ReportGoodsReceiptResultScreen(appState: AppState, result: ReportGoodsReceiptResult?) {
    AppColumnScroll {
        result?.let {
            AppFormSession(stringResource(R.string.total)) {
                // totals already arrives as text. Stretching it to the full width is what lets End
                // alignment put it at the right edge.
                AppText(
                    text = it.totals,
                    modifier = Modifier.fillMaxWidth(),
                    weight = FontWeight.Bold,
                    align = TextAlign.End
                )
            }
            AppFormSession(stringResource(R.string.goods_receipts)) {
                // Only the final receipt is flagged as last. With three receipts lastIndex is 2,
                // so indexes 0 and 1 pass false and index 2 passes true. An empty list draws no
                // cards.
                it.list.forEachIndexed { index, entrance ->
                    GoodsReceiptResultCard(entrance, index == it.list.lastIndex)
                }
            }
        }
    }
}

@Composable
private fun GoodsReceiptResultCard(entrance: ProductEntrance, isLast: Boolean) {
    AppDefaultCard(isLast = isLast) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(Dimens.smallPadding)
        ) {
            // A receipt without a description shows an empty bold line.
            AppText(
                text = entrance.desc.orEmpty(),
                weight = FontWeight.Bold
            )
            // provider is read without a null check; only its name may be missing.
            AppText(text = entrance.provider.name.orEmpty())
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing date shows as empty text, otherwise as dd/MM/yyyy in the device
                // locale. weight(1f) gives the date the free width, so the value sits at the row's
                // end.
                AppText(
                    text = DateUtil.formatDateShowTextField(entrance.date),
                    modifier = Modifier.weight(1f)
                )
                // A receipt without a value is shown as the money text of 0.0.
                AppText(
                    text = FormatterUtil.formaterToMoneyWithSign(entrance.value ?: 0.0),
                    weight = FontWeight.Bold
                )
            }
        }
    }
}
