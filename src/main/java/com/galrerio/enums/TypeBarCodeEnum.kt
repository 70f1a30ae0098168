/*
 * Lists barcode types keyed by id. Find.getEnum returns EAN13 for 0, CODE128 for 1, and null for
 * anything else.
 */
package com.galrerio.enums

enum class TypeBarCodeEnum(val idEnum: Int) {
    EAN13(0),
    CODE128(1);

    class Find {
        companion object {
            fun getEnum(id: Int?): TypeBarCodeEnum? {
                return TypeBarCodeEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
