/*
 * Lets devices of the same store find out, through a shared node at store/UP in Firebase Realtime
 * Database, that another device changed data. Writers put a random number under this device's ID
 * in that map. While the user is logged in and multiple users are on, each device listens to the
 * node. On each change it flattens the map into "key:value" entries joined by "/id" and compares
 * them with the string saved in preferences. If another device's value changed or an unknown key
 * appeared, it asks a new GetDataRole instance to fetch from the server. Otherwise it only saves
 * the new string.
 */
package com.galrerio.realtime.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.galrerio.role.GetDataRole
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.UserUtil

object RealtimeDatabaseUtil {

    val NAME_WARNING_UPDATE = "UP"
    val KEY_UPDATING = "K"

    /**
     * Node the listener was attached to, kept so removal detaches from that same node.
     */
    private var observerWarningReference: DatabaseReference? = null

    // Criar o dado de aviso para que os outros usuarios saibam que devem atualizar os dados locais
    fun insertDataWarningRealTimeDatabase(){

        if(LoginUtil.isLogged() && UserUtil.isMultipleUsers()) {

            // Cria o valor aleatorio que devera ser inserido no real-time para atualizar a database de todos os usuarios.
            val valueUpdated = (1..99999).random().toString()

            // updateChildren replaces only this device's entry and leaves the other devices'
            // entries in place. For example, writing {deviceId: "4821"} changes the string other
            // devices build, and that triggers their check.
            RealtimeDatabaseParameter.connection.child(LoginUtil.getIdStore()).child(NAME_WARNING_UPDATE)
                    .updateChildren(mapOf(ParameterUtil.Device.ID to valueUpdated))
        }

    }

    /**
     * Removes the whole map, then writes a new map with only this device's entry, valued as the
     * device ID, an underscore and a random number. The callback ignores its error and writes in
     * either case.
     */
    fun deleteDataWarningRealTimeDatabaseInsertAfter(){
        RealtimeDatabaseParameter.connection.child(LoginUtil.getIdStore()).child(NAME_WARNING_UPDATE).removeValue { error, ref ->
            val valueUpdated = (1..99999).random().toString()
            RealtimeDatabaseParameter.connection.child(LoginUtil.getIdStore()).child(NAME_WARNING_UPDATE).setValue(mapOf(ParameterUtil.Device.ID to  ParameterUtil.Device.ID + "_" + valueUpdated))
        }
    }

    /**
     * Removes the map without writing a replacement.
     */
    fun deleteDataWarningRealTimeDatabase(){
        RealtimeDatabaseParameter.connection.child(LoginUtil.getIdStore()).child(NAME_WARNING_UPDATE).removeValue()
    }

