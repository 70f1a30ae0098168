/*
 * Stores items of a product entrance in the local ITEM_PRODUCT_ENTRANCE table, each tying a
 * product to a product entrance with a value and an amount. The instance methods build the table,
 * field, insert, update and delete scripts and pass them to DataBaseUtil. The companion finders
 * fill a SelectList or SelectID query, run it through DataBaseUtil.find and return the objects
 * that setFieldsInObject built from each cursor row. After a read, the related product and
 * entrance are objects that carry only their id.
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
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class ItemProductEntrance(): Model(),DAOProtocol, Parcelable {
    var product = Product()
    var productEntrance = ProductEntrance()
    var value:Double? = null
    var amount:Int? = null

    //FACADE
    override fun getScriptTableBefore35orInitial(): String {
        // Column names here must match the names in getFieldsScript and the names read in
        // setFieldsInObject, since rows are read back by column name.
        return " CREATE TABLE  ITEM_PRODUCT_ENTRANCE (ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
         "product" +" INT ,"+
         "productEntrance" +" INT ,"+
         "value" +" DOUBLE ,"+
         "amount" +" INT , "+
             "FOREIGN KEY(product) REFERENCES PRODUCT(ID) , "+
             "FOREIGN KEY(productEntrance) REFERENCES PRODUCT_ENTRANCE(ID) "+
             ");";
    }

    override fun findBy(id: Int): DAOProtocol?{
        return findByID(id)
    }
    /**
     * Unlike saveLocal, which builds the insert script with a null id, this passes the current id
     * into the script. It also passes that id as text, together with the table name.
     */
    override fun getCommandLocalInsert():CommandLocal{
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this,id),
            id.toString(),
            this.getNameTableInDatabase())
    }

    //METODOS PADROES
    override fun getFieldsScript(): MutableList<FieldModel>  {
        var list:MutableList<FieldModel> = mutableListOf<FieldModel>()
        // Both reference fields are typed MODEL, and their foreign key script is built from a
        // fresh instance of the referenced class.
        list.add(FieldModel("product",EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product",Product())))
        list.add(FieldModel("productEntrance",EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("productEntrance",ProductEntrance())))
        list.add(FieldModel("value",EnumTypeFields.DOUBLE,20))
        list.add(FieldModel("amount",EnumTypeFields.INT,20))
        return list
    }
    /*nome da tabela no banco*/
    override fun getNameTableInDatabase():String {
        return "ITEM_PRODUCT_ENTRANCE"
    }
    override fun saveLocal(): Boolean {
        // An id of 0 marks an item not yet stored, so it is inserted; any other id updates the
        // existing row. Both branches return true.
        if ((this).id == 0) {
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this));
        }
        return true
    }

    override fun isNeedSequence():Boolean{
        return true
    }
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }
    override fun validateDelete(): String? {
        return null;
    }

    override fun validateSave(): String? {
        return null;
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<ItemProductEntrance> = mutableListOf()
        override fun getFindScriptLocal(): String {
            // The filter text is appended right after the table name, exactly as the caller gives
            // it.
            return """Select * from ITEM_PRODUCT_ENTRANCE ${filterLocal}"""
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }
    class SelectID (model: DAOProtocol, id:Int) : FindID(model,id) {
        var result: ItemProductEntrance? = null
        /**
         * Every row is mapped, but each one overwrites the last, so if several rows come back,
         * result holds the final one; with no rows it stays null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return
           do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the fields are not carried over
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    class Creator : Parcelable.Creator<ItemProductEntrance> {
        /**
         * Reads back the single marker int written by writeToParcel so the parcel position stays
         * in step, then returns a new instance with default fields.
         */
        override fun createFromParcel(parcel: Parcel): ItemProductEntrance {
            parcel.readInt();
            return ItemProductEntrance()
        }

        override fun newArray(size: Int): Array<ItemProductEntrance?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemProductEntrance> = Creator()

        fun listByEntrance(idProductEntrance:Int):MutableList<ItemProductEntrance> {
            // For example, entrance id 12 gives the filter " productEntrance = 12".
            val filter = " productEntrance = ${idProductEntrance}"
            val find = SelectList(filter);
            DataBaseUtil.find(find);
            return find.results;
        }
        fun findAll():MutableList<ItemProductEntrance> {
            val find = SelectList(null);
            DataBaseUtil.find(find);
            return find.results;
        }
        fun findByID(id:Int):ItemProductEntrance? {
            val find = SelectID(ItemProductEntrance(),id);
            DataBaseUtil.find(find);
            return find.result;

        }
        fun setFieldsInObject(c:Cursor):ItemProductEntrance
        {
            val i=ItemProductEntrance()
            // The ID is read by position as the first column, while the other fields are found by
            // name.
            i.id=c.getInt(0)

            // A NULL product column leaves a fresh Product with its default id; otherwise only the
            // id is set, so product 7 yields a Product whose id is 7 and whose other fields keep
            // their defaults.
            i.product= Product();
            if(!c.isNull(c.getColumnIndex("product").min0()))
                i.product.id=c.getInt(c.getColumnIndex("product").min0());

            i.productEntrance= ProductEntrance();
            if(!c.isNull(c.getColumnIndex("productEntrance").min0()))
                i.productEntrance.id=c.getInt(c.getColumnIndex("productEntrance").min0());
            // NULL value or amount columns map to null rather than 0.
            i.value=if(c.isNull( c.getColumnIndex("value").min0()))null else  c.getDouble(c.getColumnIndex("value").min0())
            i.amount=if(c.isNull( c.getColumnIndex("amount").min0()))null else  c.getInt(c.getColumnIndex("amount").min0())
            return i;
        }
    }

}
