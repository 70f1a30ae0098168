/*
 * Lets a support user pick a script file and run its contents against the local database.
 * validateAfterChooseTheFile must accept the file first. It checks the name against nameArchive
 * and against the run history, and on success sets url and txtArchive. actionExecuteScript then
 * reads the file, cuts it at noSaveInServer if present, and runs each breakLineCode-separated
 * piece. Afterwards it stores a HistScriptSupport entry named after the file, so the same file is
 * refused next time, and raises successAlertState.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.model.HistScriptSupport
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FileProviderUtil
import com.galrerio.util.application.App
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ScriptRunSupportViewModel @Inject constructor() : BaseViewModel() {
	
	val url: MutableState<Uri?> = mutableStateOf<Uri?>(null)
	
	//nome do arquivo para ser reconhecido
	var nameArchive = "SMLS__"
	
	//separador entre os comandos do script
	var breakLineCode = "6Y6U6I8A"
	//se encontrar essa cadeia de caracteres, so o trecho anterior e executado, sem salvar no servidor
	var noSaveInServer = "7Y7U7I9A"
	
	val txtArchive: MutableState<String> = mutableStateOf("")
	
	fun actionExecuteScript(context: Context) {

		val stringBuilder = StringBuilder()
		
		if (url.value == null) {
			setMsgValidate(App.getString(R.string.script_run_vm_msg1))
			return
		}
		
		val uri = url.value!!
		
		// If the stream is null, the builder stays empty. The run still executes one empty piece
		// and records the history.
		context.contentResolver.openInputStream(uri)?.use { inputStream ->
			BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
				var line: String? = reader.readLine()
				while (line != null) {
					Log.d("FILE", line)
					stringBuilder.append(line)
					line = reader.readLine()
					// Joins lines with '\n' only between them, so the text has no trailing
					// newline.
					if (line != null) stringBuilder.append('\n')
				}
			}
		}
		
		val sqlScript: String
		val successScript : Boolean
		// Only text before the first marker is kept, and false is passed to
		// execScriptNoSelectLocal. For example, "A<marker>B" runs only "A".
		if(stringBuilder.toString().contains(noSaveInServer)){
			sqlScript = stringBuilder.toString().split(noSaveInServer)[0]
			successScript = false
		} else {
			sqlScript = stringBuilder.toString()
			successScript = true
		}
		
		// A text with no separator yields one piece, and a trailing separator yields an empty last
		// piece that is still executed.
		val splitedList : List<String> = sqlScript.split(breakLineCode)
		
		for (item in splitedList) {
			val itemFormated = item.replace("'", "'")
			DataBaseUtil.execScriptNoSelectLocal(itemFormated,"executado",successScript, null)
		}
		
		
		val item = HistScriptSupport()
		// txtArchive holds the real file name, which findByName matches to block a repeat run.
		item.name = txtArchive.value
		item.dateRun = Date()
		DataBaseUtil.save(item)

		showSuccessAlert()
		
	}
	
	fun validateAfterChooseTheFile(context: Context, selectedFileURL: Uri) : Boolean{
		
		val fileNameReal = FileProviderUtil.resolverUriRealName(context , selectedFileURL)
		
		// The marker may appear anywhere in the name, and the match is case-sensitive.
		if (fileNameReal.contains(nameArchive)) {
			val result = HistScriptSupport.findByName(name = fileNameReal)
			// No history entry means the file has never been run, so it is accepted.
			if (result == null) {
				url.value = selectedFileURL
				txtArchive.value = "" + fileNameReal
				return true
			} else {
				url.value = null
				txtArchive.value = ""
				setMsgValidate(App.getString(R.string.script_run_vm_msg2))
			}
			
		} else {
			setMsgValidate(App.getString(R.string.script_run_vm_msg3))
			url.value = null
			txtArchive.value = ""
		}
		return false
	}
	
	/**
	 * Set only to true here; no shown code resets it.
	 */
	val successAlertState: MutableState<Boolean> = mutableStateOf(false)
	fun showSuccessAlert(){
		successAlertState.value = true
	}
}
