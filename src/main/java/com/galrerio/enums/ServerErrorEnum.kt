/*
 * Turns error codes received as strings into error kinds, or into null when nothing matches.
 */
package com.galrerio.enums

enum class ServerErrorEnum {
    ERRO_VALIDATION,
    ERRO_UNEXPECTED,
    ERRO_AUTORIZATION,
    VERSION;

    class Find {
        companion object {
            fun getEnum(desc: String?): ServerErrorEnum? {
                // Known server codes are matched case-insensitively, anything else by exact name
                if(desc?.lowercase() == "erro_validation") return ERRO_VALIDATION
                if(desc?.lowercase() == "erro_unexpected") return ERRO_UNEXPECTED
                // The code erro_refused maps to ERRO_AUTORIZATION, even though no constant has
                // that name.
                if(desc?.lowercase() == "erro_refused") return ERRO_AUTORIZATION

                // This fallback is case-sensitive: "VERSION" matches, but "version" or a null desc
                // returns null.
                return ServerErrorEnum.entries.find { it.name == desc }
            }
        }
    }
}
