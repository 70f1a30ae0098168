package com.galrerio.util

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationTrigger(
    val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    /**
     * A missing "title" falls back to "Notification", but a missing "body" fails the work without
     * showing anything.
     */
    override fun doWork(): Result {
        val data = workerParameters.inputData

        val title = data.getString("title") ?: "Notification"
        data.getString("body")?.let {
            LocalNotificationUtil(context).notify(
                context = context,
                title = title,
                body = it
            )
            // This return exits doWork() from inside the let block, so the elvis failure branch
            // only runs when body is null.
            return Result.success()
        } ?: return Result.failure()
    }

    companion object {
        /**
         * Constrói uma requisição de trabalho de notificação única com entrada e atraso opcional.
         *
         * @param inputData Os dados de entrada para a notificação.
         * @param intervalDelay O atraso em segundos até a execução do trabalho. Por padrão é 5 segundos.
         * @return Uma OneTimeWorkRequest para o trabalho de notificação.
         */
        fun getNotificationRequest(inputData: Data, intervalDelay: Int = 5): OneTimeWorkRequest {
            // The "Notification" tag lets queued requests be found or cancelled as a group. The
            // delay is in seconds; 0 runs as soon as WorkManager allows.
            return OneTimeWorkRequest.Builder(NotificationTrigger::class.java)
                .addTag("Notification")
                .setInputData(inputData)
                .setInitialDelay(intervalDelay.toLong(), TimeUnit.SECONDS)
                .build()
        }
    }
}