    fun createObserverDataWarning(getDataRole: GetDataRole){

        // Only one listener is kept for the whole app, so calling again while one is registered
        // does nothing, even with a different GetDataRole.
        if(RealtimeDatabaseParameter.observerWarningUpdateData == null){
            val listener = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    verifyChangesInDatabaseByOtherUser(dataSnapshot, getDataRole)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            }

            val reference = RealtimeDatabaseParameter.connection.child(LoginUtil.getIdStore()).child(NAME_WARNING_UPDATE)
            observerWarningReference = reference
            // addValueEventListener returns the listener it was given, so it is stored for later
            // removal.
            RealtimeDatabaseParameter.observerWarningUpdateData = reference.addValueEventListener(listener)
        }
    }

    fun removeObserverDataWarning(){
        if(RealtimeDatabaseParameter.observerWarningUpdateData != null){
            observerWarningReference?.removeEventListener(RealtimeDatabaseParameter.observerWarningUpdateData!!)
            RealtimeDatabaseParameter.observerWarningUpdateData = null
            observerWarningReference = null
        }
    }


    fun getFromIdDeviceDataSnapshot(snap: DataSnapshot): String {
        return snap.key ?: ""
    }

    fun getValueFromDataSnapshot(snap: DataSnapshot): String {
        return snap.value as? String ?: ""
    }

    /**
     * Returns the value under the last key reached when iterating the map. Returns empty when the
     * snapshot is not a map, the map is empty, or that value is not a string.
     */
    fun getValueFromDataSnapshotInsideDic(snap: DataSnapshot): String {

        // Procurar a chave de valor que esta com o parametro
        val mapKey = (snap.value as? Map<String, Any?>)
        var keyFound = ""

        mapKey?.let{
            for (key in mapKey.keys){
                keyFound = key
            }

            if(keyFound != "") {
                return mapKey[keyFound] as? String ?: ""
            }else{
                return ""
            }
        }

        return ""
    }

    fun getFromIdDeviceDataSnapshotInsideDic(snap: DataSnapshot): String{

        var keyFound = ""

        // Procurar a chave de valor que esta com o parametro
        (snap.value as? Map<String, Any?>)?.let{
            for (key in it.keys){
                keyFound = key
            }
        }

        return keyFound
    }

    /**
     * Every entry after the first is prefixed with "/id". For example, {A:"12", B:"7"} gives
     * "A:12/idB:7". Non-string values become empty, and a non-map or empty value gives "".
     */
    fun getStringUpdated(snap: DataSnapshot): String{

        var nameFromKey: String? = null

        // Procurar a chave de valor que esta com o parametro
        (snap.value as? Map<String, Any?>)?.let{
            for (key in it.keys){
                if(nameFromKey == null){
                    nameFromKey = key + ":" + (it[key]  as? String ?: "")
                }else{
                    nameFromKey = nameFromKey + "/id" + key + ":" + (it[key]  as? String ?: "")
                }
            }
        }

        return nameFromKey ?: ""

    }

    /**
     * Reads .info/connected once. Every outcome drops the test reference before calling back, and
     * acOKP runs only when the value is exactly true.
     */
    fun testConnectionRealtimeDatabase(acOKP: () -> Unit, acFailure: () -> Unit){

        val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val connected = dataSnapshot.value as? Boolean

                if(connected == true) {
                    RealtimeDatabaseParameter.destroyConnectionTestConnection()
                    acOKP()
                }else {
                    RealtimeDatabaseParameter.destroyConnectionTestConnection()
                    acFailure()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                RealtimeDatabaseParameter.destroyConnectionTestConnection()
                acFailure()
            }
        }

        RealtimeDatabaseParameter.connectionTestConnection.addListenerForSingleValueEvent(listener)

    }

    fun verifyChangesInDatabaseByOtherUser(snapshot: DataSnapshot, getDataRole: GetDataRole){
        val idUp = getStringUpdated(snapshot)

        // No change by others, so the string is saved and later comparisons start from it.
        if(verifyChangesIDOthers(idUp) == false){
            PreferencesUtil.setString(value = idUp, key = ParameterUtil.defaultsKeys.LastIDGetData)
        }else {

            // Se a chave de atualizacao do realtime database a mesma da salva no device, entao ja atualizamos este valor mais recentemente
            if (idUp != PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.LastIDGetData)){
                // A new instance does the fetch and carries the remote string in
                // keyUpdatedDatabase.
                val dataBaseManipulatorTemp = getDataRole.getNewInstance()

                dataBaseManipulatorTemp.keyUpdatedDatabase = idUp
                dataBaseManipulatorTemp.startGetToServer(false, null)
            }
        }
    }

    /**
     * Returns true when a remote key is missing locally, or when it matches a local key with a
     * different value that is not this device's ID. For example, with local "A:1/idB:2" and remote
     * "A:1/idB:3", the result is true if B is another device and false if B is this device. With
     * nothing saved, any valid remote entry gives true.
     */
    fun verifyChangesIDOthers(list: String): Boolean {

        val arrayIDRemote = list.split("/id")
        val arrayIDLocal = (PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.LastIDGetData) ?: "").split("/id")

        for(remote in arrayIDRemote){

            var hasLocalFound = false

            val arrayRemote = remote.split(":")

            // Entries without a colon are skipped, such as the "" produced by an empty map.
            if(arrayRemote.size < 2){
                continue
            }

            for(local in arrayIDLocal){

                val arrayLocal = local.split(":")

                if(arrayLocal.size < 2){
                    continue
                }

                if (arrayRemote[0] == arrayLocal[0]){
                    hasLocalFound = true
                }

                // Verificacao tudo certo nao houve mudancas pois e o mesmo id encontrado
                if (arrayRemote[0] == arrayLocal[0] && arrayRemote[1] == arrayLocal[1]){
                    break
                }

                // caso de mudanca de dados pois o id encontrado tem alguem inedito, mas tem que desconsiderar o id do device
                if (arrayRemote[0] == arrayLocal[0] && arrayRemote[1] != arrayLocal[1] && arrayRemote[0] != ParameterUtil.Device.ID){
                    return true
                }
            }

            // A key never seen locally counts as a change, including this device's own key.
            if(hasLocalFound == false){
                return true
            }
        }

        return false
    }

    /**
     * The listener stays only while the user is logged in and multiple users are on. In every
     * other case any existing listener is removed.
     */
    fun configureObserver(getDataRole: GetDataRole){
        if(LoginUtil.isLogged() == false){
            removeObserverDataWarning()
        }else if(UserUtil.isMultipleUsers()){
            createObserverDataWarning(getDataRole)
        }else{
            removeObserverDataWarning()
        }
    }

}
