/*
 * Defines the fixed set of report and menu options that user roles can be granted, each with a
 * numeric id and a localized label. The numeric id is what getId exposes through EnumField and
 * what Find.getEnum turns back into a constant, so it is the value to store or pass around, not
 * the ordinal or the label. Computed properties derive, per constant, the default grant for admin,
 * partner and vendor roles, whether the option counts as new, its TypePermission group and its
 * drawable. Every lookup depends only on the constant and holds no mutable state.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

/**
 * idEnum is the persistent key. desc is fetched through App.getString once, while the enum class
 * is being initialized, so it reflects the string resources in effect at that moment and is not
 * re-read later. Labels are not unique: EXPENSES and MENU_EXPENSES both use R.string.expenses, and
 * APPOINTMENT_LIST and MENU_SCHEDULED both use R.string.appointments, so desc cannot identify a
 * constant.
 */
enum class EnumOptionPermitions (val idEnum: Int, val desc: String): EnumField{

    /**
     * Ids cluster by hundreds in a way that mirrors typePermission: below 100 are top alerts, the
     * 100s product reports, the 200s client reports, the 300s finance, the 400s installments, the
     * 500s providers, and 899 upward menu options. Every id is distinct, which Find.getEnum relies
     * on because it returns the first match.
     */
    TOP_BIRTHDAY(1,App.getString(R.string.EnumOptionPermitions_TOP_BIRTHDAY)),
    LATE_PAYMENT(10,App.getString(R.string.EnumOptionPermitions_LATE_PAYMENT)),
    MINIMUM_STOCK(20,App.getString(R.string.EnumOptionPermitions_MINIMUM_STOCK)),
    PROBLEM_SERVER(30,App.getString(R.string.EnumOptionPermitions_PROBLEM_SERVER)),
    CONFLICT_REPLICATION(40,App.getString(R.string.EnumOptionPermitions_CONFLICT_REPLICATION)),
    BEST_SELLERS(100,App.getString(R.string.EnumOptionPermitions_BEST_SELLERS)),
    SALES_BY_CATEGORY(105,App.getString(R.string.EnumOptionPermitions_SALES_BY_CATEGORY)),
    INVENTORY(110,App.getString(R.string.EnumOptionPermitions_INVENTORY)),
    MOVMENT_OF_PRODUCTS(115,App.getString(R.string.EnumOptionPermitions_MOVMENT_OF_PRODUCTS)),
    CATALOG(120,App.getString(R.string.EnumOptionPermitions_CATALOG)),

    BEST_CLIENT(200,App.getString(R.string.EnumOptionPermitions_BEST_CLIENT)),
    BIRTHDAYS_OF_THE_MONTH(205,App.getString(R.string.EnumOptionPermitions_BIRTHDAYS_OF_THE_MONTH)),

    PROFITS(310,App.getString(R.string.EnumOptionPermitions_PROFITS)),
    PROFITS_PRODUCTS(315,App.getString(R.string.EnumOptionPermitions_PROFITS_PRODUCTS)),
    BALANCE_PRODUCTS(320,App.getString(R.string.EnumOptionPermitions_BALANCE_PRODUCTS)),
    BALANCE_SALES(325,App.getString(R.string.EnumOptionPermitions_BALANCE_SALES)),
    PROFIT_BY_SALE(330,App.getString(R.string.EnumOptionPermitions_PROFIT_BY_SALE)),
    SALES_BY_PAYMENT(335,App.getString(R.string.EnumOptionPermitions_SALES_BY_PAYMENT)),
    SALES_LIST(340,App.getString(R.string.EnumOptionPermitions_SALES_LIST)),
    PAYMENT_RECEIVED(345,App.getString(R.string.EnumOptionPermitions_PAYMENT_RECEIVED)),
    TARGET_SALES(350,App.getString(R.string.EnumOptionPermitions_TARGET_SALES)),
    EXPENSES(355,App.getString(R.string.expenses)),
    CASH_REGISTER(360,App.getString(R.string.EnumOptionPermitions_CASH_REGISTER)),

    DEBT_CLIENTS(400,App.getString(R.string.EnumOptionPermitions_DEBT_CLIENTS)),

    INSTALMENT_SCHEDULE(405,App.getString(R.string.EnumOptionPermitions_INSTALMENT_SCHEDULE)),

