package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppText

// Class object that will hold the lambda composable
internal object `ComposableSingletons$BarcodeLabelHelpScreenKt`{

// simple lambda function as an object attribute
internal val `lambda-2`: @Composable ColumnScope.() -> Unit = {
    AppFormSession(
        title = stringResource(id = R.string.introduction), content = `lambda-1`
    )
}

// Description text shown inside the introduction section
internal val `lambda-1` :@Composable ColumnScope.() -> Unit = {
    AppText(text = "This functionality will generate a pdf file with barcode labels for you to print on an A4 paper printer.")
}


}
