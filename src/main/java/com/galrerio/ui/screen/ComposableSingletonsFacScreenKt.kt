package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.galrerio.R

// Class object that will hold the lambda composable
internal object `ComposableSingletons$FacScreenKt`{

// simple lambda function as an object attribute
internal val `lambda-1`: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.icon_whatsapp),
        contentDescription = null
    )
}

}