    GOODS_RECEIPT(500,App.getString(R.string.EnumOptionPermitions_GOODS_RECEIPT)),
    SALES_BY_SUPPLIER(510,App.getString(R.string.EnumOptionPermitions_SALES_BY_SUPPLIER)),

    MENU_STORE_SETTINGS(899,App.getString(R.string.EnumOptionPermitions_MENU_STORE_SETTINGS)),
    MENU_EDIT_TYPE_OF_PRODUCTS(900,App.getString(R.string.EnumOptionPermitions_MENU_EDIT_TYPE_OF_PRODUCTS)),
    MENU_EDIT_CATEGORIES(910,App.getString(R.string.EnumOptionPermitions_MENU_EDIT_CATEGORIES)),
    MENU_PRODUCT_INACTIVATE(920,App.getString(R.string.EnumOptionPermitions_MENU_PRODUCT_INACTIVATE)),
    MENU_GENERATE_CASH_RECEIPT(930,App.getString(R.string.EnumOptionPermitions_MENU_GENERATE_CASH_RECEIPT)),
    MENU_EXPENSES(940,App.getString(R.string.expenses)),
    MENU_PROVIDERS(950,App.getString(R.string.EnumOptionPermitions_MENU_PROVIDERS)),
    MENU_EDIT_PAYMENT_TYPES(960,App.getString(R.string.EnumOptionPermitions_MENU_EDIT_PAYMENT_TYPES)),
    MENU_GOODS_RECEIPTS(970,App.getString(R.string.EnumOptionPermitions_MENU_GOODS_RECEIPTS)),
    MENU_GOODS_ORDER(980,App.getString(R.string.EnumOptionPermitions_MENU_GOODS_ORDER)),
    MENU_SALES_TARGETS(990,App.getString(R.string.EnumOptionPermitions_MENU_SALES_TARGETS)),
    MENU_BARCODE(1000,App.getString(R.string.EnumOptionPermitions_MENU_BARCODE)),
    /**
     * The constants from here on are declared out of numeric order and slot into the existing
     * ranges: 203 and 208 among client reports, 380 in finance, and 995, 1005 and 1010 among
     * menus. A new id must therefore be checked for collisions against the whole list, not just
     * the last entry.
     */
    CLIENT_LIST(203,App.getString(R.string.client_list)),
    MENU_DELETED_SALE(995,App.getString(R.string.deleted_sales)),
    APPOINTMENT_LIST(208,App.getString(R.string.appointments)),
    BUDGET_LIST(380, App.getString(R.string.list_of_budget)),
    MENU_SCHEDULED(1005, App.getString(R.string.appointments)),
    MENU_BUDGET(1010, App.getString(R.string.budgets));

    /**
     * Returns the numeric id rather than the ordinal, so reordering constants leaves stored values
     * intact, while changing an idEnum changes what is stored.
     */
    override fun getId(): Int = idEnum


    class Find{

        companion object{

            /**
             * Scans values() linearly and returns the constant whose idEnum equals id; for
             * example, 203 gives CLIENT_LIST. A null id, or one that is not in the table such as
             * 2, yields null, so callers must handle a missing mapping. With a null id the loop
             * still visits every constant without matching anything.
             */
            fun getEnum(id: Int?): EnumOptionPermitions? {
                for(enum in EnumOptionPermitions.values()){
                    if(id != null ){
                        if(enum.idEnum == id){
                            return enum
                        }
                    }
                }

                return null
            }
        }
    }

    /**
     * Partners get every option by default except CONFLICT_REPLICATION.
     */
    val defaultPartner : Boolean get() {
        return  this != CONFLICT_REPLICATION
    }

    /**
     * True only for the four constants declared last, with ids 208, 380, 1005 and 1010. Any later
     * addition is false until it is listed here.
     */
    val isNew: Boolean get() {
        return when(this){
            APPOINTMENT_LIST, BUDGET_LIST, MENU_SCHEDULED, MENU_BUDGET-> true
            else -> false
        }
    }

    /**
     * Admins receive every option by default, whatever the constant.
     */
    val defaultAdmin : Boolean get() {
        return true
    }

