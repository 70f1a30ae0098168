/*
 * Seeds the type_payment table with the fixed list of payment types. createInDatabaseTypePayment
 * pairs hard-coded ids with descriptions from TypePaymentEnum. It passes each TypePayment to
 * executeScriptInsertDirectly, which writes a literal insert statement and runs it through
 * DataBaseUtil.execScriptNoSelectLocal rather than DataBaseUtil.save. The ids are explicit, so the
 * order of the calls does not change which id each type receives.
 */
package com.galrerio.role

import com.galrerio.enums.TypePaymentEnum
import com.galrerio.model.TypePayment
import com.galrerio.util.DataBaseUtil
import java.util.Locale

object TypePaymentRole {

    /**
     * Ids 0 to 18 are always inserted, which gives 19 rows, and a Portuguese default locale adds
     * id 19 for 20 rows in all.
     */
    fun createInDatabaseTypePayment() {
        executeScriptInsertDirectly(TypePayment.generateBasic(0,TypePaymentEnum.PAYMENT_NEGOTIATED.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(1,TypePaymentEnum.MONEY.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(2,TypePaymentEnum.DEBIT_CARD.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(3,TypePaymentEnum.BANK_CHECK.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(4,TypePaymentEnum.VOUCHER.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(5,TypePaymentEnum.BANK_SLIP.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(6,TypePaymentEnum.BANK_DEPOSIT.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(7,TypePaymentEnum.CREDIT_CARD_X1.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(8,TypePaymentEnum.CREDIT_CARD_X2.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(9,TypePaymentEnum.CREDIT_CARD_X3.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(10,TypePaymentEnum.CREDIT_CARD_X4.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(11,TypePaymentEnum.CREDIT_CARD_X5.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(12,TypePaymentEnum.CREDIT_CARD_X6.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(13,TypePaymentEnum.CREDIT_CARD_X7.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(14,TypePaymentEnum.CREDIT_CARD_X8.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(15,TypePaymentEnum.CREDIT_CARD_X9.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(16,TypePaymentEnum.CREDIT_CARD_X10.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(17,TypePaymentEnum.CREDIT_CARD_X11.desc))
        executeScriptInsertDirectly(TypePayment.generateBasic(18,TypePaymentEnum.CREDIT_CARD_X12.desc))

        // getLanguage returns the lowercase language code alone, so any Portuguese locale, such as
        // pt_BR or pt_PT, matches.
        if (Locale.getDefault().getLanguage().equals("pt")) {
            executeScriptInsertDirectly(TypePayment.generateBasic(19,TypePaymentEnum.PIX.desc))
        }
    }

    fun executeScriptInsertDirectly(typePayment: TypePayment) {
        // Only id and desc come from the argument, while percentExpense, generateExpense and
        // valueExpense are written as 0 and type as null. A null desc throws at the !! before
        // anything is executed.
        var insert = "insert into type_payment (id,desc,percentExpense,generateExpense,type,valueExpense)" +
                " values ("+typePayment.id+",'"+typePayment.desc!!+"',0,0,null,0) "
        DataBaseUtil.execScriptNoSelectLocal(insert,"executado",true,null)
    }

}
