/*
 * Keeps the online account's state as strings in the preferences, each under a key starting with
 * "login_". The state covers who is logged in, the Firebase e-mail and password, the
 * server-creation status and a pending-login flag. get turns an absent value into "", so every
 * check treats an empty string as not set, and isLogged depends on the store id alone. login and
 * logout write the same seven keys, while the other keys have their own setters.
 * closeAllLoginAndFinishReplication clears all of them together with the replication state.
 */
package com.galrerio.util

import android.content.Context
import com.galrerio.enums.ServerStatusEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.UserLocal
import com.galrerio.util.application.App
import com.google.firebase.auth.FirebaseAuth

/**
 * Login state of the online account, kept in the preferences.
 */
object LoginUtil {

    private object Keys {
        const val idStore = "login_idStore"
        const val idUser = "login_idUser"
        const val email = "login_email"
        const val name = "login_name"
        const val nameDatabase = "login_nameDatabase"
        const val typeUser = "login_typeUser"
        const val seqUser = "login_seqUser"
        const val emailFirebase = "login_emailFirebaseAuth"
        const val passwordFirebase = "login_passwordFirebaseAuth"
        const val statusCreateServer = "login_statusCreateServer"
        const val tryLogin = "login_tryLogin"
    }

    private const val NAME_DEFAULT = "User"

    private fun get(key: String): String = PreferencesUtil.getString(key = key) ?: ""

    private fun set(key: String, value: String?) {
        PreferencesUtil.setString(value = value, key = key)
    }

    /**
     * typeUser is stored as its idEnum in text, and getTypeUserLoggged parses it back.
     */
    fun login(userInfo: UserInfoLogin) {
        set(Keys.idStore, userInfo.idStore)
        set(Keys.idUser, userInfo.idUser)
        set(Keys.email, userInfo.email)
        set(Keys.name, userInfo.name)
        set(Keys.nameDatabase, userInfo.nameDatabase)
        set(Keys.typeUser, userInfo.typeUser.idEnum.toString())
        set(Keys.seqUser, userInfo.seqUser)
    }

    /**
     * The Firebase keys, the server status and the tryLogin flag are left as they are, since each
     * has its own reset call.
     */
    fun logout() {
        set(Keys.idStore, null)
        set(Keys.idUser, null)
        set(Keys.email, null)
        set(Keys.name, null)
        set(Keys.nameDatabase, null)
        set(Keys.typeUser, null)
        set(Keys.seqUser, null)
    }

    fun isLogged(): Boolean = get(Keys.idStore).isNotEmpty()

    fun getIdStore(): String = get(Keys.idStore)

    fun getIdUsuario(): String = get(Keys.idUser)

    fun getSeqUser(): String = get(Keys.seqUser)

    fun getNameDatabase(): String = get(Keys.nameDatabase)

    /** Not logged (a local store) counts as the administrator. */
    fun getTypeUserLoggged(): TypeUserEnum {
        if (!isLogged()) return TypeUserEnum.ADMIN
        // The stored text is read as an Int, so a missing or non-numeric value reaches getEnum as
        // null.
        return TypeUserEnum.Find.getEnum(get(Keys.typeUser).toIntOrNull())
    }

    fun setTypeUserLogged(context: Context = App.instance, typeUser: TypeUserEnum?) {
        // Writes through PreferencesUtil with an explicit context instead of set. A null type
        // stores null under the same key.
        PreferencesUtil.setString(context, typeUser?.idEnum?.toString(), Keys.typeUser)
    }

    /** The logged user's name from USER_LOCAL, else the name given at login, else "User". */
    fun getNameLogged(): String {
        // A seqUser that is empty or not a number skips the USER_LOCAL lookup. For example, ""
        // gives null, and the name saved at login is used instead.
        val seqUser = getSeqUser().toIntOrNull()
        if (isLogged() && seqUser != null) {
            // Any failure in the lookup is treated like a user without a name, so the fallbacks
            // below still apply.
            val name = try {
                UserLocal.findByIdSeq(seqUser)?.name
            } catch (e: Exception) {
                null
            }
            if (!name.isNullOrEmpty()) return name
        }
        val name = get(Keys.name)
        return if (name.isEmpty()) NAME_DEFAULT else name
    }

    fun loginFirebaseAuth(email: String, password: String) {
        set(Keys.emailFirebase, email)
        set(Keys.passwordFirebase, password)
    }

    /**
     * Uses the same keys as the overload above. A null context falls back to the application
     * instance.
     */
    fun loginFirebaseAuth(context: Context?, email: String, password: String) {
        PreferencesUtil.setString(context ?: App.instance, email, Keys.emailFirebase)
        PreferencesUtil.setString(context ?: App.instance, password, Keys.passwordFirebase)
    }

    fun getEmailFirebaseAuth(): String = get(Keys.emailFirebase)

    fun getPasswordFirebaseAuth(): String = get(Keys.passwordFirebase)

    fun isEmailAndPasswordFilled(): Boolean =
        getEmailFirebaseAuth().isNotEmpty() && getPasswordFirebaseAuth().isNotEmpty()

    fun logoutFirebaseAuth() {
        try {
            // A failing sign-out is only logged, so the stored e-mail and password are still
            // removed afterwards.
            FirebaseAuth.getInstance().signOut()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        set(Keys.emailFirebase, null)
        set(Keys.passwordFirebase, null)
    }

    fun setStatusCreateServerInProcessing() {
        set(Keys.statusCreateServer, ServerStatusEnum.IN_PROCESSING.status)
    }

    fun setStatusCreateServerFinish() {
        set(Keys.statusCreateServer, ServerStatusEnum.FINISH.status)
    }

    fun setStatusCreateServerNotInitialize() {
        set(Keys.statusCreateServer, ServerStatusEnum.INITIALIZE.status)
    }

    /**
     * Only an exact match counts. INITIALIZE, or a status never set, is neither in processing nor
     * finished.
     */
    fun isServerInProcessing(): Boolean = get(Keys.statusCreateServer) == ServerStatusEnum.IN_PROCESSING.status

    fun isServerFinish(): Boolean = get(Keys.statusCreateServer) == ServerStatusEnum.FINISH.status

    /** Marks a login attempt; it stays pending until setOkLogin. */
    fun setTryLogin() {
        set(Keys.tryLogin, "true")
    }

    /**
     * Any value other than "true", including a flag that was never set, means there is no
     * unfinished attempt.
     */
    fun isTryLoginBeforeAndNotFinish(): Boolean = get(Keys.tryLogin) == "true"

    fun setOkLogin() {
        set(Keys.tryLogin, "false")
    }

    /** Leaves the online account: login data, Firebase session and the replication state. */
    fun closeAllLoginAndFinishReplication() {
        logout()
        logoutFirebaseAuth()
        setStatusCreateServerNotInitialize()
        ParameterUtil.ControlReplication.finishReplication(false)
        ParameterUtil.ControlReplication.clearNeedSendToServer()
        ParameterUtil.ControlGetData.removeStoppedReplicationByNeedUpdate()
        ParameterUtil.PendingGetData.removePendingDataToGet()
    }
}
