/*
 * Gates product registration, sales and backup on the subscription state read from ParameterUtil.
 * Each check returns a ReturnValid holding true and no message when allowed, or false with a
 * localized message. Debug mode makes isValidSignature true, which lets every check pass.
 */
package com.galrerio.util

import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.util.application.App
import java.util.Date

class ValidateSignatureUtil {
    companion object {
        /**
         * Resolved once through App when the companion is first initialized.
         */
        var default_message = App.getString(R.string.ValidateSignatureUtil_default_message)
        var product_max_message =
            App.getString(R.string.ValidateSignatureUtil_product_max_message)
        var backup_message = App.getString(R.string.ValidateSignatureUtil_backup_message)
        var max_sale_message = App.getString(R.string.ValidateSignatureUtil_max_sale_message)

        fun isValidSignature(): Boolean {
            val isDebugMode = ParameterUtil.Debug.isDebug()
            if (isDebugMode) return true

            val isValidSignature = ParameterUtil.Subscription.isValidSubscription()

            return isValidSignature
        }

        fun isValidToRegisterProduct(): ReturnValid {
            val isValidTimeTrial = isValidTimeTrial()
            if (isValidTimeTrial || isValidSignature()) {
                return ReturnValid(true, null)
            }

            // Inactive products count too. Without a subscription, 34 registered products still
            // allow one more; at 35 registration is refused.
            val amountProductRegister = Product.findAllIncludeInactivate()?.size ?: 0
            val amountLimit = 35


            return if (amountProductRegister >= amountLimit) {
                ReturnValid(false, product_max_message)
            } else {
                ReturnValid(true, null)
            }
        }

        fun isValidSale(): ReturnValid {
            val isValidTimeTrial = isValidTimeTrial()
            if (isValidTimeTrial || isValidSignature()) {
                return ReturnValid(true, null)
            }

            val month = DateUtil.formatDateToString(Date(), "M")?.toIntOrNull()
            val year = DateUtil.formatDateToString(Date(), "y")?.toIntOrNull()
            // Counts sales for the current calendar month and year.
            var amountSalesOfMonth = ItemSaleList.listByMonth(year!! , month!!).size;

            // Without a subscription, sales are allowed until this month already has 10; the 11th
            // is refused.
            var amountLimit = 10;

            return if (amountSalesOfMonth >= amountLimit) {
                ReturnValid(false, max_sale_message)
            } else {
                ReturnValid(true, null)
            }
        }

        fun isValidBackup(): ReturnValid {
            // Backup has no count allowance; only a valid subscription or debug mode passes.
            return if (isValidSignature()) {
                ReturnValid(true, null)
            } else {
                ReturnValid(false, backup_message)
            }
        }


        fun isExpiredSignature(): Boolean {
            // True only when a subscription date is recorded and the signature is not valid, so a
            // user who never subscribed is not reported as expired.
            return ParameterUtil.Subscription.dateBigger != null && !isValidSignature()
        }

        fun isValidTimeTrial(): Boolean {

            return false;
        }
    }
}
