package com.galrerio.role

import com.galrerio.enums.TypeStoreEnum
import com.galrerio.model.TypeProduct
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App

/**
 *
 * Classe de regra para operação da loja local
 *
 */
object StoreRole {

    /**
     * Apaga a loja do aparelho: sai do login, limpa a sessão e recria um banco vazio,
     * que a criação/entrada de loja prepara de novo.
     */
    fun deleteLocalStore() {
        // the listener of the store's updates is found by the login, so it goes first
        RealtimeDatabaseUtil.removeObserverDataWarning()
        LoginUtil.logoutFirebaseAuth()
        LoginUtil.logout()
        ParameterUtil.Session.store = null
        ParameterUtil.SessionParameters.parameterInSession = ArrayList()
        DataBaseUtil.deleteDatabaseLocal()
        ParameterUtil.Database.setDbConnection(DataBaseUtil.openDatabaseLocal(App.getInstance()))
    }

    /**
     * Cria os tipos de produto da loja nova; os ids são os que CategoryRole.insertCategoryBasic
     * usa para o tipo de venda e o tipo da loja.
     */
    fun createTypeProductByTypeStore(sellType: TypeSellEnum, storeType: TypeStoreEnum): List<TypeProduct> {
        val ids = when (sellType) {
            TypeSellEnum.PRODUCT -> when (storeType) {
                TypeStoreEnum.CLOTHES -> listOf(0, 1, 6)
                TypeStoreEnum.ELETRONIC -> listOf(2, 5, 6)
                TypeStoreEnum.MISCELLANEOUS -> listOf(0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13)
            }
            TypeSellEnum.SERVICE -> when (storeType) {
                TypeStoreEnum.CLOTHES -> listOf(14, 15, 16, 17, 31)
                TypeStoreEnum.ELETRONIC -> listOf(18, 19, 20, 21, 22, 23, 31)
                TypeStoreEnum.MISCELLANEOUS -> listOf(14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 29, 31)
            }
            TypeSellEnum.BOTH -> when (storeType) {
                TypeStoreEnum.CLOTHES -> listOf(0, 1, 6, 24, 25, 31)
                TypeStoreEnum.ELETRONIC -> listOf(2, 5, 6, 14, 15, 16, 17, 31)
                TypeStoreEnum.MISCELLANEOUS -> listOf(0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                    18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 29, 30, 31)
            }
        }
        return ProductRole.createInDatabaseProductTypes(ids)
    }
}
