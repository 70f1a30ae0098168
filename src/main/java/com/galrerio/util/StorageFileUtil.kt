/*
 * Uploads byte arrays to Firebase Cloud Storage and deletes them, reporting results through
 * callbacks. Files are addressed as folder/id.extension under one shared root reference.
 * Store-specific folders come from LoginUtil's store id, and a successful upload yields a download
 * URL rather than a storage path.
 */
package com.galrerio.util

import android.net.Uri

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.ktx.storage
import com.google.firebase.storage.ktx.storageMetadata

object StorageFileUtil {
    private var storage: FirebaseStorage? = null
    /**
     * Declared after storage, so that field is already null-initialised when getStorage runs
     * during object init.
     */
    var storageRef: StorageReference = getStorage().reference

    /**
     * Creates the Storage instance lazily, once, and sets its upload and download retry limits
     * before first use.
     */
    fun getStorage(): FirebaseStorage {
        if (storage == null) {
            storage = Firebase.storage
            storage!!.maxUploadRetryTimeMillis = 120L
            storage!!.maxDownloadRetryTimeMillis = 120L
        }
        return storage!!
    }

    fun upload(
        folder: String,
        id: String,
        data: ByteArray,
        type: String,
        extensionFile: String,
        callBack: ((String) -> Unit),
        callBackError: ((Exception) -> Unit)
    ) {
        // For example, folder CLI/7/P, id abc and extension webp give the path CLI/7/P/abc.webp.
        val photoRef = storageRef.child("$folder/$id.$extensionFile")
        val uploadTask: UploadTask = photoRef.putBytes(data, storageMetadata {
            this.setContentType(type)
        })
        uploadTask.addOnFailureListener {
            // An upload failure is reported here; on success, the chain below fetches the download
            // URL in a second request.
            callBackError(it)
        }.addOnSuccessListener { taskSnapshot ->
            val urlTask = uploadTask.continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        callBackError(it)
                    }
                }
                photoRef.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    callBack(task.result.toString())
                } else {
                    // A failed URL lookup is wrapped in a new Exception carrying only the message,
                    // or Error if there is none.
                    callBackError(Exception(task.exception?.message ?: "Error"))
                }
            }
        }
    }

    fun uploadPhoto(
        folder: String,
        idPhoto: String,
        photo: ByteArray,
        callBack: ((String) -> Unit),
        callBackError: ((Exception) -> Unit)
    ) {
        this.upload(folder, idPhoto, photo, "image/webp", "webp", callBack, callBackError)
    }

    fun deleteFile(
        folder: String,
        id: String,
        type: String,
        extensionFile: String,
        callBack: ((String?) -> Unit)?,
        callBackError: ((Exception?) -> Unit)?
    ) {
        val photoRef = storageRef.child("$folder/$id.$extensionFile")
        val metadata = storageMetadata {
            this.setContentType(type)
        }
        // Both callbacks are optional, and success passes null rather than a URL.
        photoRef.delete().addOnSuccessListener {
            callBack?.invoke(null)
        }.addOnFailureListener { error ->
            callBackError?.invoke(error)
        }
    }

    /**
     * Product photos go under CLI/<store id>/P and store photos under CLI/<store id>/S.
     */
    fun getFolderUploadProductPhoto() = "CLI/${LoginUtil.getIdStore()}/P"

    fun getFolderUploadStorePhoto() = "CLI/${LoginUtil.getIdStore()}/S"
}
