/*
 * Builds an inventory report. find turns the caller's filters into a SQL condition string, and
 * SelectList wraps that string in a query joining product, storage and category-value tables.
 * DataBaseUtil.find runs the query and calls back setFieldsLocal with the cursor. Each row is read
 * into a ReturnQueryInvetary by setFieldsInObject. Consecutive rows with the same product id are
 * then folded into one ItemReportInventary, which holds a total amount and one SpecialStock entry
 * per row. Parceling writes and reads one int and carries no field values.
 */
package com.galrerio.model.report

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.database.Find
import com.galrerio.model.Provider
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal

class ItemReportInventary() : Parcelable {

    var productID : Int? = null
    var name : String? = null
    var code : String? = null
    var amountTotal : Int? = null
    var listSpecial = mutableListOf<SpecialStock>()
    var priceSale : String? = null
    var priceWholeSale : String? = null
    var stockSpecial : Boolean? = null
    var categoryValueID : Int? = null
    var isService : Boolean? = null

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemReportInventary> = Creator()

        @JvmOverloads
        fun find( type: Int?, category: Int?,onlyStock: Boolean,inactive:Boolean, provider: Provider? = null) : MutableList<ItemReportInventary> {

            val withStockValue = if (onlyStock) 1 else 0
            val excludeProductInactiveValue = if (!inactive) 1 else 0
            return find(type,category,withStockValue, excludeProductInactiveValue, provider)
        }

        fun find( type: Int?, category: Int?,stock: Int = 0,status:Int = 0, provider: Provider? = null, isOrderByCode:Boolean = false) : MutableList<ItemReportInventary> {

            // Starting with 1=1 lets every later clause begin with "and", whichever filters are
            // present.
            var filterKey = if (type != null) " 1=1  and product.type = ${type}" else  " 1=1 "

            if (category != null) {
                filterKey += " and product.category = $category"
            }


            // 1 = only active, 2 = only inactive, 0 or less = any not deleted
            filterKey = when (status) {
                1 -> {
                    filterKey + " and active = 1 and ( deleted is null or deleted = 0) "
                }
                2 -> {
                    filterKey + " and active = 0 and ( deleted is null or deleted = 0) "
                }
                else -> {
                    // Status values above 2 reach this branch and add no condition, so both
                    // deleted and inactive products are returned; for example, status 3 leaves
                    // filterKey unchanged.
                    if (status > 0) filterKey else filterKey + "  and ( deleted is null or deleted = 0) "
                }
            }

            provider?.let {p->
                filterKey += " and product.provider = ${p.id}"
            }

            // getFindScriptLocal reads orderBy when it builds the SQL, so orderBy must be set on
            // this object before DataBaseUtil.find runs it.
            val query = SelectList(filterKey)

            if ( isOrderByCode ) {
                query.orderBy = " order by lower(trim(code)) asc "
            }

            DataBaseUtil.find(query)

            return query.results
        }

        /**
         * Reads columns by position from the select list in getFindScriptLocal, so reordering that
         * list means changing these indices. Columns 7 and 9 become true only when they equal 1.
         */
        fun setFieldsInObject(c : Cursor) : ReturnQueryInvetary {
            val hasSpecialCategory = c.getInt(9)

            return ReturnQueryInvetary(
                c.getString(1),
                c.getString(2),
                c.getInt(4),
                c.getString(3),
                c.getInt(0),
                c.getDouble(5),
                c.getDouble(6),
                c.getInt(7) ==1,
                c.getInt(8),
                hasSpecialCategory == 1
            )
        }

    }

    class Creator : Parcelable.Creator<ItemReportInventary> {
        override fun createFromParcel(parcel: Parcel): ItemReportInventary {
            // Consumes the single int written by writeToParcel so the parcel position stays
            // aligned; the returned item has every field at its default.
            parcel.readInt()
            return ItemReportInventary()
        }

        override fun newArray(size: Int): Array<ItemReportInventary?> {
            return arrayOfNulls(size)
        }
    }

    class SelectList(filterLocal : String): Find(filterLocal) {

        var results = mutableListOf<ItemReportInventary>()

        var orderBy = " order by lower(trim(description)) asc "

        override fun getFindScriptLocal(): String {

            // Amount and category value id are coalesced to 0 and the category text to an empty
            // string, so rows with no matching storage or category value carry those values
            // instead of null.
            var filter = " select product.id,code,description,coalesce(category_value.desc,''),coalesce(amount,0),product.sale,product.wholesale,withValueCateg,coalesce(category_value.id,0),isService from product "
            filter += " inner join CATEGORY on " +
                    " product.category = CATEGORY.id "
            filter += " inner join TYPE_PRODUCT on "
            filter += " TYPE_PRODUCT.id = CATEGORY.type "
            filter += " left join product_storage on "
            filter += " product.id = product_storage.product "
            filter += " left join category_value on "
            filter += " product.category = category_value.category and "
            filter += " product_storage.categoryValue = category_value.id "

            filter += filterLocal

            // Keeps rows that have no storage record, or whose storage category value matched a
            // category_value row.
            filter += " and (product_storage.id is null or product_storage.categoryValue = category_value.id)"

            filter += orderBy



            return filter
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection?.let {c->
                if (c.moveToFirst()) {
                    val listReturn = mutableListOf<ReturnQueryInvetary>()
                    do {
                        listReturn.add(setFieldsInObject(c))
                    }while (c.moveToNext())
                    // Holds the id of the item being built. 0 means none has been started yet, so
                    // the first row flushes nothing.
                    var hasChangeProduct = 0

                    // consecutive rows of the same product are merged into one item with its stock per category value
                    var itemInvetary : ItemReportInventary? = null
                    listReturn.forEach {

                        // A new id closes the current item and opens another. Example: rows (id 5,
                        // amount 2), (5, 3), (7, 1) give item 5 with total 5 and two SpecialStock
                        // entries, then item 7 with total 1.
                        if (hasChangeProduct != it.id){
                            if (hasChangeProduct != 0){
                                results.add(itemInvetary!!)
                            }

                            hasChangeProduct = it.id

                            itemInvetary = ItemReportInventary()

                            itemInvetary!!.let {localItem->

                                localItem.code = it.code
                                localItem.name = it.desc
                                localItem.amountTotal = 0
                                localItem.listSpecial = mutableListOf()
                                // Prices are formatted once per product, from its first row.
                                localItem.priceSale = FormatterUtil.formaterToMoneyWithSign(BigDecimal(it.sale).roundDefault().toDouble())
                                localItem.priceWholeSale = FormatterUtil.formaterToMoneyWithSign(BigDecimal(it.wholeSale).roundDefault().toDouble())

                            }

                        }

                        // Runs for every row, including the first of a product. stockSpecial,
                        // productID and isService are overwritten each time, so the last row's
                        // values remain.
                        itemInvetary!!.let {localItem->
                            localItem.listSpecial.add(SpecialStock(it.categoryValueID,it.descCategory,it.amount))
                            localItem.amountTotal = localItem.amountTotal!! + it.amount
                            localItem.stockSpecial = it.stockSpecial
                            localItem.productID = it.id
                            localItem.isService = it.isService
                        }
                    }

                    // The last item is never flushed inside the loop, so it is added here.
                    if (itemInvetary != null){
                        results.add(itemInvetary!!)
                    }

                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
