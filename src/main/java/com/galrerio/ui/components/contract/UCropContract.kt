/*
 * Bridges a configured UCrop request to the Activity Result API. createIntent lets the UCrop
 * builder produce the launch intent, and parseResult turns the returned code and extras into a
 * CropImageResult. The constructor's context is kept for decoding the cropped image, because
 * parseResult is not given one.
 */
package com.galrerio.ui.components.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.galrerio.util.ImageUtil
import com.yalantis.ucrop.UCrop

class UCropContract(private val context: Context) : ActivityResultContract<UCrop, CropImageResult>() {
    override fun createIntent(context: Context, input: UCrop): Intent {
        return input.getIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CropImageResult {
        val result = CropImageResult()
        // Only RESULT_OK fills in the URIs and bitmap. A cancel or error returns a result with
        // every other field left null.
        result.isSuccessful = (resultCode == Activity.RESULT_OK)
        if (result.isSuccessful) {
            // Input URI
            val uriInput: Uri? = if (intent == null || intent.extras == null) {
                null
            } else {
                intent.extras!!.getParcelable("com.yalantis.ucrop.InputUri")
            }
            result.uriInput = if (uriInput is Uri) uriInput else null

            // Output URI
            val data: Uri? = if (intent == null || intent.extras == null) {
                null
            } else {
                intent.extras!!.getParcelable("com.yalantis.ucrop.OutputUri")
            }
            result.uriOutput = if (data is Uri) data else null
            if (result.uriOutput != null) {
                // The bitmap is decoded and resized only when an output URI came back.
                val bmOriginal = ImageUtil.getBitmapFromUri(context, result.uriOutput!!)
                result.bitmap = ImageUtil.resizeImage(bmOriginal)
            }
        }

        return result
    }
}
