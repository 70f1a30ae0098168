/*
 * Reads the chart parameter that the launching intent carries under the "BAR_DATA_ARG" key and
 * renders it through BarChartScaffold inside the app theme and a Surface. A missing extra yields
 * null, which is passed on unchanged.
 */
package com.galrerio

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import com.galrerio.ui.screen.BarChartParameter
import com.galrerio.ui.theme.GalreRioTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class BarChartActivity : Hilt_BarChartActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the class-typed overload, and older releases fall back to the
        // deprecated untyped call. Both return null when the extra is absent.
        val barChartParameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "BAR_DATA_ARG",
                BarChartParameter::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<BarChartParameter>("BAR_DATA_ARG")
        }

        barChartParameter?.labels

        setContent {
            GalreRioTheme {
                Surface {
                    BarChartScaffold(barChartParameter)
                }
            }
        }
    }
}
