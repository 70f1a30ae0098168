/*
 * Defines the payment types, each pairing a numeric id with a localized label read from string
 * resources. Find.getEnum maps a stored id back to its constant, and Find.allVisible gives the
 * subset offered for selection, which leaves out PAYMENT_NEGOTIATED and PIX. Labels are fetched
 * once, when the enum is first initialized, so App must be able to resolve strings before any
 * constant is touched.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.util.application.App

/**
 * idEnum values run from 0 to 19 with no gaps or repeats, so getEnum can match at most one
 * constant; each desc is read once and then stays fixed while the process runs.
 */
enum class TypePaymentEnum(val idEnum: Int, val desc: String) {
    PAYMENT_NEGOTIATED(
        idEnum = 0,
        desc = App.getString(R.string.TypePaymentEnum_PAYMENT_NEGOTIATED)
    ),
    MONEY(
        idEnum = 1,
        desc = App.getString(R.string.TypePaymentEnum_MONEY)
    ),
    DEBIT_CARD(
        idEnum = 2,
        desc = App.getString(R.string.TypePaymentEnum_DEBIT_CARD)
    ),
    BANK_CHECK(
        idEnum = 3,
        desc = App.getString(R.string.TypePaymentEnum_BANK_CHECK)
    ),
    VOUCHER(
        idEnum = 4,
        desc = App.getString(R.string.TypePaymentEnum_VOUCHER)
    ),
    BANK_SLIP(
        idEnum = 5,
        desc = App.getString(R.string.TypePaymentEnum_BANK_SLIP)
    ),
    BANK_DEPOSIT(
        idEnum = 6,
        desc = App.getString(R.string.TypePaymentEnum_BANK_DEPOSIT)
    ),
    /**
     * CREDIT_CARD_X1 to CREDIT_CARD_X12 take ids 7 to 18 in order, so each name's suffix equals
     * idEnum minus 6; for example, CREDIT_CARD_X4 has id 10.
     */
    CREDIT_CARD_X1(
        idEnum = 7,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X1)
    ),
    CREDIT_CARD_X2(
        idEnum = 8,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X2)
    ),
    CREDIT_CARD_X3(
        idEnum = 9,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X3)
    ),
    CREDIT_CARD_X4(
        idEnum = 10,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X4)
    ),
    CREDIT_CARD_X5(
        idEnum = 11,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X5)
    ),
    CREDIT_CARD_X6(
        idEnum = 12,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X6)
    ),
    CREDIT_CARD_X7(
        idEnum = 13,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X7)
    ),
    CREDIT_CARD_X8(
        idEnum = 14,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X8)
    ),
    CREDIT_CARD_X9(
        idEnum = 15,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X9)
    ),
    CREDIT_CARD_X10(
        idEnum = 16,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X10)
    ),
    CREDIT_CARD_X11(
        idEnum = 17,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X11)
    ),
    CREDIT_CARD_X12(
        idEnum = 18,
        desc = App.getString(R.string.TypePaymentEnum_CREDIT_CARD_X12)
    ),
    PIX(
        idEnum = 19,
        desc = App.getString(R.string.TypePaymentEnum_PIX)
    );

    class Find {
        companion object {
            /**
             * Scans entries in order and returns the first constant whose idEnum equals id. A null
             * id, or an id outside 0 to 19, yields null; for example, getEnum(19) is PIX and
             * getEnum(20) is null.
             */
            fun getEnum(id: Int?): TypePaymentEnum? {
                for (tpe in entries) {
                    val idEnum: Int = tpe.idEnum
                    if (id != null && idEnum == id) {
                        return tpe
                    }
                }
                return null
            }

            val allVisible: List<TypePaymentEnum>
                get() {
                    // Builds a new list on each read, holding MONEY through CREDIT_CARD_X12 in
                    // declaration order (ids 1 to 18).
                    return listOf(
                        MONEY,
                        DEBIT_CARD,
                        BANK_CHECK,
                        VOUCHER,
                        BANK_SLIP,
                        BANK_DEPOSIT,
                        CREDIT_CARD_X1,
                        CREDIT_CARD_X2,
                        CREDIT_CARD_X3,
                        CREDIT_CARD_X4,
                        CREDIT_CARD_X5,
                        CREDIT_CARD_X6,
                        CREDIT_CARD_X7,
                        CREDIT_CARD_X8,
                        CREDIT_CARD_X9,
                        CREDIT_CARD_X10,
                        CREDIT_CARD_X11,
                        CREDIT_CARD_X12
                    )
                }
        }
    }
}
