/*
 * Wraps one replication log and exposes its description as itemToOrder, or an empty string when
 * the description is null.
 */
package com.galrerio.model

import com.galrerio.ui.components.objects.SessionOrderObject

data class LogReplicationSession(
    val log:LogReplication
):SessionOrderObject{
    override val itemToOrder: String get() {
    return log.desc?:""
    }

}
