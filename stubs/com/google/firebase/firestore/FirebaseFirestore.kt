// A stand-in for Cloud Firestore, not the real library: collection(name).add(map) keeps the
// document in this process under a generated id.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.standin.StandInTasks
import java.util.UUID

class DocumentReference internal constructor(val collection: String, val id: String)

class CollectionReference internal constructor(private val db: FirebaseFirestore, val id: String) {
    fun add(data: Any): Task<DocumentReference> = StandInTasks.run {
        val docId = UUID.randomUUID().toString().replace("-", "").take(20)
        db.put(id, docId, data)
        DocumentReference(id, docId)
    }
}

class FirebaseFirestore private constructor() {
    private val collections = LinkedHashMap<String, LinkedHashMap<String, Any>>()

    fun collection(path: String): CollectionReference = CollectionReference(this, path)

    @Synchronized
    internal fun put(collection: String, id: String, data: Any) {
        collections.getOrPut(collection) { LinkedHashMap() }[id] = data
    }

    /** The documents kept in [collection], by id. */
    @Synchronized
    fun documents(collection: String): Map<String, Any> = LinkedHashMap(collections[collection] ?: emptyMap())

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
