// A stand-in for the app's REST server (not the real service, which cannot be had): a small
// HTTP/1.1 server on loopback doing the real work of exactly the endpoints the app calls.
// It keeps accounts, stores, users and a per-database command log in memory.
// Start it with LocalRestServer.start() (tests) or its main() (README); port = ParameterUtil.Url.restPort.
// Answers follow the app's contract: a JSON object; an error is HTTP 200 with
// {"type","message","rootCause","rootMessage","fields","code"} (rootCause non-null).
package com.galrerio.stubs.rest

import com.galrerio.util.ParameterUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.TimeUnit

class LocalRestServer(val port: Int = ParameterUtil.Url.restPort) {

    // ---------------------------------------------------------------- state
    class Account(
        var email: String,
        var password: String,
        val idUser: Int,
        val idStore: Int,
        val seqUser: Int,
        var typeUser: Int,
        var isFirstLogin: Int = 1,
        var lastDevice: String? = null,
        var lastLoginAt: Long = 0L,
    )

    class Command(val id: Int, val json: JsonObject) {
        val idUserOrigin: Int get() = json.intOf("idUserOrigin") ?: 0
        val seqLocal: Int get() = json.intOf("seqLocal") ?: 0
        val versionDatabase: Int? get() = json.intOf("versionDatabase")
    }

    class Store(val idStore: Int, val nameDatabase: String) {
        val commands = mutableListOf<Command>()
        var nextCommandId = 1
        var versionDatabase: Int? = null
    }

    private val accounts = LinkedHashMap<String, Account>()      // by lower-case e-mail
    private val stores = LinkedHashMap<Int, Store>()
    private var nextStoreId = 1
    private var nextUserId = 1

    /** Messages the server "mails" (password resets), newest last. */
    val outbox = mutableListOf<Pair<String, String>>()

    private val gson = Gson()
    private val lock = Any()
    private var serverSocket: ServerSocket? = null

