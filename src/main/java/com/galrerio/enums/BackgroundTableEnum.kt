/*
 * Holds the empty-state entries for lists and tables. Each entry pairs a numeric idEnum with a
 * message read from resources, and getIdImage picks the matching placeholder drawable.
 * Find.getEnum turns an id back into an entry, but several entries share an id, so the lookup
 * always returns the one declared first.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.util.application.App

/**
 * msgNoRegister is resolved by App.getString once for each constant, when the enum class is first
 * initialized. It is not read again later.
 */
enum class BackgroundTableEnum(val idEnum: Int, val msgNoRegister:String) {
    PRODUCT(0, App.getString(R.string.BackgroundTableEnum_PRODUCT)),
    CLIENT(1, App.getString(R.string.BackgroundTableEnum_CLIENT)),
    SALE(2, App.getString(R.string.BackgroundTableEnum_SALE)),
    CATEGORY(3, App.getString(R.string.BackgroundTableEnum_CATEGORY)),
    BIRTHDAY(4, App.getString(R.string.BackgroundTableEnum_BIRTHDAY)),
    DEBT(5, App.getString(R.string.BackgroundTableEnum_DEBT)),
    EXPENSE(6, App.getString(R.string.BackgroundTableEnum_EXPENSE)),
    MOVEMENT(7, App.getString(R.string.BackgroundTableEnum_MOVEMENT)),
    DEBT_MONTH(8, App.getString(R.string.BackgroundTableEnum_DEBT_MONTH)),
    PROVIDER(9, App.getString(R.string.BackgroundTableEnum_PROVIDER)),
    PRODUCT_ENTRANCE( 10, App.getString(R.string.BackgroundTableEnum_PRODUCT_ENTRANCE)),
    LOG_REPLICATION (11, App.getString(R.string.BackgroundTableEnum_LOG_REPLICATION)),
    CONFLICT_REPLICATION_LAST (12, App.getString(R.string.BackgroundTableEnum_CONFLICT_REPLICATION_LAST)),
    SALES_TARGET(13, App.getString(R.string.BackgroundTableEnum_SALES_TARGET)),
    EXPENSE_MONTH1 (14, App.getString(R.string.BackgroundTableEnum_EXPENSE_MONTH1)),
    LOST_PRODUCT(15, App.getString(R.string.BackgroundTableEnum_LOST_PRODUCT)),
    PRODUCT_WITH_STOCK(16, App.getString(R.string.BackgroundTableEnum_PRODUCT_WITH_STOCK)),
    /**
     * Reuses id 16 from PRODUCT_WITH_STOCK. Likewise PRODUCT_REGISTER and NO_CLIENT_FOUND reuse 0,
     * and NO_PROVIDER_FOUND reuses 9. getEnum(16) returns PRODUCT_WITH_STOCK, never this entry.
     */
    NO_PRODUCT_FOUND(16, App.getString(R.string.no_peoducts_found)),
    PRODUCT_REGISTER(0, App.getString(R.string.BackgroundTableEnum_PRODUCT_Register)),
    NO_CLIENT_FOUND(0, App.getString(R.string.no_clients_found)),
    NO_PROVIDER_FOUND(9, App.getString(R.string.no_providers_found)),
    NO_SERVICE_BUDGET_FOUND(17, App.getString(R.string.you_have_no_budgets_this_month));

    fun getIdImage(): Int {
        // Every constant is matched by one branch below, so this initial value is always
        // overwritten. A new constant left out of the when would fall back to this icon.
        var drawable = R.drawable.icon_no_expenses
        when (this) {
            PRODUCT_REGISTER, PRODUCT_WITH_STOCK, PRODUCT, PRODUCT_ENTRANCE, NO_PRODUCT_FOUND -> drawable = R.drawable.icon_no_product
            CLIENT, PROVIDER, NO_CLIENT_FOUND, NO_PROVIDER_FOUND-> drawable = R.drawable.icon_no_client
            SALE, DEBT_MONTH -> drawable = R.drawable.icon_no_sale
            CATEGORY, MOVEMENT, SALES_TARGET, LOST_PRODUCT, EXPENSE_MONTH1, NO_SERVICE_BUDGET_FOUND -> drawable = R.drawable.icon_no_category
            BIRTHDAY -> drawable = R.drawable.icon_no_birthday
            DEBT -> drawable = R.drawable.icon_no_debt
            EXPENSE, CONFLICT_REPLICATION_LAST -> drawable = R.drawable.icon_no_expenses
            LOG_REPLICATION -> drawable = R.drawable.icon_no_log
        }
        return drawable
    }

    class Find {
        companion object {
            /**
             * Scans in declaration order and stops at the first match. For example, getEnum(0)
             * gives PRODUCT and getEnum(9) gives PROVIDER. A null id or an id outside 0 to 17
             * returns null.
             */
            fun getEnum(id: Int?): BackgroundTableEnum? {
                var result: BackgroundTableEnum? = null
                for (e in BackgroundTableEnum.values()) {
                    if (id == e.idEnum) {
                        result = e
                        break
                    }
                }
                return result
            }
        }
    }

}
