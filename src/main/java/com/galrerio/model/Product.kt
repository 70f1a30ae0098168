/*
 * Maps rows of the PRODUCT table to Product objects and holds the named queries other code runs to
 * look up and list products. Each companion finder builds a filter string, wraps it in one of the
 * nested Find subclasses and passes that object to DataBaseUtil.find, then reads the results the
 * subclass gathered. A subclass supplies the SELECT text through getFindScriptLocal and turns each
 * cursor row into a Product through one of the setFieldsInObject mappers, which fill only the
 * columns their SELECT returns. Writes pass the object to DataBaseUtil script builders, and
 * getFieldsScript and getNameTableInDatabase describe its columns and table. Two top-level
 * extensions wrap product lists as session objects and group them by first letter.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.PhotoDefaultUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import com.galrerio.extension.isNumeric
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.unaccent
import java.util.Date

/**
 * Plays three roles at once: a Model, a DAOProtocol that knows its table, columns and local
 * save/delete, and a Parcelable. Products built by the narrow list queries have most fields left
 * null or at their fresh defaults, so code must not treat a missing field as a real empty value
 * without knowing which finder produced the object.
 */
class Product : Model,DAOProtocol,Parcelable {

    var code: String? = null
    var description: String? = null
    /**
     * Nullable, unlike store, category and provider; every mapper that reads the type column still
     * puts a fresh TypeProduct here, with its id set only when the column is non-null.
     */
    var type: TypeProduct? =null
    var cost: Double? = null
    var profitPercent: Double? = null
    var profitMoney: Double? = null
    var sale: Double? = null
    /**
     * Never null: a fresh Store is the default, and the full mapper replaces it with another fresh
     * Store whose id comes from the store column when that column has a value. Only the id is
     * loaded, not the rest of the store.
     */
    var store: Store =  Store()
    var category: Category =  Category()
    /**
     * Read by the finders as a flag: "active = 1" selects active products and "active = 0"
     * inactive ones. isActive forces this value to non-null, so it throws when active was never
     * loaded.
     */
    var active: Int? = null
    /**
     * Filled only by the full mapper and the photo list mapper; the column is declared VARCHAR
     * (100000) in both the create script and getFieldsScript.
     */
    var photo: String? = null
    var wholeProfitPercent: Double? = null
    var wholeProfitMoney: Double? = null
    var wholeSale: Double? = null
    var provider: Provider =  Provider()
    var minimunStock: Int? = null
    var notes: String? = null
    var registerDate: Date? = null
    var percentTax: Double? = null
    /**
     * Holds the base64 photo that getPhotoAux computes once and then hands back on later calls; it
     * is not in getFieldsScript, so it is not one of the listed columns.
     */
    var hiddenFieldToDatabase: String? = null
    /**
     * Soft-delete flag: most finders keep rows where this is null or 0, and isDeleted treats null
     * like 0.
     */
    var deleted:Int? = null


    constructor()


    override fun describeContents(): Int {
        return 0
    }

    // Nothing is parcelled; a single placeholder int is written and read back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Reads back the single int that writeToParcel wrote, which keeps the parcel position in step,
     * and returns a fresh Product with every field at its default.
     */
    class Creator : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            var p = Product()
            parcel.readInt()
            return p
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android Parcelable machinery looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()

