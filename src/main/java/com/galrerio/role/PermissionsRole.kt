/*
 * Builds and checks the app's permission sets for the logged-in user. Permissions are keyed by
 * EnumOptionPermitions entries and by the user type (ADMIN, PARTNER or VENDOR) that LoginUtil
 * reports. The default-list builders scan every enum entry and keep those whose typePermission is
 * a report or menu category. Each kept entry becomes a PermissionOptions through generateDefault,
 * which stores the permission as 1 or 0. hasPermission is the runtime check: ADMIN, PARTNER and
 * logged-out sessions pass, while vendors are checked against the store's saved rows or, when none
 * exist, against defaultReportPermissions. Seller-level flags live in a separate
 * PermissionOptionsSeller, either all-enabled defaults or the stored record from
 * getPermissionStore.
 */
package com.galrerio.role

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypePermission
import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.PermissionOptions
import com.galrerio.model.PermissionOptionsSeller
import com.galrerio.util.ImageUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App

object PermissionsRole {
    /**
     * Fallback bitmap loaded from the icons8_warning drawable; it is nullable because
     * ImageUtil.getImageFromResources returns Bitmap?.
     */
    fun getImageDefault(resources: Resources): Bitmap? {
        return ImageUtil.getImageFromResources(resources, R.drawable.icons8_warning)
    }

