/*
 * A mutable print instruction; which fields are filled depends on type.
 */
package com.galrerio.util

class Command {
    var type : EnumCommandType? = null
    var text : Text? = null
    var attributePrinter : List<AttributePrinter>? = null
    var stringText1 : String? = null
    var stringText2 : String? = null
}