        /**
         * Runs the full SELECT * mapping with an id equality filter and returns the first row or
         * null. The id is an Int, so the filter holds only digits, for example "id = 42".
         */
        fun find(id:Int): Product? {
            val findAll = Product.SelectList("id = " + id)

            DataBaseUtil.find(findAll)
            if(findAll.results.isEmpty()){
                return null
            }else{
                return findAll.results[0]
            }


        }
        /**
         * Looks up by code with no active or deleted check. Single quotes in the code are doubled
         * before quoting, so O'Brien becomes ' code = 'O''Brien''. Because SelectList orders by
         * code, the first match is returned when several rows share the code.
         */
        fun findBy(productCode:String): Product? {
            val findAll = Product.SelectList(" code = '" + productCode.replace("'", "''") + "'")

            DataBaseUtil.find(findAll)
            if(findAll.results.size == 0){
                return null
            }else{
                return findAll.results[0]
            }


        }
        /**
         * Same lookup as findBy(code) but only among rows with active = 1; an inactive product
         * with the code gives null.
         */
        fun findByOnlyActives(productCode:String): Product? {
            val findAll = Product.SelectList(" code = '" + productCode.replace("'", "''") + "'  and active = 1")

            DataBaseUtil.find(findAll)
            if(findAll.results.size == 0){
                return null
            }else{
                return findAll.results[0]
            }


        }
        /**
         * Returns another non-deleted product with the same code but a different id, or null when
         * the code is free for this id. For code "A1" and id 5 the filter is " code = 'A1' and id
         * <> 5 and ( deleted is null or deleted = 0) ". Passing id 0 checks the code against every
         * non-deleted row.
         */
        fun validadeFindBy(productCode:String,id:Int): Product? {
            val findAll = Product.SelectList(" code = '" + productCode.replace("'", "''") + "' and id <> "+id+" and ( deleted is null or deleted = 0) ")

            DataBaseUtil.find(findAll)
            if(findAll.results.size == 0){
                return null
            }else{
                return findAll.results[0]
            }


        }
        /**
         * Returns all non-deleted products of one category, active or not, fully mapped; on no
         * match the list is empty rather than null.
         */
        fun findByCategory(idcategory:Int): List<Product>? {
            val findAll = Product.SelectList(" category = " + idcategory  + " and ( deleted is null or deleted = 0) ")

            DataBaseUtil.find(findAll)
            return findAll.results

        }
        /**
         * Passes a null filter, so the returned list is every row, deleted and inactive ones
         * included, ordered by code.
         */
        fun findAllCompleteIncludeInactive(): List<Product>? {
            val findAll = Product.SelectList(null)

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Despite the name, only rows with active = 1 are returned; deleted is not checked here.
         */
        fun findAll(): List<Product>? {
            val findAll = Product.SelectList( " active = 1")

            DataBaseUtil.find(findAll)
            return findAll.results


        }

        /**
         * Lightweight active list: each product carries only id, code, description and sale.
         */
        fun findAllCleanList(): MutableList<Product>? {
            val findAll = Product.SelectCleanListInitial( " active = 1")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * With withStock true, a product is kept when it is a service or when a product_storage
         * row joined to it has a positive non-null amount; otherwise all active products are
         * returned. Both branches map id, code, description, sale and the type id with isService.
         */
        fun findAllCleanList(withStock:Boolean): MutableList<Product>? {
            if(withStock){
                // The left join can yield one row per storage entry;
                // SelectCleanListInitialWithStock selects distinct, so a product with two stocked
                // storages still shows once.
                val findAll = Product.SelectCleanListInitialWithStock( " active = 1 and ((amount > 0 and amount is not null) or Type_product.isService = 1 ) ")

                DataBaseUtil.find(findAll)
                return findAll.results
            }else{
                // The inner join to Type_product drops products whose type has no matching
                // Type_product row.
                val findAll = Product.SelectCleanListInitialWithType( " active = 1")

                DataBaseUtil.find(findAll)
                return findAll.results
            }


        }
        /**
         * Lists active, non-service products, either for one provider or for all of them when
         * idProvider is null. A null isService counts as non-service here. Only id, code,
         * description and sale are mapped.
         */
        fun findAllCleanListWith(idProvider:Int?): MutableList<Product>? {
            val findAll = if(idProvider != null){
                Product.SelectCleanListInitialWithoutService( " active = 1  and (TYPE_PRODUCT.isService is null or  TYPE_PRODUCT.isService = 0)  and provider = "+idProvider)
            }else{
                Product.SelectCleanListInitialWithoutService( " active = 1  and (TYPE_PRODUCT.isService is null or  TYPE_PRODUCT.isService = 0) ")

            }
            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Products with a storage row holding a positive amount, with sale and cost mapped. Active
         * is not checked, so inactive stocked products are included.
         */
        fun findAllCleanListWithCostAndStock(): MutableList<Product>? {
            // The OR is unparenthesized; the join condition "amount > 0" is in the ON clause of
            // SelectCleanListInitialWithStockAndCost, so it still applies to every row whatever
            // this filter does.
            val findAll = Product.SelectCleanListInitialWithStockAndCost( " deleted = 0 or deleted is null ")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Non-deleted, non-service products with sale and cost, active or not; no stock condition.
         */
        fun findAllCleanListWithCost(): MutableList<Product>? {
            val findAll = Product.SelectCleanListInitialWithCost( " (deleted = 0 or deleted is null)  and (TYPE_PRODUCT.isService is null or  TYPE_PRODUCT.isService = 0)")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Inactive products that are not deleted, with id, code, description and sale.
         */
        fun findAllInactiveCleanList(): MutableList<Product>? {
            val findAll = Product.SelectCleanListInitial( " active = 0  and ( deleted is null or deleted = 0)")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Null filter: every row, including deleted ones, with id, code, description and sale.
         */
        fun findAllCleanListWithInactive(): MutableList<Product>? {
            val findAll = Product.SelectCleanListInitial(null)

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Active products with the photo column loaded, ordered by code.
         */
        fun findAllCleanListWithPhoto(): MutableList<Product>? {
            val findAll = Product.SelectCleanListInitialWithPhoto( " active = 1")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * The filter keys only on photo being present, so inactive and deleted products with a
         * photo are included.
         */
        fun findAllCleanListWithInactiveWithPhoto(): MutableList<Product>? {
            // The select used here returns id, code, description, sale and photo.
            val findAll = Product.SelectCleanListInitialWithPhoto( " photo is not null")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Every non-deleted product whether active or not, mapped by setFieldsInObjectClean to id,
         * code, description and active only.
         */
        fun findAllIncludeInactivate(): List<Product>? {
            val findAll = Product.SelectCleanList(" deleted = 0 or deleted is null ")

            DataBaseUtil.find(findAll)
            return findAll.results


        }


        /**
         * SelectLastItem starts with an empty Product; if the table has no rows that object stays
         * in place and the id check turns it into null.
         */
        fun findLastRegister(): Product? {
            val findAll = Product.SelectLastItem(null)

            DataBaseUtil.find(findAll)
            // A real row never yields id 0 here because the mapper reads id from the first column
            // of SELECT *, which is the ID column.
            return if(findAll.results.id == 0) null else findAll.results


        }

        /**
         * Finds the product whose registerDate equals the largest non-null registerDate; null when
         * no row has a date, judged by the same id 0 check as findLastRegister.
         */
        fun findLastRegisterByDate(): Product? {
            val findAll = Product.SelectLastItemByDate(null)

            DataBaseUtil.find(findAll)
            return if(findAll.results.id == 0) null else findAll.results


        }
        /**
         * Products of one type id, non-deleted, fully mapped and ordered by code. This overload
         * differs from findBy(productCode) only by parameter type.
         */
        fun findBy(type:Int): List<Product>? {
            val findAll = Product.SelectList(" type = " + type   +  "  and ( deleted is null or deleted = 0) ")

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Builds the filter step by step; "1=1" lets every optional clause start with "and". With
         * inactive false only active rows pass, with inactive true every non-deleted row passes.
         * Example: type 3, no category, inactive false, provider id 7 gives "1=1  and active = 1
         * and type = 3 and provider = 7 order by Upper(description) asc".
         */
        fun findBy(type:Int?,category:Int?, inactive:Boolean,provider: Provider?): List<Product>? {
            var where = if(!inactive){"1=1  and active = 1"}else{"1=1  and ( deleted is null or deleted = 0) "}
            where+= if(type != null){    " and type = " + type}else{""}
            where+= if(category != null){    " and category = " + category}else{""}
            where+= if(provider != null){ " and provider = " + provider.id}else{""}
            where += " order by Upper(description) asc"
            // The ORDER BY is already inside the filter, so the NoOrder select is used; SelectList
            // would append a second ORDER BY.
            val findAll = Product.SelectListNoOrder(where)

            DataBaseUtil.find(findAll)
            return findAll.results


        }
        /**
         * Same filter rules as the previous findBy, plus a service choice: typeShow 1 keeps
         * isService = 0, 2 keeps isService = 1, any other value adds nothing. Rows with a null
         * isService match neither 1 nor 2. The results come from the inner join with Type_product
         * and carry type, isService and wholeSale.
         */
        fun findByCleanList(type:Int?,category:Int?, inactive:Boolean,provider: Provider?, typeShow:Int): List<Product>? {
            var where = if(!inactive){"1=1  and active = 1"}else{"1=1  and ( deleted is null or deleted = 0) "}
            where +=  if(type != null){    " and type = " + type}else{""}
            where+= if(category != null){    " and category = " + category}else{""}
            where+= if(provider != null){ " and provider = " + provider.id}else{""}
            when(typeShow){
                1-> where+= " and isService = 0 "
                2-> where+= " and  isService = 1 "
            }
            where += " order by Upper(trim(description)) asc"
            // Sorting by upper-cased trimmed description is done in the filter, which is why the
            // NoOrder select is used.
            val findAll = Product.SelectCleanListInitialWithNoOrder(where)

            DataBaseUtil.find(findAll)
            return findAll.results


        }

        /**
         * Full mapper for SELECT * rows. The id is read by position from column 0; every other
         * field is read by column name through getColumnIndex and min0, and a SQL NULL becomes a
         * Kotlin null.
         */
        fun setFieldsInObject(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            // type, store, category and provider always get a fresh object; its id is set only
            // when the column is non-null, otherwise the object keeps its own default id.
            object1.type = TypeProduct();

            if((if(c.isNull(c.getColumnIndex("type").min0())) null else c.getInt(c.getColumnIndex("type").min0()))  != null) {
                object1.type!!.id = c.getInt(c.getColumnIndex("type").min0())
            }
            object1.cost = if(c.isNull(c.getColumnIndex("cost").min0())) null else c.getDouble(c.getColumnIndex("cost").min0())
            object1.profitPercent = if(c.isNull(c.getColumnIndex("profitPercent").min0())) null else c.getDouble(c.getColumnIndex("profitPercent").min0())
            object1.profitMoney = if(c.isNull(c.getColumnIndex("profitMoney").min0())) null else c.getDouble(c.getColumnIndex("profitMoney").min0())
            object1.sale = if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())
            object1.store = Store();

            if((if(c.isNull(c.getColumnIndex("store").min0())) null else c.getInt(c.getColumnIndex("store").min0()))  != null) {
                object1.store!!.id = c.getInt(c.getColumnIndex("store").min0())
            }

            object1.category = Category();

            if((if(c.isNull(c.getColumnIndex("category").min0())) null else c.getInt(c.getColumnIndex("category").min0()))  != null) {
                object1.category!!.id = c.getInt(c.getColumnIndex("category").min0())
            }
            object1.active = if(c.isNull(c.getColumnIndex("active").min0())) null else c.getInt(c.getColumnIndex("active").min0())
            object1.photo = if(c.isNull(c.getColumnIndex("photo").min0())) null else c.getString(c.getColumnIndex("photo").min0())
            object1.wholeProfitPercent = if(c.isNull(c.getColumnIndex("wholeProfitPercent").min0())) null else c.getDouble(c.getColumnIndex("wholeProfitPercent").min0())
            object1.wholeProfitMoney = if(c.isNull(c.getColumnIndex("wholeProfitMoney").min0())) null else c.getDouble(c.getColumnIndex("wholeProfitMoney").min0())
            object1.wholeSale = if(c.isNull(c.getColumnIndex("wholeSale").min0())) null else c.getDouble(c.getColumnIndex("wholeSale").min0())
            object1.provider = Provider();

            if((if(c.isNull(c.getColumnIndex("provider").min0())) null else c.getInt(c.getColumnIndex("provider").min0()))  != null) {
                object1.provider!!.id = c.getInt(c.getColumnIndex("provider").min0())
            }
            // minimunStock, notes, registerDate, percentTax and deleted are assigned only when
            // non-null, so on a null column they keep the null they start with.
            if((if(c.isNull(c.getColumnIndex("minimunStock").min0())) null else c.getInt(c.getColumnIndex("minimunStock").min0()))  != null) {
                object1.minimunStock = if(c.isNull(c.getColumnIndex("minimunStock").min0())) null else c.getInt(c.getColumnIndex("minimunStock").min0())
            }
            if((if(c.isNull(c.getColumnIndex("notes").min0())) null else c.getString(c.getColumnIndex("notes").min0()))  != null) {
                object1.notes = if(c.isNull(c.getColumnIndex("notes").min0())) null else c.getString(c.getColumnIndex("notes").min0())
            }
            // The stored text is parsed by DateUtil.formatSqliteToModelMil, matching the DATEMIL
            // kind given for this column in getFieldsScript.
            if((if(c.isNull(c.getColumnIndex("registerDate").min0())) null else c.getString(c.getColumnIndex("registerDate").min0()))  != null) {
                object1.registerDate = DateUtil.formatSqliteToModelMil(if(c.isNull(c.getColumnIndex("registerDate").min0())) null else c.getString(c.getColumnIndex("registerDate").min0()))
            }
            if((if(c.isNull(c.getColumnIndex("percentTax").min0())) null else c.getDouble(c.getColumnIndex("percentTax").min0()))  != null) {
                object1.percentTax = if(c.isNull(c.getColumnIndex("percentTax").min0())) null else c.getDouble(c.getColumnIndex("percentTax").min0())
            }
            if((if(c.isNull(c.getColumnIndex("deleted").min0())) null else c.getInt(c.getColumnIndex("deleted").min0())) != null) {
                object1.deleted = c.getInt(c.getColumnIndex("deleted").min0())
            }
            return object1
        }

        /**
         * Mapper for SelectCleanList rows: id, code, description and active only.
         */
        fun setFieldsInObjectClean(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.active =  if(c.isNull(c.getColumnIndex("active").min0())) null else c.getInt(c.getColumnIndex("active").min0())

            return object1
        }
        /**
         * Mapper shared by every select that returns id, code, description and sale.
         */
        fun setFieldsInObjectCleanListInitial(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.sale =  if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())

            return object1
        }
        /**
         * Adds cost to the id, code, description and sale mapping, for the two cost selects.
         */
        fun setFieldsInObjectCleanListInitialWithCost(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.sale =  if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())
            object1.cost =  if(c.isNull(c.getColumnIndex("cost").min0())) null else c.getDouble(c.getColumnIndex("cost").min0())

            return object1
        }
        /**
         * Used with the NoOrder join select; reads type and isService from the joined row and also
         * wholeSale. Both are set on a fresh TypeProduct only when non-null.
         */
        fun setFieldsInObjectCleanListInitialWithNoOrder(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.sale =  if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())
            object1.type =  TypeProduct()
            if((if(c.isNull(c.getColumnIndex("type").min0())) null else c.getInt(c.getColumnIndex("type").min0()))  != null) {
                object1.type!!.id = c.getInt(c.getColumnIndex("type").min0())
            }
            if((if(c.isNull(c.getColumnIndex("isService").min0())) null else c.getInt(c.getColumnIndex("isService").min0()))  != null) {
                object1.type!!.isService = c.getInt(c.getColumnIndex("isService").min0())
            }
            object1.wholeSale =  if(c.isNull(c.getColumnIndex("wholeSale").min0())) null else c.getDouble(c.getColumnIndex("wholeSale").min0())

            return object1
        }
        /**
         * Adds the photo string to id, code, description and sale.
         */
        fun setFieldsInObjectCleanListInitialWithPhoto(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.sale =  if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())
            object1.photo =  if(c.isNull(c.getColumnIndex("photo").min0())) null else c.getString(c.getColumnIndex("photo").min0())
            return object1
        }
        /**
         * Unlike the other mappers, type id and isService are read without a null check; a NULL
         * column is then read through getInt rather than left unset.
         */
        fun setFieldsInObjectCleanListInitialWithTypeIDAndService(c: Cursor): Product {
            var object1 = Product()
            object1.id = c.getInt(0)
            object1.code = if(c.isNull(c.getColumnIndex("code").min0())) null else c.getString(c.getColumnIndex("code").min0())
            object1.description = if(c.isNull(c.getColumnIndex("description").min0())) null else c.getString(c.getColumnIndex("description").min0())
            object1.sale =  if(c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())
            object1.type = TypeProduct()
            // The selects using this mapper alias type_product.id as type, so the "type" column
            // name resolves to the joined type id.
            object1.type?.id =  c.getInt(c.getColumnIndex("type").min0())
            object1.type?.isService =  c.getInt(c.getColumnIndex("isService").min0())

            return object1
        }

    }
    /**
     * Single-id lookup through FindID. If the cursor has several rows, the last one read ends up
     * in result; with no rows result stays null.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: Product? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            // moveToFirst must succeed before the do-while, because the body reads the current row
            // before moveToNext is tried.
            do {
                val object1 = Product.setFieldsInObject(resultConection)
                result = object1


            } while (resultConection.moveToNext())
        }
    }
    /**
     * Each nested Select class follows one pattern: getFindScriptLocal returns the SQL, and
     * setFieldsLocal walks the cursor and appends one mapped Product per row to results, which
     * stays empty when the cursor is null or has no rows.
     */
    class SelectCleanList(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // Whatever Find holds as filterLocal is joined directly after the table name and
            // before the fixed ORDER BY code.
            return "Select id,code,description,active from " + Product().getNameTableInDatabase()   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectClean(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Narrow list of id, code, description and sale ordered by code.
     */
    class SelectCleanListInitial(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select id,code,description,sale from " + Product().getNameTableInDatabase()   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitial(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Joins Type_product to get the type id and isService, and left joins product_storage so the
     * filter can test amount.
     */
    class SelectCleanListInitialWithStock(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // The table name is written out here rather than taken from getNameTableInDatabase;
            // DISTINCT collapses the extra rows the storage join produces.
            return "Select distinct product.id,code,description,sale,type_product.id as type,type_product.isService from Product inner join Type_product on type_product.id = product.type left join product_storage on product.id = product_storage.product "   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithTypeIDAndService(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Inner join with amount > 0 in the ON clause, so only products with at least one stocked
     * storage row appear; DISTINCT removes repeats across storages.
     */
    class SelectCleanListInitialWithStockAndCost(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // The filter text follows the join's ON clause directly, after "amount > 0 ".
            return "Select distinct product.id,code,description,sale,cost from " + Product().getNameTableInDatabase() + " inner join product_storage on product.id = product_storage.product and amount > 0 "   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithCost(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Joins Type_product only so the filter can test TYPE_PRODUCT.isService; the mapped fields are
     * id, code, description and sale.
     */
    class SelectCleanListInitialWithoutService(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // id and description are qualified with PRODUCT because Type_product also has columns
            // of those names in the joined row.
            return "Select PRODUCT.id,code,PRODUCT.description,sale from " + Product().getNameTableInDatabase() + " inner join Type_product on type_product.id = product.type "   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitial(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Joined form of the cost list: the join lets the filter exclude services, and cost is mapped
     * along with sale.
     */
    class SelectCleanListInitialWithCost(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select PRODUCT.id,code,PRODUCT.description,sale,cost from " + Product().getNameTableInDatabase() + " inner join Type_product on type_product.id = product.type "   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithCost(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Active-or-filtered list with type id and isService from the join; no storage join, so no
     * stock condition.
     */
    class SelectCleanListInitialWithType(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select product.id,code,description,sale,type_product.id as type,type_product.isService from " + Product().getNameTableInDatabase() + " inner join Type_product on type_product.id = product.type "   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithTypeIDAndService(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Photo list ordered by code; no join, so column names are unqualified.
     */
    class SelectCleanListInitialWithPhoto(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select id,code,description,sale,photo from " + Product().getNameTableInDatabase()   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithPhoto(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Has no ORDER BY of its own; callers put any ordering at the end of the filter string.
     */
    class SelectCleanListInitialWithNoOrder(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // The unqualified type and isService columns come from PRODUCT and Type_product
            // respectively, and wholeSale from PRODUCT.
            return "Select product.id,code,product.description,sale,type,wholeSale,isService from " + Product().getNameTableInDatabase() + " inner join Type_product on type_product.id = product.type "   + (this.filterLocal) + ""
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObjectCleanListInitialWithNoOrder(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Full SELECT * list ordered by code, mapped with setFieldsInObject; used by most finders that
     * return every field.
     */
    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select * from " + Product().getNameTableInDatabase()   + (this.filterLocal) + " order by code asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObject(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Full SELECT * list with no appended ORDER BY, so a filter may end with its own ordering.
     */
    class SelectListNoOrder(filterLocal: String?) : Find(filterLocal) {
        var results:MutableList<Product> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select * from " + Product().getNameTableInDatabase()   + (this.filterLocal) + ""
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObject(resultConection)
                results.add(object1)
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Ignores filterLocal; the subquery picks the row with the largest id. The single-object
     * result starts as an empty Product and is replaced by the row read.
     */
    class SelectLastItem(filterLocal: String?) : Find(filterLocal) {
        var results:Product = Product()

        override fun getFindScriptLocal(): String {
            // max(id) is null on an empty table, so no row matches and results keeps its initial
            // Product.
            return "select * from product where id = (select max(id) from product)"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObject(resultConection)
                results = object1
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Also ignores filterLocal. Ties on the largest registerDate return several rows, and the last
     * one read is kept.
     */
    class SelectLastItemByDate(filterLocal: String?) : Find(filterLocal) {
        var results:Product = Product()

        override fun getFindScriptLocal(): String {
            // registerDate is compared as stored text, so "largest" follows the stored string
            // order.
            return "select * from product where registerDate = (select max(registerDate) from product where registerDate is not null)"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                val object1 = Product.setFieldsInObject(resultConection)
                results = object1
            } while (resultConection.moveToNext())
        }
    }


    /**
     * CREATE script for the PRODUCT table: id as an autoincrement primary key, foreign keys to
     * STORE, CATEGORY and PROVIDER, and no foreign key on type. The columns notes, registerDate,
     * percentTax and deleted are listed only in getFieldsScript, not in this script.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  PRODUCT (ID INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR (30) " +
               ",description CHAR (80) " +
               ",type INT " +
               ",cost DOUBLE " +
               ",profitPercent DOUBLE " +
               ",profitMoney DOUBLE " +
               ",sale DOUBLE " +
               ",store INT " +
               ",category INT " +
               ",active INT " +
               ",photo VARCHAR (100000) " +
               ",wholeProfitPercent DOUBLE " +
               ",wholeProfitMoney DOUBLE " +
               ",wholeSale DOUBLE " +
               ",provider INT " +
               ",minimunStock INT " +
               ", FOREIGN KEY(store) REFERENCES STORE(ID) " +
               ", FOREIGN KEY(category) REFERENCES CATEGORY(ID) " +
               ", FOREIGN KEY(provider) REFERENCES PROVIDER(ID) " +
               ");"
    }

    /**
     * DAOProtocol lookup by id; delegates to the companion find, so it returns null when no row
     * has that id.
     */
    override fun findBy(id:Int): DAOProtocol? {
        return Product.find(id)
    }

    /**
     * Wraps the insert SQL for this product, built with its current id, into a SQL-type
     * CommandLocal that also names the id and the PRODUCT table.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null,
                type = TypeCommandEnum.SQL,
                commandSql = DataBaseUtil.insertLocalScriptNormal(this,this.id),
                ids = this.id.toString(),
                table = this.getNameTableInDatabase())
    }


    /**
     * Column list in table order with their kinds and sizes; the three foreign-key columns carry a
     * key script from DataBaseUtil.getScriptForeingKeyLocal. The returned list is a read-only copy
     * of the one built here.
     */
    override fun getFieldsScript(): List<FieldModel> {
        var fields = mutableListOf<FieldModel>()
        fields.add(FieldModel("code", EnumTypeFields.CHAR, 30));
        fields.add(FieldModel("description", EnumTypeFields.CHAR, 80));
        // type is declared as a MODEL column with no foreign key script, matching the create
        // script where type has no FOREIGN KEY clause.
        fields.add(FieldModel("type", EnumTypeFields.MODEL,null,true));
        fields.add(FieldModel("cost", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("profitPercent", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("profitMoney", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("sale", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("store", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("store",Store())));
        fields.add(FieldModel("category", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("category",Category())));
        fields.add(FieldModel("active", EnumTypeFields.INT, 0));
        fields.add(FieldModel("photo", EnumTypeFields.VARCHAR, 100000));
        fields.add(FieldModel("wholeProfitPercent", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("wholeProfitMoney", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("wholeSale", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("provider", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("provider",Provider())));
        fields.add(FieldModel("minimunStock", EnumTypeFields.INT, 0));
        fields.add(FieldModel("notes", EnumTypeFields.VARCHAR, 400));
        fields.add(FieldModel("registerDate", EnumTypeFields.DATEMIL, 50));
        fields.add(FieldModel("percentTax", EnumTypeFields.DOUBLE, 0));
        fields.add(FieldModel("deleted", EnumTypeFields.INT, 0));
        return fields.toList()
    }

    /**
     * Table name used by every select built from getNameTableInDatabase and by the DataBaseUtil
     * scripts that receive this object.
     */
    override fun getNameTableInDatabase(): String {
        return "PRODUCT";
    }




    /**
     * Returns null in every case; so does validateDelete.
     */
    override fun validateSave():String?{

        return null
    }
    override fun validateDelete():String?{
        return null
    }

    /**
     * Chooses insert or update from the id and then returns true whatever the DataBaseUtil call
     * did.
     */
    override fun saveLocal():Boolean {


        // An id of 0 marks a product not yet stored; the insert script gets a null id, while any
        // other id produces an update script for that row.
        if(this.id == 0) {
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        }
        return true
    }
    /**
     * Removes the row through the script DataBaseUtil builds for this object and always returns
     * true.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }

    /**
     * Returns true for every product.
     */
    override fun isNeedSequence(): Boolean {


        return true
    }

    /**
     * Loads the product's photo on first use through Photo.findByProduct and caches the base64
     * text in hiddenFieldToDatabase. If returnPhotoBase64 gives null, the cache stays empty and
     * the next call queries again.
     */
    fun getPhotoAux():String?{
        if(hiddenFieldToDatabase == null) {
            val photo = Photo.findByProduct(this.id);
            this.hiddenFieldToDatabase = PhotoDefaultUtil.returnPhotoBase64(photo)
        }
        return hiddenFieldToDatabase
    }

    fun isDeleted():Boolean{
        // The elvis binds tighter than !=, so this reads (deleted ?: 0) != 0: null and 0 give
        // false, any other value true.
        return deleted ?: 0 != 0
    }
    /**
     * Any non-zero value counts as active; a null active throws a NullPointerException.
     */
    fun isActive():Boolean{
        return active!! != 0
    }
}

/**
 * Wraps each product in a ProductSession, keeping the list order.
 */
fun List<Product>.toSession(): List<SessionOrderObject>{
    return this.map{
        ProductSession(it)
    }
}

/**
 * Sorts by itemToOrder trimmed and upper-cased, then groups under a one-letter key; groupBy keeps
 * that sorted order inside each group and orders keys by first appearance. A blank itemToOrder
 * throws, because the first character of the trimmed string is read.
 */
fun List<SessionOrderObject>.orderAndGroup(): Map<String, List<SessionOrderObject>>{
    return this
        .sortedBy { it.itemToOrder.trim().uppercase() }
        .groupBy {
            // The key is the first character upper-cased with accents removed by unaccent, so
            // "éclair" and "Egg" both land under "E". Upper-cased accented letters sort after
            // plain ones, so a group may hold items from different parts of the sorted list.
            val s = it.itemToOrder.trim()[0].toString().uppercase().unaccent()
            // When isNumeric holds for the key, as for a first character of "1" in "1kg", the item
            // goes under "#" instead of its digit.
            if (s.isNumeric()) {
                "#"
            } else s
        }
}