    // ---------------------------------------------------------------- life cycle
    fun start(): LocalRestServer {
        val socket = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        socket.reuseAddress = true
        serverSocket = socket
        Thread({
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: SocketException) { break }
                Thread({ serve(client) }, "rest-standin-client").apply { isDaemon = true }.start()
            }
        }, "rest-standin-accept").apply { isDaemon = true }.start()
        return this
    }

    /** The port the server listens on (the one the system chose when constructed with port 0). */
    val boundPort: Int get() = serverSocket?.localPort ?: port

    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    /** Commands kept for one database, in arrival order (for tests and inspection). */
    fun commandsOf(nameDatabase: String): List<JsonObject> = synchronized(lock) {
        stores.values.firstOrNull { it.nameDatabase == nameDatabase }?.commands?.map { it.json.deepCopy() } ?: emptyList()
    }

    fun accountOf(email: String): Account? = synchronized(lock) { accounts[email.lowercase()] }

    // ---------------------------------------------------------------- HTTP
    private fun serve(client: Socket) {
        client.use { s ->
            s.soTimeout = TimeUnit.MINUTES.toMillis(2).toInt()
            val input = BufferedInputStream(s.getInputStream())
            val output = s.getOutputStream()
            while (true) {
                val requestLine = readLine(input) ?: return
                if (requestLine.isBlank()) continue
                val parts = requestLine.split(" ")
                if (parts.size < 2) return
                val method = parts[0]
                val target = parts[1]
                val headers = HashMap<String, String>()
                while (true) {
                    val line = readLine(input) ?: return
                    if (line.isEmpty()) break
                    val i = line.indexOf(':')
                    if (i > 0) headers[line.substring(0, i).trim().lowercase()] = line.substring(i + 1).trim()
                }
                val body = when {
                    headers["transfer-encoding"]?.contains("chunked", true) == true -> readChunked(input)
                    else -> readFixed(input, headers["content-length"]?.toIntOrNull() ?: 0)
                }
                val (status, answer) = try {
                    200 to handle(method, target.substringBefore('?').trimStart('/'), body.toString(Charsets.UTF_8))
                } catch (e: NotFound) {
                    404 to """{"error":"not found"}"""
                } catch (e: Exception) {
                    200 to error("ERRO_UNEXPECTED", e.message ?: e.javaClass.simpleName, 0)
                }
                write(output, status, answer)
                if (headers["connection"]?.equals("close", true) == true) return
            }
        }
    }

    private class NotFound : Exception()

    private fun write(output: OutputStream, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        val reason = if (status == 200) "OK" else "Not Found"
        val head = "HTTP/1.1 $status $reason\r\nContent-Type: application/json; charset=utf-8\r\n" +
            "Content-Length: ${bytes.size}\r\nConnection: keep-alive\r\n\r\n"
        output.write(head.toByteArray(Charsets.US_ASCII))
        output.write(bytes)
        output.flush()
    }

    private fun readLine(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        while (true) {
            val b = try { input.read() } catch (e: Exception) { -1 }
            if (b == -1) return if (buffer.size() == 0) null else buffer.toString("UTF-8")
            if (b == '\n'.code) return buffer.toString("UTF-8").trimEnd('\r')
            buffer.write(b)
        }
    }

    private fun readFixed(input: InputStream, length: Int): ByteArray {
        val data = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(data, read, length - read)
            if (n < 0) break
            read += n
        }
        return data
    }

    private fun readChunked(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        while (true) {
            val size = (readLine(input) ?: "0").substringBefore(';').trim().toInt(16)
            if (size == 0) {
                readLine(input)
                return out.toByteArray()
            }
            out.write(readFixed(input, size))
            readLine(input)
        }
    }

    // ---------------------------------------------------------------- routing
    fun handle(method: String, path: String, body: String): String {
        val json: JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        synchronized(lock) {
            if (method == "GET") {
                return when {
                    path == "online/test" -> ok(JsonObject().apply { addProperty("online", true) })
                    path.startsWith("usergeneral/users/") -> listUsers(path.removePrefix("usergeneral/users/").toIntOrNull())
                    path.startsWith("admin/reset/date/login/") -> resetLoginDate(URLDecoder.decode(path.removePrefix("admin/reset/date/login/"), "UTF-8"))
                    else -> throw NotFound()
                }
            }
            return when (path) {
                "login/access/v4" -> login(json)
                "usergeneral/new/store/v2" -> newStore(json)
                "usergeneral/password/reset" -> passwordReset(json)
                "usergeneral/change/password" -> changePassword(json)
                "usergeneral/createV2" -> createUser(json)
                "usergeneral/update" -> updateUser(json)
                "usergeneral/user/delete" -> deleteUser(json)
                "database/clear" -> clearDatabase(json)
                "database/delete/temp/verify" -> verifyDelete(json)
                "database/delete/temp/v2" -> deleteDatabase(json)
                "login/time/login/verify" -> loginTimeVerify(json)
                "command/save/list" -> saveList(json)
                "command/verify/last/sent/v2" -> verifyLastSent(json)
                "command/verify/ids" -> verifyIds(json)
                "command/verify/pending/to/get" -> pendingToGet(json, replication = false)
                "command/verify/pending/to/get/replication" -> pendingToGet(json, replication = true)
                "command/ids" -> commandIds(json)
                else -> throw NotFound()
            }
        }
    }

    // ---------------------------------------------------------------- answers
    private fun ok(obj: JsonObject): String = gson.toJson(obj)

    private fun error(type: String, message: String, code: Int, fields: List<String> = emptyList()): String =
        gson.toJson(JsonObject().apply {
            addProperty("type", type)
            addProperty("message", message)
            addProperty("rootCause", message)
            addProperty("rootMessage", message)
            add("fields", JsonArray().apply { fields.forEach { add(it) } })
            addProperty("code", code)
        })

    private fun storeOf(json: JsonObject, nameKey: String = "nameOfDatabase"): Store? {
        val name = json.stringOf(nameKey) ?: json.stringOf("nameDatabase")
        val id = json.stringOf("idStore")?.toIntOrNull()
        return stores.values.firstOrNull { (name != null && it.nameDatabase == name) || (name == null && it.idStore == id) }
    }

    private fun storeGone(): String = error("ERRO_VALIDATION", "Store database not found: log out and log in again", CODE_DATABASE_NOT_FOUND)

    private fun checkCredentials(email: String?, password: String?): Account? {
        val account = accounts[(email ?: "").lowercase()] ?: return null
        return if (account.password == password) account else null
    }

    private fun wrongCredentials() = error("ERRO_VALIDATION", "E-mail or password invalid", CODE_INVALID_LOGIN, listOf("email", "password"))

    // ---------------------------------------------------------------- accounts
    private fun login(json: JsonObject): String {
        val account = checkCredentials(json.stringOf("email")?.trim(), json.stringOf("password")) ?: return wrongCredentials()
        val store = stores[account.idStore] ?: return storeGone()
        val device = json.stringOf("deviceID")
        val now = System.currentTimeMillis()
        val liberate = account.lastLoginAt + LOGIN_DEVICE_LOCK_MS
        // Another device may take the account over only after the lock time of the last login.
        if (account.lastDevice != null && account.lastDevice != device && now < liberate) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(liberate - now).toInt() + 1
            return ok(loginAnswer(account, store).apply { addProperty("ok", 0); addProperty("minutes", minutes) })
        }
        val answer = loginAnswer(account, store).apply { addProperty("ok", 1); addProperty("minutes", 0) }
        account.lastDevice = device
        account.lastLoginAt = now
        account.isFirstLogin = 0
        return ok(answer)
    }

    private fun loginAnswer(account: Account, store: Store) = JsonObject().apply {
        addProperty("databaseName", store.nameDatabase)
        addProperty("idUser", account.idUser)
        addProperty("idStore", store.idStore)
        addProperty("seqUser", account.seqUser)
        addProperty("isFirstLogin", account.isFirstLogin)
        addProperty("typeUser", account.typeUser)
    }

    private fun newStore(json: JsonObject): String {
        val email = json.stringOf("email")?.trim().orEmpty()
        val password = json.stringOf("password").orEmpty()
        if (!email.contains("@")) return error("ERRO_VALIDATION", "Invalid e-mail", CODE_INVALID_FIELD, listOf("email"))
        if (password.length < 6) return error("ERRO_VALIDATION", "The password needs at least 6 characters", CODE_INVALID_FIELD, listOf("password"))
        if (accounts.containsKey(email.lowercase())) return error("ERRO_VALIDATION", "This e-mail is already registered", CODE_EMAIL_IN_USE, listOf("email"))
        val store = Store(nextStoreId++, "store_" + UUID.randomUUID().toString().replace("-", "").take(12))
        stores[store.idStore] = store
        // The store's creator is its administrator, user sequence 0 (the app keeps sequence 0 for it).
        val account = Account(email, password, nextUserId++, store.idStore, 0, TYPE_ADMIN,
            isFirstLogin = 0, lastDevice = json.stringOf("deviceCode"), lastLoginAt = System.currentTimeMillis())
        accounts[email.lowercase()] = account
        return ok(JsonObject().apply {
            addProperty("nameDatabase", store.nameDatabase)
            addProperty("idUser", account.idUser)
            addProperty("seqUser", account.seqUser)
            addProperty("idStore", store.idStore)
        })
    }

    private fun passwordReset(json: JsonObject): String {
        val account = accounts[json.stringOf("email")?.trim()?.lowercase().orEmpty()]
            ?: return error("ERRO_VALIDATION", "E-mail not registered", CODE_INVALID_LOGIN, listOf("email"))
        val temporary = UUID.randomUUID().toString().take(8)
        account.password = temporary
        outbox.add(account.email to "New password (${json.stringOf("language") ?: "en"}): $temporary")
        return ok(JsonObject().apply { addProperty("sent", true) })
    }

    private fun changePassword(json: JsonObject): String {
        val idUser = json.stringOf("idUser")?.toIntOrNull()
        val account = accounts.values.firstOrNull { it.idUser == idUser } ?: return wrongCredentials()
        if (account.password != json.stringOf("actualPassword")) return wrongCredentials()
        val newPassword = json.stringOf("password").orEmpty()
        if (newPassword.length < 6) return error("ERRO_VALIDATION", "The password needs at least 6 characters", CODE_INVALID_FIELD, listOf("password"))
        account.password = newPassword
        return ok(JsonObject().apply { addProperty("changed", true) })
    }

    private fun resetLoginDate(email: String): String {
        val account = accounts[email.trim().lowercase()] ?: throw NotFound()
        account.lastLoginAt = 0L
        account.lastDevice = null
        return ok(JsonObject().apply { addProperty("reset", true) })
    }

    private fun loginTimeVerify(json: JsonObject): String {
        val account = checkCredentials(json.stringOf("email"), json.stringOf("password")) ?: return wrongCredentials()
        stores[account.idStore] ?: return storeGone()
        val liberate = account.lastLoginAt + LOGIN_DEVICE_LOCK_MS
        val left = (liberate - System.currentTimeMillis()).coerceAtLeast(0L)
        return ok(JsonObject().apply {
            addProperty("hourLeftLogin", TimeUnit.MILLISECONDS.toHours(left).toInt())
            addProperty("minuteLeftLogin", (TimeUnit.MILLISECONDS.toMinutes(left) % 60).toInt())
            addProperty("dateLiberate", liberate)
        })
    }

    // ---------------------------------------------------------------- users
    private fun listUsers(idStore: Int?): String {
        val users = JsonArray()
        accounts.values.filter { it.idStore == idStore }.sortedBy { it.seqUser }.forEach {
            users.add(JsonObject().apply {
                addProperty("idUser", it.idUser)
                addProperty("idSeqUser", it.seqUser)
                addProperty("email", it.email)
                addProperty("isFirstLogin", it.isFirstLogin == 1)
                addProperty("typeUser", it.typeUser)
            })
        }
        return ok(JsonObject().apply { add("users", users) })
    }

    private fun createUser(json: JsonObject): String {
        val idStore = json.stringOf("idStore")?.toIntOrNull()
        val store = stores[idStore] ?: return storeGone()
        val email = json.stringOf("email")?.trim().orEmpty()
        val password = json.stringOf("password").orEmpty()
        if (!email.contains("@")) return error("ERRO_VALIDATION", "Invalid e-mail", CODE_INVALID_FIELD, listOf("email"))
        if (password.length < 6) return error("ERRO_VALIDATION", "The password needs at least 6 characters", CODE_INVALID_FIELD, listOf("password"))
        if (accounts.containsKey(email.lowercase())) return error("ERRO_VALIDATION", "This e-mail is already registered", CODE_EMAIL_IN_USE, listOf("email"))
        val inStore = accounts.values.filter { it.idStore == store.idStore }
        if (inStore.size >= MAX_USERS) return error("ERRO_VALIDATION", "A store has at most $MAX_USERS users", CODE_USER_LIMIT)
        val seq = json.intOf("idSeqUser")?.takeIf { s -> inStore.none { it.seqUser == s } } ?: ((inStore.maxOfOrNull { it.seqUser } ?: 0) + 1)
        val account = Account(email, password, nextUserId++, store.idStore, seq, json.intOf("type") ?: TYPE_VENDOR)
        accounts[email.lowercase()] = account
        return ok(JsonObject().apply { addProperty("idUser", account.idUser); addProperty("idSeqUser", account.seqUser) })
    }

    private fun updateUser(json: JsonObject): String {
        val idUser = json.stringOf("idUser")?.toIntOrNull()
        val account = accounts.values.firstOrNull { it.idUser == idUser }
            ?: return error("ERRO_VALIDATION", "User not found", CODE_USER_NOT_FOUND)
        json.intOf("typeUser")?.let { account.typeUser = it }
        val email = json.stringOf("email")?.trim()
        if (!email.isNullOrEmpty() && !email.equals(account.email, true)) {
            if (accounts.containsKey(email.lowercase())) return error("ERRO_VALIDATION", "This e-mail is already registered", CODE_EMAIL_IN_USE, listOf("email"))
            accounts.remove(account.email.lowercase())
            account.email = email
            accounts[email.lowercase()] = account
        }
        if (json.get("putNullLogin")?.let { !it.isJsonNull && (it.asString == "true" || it.asString == "1") } == true) {
            account.lastDevice = null
            account.lastLoginAt = 0L
        }
        return ok(JsonObject().apply { addProperty("idUser", account.idUser) })
    }

    private fun deleteUser(json: JsonObject): String {
        val admin = checkCredentials(json.stringOf("emailUserAdmin"), json.stringOf("passwordAdmin")) ?: return wrongCredentials()
        if (admin.typeUser != TYPE_ADMIN) return error("ERRO_AUTORIZATION", "Only the administrator can delete users", CODE_NOT_ADMIN)
        val idUser = json.stringOf("idUser")?.toIntOrNull()
        val account = accounts.values.firstOrNull { it.idUser == idUser && it.idStore == admin.idStore }
            ?: return error("ERRO_VALIDATION", "User not found", CODE_USER_NOT_FOUND)
        if (account === admin) return error("ERRO_VALIDATION", "The administrator cannot delete itself", CODE_NOT_ADMIN)
        accounts.remove(account.email.lowercase())
        return ok(JsonObject().apply { addProperty("deleted", account.idUser) })
    }

    // ---------------------------------------------------------------- whole database
    private fun adminOf(json: JsonObject): Pair<Account?, String?> {
        val account = checkCredentials(json.stringOf("email"), json.stringOf("password")) ?: return null to wrongCredentials()
        val store = storeOf(json, "nameDatabase")
        if (store == null || store.idStore != account.idStore) return null to storeGone()
        if (account.typeUser != TYPE_ADMIN) return null to error("ERRO_AUTORIZATION", "Only the administrator can delete the store", CODE_NOT_ADMIN)
        return account to null
    }

    private fun dropStore(idStore: Int) {
        stores.remove(idStore)
        accounts.values.removeAll { it.idStore == idStore }
    }

    private fun clearDatabase(json: JsonObject): String {
        val (account, failure) = adminOf(json)
        if (account == null) return failure!!
        dropStore(account.idStore)
        return ok(JsonObject().apply { addProperty("cleared", true) })
    }

    private fun verifyDelete(json: JsonObject): String {
        val (account, failure) = adminOf(json)
        if (account == null) return failure!!
        return ok(JsonObject().apply { addProperty("canDelete", true) })
    }

    private fun deleteDatabase(json: JsonObject): String {
        val (account, failure) = adminOf(json)
        if (account == null) return failure!!
        dropStore(account.idStore)
        return ok(JsonObject().apply { addProperty("deleted", true) })
    }

    // ---------------------------------------------------------------- command log
    private fun versionOf(store: Store): JsonElement = store.versionDatabase?.let { com.google.gson.JsonPrimitive(it) } ?: JsonNull.INSTANCE

    private fun saveList(json: JsonObject): String {
        val store = storeOf(json) ?: return storeGone()
        val list = json.getAsJsonArray("commands") ?: JsonArray()
        for (element in list) {
            val command = element.asJsonObject.deepCopy()
            val user = command.intOf("idUserOrigin") ?: json.intOf("idUser") ?: 0
            val seq = command.intOf("seqLocal") ?: 0
            // A command is kept once per (user, sequence): a resent batch is not stored twice.
            if (store.commands.any { it.idUserOrigin == user && it.seqLocal == seq }) continue
            command.addProperty("idUserOrigin", user)
            command.addProperty("id", store.nextCommandId)
            store.commands.add(Command(store.nextCommandId++, command))
            command.intOf("versionDatabase")?.let { v -> if ((store.versionDatabase ?: -1) < v) store.versionDatabase = v }
        }
        return ok(JsonObject().apply { add("updatedVersion", versionOf(store)) })
    }

    private fun verifyLastSent(json: JsonObject): String {
        val store = storeOf(json) ?: return storeGone()
        val user = json.intOf("idSeqUser") ?: json.intOf("idUser") ?: 0
        val last = store.commands.filter { it.idUserOrigin == user }.maxByOrNull { it.seqLocal }
        return ok(JsonObject().apply {
            add("updatedVersion", versionOf(store))
            addProperty("lastIdSent", last?.seqLocal ?: 0)
            add("lastCommandSent", last?.json?.get("command") ?: JsonNull.INSTANCE)
        })
    }

    private fun listAnswer(commands: List<Command>) = ok(JsonObject().apply {
        add("list", JsonArray().apply { commands.forEach { add(it.json.deepCopy()) } })
    })

    private fun verifyIds(json: JsonObject): String {
        val store = storeOf(json) ?: return storeGone()
        val user = json.intOf("idUser") ?: 0
        val after = json.intOf("lastCommandSave") ?: 0
        return listAnswer(store.commands.filter { it.idUserOrigin == user && it.seqLocal > after }.sortedBy { it.seqLocal })
    }

    private fun pendingToGet(json: JsonObject, replication: Boolean): String {
        val store = storeOf(json) ?: return storeGone()
        val ids = if (replication) {
            // Another device's commands the caller has not received yet; its own come back only at login.
            val user = json.intOf("idSeqUser") ?: json.intOf("idUser") ?: 0
            val after = json.intOf("lastIdSaveInDevice") ?: 0
            store.commands.filter { it.id > after && it.idUserOrigin != user }.map { it.id }
        } else {
            store.commands.map { it.id }
        }
        return ok(JsonObject().apply {
            add("list", JsonArray().apply { ids.forEach { add(it) } })
            add("updatedVersion", versionOf(store))
        })
    }

    private fun commandIds(json: JsonObject): String {
        val store = storeOf(json) ?: return storeGone()
        val wanted = (json.getAsJsonArray("list") ?: JsonArray()).mapNotNull { if (it.isJsonNull) null else it.asInt }.toSet()
        return listAnswer(store.commands.filter { it.id in wanted }.sortedBy { it.id })
    }

    companion object {
        const val TYPE_ADMIN = 0
        const val TYPE_VENDOR = 2
        const val MAX_USERS = 20
        /** Time after a login before another device may log in with the same account. */
        var LOGIN_DEVICE_LOCK_MS: Long = TimeUnit.MINUTES.toMillis(30)

        const val CODE_INVALID_LOGIN = 20001
        const val CODE_EMAIL_IN_USE = 20002
        const val CODE_USER_LIMIT = 20003
        const val CODE_NOT_ADMIN = 20004
        const val CODE_USER_NOT_FOUND = 20005
        const val CODE_INVALID_FIELD = 20006
        /** The app asks the user to log out and in again on this code. */
        const val CODE_DATABASE_NOT_FOUND = 11005

        private fun JsonObject.stringOf(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

        private fun JsonObject.intOf(key: String): Int? = try {
            get(key)?.takeIf { !it.isJsonNull }?.asString?.toDoubleOrNull()?.toInt()
        } catch (e: Exception) { null }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalRestServer(args.firstOrNull()?.toIntOrNull() ?: ParameterUtil.Url.restPort).start()
            println("REST stand-in listening on http://127.0.0.1:${server.boundPort}/")
            Thread.currentThread().join()
        }
    }
}
