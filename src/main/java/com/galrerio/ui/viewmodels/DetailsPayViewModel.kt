/*
 * Builds the bulleted list of features shown on the plus-user details screen, in the language
 * returned by LanguageEnum.getCurrent(). Each call creates a fresh list and fills it from one of
 * three independent if blocks, so a language other than EN, PT or ES returns an empty list. Each
 * block adds thirteen entries in the same feature order, so the lists line up position by position
 * across languages.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.LanguageEnum
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
//DetailsPay -> Details Plus User Resources
class DetailsPayViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                              @ApplicationContext private val context: Context): BaseViewModel() {

    //Get the List of Resources
    fun getListResources(): List<String>{
        //list msg
        val arrayList = arrayListOf<String>()

        //get Language
        val language = LanguageEnum.getCurrent()

        //Add List for your Language
        if(language == LanguageEnum.EN) {
            arrayList.add("\u2022 Product Registration (5000 active to Plus User)")
            arrayList.add("\u2022 Sales Control (15000 different sales per month to Plus User)")
            // The limits and Plus-only notes in the first three entries are display text only;
            // nothing in this method checks or enforces them.
            arrayList.add("\u2022 Backup(Only to Plus User)")
            arrayList.add("\u2022 Inventory Control")
            arrayList.add("\u2022 Product Category Registration")
            arrayList.add("\u2022 Profit Control")
            arrayList.add("\u2022 Customer Registration")
            arrayList.add("\u2022 Customer Debt Control")
            arrayList.add("\u2022 Discount on Total Sale and Items")
            arrayList.add("\u2022 Sales Receipt")
            arrayList.add("\u2022 Money Receipt")
            arrayList.add("\u2022 Sales Analysis Reports")
            // The support entry closes the list in every language, matching the WhatsApp route the
            // log detail screen uses for support.
            arrayList.add("\u2022 Support By Whatsapp")
        }

        //Add List for your Language
        if(language == LanguageEnum.PT) {
            // Same thirteen features as the English block, in the same order, translated to
            // Portuguese.
            arrayList.add("\u2022 Cadastro de Produtos (5000 ativos para usuários PLUS)")
            arrayList.add("\u2022 Controle de Vendas (até 15000 vendas diferentes por mês para usuários PLUS)")
            arrayList.add("\u2022 Geração de Backups(Somente para usuários Plus)")
            arrayList.add("\u2022 Controle de Estoque")
            arrayList.add("\u2022 Cadastro de Categorias de Produtos")
            arrayList.add("\u2022 Controle de Lucros")
            arrayList.add("\u2022 Cadastro de Clientes")
            arrayList.add("\u2022 Controle de Débitos dos Clientes")
            arrayList.add("\u2022 Desconto no total da Venda e nos Itens")
            arrayList.add("\u2022 Comprovante de venda")
            arrayList.add("\u2022 Recibo de Valores")
            arrayList.add("\u2022 Relatórios para Analise das Vendas")
            arrayList.add("\u2022 Suporte pelo Whatsapp")
        }

        //Add List for your Language
        if(language == LanguageEnum.ES) {
            // Spanish block, again thirteen entries in the English order. The checks are separate
            // ifs rather than else branches, so only the block matching the current language adds
            // anything.
            arrayList.add("\u2022 Registro de Producto (5000 activos para usuario PLUS)")
            arrayList.add("\u2022 Control de Ventas (15.000 ventas diferentes por mes para usuarios PLUS)")
            arrayList.add("\u2022 Backup(Solo para usuarios PLUS)")
            arrayList.add("\u2022 Control de Inventario")
            arrayList.add("\u2022 Registro de Categoría de Producto")
            arrayList.add("\u2022 Control de Lucros")
            arrayList.add("\u2022 Registro de Cliente")
            arrayList.add("\u2022 Control de la Deuda del Cliente")
            arrayList.add("\u2022 Descuento en Venta total y Artículos")
            arrayList.add("\u2022 Recibo de Compra")
            arrayList.add("\u2022 Recibo de Dinero")
            arrayList.add("\u2022 Informes de Análisis de Ventas")
            arrayList.add("\u2022 Soporte por Whatsapp")
        }

        //return list
        return arrayList
    }
}
