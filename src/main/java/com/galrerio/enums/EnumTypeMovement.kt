/*
 * Lists the kinds of stock movement, ids 0 to 10 in declaration order. Each pairs a localized
 * description with an EnumMovimentAddType sign, and getId returns idEnum for EnumField.
 * Find.getEnum resolves a stored id back to its constant.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

/**
 * type is POSITIVE, NEGATIVE or NEUTRAL. Any code that weighs a movement by its sign depends on
 * the value chosen here, so changing a constant's type changes how that movement is counted.
 */
enum class EnumTypeMovement(val idEnum: Int,val desc: String,val type:EnumMovimentAddType) : EnumField {
    OPEN_SALE(
        idEnum = 0,
        desc = App.getString(R.string.EnumTypeMovement_OPEN_SALE),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    SALE(
        idEnum = 1,
        desc = App.getString(R.string.EnumTypeMovement_SALE),
        type = EnumMovimentAddType.NEGATIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    ADD_STOCK(
        idEnum = 2,
        desc = App.getString(R.string.EnumTypeMovement_ADD_STOCK),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    REMOVE_STOCK(
        idEnum = 3,
        desc = App.getString(R.string.EnumTypeMovement_REMOVE_STOCK),
        type = EnumMovimentAddType.NEGATIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * Carries the opposite sign of SALE, so a sale and its cancellation have opposing types.
     */
    CANCEL_SALE(
        idEnum = 4,
        desc = App.getString(R.string.EnumTypeMovement_CANCEL_SALE),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * INITIAL is the only constant with a NEUTRAL type.
     */
    INITIAL(
        idEnum = 5,
        desc = App.getString(R.string.EnumTypeMovement_INITIAL),
        type = EnumMovimentAddType.NEUTRAL
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    REMOVE_CHANGE_CATEGORY(
        idEnum = 6,
        desc = App.getString(R.string.EnumTypeMovement_REMOVE_CHANGE_CATEGORY),
        type = EnumMovimentAddType.NEGATIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    ADD_CHANGE_CATEGORY(
        idEnum = 7,
        desc = App.getString(R.string.EnumTypeMovement_ADD_CHANGE_CATEGORY),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    ADD_STOCK_BY_ENTRANCE(
        idEnum = 8,
        desc = App.getString(R.string.EnumTypeMovement_ADD_STOCK_BY_ENTRANCE),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * Negative, the opposite of the positive ADD_STOCK_BY_ENTRANCE.
     */
    CANCEL_ENTRANCE(
        idEnum = 9,
        desc = App.getString(R.string.EnumTypeMovement_CANCEL_ENTRANCE),
        type = EnumMovimentAddType.NEGATIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * Positive, the opposite of the negative REMOVE_STOCK.
     */
    CANCEL_REMOVE_STOCK_PROCESS(
        idEnum = 10,
        desc = App.getString(R.string.EnumTypeMovement_CANCEL_REMOVE_STOCK_PROCESS),
        type = EnumMovimentAddType.POSITIVE
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            /**
             * Linear lookup by idEnum rather than ordinal. Ids and ordinals happen to match here,
             * but only idEnum is the stored key. A null or unknown id returns null.
             */
            fun getEnum(id: Int?): EnumTypeMovement? {
                return enumValues<EnumTypeMovement>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
