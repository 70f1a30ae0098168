/*
 * Wraps each client in a ClientSession, keeping the list order.
 */
@file:JvmName("ClientKt")

package com.galrerio.model

import com.galrerio.ui.components.objects.SessionOrderObject

fun List<Client>.toSession(): List<SessionOrderObject> = this.map {
    ClientSession(it)
}
