package com.galrerio.ui.screen

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.theme.textColorTopBarTitle
import com.galrerio.ui.viewmodels.ItemConflictPaymentViewModel

// Class object that will hold the lambda composable
internal object `ComposableSingletons$ConflictPaymentScreenKt`{

// White surface wrapping the sample payment card
internal val `lambda-2` :@Composable () -> Unit = {
    Surface (color = Color.White, content = `lambda-1`)
}

// simple lambda function as an object attribute
internal val `lambda-1`: @Composable () -> Unit = {
    PaymentCard(
        item = ItemConflictPaymentViewModel(
            date = "05/09/2023 02:10",
            value = "US 10.00",
            valueColor = textColorTopBarTitle,
            userDesc = "2 - jane.roe@mail.example",
            description = "Payment for -> Installment 01",
            colorDescription = Color.Black
        ),
        onCancelClick = {
        }
    )
}

}
