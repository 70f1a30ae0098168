/*
 * Builds ZXing scan options for the barcode scanner: a fixed set of one- and two-dimensional
 * formats, a localized prompt and no beep.
 */
package com.galrerio.ui.components

import android.content.Context
import com.journeyapps.barcodescanner.ScanOptions
import com.galrerio.R
import com.galrerio.util.application.App

object AppBarcode {

    /**
     * The context is used only to resolve the prompt string, and it defaults to the application
     * instance.
     */
    fun getScanOptions(context: Context = App.instance): ScanOptions {
        return ScanOptions().apply {
            setDesiredBarcodeFormats(
                *arrayOf(
                    "EAN_13",
                    "EAN_8",
                    "PDF_417",
                    "ITF",
                    "UPC_E",
                    "CODE_39",
                    "CODE_128"
                )
            )
            setPrompt(
                context.getString(R.string.scan_prompt)
            )
            setBeepEnabled(false)
        }
    }
}
