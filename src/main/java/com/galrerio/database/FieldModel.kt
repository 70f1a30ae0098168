/*
 * Describes one table column by name and EnumTypeFields type, with optional length, specialScript
 * and putValueForce. Each secondary constructor first delegates to the (name, type) constructor,
 * then sets only its own extra value, so the others stay null.
 */
package com.galrerio.database

class FieldModel {

    constructor(name: String, type: EnumTypeFields) {
        this.name = name
        this.type = type
    }

    constructor(name: String, type: EnumTypeFields, length: Int) : this(name, type) {
        this.length = length
    }

    constructor(name: String, type: EnumTypeFields, specialScript: String) : this(name, type) {
        this.specialScript = specialScript
    }

    /**
     * specialScript may be null here, unlike the three-argument constructor, so this overload can
     * set putValueForce without a special script.
     */
    constructor(
        name: String,
        type: EnumTypeFields,
        specialScript: String?,
        putValueForce: Boolean
    ) : this(name, type) {
        this.specialScript = specialScript
        this.putValueForce = putValueForce
    }

    var name: String
    var type: EnumTypeFields

    var length: Int? = null

    var specialScript: String? = null

    var putValueForce:Boolean? = null
}
