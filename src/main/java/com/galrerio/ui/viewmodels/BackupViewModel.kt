/*
 * Restores the app's database from a backup file the user picks and holds the Compose state for
 * the backup screen. restoreDatabase raises the wait dialog, then on the IO dispatcher checks that
 * the picked stream has at least one byte and writes it over the file at
 * ParameterUtil.Database.pathDatabase. proceedToCopy checks that a store exists in the copied
 * data, and afterRestoreDatabase rebuilds the session, clears local tables and redirects into the
 * app. Messages and dialog state are posted back to the main dispatcher. beganBackup is shared
 * with onBackPress so that back navigation is held while a copy runs.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.model.LogReplication
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.Store
import com.galrerio.model.UserLocal
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.FileProviderUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.StoreUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.VersionUtil
import com.galrerio.util.application.App

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Log tag used by each restore step.
 */
internal const val MAKE_BACKUP = "MAKE_BACKUP"

@HiltViewModel
class BackupViewModel @Inject constructor(): BaseViewModel() {

    val changeScreenBackupState = mutableStateOf(false)
    /**
     * Set to the progress message once copying starts.
     */
    val inProgressTextState = mutableStateOf("")
    /**
     * True while a restore is running; the restore paths clear it on the main dispatcher.
     */
    val showWaitRemoveDialogState = mutableStateOf(false)
    val showDialogPermissionRational = mutableStateOf(false)

    /**
     * Raises the wait dialog on the caller's thread before any file work; if pathDatabase is null,
     * nothing else happens.
     */
    fun restoreDatabase(context: Context, uri: Uri, appState: AppState) {
        showWaitRemoveDialogState.value = true
        this.viewModelScope.launch(Dispatchers.IO) {
            ParameterUtil.Database.pathDatabase?.also { pathDatabase ->
                Log.d(MAKE_BACKUP, "HAS PATH")
                // openInputStream can return null; a null or empty stream is reported here before
                // the database file is opened for writing.
                context.contentResolver.openInputStream(uri)?.buffered().use { inputStream ->
                    if (inputStream == null || !hasData(inputStream)) {
                        // Compose state is changed on Main: a null stream shows msg_3 and an empty
                        // stream shows msg_2.
                        viewModelScope.launch(Dispatchers.Main) {
                            setMsgValidate(msg = App.getString(if (inputStream == null) R.string.backupVM_msg_3 else R.string.backupVM_msg_2))
                            showWaitRemoveDialogState.value = false
                        }
                        // Leaving here, before the FileOutputStream exists, keeps the current
                        // database file intact, because opening that stream truncates it.
                        return@use
                    }
                    // Truncates the existing database file, so this runs only after the data check
                    // has passed.
                    val fileOut = FileOutputStream(File(pathDatabase))
                    fileOut.use {
                        Log.d(MAKE_BACKUP, "Proceeding to copy")
                        proceedToCopy(inputStream, it, appState)
                    }
                }
            }
        }
    }

    /**
     * Peeks one byte, and mark/reset puts it back so the later copy still starts at byte 0; this
     * needs a stream that supports mark, as the buffered stream from restoreDatabase does.
     */
    private fun hasData(inputStream: InputStream): Boolean {
        inputStream.mark(1)
        val hasData = inputStream.read() != -1
        inputStream.reset()
        return hasData
    }

