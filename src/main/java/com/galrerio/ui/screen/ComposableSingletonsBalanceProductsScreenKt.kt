package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.galrerio.ui.components.AppFormSession

// Class object that will hold the lambda composable
internal object `ComposableSingletons$BalanceProductsScreenKt`{

// simple lambda function as an object attribute
internal val `lambda-2`: @Composable ColumnScope.() -> Unit = {
    AppFormSession(
        title = "Summation about products in stock", content = `lambda-1`
    )
}

// Empty composable as a member attribute of the class object
internal val `lambda-1` :@Composable ColumnScope.() -> Unit = {  }


}
