// A stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), not the real library.
// It has no editing UI: it cuts the largest centred area of the requested aspect ratio out of the
// input image, writes it to the output Uri in the requested format and quality, and finishes with
// RESULT_OK and both Uris (or UCrop.RESULT_ERROR when the image cannot be read or written).
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val input: Uri? = extras.getParcelable(UCrop.EXTRA_INPUT_URI)
        val output: Uri? = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI)
        try {
            val cropped = crop(this, input!!, output!!, extras)
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra(UCrop.EXTRA_INPUT_URI, input)
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.height)
            )
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    companion object {
        /** Crops [input] to the ratio in [options] (square when none is given) and writes it to [output]. */
        fun crop(context: Context, input: Uri, output: Uri, options: Bundle): Bitmap {
            val source = context.contentResolver.openInputStream(input).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("cannot decode $input")
            val ratioX = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f).takeIf { it > 0f } ?: 1f
            val ratioY = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f).takeIf { it > 0f } ?: 1f
            var width = source.width
            var height = (width * ratioY / ratioX).toInt()
            if (height > source.height) {
                height = source.height
                width = (height * ratioX / ratioY).toInt()
            }
            width = width.coerceAtLeast(1)
            height = height.coerceAtLeast(1)
            val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            val format = options.getString(UCrop.EXTRA_COMPRESSION_FORMAT_NAME)
                ?.let { Bitmap.CompressFormat.valueOf(it) } ?: Bitmap.CompressFormat.JPEG
            val quality = options.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, 90)
            context.contentResolver.openOutputStream(output).use { out ->
                if (out == null || !cropped.compress(format, quality, out)) {
                    throw IllegalStateException("cannot write $output")
                }
            }
            return cropped
        }
    }
}
