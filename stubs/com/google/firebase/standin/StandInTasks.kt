// A stand-in for the Firebase services that are not served here (auth, realtime database, storage,
// firestore, functions): helpers that build their Task results. Not the real library.
package com.google.firebase.standin

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

object StandInTasks {
    /** Runs [work] now and gives a completed Task: its result, or its exception as a failure. */
    fun <T> run(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            source.setResult(work())
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    /** Runs [work] now and gives a completed Task<Void>. */
    fun runVoid(work: () -> Unit): Task<Void> {
        val source = TaskCompletionSource<Void>()
        try {
            work()
            source.setResult(null)
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }
}
