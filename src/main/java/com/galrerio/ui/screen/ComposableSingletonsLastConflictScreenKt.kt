package com.galrerio.ui.screen

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.R

// Class object that will hold the lambda composable
internal object `ComposableSingletons$LastConflictScreenKt`{

// Gray surface wrapping the sample problem card
internal val `lambda-2`: @Composable () -> Unit = {
    Surface (color = Color.Gray, content = `lambda-1`)
}

// simple lambda function as an object attribute
internal val `lambda-1` :@Composable () -> Unit = {
    ProblemCard(
        problem = ProblemCardInfo(
            description = "To get more information on why not to do this, check out my answer to a somewhat related question. " +
                    "Basically, Dart uses two types of garbage collectors, the Young Space Scavenger for short-lived objects and the Mark Sweep GC for long-lived ones. " +
                    "By caching your widgets manually, you're relying on the latter, which is slower and may actually notify Android about the freed memory, causing your logs.",
            statusIcon = R.drawable.icon_warning_conflict, status = "Pending", date = "02/02/2022 15:30"
        )
    )
}

}
