/*
 * Converts commands between their local form and a server transfer form. setFields copies a
 * CommandLocal and stamps it with the logged-in user and this device. getCommandReceived turns a
 * server copy back into a CommandReceived marked as not executed. The companion maps a whole local
 * list in one call.
 */
package com.galrerio.model.rest

import com.galrerio.enums.TypeCommandEnum
import com.galrerio.model.CommandLocal
import com.galrerio.model.CommandReceived
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import java.util.Date

class CommandInServer {
    var command: String? = null
    var typeCommand: Int? = null
    var typeCommandAux: TypeCommandEnum? = null
    var fieldAux1: String? = null
    var fieldAux2: String? = null
    var fieldAux3: String? = null
    var fieldAux4: String? = null
    var idUserOrigin: Int? = null
    var createDate: Date? = null
    var idDevice: String? = null
    var seqLocal: Int? = null
    var versionDatabase: Int? = null
    var id: Int? = null

    /**
     * Overwrites every field except typeCommandAux and id, and takes the user and device from the
     * current session, not from the local command.
     */
    fun setFields(command: CommandLocal) {
        this.command = command.command
        this.typeCommand = command.typeCommand?.getId()
        this.fieldAux1 = command.fieldAux1
        this.fieldAux2 = command.fieldAux2
        this.fieldAux3 = command.fieldAux3
        this.fieldAux4 = command.fieldAux4
        // A user sequence that is not a plain integer, such as "12a", leaves idUserOrigin null.
        this.idUserOrigin = LoginUtil.getSeqUser().toIntOrNull()
        this.createDate = command.createDate
        this.idDevice = ParameterUtil.Device.ID
        this.seqLocal = command.seqUser
        this.versionDatabase = command.versionDatabase
    }

    /**
     * Builds a new CommandReceived on each call and keeps the server id in idInServer.
     */
    fun getCommandReceived() : CommandReceived{
        var command = CommandReceived()
        command.command = this.command
        command.typeCommand = TypeCommandEnum.Find.getEnum(this.typeCommand)
        command.fieldAux1 = this.fieldAux1
        command.fieldAux2 = this.fieldAux2
        command.fieldAux3 = this.fieldAux3
        command.fieldAux4 = this.fieldAux4
        command.createDate = this.createDate
        command.versionDatabase = this.versionDatabase
        command.executed = 0
        // A missing origin user becomes 0, so idSeqUser is never null after this line.
        command.idSeqUser = this.idUserOrigin ?: 0
        command.seqLocal = this.seqLocal
        command.idInServer = this.id
        return command
    }

    companion object {
        /**
         * Returns a new list in the input order, and an empty input gives an empty list.
         */
        fun getListFromCommand(commandsLocal: List<CommandLocal>) : List<CommandInServer> {
            val list = ArrayList<CommandInServer>()
            commandsLocal.forEach {
                val commandInServer = CommandInServer()
                commandInServer.setFields(it)
                list.add(commandInServer)
            }
            return list
        }
    }
}
