/*
 * Turns a list of replication logs into session items, wrapping each entry in a
 * LogReplicationSession.
 */
@file:JvmName("LogReplicationKt")

package com.galrerio.model

import com.galrerio.ui.components.objects.SessionOrderObject

fun MutableList<LogReplication>.toSession():List<SessionOrderObject>{
    return this.map { i -> LogReplicationSession(i) }
}
