/*
 * Builds an ACTION_SEND email intent from an EmailDetail and starts it from the given context. The
 * recipient is passed as a one-element array.
 */
package com.galrerio.util

import android.content.Context
import android.content.Intent

object EmailUtil {

    private fun getIntent(emailDetail: EmailDetail): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822" // Устанавливаем тип на MIME
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailDetail.recipient))
            putExtra(Intent.EXTRA_SUBJECT, emailDetail.subject)
            putExtra(Intent.EXTRA_TEXT, emailDetail.message)
        }
    }

    fun openEmail(context: Context, emailDetail: EmailDetail) {
        // startActivity receives a copy of the built intent and throws ActivityNotFoundException
        // if no installed app handles it.
        context.startActivity(
            Intent(
                getIntent(emailDetail)
            )
        )
    }
}
