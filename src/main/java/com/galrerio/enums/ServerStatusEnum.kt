/*
 * Lists the processing states, each with a one-letter status string.
 */
package com.galrerio.enums

enum class ServerStatusEnum(val status: String){
    INITIALIZE("N"),
    IN_PROCESSING("P"),
    FINISH("F")
}
