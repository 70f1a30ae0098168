package com.galrerio.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray

// Class object that will hold the lambda composable
internal object `ComposableSingletons$InputProductGoodsOrderScreenKt`{

// simple lambda function as an object attribute
internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    // Stock
    AppText(text = stringResource(id = R.string.stock),
        fontSize = Dimens.fontSize12, color = textMaterialGray)

    // Current
    AppText(text = stringResource(id = R.string.current),
        fontSize = Dimens.fontSize12, color = textMaterialGray)
}

}
