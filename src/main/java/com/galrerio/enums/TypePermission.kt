package com.galrerio.enums

import com.galrerio.database.EnumField

/**
 * Quem pode acessar determinada função dentro da tela
 * @id =>
 *  10-19 são para funções dentro do relatório de TOP
 *  20-29 são funções dentro do relatório de Produto
 *  30-39 são funções dentro do relatório de Cliente
 *  40-49 são funções dentro do relatório de Financeiro
 *  50-59 são funções dentro do relatório de Parcelamentos
 *  60-69 são funções dentro do relatório de Fornecedores
 * **/
enum class TypePermission(val idEnum: Int): EnumField {
    /**
     * Each constant takes the first id of its range in the table above. MENU_OPTIONS, at 100, lies
     * outside the listed ranges.
     */
    REPORT_TOP(
        idEnum = 10
    ),
    REPORT_PRODUCT(
        idEnum = 20
    ),
    REPORT_CLIENT(
        idEnum = 30
    ),
    REPORT_FINANCE(
        idEnum = 40
    ),
    REPORT_INSTALLMENT(
        idEnum = 50
    ),
    REPORT_PROVIDER(
        idEnum = 60
    ),
    MENU_OPTIONS(
        idEnum = 100
    );

    override fun getId(): Int = idEnum

    class Find {
        companion object {
            /**
             * Only exact ids match, so 11 or 25 return null rather than the constant whose range
             * holds them. A null id also returns null.
             */
            fun getEnum(id: Int?): TypePermission? {
                for (tfe in entries) {
                    val idEnum: Int = tfe.idEnum
                    if (id != null && idEnum == id) {
                        return tfe
                    }
                }
                return null
            }
        }
    }
}