    /**
     * Set once copying starts and cleared when the restore fails; while true, back press
     * shows a loading dialog instead of navigating.
     */
    var beganBackup = false
    private fun proceedToCopy(inputStream: InputStream?, destination: FileOutputStream, appState: AppState) {
        if (inputStream != null) {
            beganBackup = true
            // With no dispatcher given, viewModelScope runs this on the main thread.
            this.viewModelScope.launch {
                inProgressTextState.value = App.getString(R.string.backupVM_msg_1)
            }
            Log.d(MAKE_BACKUP, "Initializing backup")
            try {
                // copyTo uses a 64 KiB buffer and returns the number of bytes copied; a count of
                // zero is treated as a failed restore.
                if (inputStream.copyTo(destination, 65536) > 0) {
                    Log.d(MAKE_BACKUP, "backup is done, check if store exists")
                    // The restore is accepted only if the copied database holds a store, and
                    // afterRestoreDatabase relies on that.
                    if (StoreUtil.checkIfStoreExists()) {
                        Log.d(MAKE_BACKUP, "OK, store exists.")
                        afterRestoreDatabase(appState)
                    } else {
                        beganBackup = false
                        viewModelScope.launch(Dispatchers.Main) {
                            setMsgValidate(msg = App.getString(R.string.backupVM_msg_2))
                        }
                    }
                }
                else {
                    beganBackup = false
                    Log.d(MAKE_BACKUP, "backup is filed")
                    viewModelScope.launch(Dispatchers.Main) {
                        setMsgValidate(msg = App.getString(R.string.backupVM_msg_2))
                    }
                }
            } catch (e: IOException) {
                beganBackup = false
                Log.d(MAKE_BACKUP, "backup is filed", e)
                viewModelScope.launch(Dispatchers.Main) {
                    setMsgValidate(msg = App.getString(R.string.backupVM_msg_2))
                }
            } finally {
                // Runs after success, failure or an IOException, so the wait dialog is cleared on
                // each of those outcomes.
                this.viewModelScope.launch(Dispatchers.Main) {
                    showWaitRemoveDialogState.value = false
                }
            }

        } else {
            viewModelScope.launch(Dispatchers.Main) {
                setMsgValidate(msg = App.getString(R.string.backupVM_msg_3))
                showWaitRemoveDialogState.value = false
            }
        }
    }

    /**
     * Accepts a file only if its name contains both the default backup base name and ".sqlite".
     * For example, "My_Loja_Store_DATABASE (1).sqlite" passes, while "backup.sqlite" fails and
     * posts msg_4. A null uri returns false with no message.
     */
    fun validateSelectedFile(context: Context, uri: Uri?): Boolean {
        var isCorrectFile = false
        uri?.also {
            val fileName = FileProviderUtil.resolverUriRealName(context, uri)
            // Dropping the extension leaves "My_Loja_Store_DATABASE", so renamed copies with
            // suffixes still match.
            val defaultBackup = "My_Loja_Store_DATABASE.sqlite".replace(".sqlite", "")
            val galreRioFileNameInProject = fileName.contains(defaultBackup)
            val hasSqliteFormat = fileName.contains(".sqlite")
            if (galreRioFileNameInProject && hasSqliteFormat) isCorrectFile = true
            else setMsgValidate(msg = App.getString(R.string.backupVM_msg_4))
        }
        return isCorrectFile
    }

    fun showInvalidFileMessage() {
        setMsgValidate(msg = App.getString(R.string.backupVM_msg_5))
    }

    /**
     * Runs on the IO coroutine after a successful copy. Logins are closed before the login is
     * marked OK and the parameters are reloaded from the restored data. The session store is the
     * first store found, which exists because the check in proceedToCopy passed.
     */
    private fun afterRestoreDatabase(appState: AppState) {
        LoginUtil.closeAllLoginAndFinishReplication()
        LoginUtil.setOkLogin()
        ParameterRole.setParametersInSession()
        VersionUtil.updateDatabaseVersion(false, null)
        ParameterUtil.Session.store = Store.findAll()[0]
        // Clear local replication, command, photo and user data carried over in the restored database
        LogReplication.deleteAll()
        CommandLocal.deleteAll()
        CommandReceived.deleteAll()
        ProcessPhoto.deleteAll()
        Photo.removeLinkAll()
        PhotoStore.removeLink()
        UserLocal.deleteAll()
        UserUtil.resetNumberOfUsers()
        // Navigation is launched on the main thread.
        viewModelScope.launch {
            Log.d(MAKE_BACKUP, "Redirecting to your store.")
            appState.redirectToApp()
        }
    }

    /**
     * While a copy is running, back press shows an auto-closing wait message instead of leaving
     * the screen.
     */
    override fun onBackPress(appState: AppState) {
        if(beganBackup) showLoading(R.string.please_wait_a_little, autoCloseAfterTime = true)
        else appState.backPress()
    }

    fun showAppConfigScreen(context: Context) {
        Intent(ACTION_APPLICATION_DETAILS_SETTINGS).also {
            // Builds a "package:<this app's package name>" URI so that the system opens this app's
            // details page.
            it.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(it)
        }
    }
}
