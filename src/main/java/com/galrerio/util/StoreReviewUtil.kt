/*
 * Limits the review prompt to once for each month value.
 */
package com.galrerio.util

class StoreReviewUtil {
    companion object {

        fun canOpenReview(month: String): Boolean {
            val lastMonthReview =
                PreferencesUtil.getString(key = ParameterUtil.defaultsKeys.lastMonthReview)
                    ?: ""
            // Returns true and saves month when nothing is stored or the stored value differs, for
            // example stored 3 and month 4. A second call with 4 then returns false.
            if (lastMonthReview.isEmpty() || (lastMonthReview.isNotEmpty() && month != lastMonthReview)) {
                PreferencesUtil.setString(
                    value = month,
                    key = ParameterUtil.defaultsKeys.lastMonthReview
                )
                return true
            }
            return false
        }
    }
}