    /**
     * Vendors get only the eighteen options listed below, and anything else, including any newly
     * added constant, falls to else and is false. Of the finance reports, only SALES_LIST,
     * PAYMENT_RECEIVED, CASH_REGISTER and BUDGET_LIST are granted. Of the menus, only
     * MENU_STORE_SETTINGS, MENU_GENERATE_CASH_RECEIPT and MENU_BUDGET are granted. CLIENT_LIST and
     * APPOINTMENT_LIST are also excluded.
     */
    val defaultVendor : Boolean get() {
        return  when(this){
            TOP_BIRTHDAY,
            LATE_PAYMENT,
            MINIMUM_STOCK,
            PROBLEM_SERVER,
            INVENTORY,
            MOVMENT_OF_PRODUCTS,
            CATALOG,
            BEST_CLIENT,
            BIRTHDAYS_OF_THE_MONTH,
            SALES_LIST,
            PAYMENT_RECEIVED,
            CASH_REGISTER,
            DEBT_CLIENTS,
            INSTALMENT_SCHEDULE,
            BUDGET_LIST,
            MENU_STORE_SETTINGS,
            MENU_GENERATE_CASH_RECEIPT,
            MENU_BUDGET -> true
            else            -> false
        }
    }

    /**
     * The when has no else branch, so it must cover every constant, and the compiler rejects a new
     * constant until it is given a group here. Groups follow the id ranges: for example,
     * BUDGET_LIST (380) lands in REPORT_FINANCE and APPOINTMENT_LIST (208) in REPORT_CLIENT, even
     * though both were declared after the menus.
     */
    val typePermission : TypePermission get() {
        return when(this){
            TOP_BIRTHDAY                -> TypePermission.REPORT_TOP
            LATE_PAYMENT                -> TypePermission.REPORT_TOP
            MINIMUM_STOCK               -> TypePermission.REPORT_TOP
            PROBLEM_SERVER              -> TypePermission.REPORT_TOP
            CONFLICT_REPLICATION        -> TypePermission.REPORT_TOP
            BEST_SELLERS                -> TypePermission.REPORT_PRODUCT
            SALES_BY_CATEGORY           -> TypePermission.REPORT_PRODUCT
            INVENTORY                   -> TypePermission.REPORT_PRODUCT
            MOVMENT_OF_PRODUCTS         -> TypePermission.REPORT_PRODUCT
            CATALOG                     -> TypePermission.REPORT_PRODUCT
            BEST_CLIENT                 -> TypePermission.REPORT_CLIENT
            CLIENT_LIST                 -> TypePermission.REPORT_CLIENT
            BIRTHDAYS_OF_THE_MONTH      -> TypePermission.REPORT_CLIENT
            PROFITS                     -> TypePermission.REPORT_FINANCE
            PROFITS_PRODUCTS            -> TypePermission.REPORT_FINANCE
            BALANCE_PRODUCTS            -> TypePermission.REPORT_FINANCE
            BALANCE_SALES               -> TypePermission.REPORT_FINANCE
            PROFIT_BY_SALE              -> TypePermission.REPORT_FINANCE
            SALES_BY_PAYMENT            -> TypePermission.REPORT_FINANCE
            SALES_LIST                  -> TypePermission.REPORT_FINANCE
            PAYMENT_RECEIVED            -> TypePermission.REPORT_FINANCE
            TARGET_SALES                -> TypePermission.REPORT_FINANCE
            EXPENSES                    -> TypePermission.REPORT_FINANCE
            CASH_REGISTER               -> TypePermission.REPORT_FINANCE
            DEBT_CLIENTS                -> TypePermission.REPORT_INSTALLMENT
            INSTALMENT_SCHEDULE         -> TypePermission.REPORT_INSTALLMENT
            GOODS_RECEIPT               -> TypePermission.REPORT_PROVIDER
            SALES_BY_SUPPLIER           -> TypePermission.REPORT_PROVIDER
            APPOINTMENT_LIST            -> TypePermission.REPORT_CLIENT
            BUDGET_LIST                 -> TypePermission.REPORT_FINANCE
            MENU_STORE_SETTINGS          -> TypePermission.MENU_OPTIONS
            MENU_EDIT_TYPE_OF_PRODUCTS   -> TypePermission.MENU_OPTIONS
            MENU_EDIT_CATEGORIES         -> TypePermission.MENU_OPTIONS
            MENU_PRODUCT_INACTIVATE      -> TypePermission.MENU_OPTIONS
            MENU_GENERATE_CASH_RECEIPT   -> TypePermission.MENU_OPTIONS
            MENU_EXPENSES                -> TypePermission.MENU_OPTIONS
            MENU_PROVIDERS               -> TypePermission.MENU_OPTIONS
            MENU_EDIT_PAYMENT_TYPES      -> TypePermission.MENU_OPTIONS
            MENU_GOODS_RECEIPTS          -> TypePermission.MENU_OPTIONS
            MENU_GOODS_ORDER             -> TypePermission.MENU_OPTIONS
            MENU_SALES_TARGETS           -> TypePermission.MENU_OPTIONS
            MENU_DELETED_SALE            -> TypePermission.MENU_OPTIONS
            MENU_BARCODE                 -> TypePermission.MENU_OPTIONS
            MENU_SCHEDULED               -> TypePermission.MENU_OPTIONS
            MENU_BUDGET                  -> TypePermission.MENU_OPTIONS

        }
    }

