// A stand-in for Firebase Storage, not the real library. Uploaded bytes are kept as files under
// <java.io.tmpdir>/firebase-storage-standin/<path>; the download link is that file's file:// URI,
// which the app's image loader opens like any other link. Deleting a missing object fails with
// StorageException.ERROR_OBJECT_NOT_FOUND.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.StandInTasks
import java.io.File
import java.util.concurrent.Executor

class StorageException(val errorCode: Int, message: String) : FirebaseException(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}

class StorageMetadata internal constructor(val contentType: String?) {
    class Builder {
        var contentType: String? = null
        fun setContentType(type: String?): Builder { contentType = type; return this }
        fun build(): StorageMetadata = StorageMetadata(contentType)
    }
}

/** An upload: a Task whose result is a [TaskSnapshot]; it delegates to a finished task. */
class UploadTask internal constructor(private val inner: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val storage: StorageReference, val bytesTransferred: Long, val metadata: StorageMetadata?)

    override fun addOnFailureListener(l: OnFailureListener): Task<TaskSnapshot> { inner.addOnFailureListener(l); return this }
    override fun addOnFailureListener(a: android.app.Activity, l: OnFailureListener): Task<TaskSnapshot> { inner.addOnFailureListener(a, l); return this }
    override fun addOnFailureListener(e: Executor, l: OnFailureListener): Task<TaskSnapshot> { inner.addOnFailureListener(e, l); return this }
    override fun addOnSuccessListener(l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> { inner.addOnSuccessListener(l); return this }
    override fun addOnSuccessListener(a: android.app.Activity, l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> { inner.addOnSuccessListener(a, l); return this }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> { inner.addOnSuccessListener(e, l); return this }
    override fun addOnCompleteListener(l: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> { inner.addOnCompleteListener(l); return this }
    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> { inner.addOnCompleteListener(e, l); return this }
    override fun addOnCanceledListener(l: OnCanceledListener): Task<TaskSnapshot> { inner.addOnCanceledListener(l); return this }
    override fun <R> continueWith(c: Continuation<TaskSnapshot, R>): Task<R> = inner.continueWith(c)
    override fun <R> continueWith(e: Executor, c: Continuation<TaskSnapshot, R>): Task<R> = inner.continueWith(e, c)
    override fun <R> continueWithTask(c: Continuation<TaskSnapshot, Task<R>>): Task<R> = inner.continueWithTask(c)
    override fun <R> continueWithTask(e: Executor, c: Continuation<TaskSnapshot, Task<R>>): Task<R> = inner.continueWithTask(e, c)
    override fun <R> onSuccessTask(c: SuccessContinuation<TaskSnapshot, R>): Task<R> = inner.onSuccessTask(c)
    override fun getException(): Exception? = inner.exception
    override fun getResult(): TaskSnapshot = inner.result
    override fun <X : Throwable> getResult(type: Class<X>): TaskSnapshot = inner.getResult(type)
    override fun isCanceled(): Boolean = inner.isCanceled
    override fun isComplete(): Boolean = inner.isComplete
    override fun isSuccessful(): Boolean = inner.isSuccessful
}

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {
    val name: String get() = path.substringAfterLast("/")

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.trimEnd('/') + "/" + pathString.trim('/')).trimStart('/'))

    private val file: File get() = File(FirebaseStorage.folder, path)

    fun putBytes(bytes: ByteArray): UploadTask = putBytes(bytes, StorageMetadata(null))

    /**
     * The metadata is only handed back in the snapshot and is not stored with the file, while the
     * real Firebase Storage keeps it with the object.
     */
    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): UploadTask = UploadTask(StandInTasks.run {
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        UploadTask.TaskSnapshot(this, bytes.size.toLong(), metadata)
    })

    val downloadUrl: Task<Uri>
        get() = StandInTasks.run {
            if (!file.exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
            Uri.fromFile(file)
        }

    /**
     * maxDownloadSizeBytes is ignored here and the whole file is read, while the real Firebase
     * Storage fails the download when the object is larger than this limit.
     */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = StandInTasks.run {
        if (!file.exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
        file.readBytes()
    }

    fun delete(): Task<Void> = StandInTasks.runVoid {
        if (!file.exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
        file.delete()
    }
}

class FirebaseStorage private constructor() {
    /**
     * These retry limits are stored but never read here, while the real Firebase Storage keeps
     * retrying a failed upload or download for up to this many milliseconds; here every transfer
     * is a single local file operation that finishes or fails at once.
     */
    var maxUploadRetryTimeMillis: Long = 600000L
    var maxDownloadRetryTimeMillis: Long = 600000L

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(path: String): StorageReference = reference.child(path)

    /** The reference of a download link this store gave (a file:// URI under its folder). */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val file = Uri.parse(fullUrl).path?.let { File(it) }
        require(file != null && file.startsWith(folder)) { "Not a link of this storage: $fullUrl" }
        return reference.child(file.relativeTo(folder).invariantSeparatorsPath)
    }

    companion object {
        private val instance = FirebaseStorage()

        internal val folder: File
            get() = File(System.getProperty("java.io.tmpdir") ?: ".", "firebase-storage-standin")

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
