/*
 * Stores product photos in the local PHOTO table and turns rows back into Photo objects. Each
 * companion finder builds one of the nested query classes with a WHERE fragment and passes it to
 * DataBaseUtil.find. It then reads the results that the query's setFieldsLocal collected from the
 * cursor. SelectListWithoutbase64 and SelectIDS leave out the base64 column, so callers can list
 * many photos without loading the stored image text. saveLocal, deleteLocal and
 * getCommandLocalInsert send writes through DataBaseUtil, and getCommandLocalInsert also wraps an
 * insert for replication.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class Photo: Model(),DAOProtocol {
    /**
     * Builds the insert from a fresh copy rather than from this object. The copy keeps id,
     * product, seqOrder, link and isDefault, but sets base64 to null and errorLastDownload to 0.
     * The replicated row therefore starts with no image data and a zero error count. Unlike
     * saveLocal, it passes reg.id into the script, so the explicit id is carried along.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        // the image data itself is not replicated, only the link to it
        var reg = Photo()
        reg.id = this.id
        reg.product = this.product
        reg.seqOrder = this.seqOrder
        reg.link = this.link
        reg.base64 = null
        reg.isDefault= this.isDefault
        reg.errorLastDownload= 0

        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(reg,reg.id),
            reg.id.toString(),
            reg.getNameTableInDatabase()
        )
    }

    companion object{

        /**
         * Matches rows that have a link but no base64 yet, whatever their errorLastDownload value.
         */
        fun findAllWithWithoutBase64(): MutableList<Photo> {
            val query = SelectList(" base64 is null and link is not null")
        DataBaseUtil.find(query)
        return query.results
        }

        /**
         * Uses the same filter as the method above but loads only ids, through SelectIDS, which
         * sorts them by id ascending.
         */
        fun findAllWithWithoutBase64OnlyIds(): MutableList<Int> {
            val query = SelectIDS(" base64 is null and link is not null")
        DataBaseUtil.find(query)
        return query.results
        }

        /**
         * Treats a null errorLastDownload the same as 0, so only rows with a nonzero count drop
         * out of the list.
         */
        fun findAllWithWithoutBase64OnlyIdsWithNoError(): MutableList<Int> {
            val query = SelectIDS(" base64 is null and link is not null and (errorLastDownload = 0 or errorLastDownload is null)")
        DataBaseUtil.find(query)
        return query.results
        }
        fun findAll(): MutableList<Photo> {
            // A null filter asks for every row, with base64 included.
            val query = SelectList(null)
            DataBaseUtil.find(query)
            return query.results
        }

        /**
         * An empty list throws from get(0). The loop also appends the first element again, so ids
         * [4, 7] become " id in ( 4,4,7)"; the repeat does not change which rows an IN clause
         * matches.
         */
        fun findIds(ids:List<Int>): MutableList<Photo> {
            var where:String? = " id in ( "+ids.get(0)
            for (item in ids){
                where+= ","+item
            }
            where+=")"
            val query = SelectList(where)
            DataBaseUtil.find(query)
            return query.results
        }

        fun findAllIDSWithoutLink(): MutableList<Int> {
            // Picks non-default photos whose link is null; it returns ids only.
            val query = SelectIDS(" isDefault = 0 and link is null")
            DataBaseUtil.find(query)
            return query.results
        }

        /**
         * Returns only the first row the query yields. No ordering is requested, so a product with
         * several photos gets no particular one.
         */
        fun findByProduct(idProduct:Int): Photo? {
            val where:String? = " product = "+idProduct
            val query = SelectList(where)
            DataBaseUtil.find(query)
            if(query.results.isEmpty()){
                return null
            }
            return query.results[0]
        }

        fun find(id: Int): Photo? {
            val where:String? = "id = "+id
            val query = SelectList(where)
            DataBaseUtil.find(query)
            if(query.results.isEmpty()){
                return null
            }
            return query.results[0]
        }
        /**
         * Loads every row with a link but skips the base64 column, so base64 stays null on each
         * result.
         */
        fun findAllWithLinkClean(): MutableList<Photo>{
            val query = SelectListWithoutbase64(" link is not null ")
            DataBaseUtil.find(query)
            return query.results
        }

        fun findAllAndReturnNoBase64(): MutableList<Photo> {
            val query = SelectListWithoutbase64(null)
            DataBaseUtil.find(query)
            return query.results
        }

        /**
         * Uses the same first-row rule as findByProduct, but base64 is always null here.
         */
        fun findByProductWithoutBase64(idProduct:Int): Photo? {
            val where:String? = " product = "+idProduct
            val query = SelectListWithoutbase64(where)
            DataBaseUtil.find(query)
            if(query.results.size == 0)return null
            return query.results[0]
        }

        /**
         * Clears only the link of one row through a direct update. This does not go through
         * saveLocal.
         */
        fun removeLink(idPhoto:Int){
            DataBaseUtil.execScriptNoSelectLocal("update photo set link = null where id = "+idPhoto,"Executado",false,null)
        }
        /**
         * Clears the link on every row that still has one.
         */
        fun removeLinkAll(){
            DataBaseUtil.execScriptNoSelectLocal("update photo set link = null where link is not null","Executado",false,null)
        }

        /**
         * Reads id from column 0, so the select must put id first. Select * does, because ID is
         * the first column in the table script. Each other column is read only when it is not SQL
         * NULL; otherwise the field keeps its default null. product is always set to a new
         * Product, even when the column is NULL, so callers get a non-null product whose id is set
         * only when the row has one.
         */
        fun setFieldsInObject(c: Cursor): Photo {
            val obj = Photo()
            obj.id = c.getInt(0)

            obj.product = Product()
            var productIndex = c.getColumnIndex("product").min0()
            if ((if (c.isNull(productIndex)) null else c.getInt(productIndex)) != null){
                obj.product?.id=c.getInt(c.getColumnIndex("product").min0())
            }

            var sequenceIndex = c.getColumnIndex("seqOrder").min0()
            obj.seqOrder = if (c.isNull(sequenceIndex)) null else c.getInt(sequenceIndex)

            var linkIndex = c.getColumnIndex("link").min0()
            if ((if (c.isNull(linkIndex)) null else c.getString(linkIndex)) != null){
                obj.link = if (c.isNull(c.getColumnIndex("link").min0())) null else c.getString(c.getColumnIndex("link").min0())
            }

            var base64Index = c.getColumnIndex("base64").min0()
            if ((if (c.isNull(base64Index)) null else c.getString(base64Index)) != null){
                obj.base64 = if (c.isNull(c.getColumnIndex("base64").min0())) null else c.getString(c.getColumnIndex("base64").min0())
            }

            var isDefaultIndex = c.getColumnIndex("isDefault").min0()
            if ((if (c.isNull(isDefaultIndex)) null else c.getInt(isDefaultIndex)) != null){
                obj.isDefault = if (c.isNull(c.getColumnIndex("isDefault").min0())) null else c.getInt(c.getColumnIndex("isDefault").min0())
            }

            var errorIndex = c.getColumnIndex("errorLastDownload").min0()
            if ((if (c.isNull(errorIndex)) null else c.getInt(errorIndex)) != null){
                obj.errorLastDownload = if (c.isNull(c.getColumnIndex("errorLastDownload").min0())) null else c.getInt(c.getColumnIndex("errorLastDownload").min0())
            }

            return obj
        }
        /**
         * Returns column 0, which relies on id being the first selected column.
         */
        fun setFieldsInObjectOnlyID(c: Cursor): Int {
            return c.getInt(0)
        }
        /**
         * Mirrors setFieldsInObject but never looks up base64, because SelectListWithoutbase64
         * does not select that column.
         */
        fun setFieldsInObjectWithoutBase64(c: Cursor): Photo {
            val obj = Photo()
            obj.id = c.getInt(0)

            obj.product = Product()
            var productIndex = c.getColumnIndex("product").min0()
            if ((if (c.isNull(productIndex)) null else c.getInt(productIndex)) != null){
                obj.product?.id=c.getInt(c.getColumnIndex("product").min0())
            }

            var sequenceIndex = c.getColumnIndex("seqOrder").min0()
            obj.seqOrder = if (c.isNull(sequenceIndex)) null else c.getInt(sequenceIndex)

            var linkIndex = c.getColumnIndex("link").min0()
            if ((if (c.isNull(linkIndex)) null else c.getString(linkIndex)) != null){
                obj.link = if (c.isNull(c.getColumnIndex("link").min0())) null else c.getString(c.getColumnIndex("link").min0())
            }

            var isDefaultIndex = c.getColumnIndex("isDefault").min0()
            if ((if (c.isNull(isDefaultIndex)) null else c.getInt(isDefaultIndex)) != null){
                obj.isDefault = if (c.isNull(c.getColumnIndex("isDefault").min0())) null else c.getInt(c.getColumnIndex("isDefault").min0())
            }

            var errorIndex = c.getColumnIndex("errorLastDownload").min0()
            if ((if (c.isNull(errorIndex)) null else c.getInt(errorIndex)) != null){
                obj.errorLastDownload = if (c.isNull(c.getColumnIndex("errorLastDownload").min0())) null else c.getInt(c.getColumnIndex("errorLastDownload").min0())
            }

            return obj
        }

    }

    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  PHOTO (ID INTEGER PRIMARY KEY AUTOINCREMENT, product INT ,seqOrder INT ,link VARCHAR (300) ,base64 VARCHAR (100000) ,isDefault INT , FOREIGN KEY(product) REFERENCES PRODUCT(ID) );"
    }

    /**
     * Delegates to the companion find, so it loads the full row including base64.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return find(id)
    }

    /**
     * Fetches a single Photo by id through the FindID base.
     */
    class SelectID(model: DAOProtocol, id: Int): FindID(model, id){
        var result: Photo? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }

            // Overwrites result on each row, so if more than one row came back, the last one wins.
            do {
                result = Photo.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    /**
     * The filter text is appended right after the table name, which is why the finders start their
     * fragments with a space.
     */
    class SelectList(filterLocal: String? ): Find(filterLocal){
        var results = mutableListOf<Photo>()

        override fun getFindScriptLocal(): String {
            return "Select * from ${Photo().getNameTableInDatabase()}${filterLocal}"
        }

        /**
         * A null cursor or one with no rows leaves results empty. It is not null, so callers can
         * check isEmpty.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }

            do {
                results.add(Photo.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectListWithoutbase64(filterLocal: String? ): Find(filterLocal){
        var results = mutableListOf<Photo>()

        override fun getFindScriptLocal(): String {
            // Keep this column list in step with setFieldsInObjectWithoutBase64. Any column left
            // out here is just not read there.
            return "Select id,product,seqOrder,link,isDefault,errorLastDownload from ${Photo().getNameTableInDatabase()}${filterLocal}"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }

            do {
                results.add(Photo.setFieldsInObjectWithoutBase64(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectIDS(filterLocal: String? ): Find(filterLocal){
        var results = mutableListOf<Int>()

        override fun getFindScriptLocal(): String {
            return "Select id from ${Photo().getNameTableInDatabase()}${filterLocal} order by id asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }

            do {
                // Looks up id by name, so this does not depend on the column's position.
                results.add(resultConection.getInt(resultConection.getColumnIndex("id").min0()))
            } while (resultConection.moveToNext())
        }
    }

    /**
     * When loaded from a cursor, this holds a Product with only its id filled in.
     */
    var product: Product? = null
    var seqOrder: Int? = null
    var link: String? = null
    var base64: String? = null
    var isDefault: Int? = null
    /**
     * Replicated inserts always reset this to 0, and the no-error finder treats null the same as
     * 0.
     */
    var errorLastDownload: Int? = null

    /**
     * Reports no validation message, whatever the field values.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        var fields = mutableListOf<FieldModel>()

        // product is declared as a MODEL field whose foreign-key script points at Product.
        fields.add(FieldModel("product", EnumTypeFields.MODEL,DataBaseUtil.getScriptForeingKeyLocal("product", Product())))
        fields.add(FieldModel("seqOrder", EnumTypeFields.INT,70))
        fields.add(FieldModel("link", EnumTypeFields.VARCHAR,300))
        // The same 100000 size as base64 in the table script.
        fields.add(FieldModel("base64", EnumTypeFields.VARCHAR,100000))
        fields.add(FieldModel("isDefault", EnumTypeFields.INT,70))
        fields.add(FieldModel("errorLastDownload", EnumTypeFields.INT,70))

        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "PHOTO"
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * An id of 0 means the row is new. Passing null as the id lets the database assign it through
     * AUTOINCREMENT; any other id updates the existing row. The method returns true whichever path
     * runs and whatever DataBaseUtil did.
     */
    override fun saveLocal(): Boolean {
        if (id == 0){
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this,null))
        }else{
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    /**
     * Returns true whatever the delete did.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }
}
