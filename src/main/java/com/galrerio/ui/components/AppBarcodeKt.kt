/*
 * Registers a Compose activity-result launcher for the barcode scan contract and forwards only
 * non-null scan contents to the caller.
 */
package com.galrerio.ui.components

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

/**
 * The launcher is remembered across recompositions and takes ScanOptions, such as those
 * AppBarcode.getScanOptions builds. A result without contents never reaches onResult.
 */
@Composable
fun AppRememberBarcode(
    onResult: (String) -> Unit
): ManagedActivityResultLauncher<ScanOptions, ScanIntentResult> =
    rememberLauncherForActivityResult(
        contract = ScanContract(),
        onResult = { result ->
            result.contents?.let { contents ->
                onResult(contents)
            }
        }
    )