    /**
     * Lists only the report options the current user gets by default, each marked permitted;
     * options the user does not get are left out rather than added with 0. A logged-in user type
     * other than ADMIN, PARTNER or VENDOR gets an empty list.
     */
    fun defaultReportPermissions(): List<PermissionOptions> {
        val permissionsList = ArrayList<PermissionOptions>()
        val permissionsEnum = EnumOptionPermitions.values()
        // Without a login the report filter runs with no role check, and the early return keeps
        // the role blocks below from running.
        if (!LoginUtil.isLogged()) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                // Since && binds tighter than ||, the CONFLICT_REPLICATION exclusion is tested
                // only together with REPORT_PROVIDER; entries of the other five report types pass
                // on their type alone.
                if (permissionEnum.typePermission == TypePermission.REPORT_TOP
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PRODUCT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_CLIENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_FINANCE
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_INSTALLMENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PROVIDER&&
                    permissionEnum != EnumOptionPermitions.CONFLICT_REPLICATION
                ) {
                    val permission = generateDefault(permissionEnum, true)
                    permissionsList.add(permission)
                }
            }
            return permissionsList
        }
        // The role blocks are separate ifs rather than else-ifs; each one re-reads the user type
        // and appends to the same list.
        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (permissionEnum.typePermission == TypePermission.REPORT_TOP
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PRODUCT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_CLIENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_FINANCE
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_INSTALLMENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PROVIDER
                ) {
                    if (permissionEnum.defaultAdmin) {
                        // CONFLICT_REPLICATION is the one admin default that also needs
                        // UserUtil.isMultipleUsers(); with a single user it is skipped even when
                        // defaultAdmin is true.
                        if(permissionEnum == EnumOptionPermitions.CONFLICT_REPLICATION){
                            if(UserUtil.isMultipleUsers()){
                                val permission = generateDefault(permissionEnum, true)
                                permissionsList.add(permission)
                            }else{
                                continue
                            }
                        }else {
                            val permission = generateDefault(permissionEnum, true)
                            permissionsList.add(permission)
                        }
                    }
                }
            }
        }

        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.PARTNER) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (permissionEnum.typePermission == TypePermission.REPORT_TOP
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PRODUCT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_CLIENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_FINANCE
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_INSTALLMENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PROVIDER
                ) {
                    //sócio tem acesso conforme o padrão
                    if (permissionEnum.defaultPartner) {
                        //permiso o usuário
                        val permission = generateDefault(permissionEnum, true)
                        permissionsList.add(permission)
                    }
                }
            }
        }

        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (permissionEnum.typePermission == TypePermission.REPORT_TOP
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PRODUCT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_CLIENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_FINANCE
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_INSTALLMENT
                    ||
                    permissionEnum.typePermission == TypePermission.REPORT_PROVIDER
                ) {
                    //vendedor tem acesso conforme o padrão
                    if (permissionEnum.defaultVendor) {
                        //permiso o usuário
                        val permission = generateDefault(permissionEnum, true)
                        permissionsList.add(permission)
                    }
                }
            }
        }
        // Reached only by logged-in users; the list holds whatever the matching role block added,
        // or nothing.
        return permissionsList

    }

    //Permissões padrão das opções de menu
    fun defaultMenuPermissions(): List<PermissionOptions> {
        // Same shape as defaultReportPermissions but filtered on MENU_OPTIONS, with no
        // CONFLICT_REPLICATION special case; when no one is logged in, every menu option is
        // returned as permitted.
        val permissionsList = ArrayList<PermissionOptions>()
        val permissionsEnum = EnumOptionPermitions.values()
        if (!LoginUtil.isLogged()) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {

                if (
                    permissionEnum.typePermission == TypePermission.MENU_OPTIONS
                ) {
                    val permission = generateDefault(permissionEnum, true)
                    permissionsList.add(permission)
                }
            }

            return permissionsList
        }


        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (
                    permissionEnum.typePermission == TypePermission.MENU_OPTIONS
                ) {
                    //admin tem acesso conforme o padrão
                    if (permissionEnum.defaultAdmin) {
                        //permiso o usuário
                        val permission = generateDefault(permissionEnum, true)
                        permissionsList.add(permission)
                    }
                }
            }
        }

        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.PARTNER) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (
                    permissionEnum.typePermission == TypePermission.MENU_OPTIONS
                ) {
                    //sócio tem acesso conforme o padrão
                    if (permissionEnum.defaultPartner) {
                        //permiso o usuário
                        val permission = generateDefault(permissionEnum, true)
                        permissionsList.add(permission)
                    }
                }
            }
        }

        if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR) {
            for (permissionEnum: EnumOptionPermitions in permissionsEnum) {
                if (
                    permissionEnum.typePermission == TypePermission.MENU_OPTIONS
                ) {
                    //vendedor tem acesso conforme o padrão
                    if (permissionEnum.defaultVendor) {
                        //permiso o usuário
                        val permission = generateDefault(permissionEnum, true)
                        permissionsList.add(permission)
                    }
                }
            }
        }
        return permissionsList
    }

    /**
     * Unlike the default builders, this returns every report option regardless of login, with
     * isPermited taken from defaultVendor. For example, an entry whose defaultVendor is false is
     * still listed, with isPermited 0.
     */
    fun getAllReportsVendor(): MutableList<PermissionOptions> {
        val list: MutableList<PermissionOptions> = ArrayList()
        for (permissionEnum in EnumOptionPermitions.values()) {
            if (
                permissionEnum.typePermission == TypePermission.REPORT_TOP
                ||
                permissionEnum.typePermission == TypePermission.REPORT_PRODUCT
                ||
                permissionEnum.typePermission == TypePermission.REPORT_CLIENT
                ||
                permissionEnum.typePermission == TypePermission.REPORT_FINANCE
                ||
                permissionEnum.typePermission == TypePermission.REPORT_INSTALLMENT
                ||
                permissionEnum.typePermission == TypePermission.REPORT_PROVIDER
            ) {
                val permission = generateDefault(permissionEnum, permissionEnum.defaultVendor)
                list.add(permission)
            }
        }
        return list
    }

    /**
     * Menu-option counterpart of getAllReportsVendor: every MENU_OPTIONS entry is listed,
     * permitted or not according to defaultVendor.
     */
    fun getAllMenuOptionsVendor(): MutableList<PermissionOptions> {
        val list: MutableList<PermissionOptions> = ArrayList()
        for (permissionEnum in EnumOptionPermitions.values()) {
            if (
                permissionEnum.typePermission == TypePermission.MENU_OPTIONS
            ) {
                val permission = generateDefault(permissionEnum, permissionEnum.defaultVendor)
                list.add(permission)
            }
        }
        return list
    }

    /**
     * Shorthand that always marks the option permitted.
     */
    fun generateDefault(option: EnumOptionPermitions): PermissionOptions {
        return generateDefault(option, true)
    }

    fun generateDefault(option: EnumOptionPermitions, isPermited: Boolean): PermissionOptions {
        val permission = PermissionOptions()
        // isPermited is stored as an Int flag, 1 for true and 0 for false, and hasPermission later
        // compares it against 0.
        permission.isPermited = if (isPermited) 1 else 0
        permission.option = option
        return  permission
    }


    /**
     * Returns false only for CONFLICT_REPLICATION, PROBLEM_SERVER, MENU_EDIT_TYPE_OF_PRODUCTS,
     * MENU_EDIT_CATEGORIES and MENU_STORE_SETTINGS, and true for any other option.
     */
    fun optionsNotPermitedChange(option: EnumOptionPermitions): Boolean {
        return (option!= EnumOptionPermitions.CONFLICT_REPLICATION )&&
               (option != EnumOptionPermitions.PROBLEM_SERVER)&&
               (option != EnumOptionPermitions.MENU_EDIT_TYPE_OF_PRODUCTS)&&
               (option != EnumOptionPermitions.MENU_EDIT_CATEGORIES) &&
                (option != EnumOptionPermitions.MENU_STORE_SETTINGS)
    }

    /**
     * Builds a fresh PermissionOptionsSeller with each flag set to 1 and both discount caps at
     * 100, so a full discount is allowed on sales and on products.
     */
    fun defaultPermissionOptionsSeller(): PermissionOptionsSeller {
        //Todos os usuários vendedores começam com todas as permissões Ativadas

        val permission =  PermissionOptionsSeller()
        permission.createProduct = 1
        permission.changeProduct = 1
        permission.deleteProduct = 1

        permission.viewProfit = 1
        permission.viewCost = 1
        permission.inactivateProduct = 1

        permission.createClients = 1
        permission.changeClient = 1
        permission.deleteClient = 1

        permission.changeInstallment = 1
        permission.reopenSale = 1
        permission.deleteSale = 1
        permission.salePendingPayment = 1
        permission.allowDiscountSale = 1
        permission.maxPercentDiscountSale = 100
        permission.allowDiscountProduct = 1
        permission.maxPercentDiscountProduct = 100
        permission.changePrices = 1
        permission.isAllStore = 1
        permission.changePricesOnSale = 1

        return permission
    }

    fun showAlertMsgNoPermission(): String {
        return com.galrerio.util.application.App.getString(R.string.permission_role_msg1)
    }

    /**
     * Appends the percent to the localized message; for example, percent 15 gives the
     * permission_role_msg2 text followed by " 15% .".
     */
    fun showAlertMsgMaximumDiscount(percent: Int): String {
        return "${com.galrerio.util.application.App.getString(R.string.permission_role_msg2)} ${percent}% ."
    }

    /**
     * Returns the stored seller record only for a logged-in VENDOR; a logged-out session or any
     * other user type yields null, so the result must be null-checked before its flags are read.
     */
    fun getPermissionStore(): PermissionOptionsSeller? {
        if(!LoginUtil.isLogged()){
            return null
        }

        if(LoginUtil.isLogged()){
            if(LoginUtil.getTypeUserLoggged()!= TypeUserEnum.VENDOR){
                return null
            }
        }

        if(LoginUtil.isLogged()){
            if(LoginUtil.getTypeUserLoggged()== TypeUserEnum.VENDOR){
                return PermissionOptionsSeller.findPermissionStore()
            }
        }

        return null

    }

    /**
     * Grants everything when no one is logged in and to ADMIN and PARTNER users; only VENDOR users
     * are checked against stored options. A user type outside these three also gets true from the
     * final return.
     */
    fun hasPermission(option: EnumOptionPermitions): Boolean {
        if(!LoginUtil.isLogged()){
           return true
        }

        if(LoginUtil.isLogged()){
            if(LoginUtil.getTypeUserLoggged()== TypeUserEnum.ADMIN){
                return true
            }
        }

        if(LoginUtil.isLogged()){
            if(LoginUtil.getTypeUserLoggged()== TypeUserEnum.PARTNER){
                return true
            }
        }

        if(LoginUtil.isLogged()){
            if(LoginUtil.getTypeUserLoggged()== TypeUserEnum.VENDOR){
                // Store-level rows take priority; when the store has none, the defaults are used
                // instead.
                val list = PermissionOptions.findAllFromStore()
                // The fallback is defaultReportPermissions, which holds only report options. With
                // no stored rows, a menu option finds no match and is denied, and a report option
                // is allowed only if the vendor gets it by default.
                val listToControl = if(list.size==0){
                    defaultReportPermissions()
                }else{
                    list
                }
                for(item in listToControl){
                    // Logs every option scanned under PERMISION_OPT_TAG, including those before
                    // the match.
                    Log.d("PERMISION_OPT_TAG", "option -> ${item.option}" )
                    // The first entry whose option matches decides; later duplicates of the same
                    // option are never read.
                    if(option == item.option){
                        // A null isPermited counts as permitted; only an explicit 0 denies.
                        if(item.isPermited != null){
                            if(item.isPermited == 0) return false
                        }
                        return true
                    }
                }
                //Nenhuma permissão encontrada
                return false
            }
        }
        return true
    }
}
