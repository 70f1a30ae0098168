/*
 * Keeps mutable, nullable error details and renders them as readable multi-line text through
 * toString.
 */
package com.galrerio.model.rest

import com.galrerio.enums.ServerErrorEnum

class MapErrorRetornoRest(
    var type: ServerErrorEnum? = null,
    var message: String? = null,
    var rootCause: String? = null,
    var rootMessage: String? = null,
    var fields: List<String>? = null,
    var code: Int? = null
) {
    override fun toString(): String {
        // The header has no trailing newline, so the type line follows it directly, and null
        // fields print as the word null.
        var mapError = "--------- MapError from server -----> "

        mapError += "type -> ${type?.name}\n"
        mapError += "message -> $message\n"
        mapError += "rootCause -> $rootCause\n"
        mapError += "rootMessage -> $rootMessage\n"
        mapError += "fields -> $fields\n"
        mapError += "code -> $code\n"

        return mapError
    }
}
