/*
 * Builds a report of how many units of one provider's products were sold in a date range, split by
 * category value. The Select query joins each product to its sale lines, their per-category
 * amounts, the sales header and the category description, sums the amounts per product and
 * description, and orders the rows by description. setFieldsLocal copies every cursor row into a
 * flat ReturnQuerySalesProvider, then folds runs of rows with the same product id into one
 * ItemSalesProvider. find builds the filter, hands the Select to DataBaseUtil.find and then reads
 * its results list.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.R
import com.galrerio.database.Find
import com.galrerio.model.Provider
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import com.galrerio.util.min0
import java.util.Date

class ItemSalesProvider {

    var code : String? = null
    var name : String? = null
    /**
     * Sum of the amounts in listSpecial, added up row by row in setFieldsLocal.
     */
    var amountTotal : Int? = null
    var listSpecial : MutableList<SpecialStockSalesProvider> = ArrayList()

    /**
     * Buscar
     */
    class Select(filterLocal: String): Find(filterLocal) {

        var results : MutableList<ItemSalesProvider> = ArrayList()

        override fun getFindScriptLocal(): String {

            // When the left join finds no category value, the description falls back to a
            // localized string. setFieldsInObject reads id, code, description, sum, sale and
            // wholesale by position 0, 1, 2, 4, 5 and 6, so the column order here must stay as it
            // is.
            var script = " select product.id,code,description,coalesce(desc,'"+App.getString(R.string.ItemSalesProvider_Categ_Change)+"') as descCateg,sum(coalesce(sales_product_category.amount,0)),product.sale,product.wholesale from product "

                script += " inner join sales_product on "
                script += "     sales_product.product =  product.id "
                script += " inner join sales_product_category on "
                script += "     sales_product.id = sales_product_category.salesProduct "
                script += " inner join sales on "
                script += "     sales.id =  sales_product.sale "
                script += " left join category_value on "
                script += "     product.category = category_value.category and "
                script += "     sales_product_category.categoryValue = category_value.id "

                // filterLocal is appended directly after the joins, with nothing added in between,
                // so the filter text must supply its own leading clause.
                script += filterLocal
                script += "  group by product.id,code,description,coalesce(desc,'')"

                // Ordenação por produto porque está agrupando pelo produto
                // Subgrupos deles são as características
                script += " order by description asc"

            return script
        }

        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null){
                return
            }

            if (!resultConection.moveToFirst())
                return


            // Nesse select objeto da lista não vai guardar id desse
            // Objeto apenas para código aqui dentro
            // Porque sql tras tabela flat (plana)
            // E não tem como saber o produto a partir da query sozinho
            val list = ArrayList<ReturnQuerySalesProvider>()

            do {

                list.add(setFieldsInObject(resultConection))

            }while (resultConection.moveToNext())

            // With idProduct starting at 0, the first row opens an object without adding anything
            // to results. Example: rows (5, A, 3), (5, B, 4), (7, A, 2) give product 5 with two
            // entries and a total of 7, then product 7 with one entry and a total of 2.
            var idProduct = 0
            var obj : ItemSalesProvider? = null


            //Depois que esta flat (plana)
            //Adicionar na lista os objetos com subitens
            for (item in list){

                // A change of id closes the previous product, so this grouping relies on each
                // product's rows arriving next to each other.
                if (idProduct != item.id){

                    if (idProduct != 0)
                        results.add(obj!!)

                    idProduct = item.id
                    obj = ItemSalesProvider()
                    obj.code = item.code
                    obj.name = item.desc
                    obj.amountTotal = 0
                    obj.listSpecial = ArrayList()
                }

                obj!!.listSpecial.add(SpecialStockSalesProvider(item.descCategory,item.amount))
                obj.amountTotal = obj.amountTotal!!.plus(item.amount)

            }

            // No later id change closes the last product inside the loop, so it is added here.
            if (obj != null)
                results.add(obj)
        }
    }

    companion object {

        /**
         * Buscar
         */
        fun find(provider: Provider, dateInitial: Date, dateFinal: Date): MutableList<ItemSalesProvider> {

            val dateFormatStart = DateUtil.formaterToFilterReports(dateInitial)
            val dateFormatEnd = DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null))

            val filter = buildString {
                append(" 1=1 ")
                append(" and product.provider = "); append(provider.id)
                append(" and sales.date between '$dateFormatStart' and '$dateFormatEnd'")
                append(" and (sales.status is null or sales.status = 2) ")
            }

            val select = Select(filter)

            DataBaseUtil.find(select)

            return select.results
        }

        /**
         * Pegar resultados da consulta como Objeto
         */
        fun setFieldsInObject(c: Cursor) : ReturnQuerySalesProvider {
            // The amount comes from column 4, which is the sum. The category text is read by its
            // alias, which is column 3.
            return ReturnQuerySalesProvider(
                c.getString(1), //Code
                c.getString(2), //Desc
                c.getInt(4), //Amount
                c.getString(c.getColumnIndex("descCateg").min0()), //Desc Categoria
                c.getInt(0), //IdProduto
                c.getDouble(5), //Sale
                c.getDouble(6) //Wholesale
            )
        }
    }
}
