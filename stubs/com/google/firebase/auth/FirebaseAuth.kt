// A stand-in for Firebase Authentication (e-mail/password only), not the real library.
// Accounts live in this process: created by createUserWithEmailAndPassword, or remembered at the
// first sign-in of an account made on another install (the app's REST server has already checked
// that password at login). A known account with another password is refused.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.StandInTasks

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

open class AuthCredential internal constructor(val provider: String)

class EmailAuthCredential internal constructor(val email: String, val password: String) : AuthCredential("password")

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val email: String?) {
    /**
     * The id is made the first time this e-mail is asked about and lasts only for this process,
     * whereas Firebase fixes it when the account is created.
     */
    val uid: String get() = auth.uidOf(email ?: "")

    fun reauthenticate(credential: AuthCredential): Task<Void> = StandInTasks.runVoid {
        val c = credential as EmailAuthCredential
        auth.checkPassword(c.email, c.password)
    }

    fun updatePassword(password: String): Task<Void> = StandInTasks.runVoid {
        // A plain FirebaseAuthException is thrown here, with no recent sign-in check, whereas
        // Firebase throws FirebaseAuthWeakPasswordException and may ask for a recent login.
        if (password.length < 6) throw FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid.")
        auth.setPassword(email ?: "", password)
    }

    fun delete(): Task<Void> = StandInTasks.runVoid {
        auth.deleteAccount(email ?: "")
    }
}

class FirebaseAuth private constructor() {
    private val accounts = LinkedHashMap<String, String>()
    private val uids = LinkedHashMap<String, String>()

    /**
     * The signed-in user is held in memory only, so it is null after each process start, whereas
     * Firebase restores the signed-in user.
     */
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    internal fun uidOf(email: String): String = uids.getOrPut(email.lowercase()) { java.util.UUID.randomUUID().toString().replace("-", "") }

    @Synchronized
    internal fun checkPassword(email: String, password: String) {
        val known = accounts[email.lowercase()]
        if (known == null) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        if (known != password) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
    }

    @Synchronized
    internal fun setPassword(email: String, password: String) {
        accounts[email.lowercase()] = password
    }

    @Synchronized
    internal fun deleteAccount(email: String) {
        accounts.remove(email.lowercase())
        uids.remove(email.lowercase())
        if (currentUser?.email.equals(email, ignoreCase = true)) currentUser = null
    }

    private fun validate(email: String, password: String) {
        if (!email.contains("@") || email.isBlank()) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        if (password.isEmpty()) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
    }

    private fun result(user: FirebaseUser): AuthResult = object : AuthResult {
        override val user: FirebaseUser? = user
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = StandInTasks.run {
        synchronized(this) {
            validate(email, password)
            if (password.length < 6) throw FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid.")
            if (accounts.containsKey(email.lowercase())) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            accounts[email.lowercase()] = password
            val user = FirebaseUser(this, email)
            currentUser = user
            result(user)
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = StandInTasks.run {
        synchronized(this) {
            validate(email, password)
            val known = accounts[email.lowercase()]
            if (known != null && known != password) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
            if (known == null) accounts[email.lowercase()] = password
            val user = FirebaseUser(this, email)
            currentUser = user
            result(user)
        }
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
