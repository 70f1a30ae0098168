// A stand-in for the Firebase Realtime Database, not the real library. It keeps a tree of values
// in this process (the app writes "<idStore>/UP" = {deviceId: value}) and calls the value listeners
// of a path, on the main thread, whenever that path or a path below or above it changes.
// ".info/connected" reads as true.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.standin.StandInTasks

class DatabaseError internal constructor(val code: Int, val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    fun exists(): Boolean = value != null

    /**
     * Children come in insertion order here, whereas Firebase orders them by key.
     */
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { DataSnapshot(it.key as String, it.value) } ?: emptyList()

    fun child(path: String): DataSnapshot {
        var v: Any? = value
        for (part in path.split("/").filter { it.isNotEmpty() }) v = (v as? Map<*, *>)?.get(part)
        return DataSnapshot(path.substringAfterLast("/"), v)
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseReference internal constructor(private val db: FirebaseDatabase, internal val path: List<String>) {

    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(db, path + pathString.split("/").filter { it.isNotEmpty() })

    fun setValue(value: Any?): Task<Void> = StandInTasks.runVoid { db.write(path, value, merge = false) }

    fun updateChildren(update: Map<String, Any?>): Task<Void> = StandInTasks.runVoid { db.write(path, update, merge = true) }

    fun removeValue(): Task<Void> = setValue(null)

    fun removeValue(listener: CompletionListener?) {
        db.write(path, null, merge = false)
        db.post { listener?.onComplete(null, this) }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.addListener(path, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        db.addListener(path, listener, once = true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        db.removeListener(listener)
    }
}

class FirebaseDatabase private constructor() {
    private val root = LinkedHashMap<String, Any?>()
    private val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = reference.child(path)

    internal fun post(block: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper == null) block() else Handler(looper).post(block)
    }

    @Synchronized
    private fun read(path: List<String>): Any? {
        if (path == listOf(".info", "connected")) return true
        var node: Any? = root
        for (part in path) node = (node as? Map<*, *>)?.get(part) ?: return null
        return copy(node)
    }

    private fun copy(value: Any?): Any? =
        if (value is Map<*, *>) value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to copy(it.value) } else value

    internal fun write(path: List<String>, value: Any?, merge: Boolean) {
        synchronized(this) {
            var node: MutableMap<String, Any?> = root
            for (part in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = (node[part] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { node[part] = it }
            }
            if (path.isEmpty()) {
                if (!merge) root.clear()
                (value as? Map<*, *>)?.forEach { root[it.key.toString()] = copy(it.value) }
            } else {
                val last = path.last()
                if (merge && value is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val target = (node[last] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { node[last] = it }
                    value.forEach { if (it.value == null) target.remove(it.key.toString()) else target[it.key.toString()] = copy(it.value) }
                } else if (value == null) {
                    node.remove(last)
                } else {
                    // Objects that are not maps are stored as they are, whereas Firebase turns
                    // them into maps of their fields.
                    node[last] = copy(value)
                }
            }
        }
        val touched = synchronized(this) {
            listeners.filter { (p, _) -> p.size <= path.size && path.subList(0, p.size) == p || path.size < p.size && p.subList(0, path.size) == path }
        }
        // Listeners are called on every write, even when the value did not change, whereas
        // Firebase only reports actual changes.
        touched.forEach { (p, l) -> post { l.onDataChange(DataSnapshot(p.lastOrNull(), read(p))) } }
    }

    internal fun addListener(path: List<String>, listener: ValueEventListener, once: Boolean) {
        if (!once) synchronized(this) { listeners.add(path to listener) }
        post { listener.onDataChange(DataSnapshot(path.lastOrNull(), read(path))) }
    }

    @Synchronized
    internal fun removeListener(listener: ValueEventListener) {
        // The listener is dropped from every path here, not only from the reference it was removed
        // through.
        listeners.removeAll { it.second === listener }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