    /**
     * Returns the drawable resource id for the option's icon. Like typePermission it has no else,
     * so each new constant needs an icon branch before the code compiles. Several constants share
     * an icon, often a report and its matching menu such as EXPENSES with MENU_EXPENSES or
     * BUDGET_LIST with MENU_BUDGET, so the icon cannot identify the option.
     */
    fun getIdImage() : Int{

        return when(this){
            TOP_BIRTHDAY                 -> R.drawable.icon_birthdays
            BIRTHDAYS_OF_THE_MONTH       -> R.drawable.icon_birthdays

            LATE_PAYMENT                 -> R.drawable.icon_debt
            DEBT_CLIENTS                 -> R.drawable.icon_debt
            MINIMUM_STOCK                -> R.drawable.icon_stock_moviment
            MOVMENT_OF_PRODUCTS          -> R.drawable.icon_stock_moviment
            PROBLEM_SERVER               -> R.drawable.icon_error_cloud
            CONFLICT_REPLICATION         -> R.drawable.icon_warning_conflict

            BEST_SELLERS                 -> R.drawable.icon_best_sellers
            SALES_BY_CATEGORY            -> R.drawable.icon_category
            INVENTORY                    -> R.drawable.icon_inventary
            CATALOG                      -> R.drawable.icon_catalog

            BEST_CLIENT                  -> R.drawable.icon_best_client
            CLIENT_LIST                  -> R.drawable.icon_search_contact

            PROFITS                      -> R.drawable.icon_profit
            PROFITS_PRODUCTS             -> R.drawable.icon_profit_product
            BALANCE_PRODUCTS             -> R.drawable.icon_balance
            // MENU_DELETED_SALE is a menu option but shares the BALANCE_SALES icon. The section
            // comments in this when therefore do not decide which icon a menu gets; only the
            // branch that names it does.
            BALANCE_SALES, MENU_DELETED_SALE            -> R.drawable.icon_analize
            PROFIT_BY_SALE               -> R.drawable.icon_profit_sale
            SALES_BY_PAYMENT             -> R.drawable.icon_type_payment
            SALES_LIST                   -> R.drawable.icon_sale_list
            SALES_BY_SUPPLIER            -> R.drawable.icon_sale_list
            PAYMENT_RECEIVED             -> R.drawable.icon_payment
            TARGET_SALES, MENU_SALES_TARGETS -> R.drawable.icon_target_sale
            EXPENSES, MENU_EXPENSES      -> R.drawable.icon_expense
            CASH_REGISTER                -> R.drawable.icon_receipt_pay
            INSTALMENT_SCHEDULE          -> R.drawable.icon_debt_month_report
            GOODS_RECEIPT,MENU_GOODS_RECEIPTS        -> R.drawable.icon_entrance_product
            APPOINTMENT_LIST, MENU_SCHEDULED             -> R.drawable.icon_calendar
            BUDGET_LIST, MENU_BUDGET        -> R.drawable.ic_budget

            //Menus
            MENU_STORE_SETTINGS          -> R.drawable.icon_config
            // The remaining menu options each map to their own icon. Menus that mirror a report
            // are handled above, in the same branch as that report.
            MENU_EDIT_TYPE_OF_PRODUCTS   -> R.drawable.icon_type
            MENU_EDIT_CATEGORIES         -> R.drawable.icon_edit_category
            MENU_PRODUCT_INACTIVATE      -> R.drawable.icon_product_inactive
            MENU_GENERATE_CASH_RECEIPT   -> R.drawable.icon_receipt
            MENU_PROVIDERS               -> R.drawable.icon_product_supplier
            MENU_EDIT_PAYMENT_TYPES      -> R.drawable.icon_payment_types_menu
            MENU_GOODS_ORDER             -> R.drawable.icon_goods_order
            MENU_BARCODE                 -> R.drawable.icon_description_product
        }
    }

}
