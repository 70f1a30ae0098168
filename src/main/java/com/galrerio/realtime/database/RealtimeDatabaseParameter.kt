/*
 * Holds the Firebase Realtime Database references the app shares. The root reference is created on
 * first use and then reused. The reference to the connection-state path is rebuilt on every
 * access. It also keeps the one update-warning listener, which RealtimeDatabaseUtil sets and
 * clears.
 */
package com.galrerio.realtime.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

object RealtimeDatabaseParameter {

    //////////////////////////////////////////////////////////////////
    // Connection
    //////////////////////////////////////////////////////////////////
    private var ref: DatabaseReference? = null
    private var refTestConnection: DatabaseReference? = null

    val connection: DatabaseReference
        get() {
            if(ref == null){
                ref = Firebase.database.reference
            }
            return ref!!
        }

    val connectionTestConnection: DatabaseReference
        get() {
            // Clearing first makes the null check below always pass, so each read builds a fresh
            // reference. The test listener also clears it once it gets an answer.
            destroyConnectionTestConnection()
            if(refTestConnection == null){
                refTestConnection = Firebase.database.getReference(".info/connected")
            }

            return refTestConnection!!
        }

    fun destroyConnectionTestConnection(){
        refTestConnection = null
    }




    //////////////////////////////////////////////////////////////////
    // Realtime data
    //////////////////////////////////////////////////////////////////
    var observerWarningUpdateData: ValueEventListener? = null

}
