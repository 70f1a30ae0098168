/*
 * Maps one row of the STORE table to a Store object and back, keeping the store's name, contacts,
 * receipt, backup, tax and notification settings. Reading goes from findBy or findAll through a
 * SelectAll query: DataBaseUtil.find is handed the query, its setFieldsLocal walks the cursor, and
 * setFieldsInObject builds one Store per row, filling absent values with per-column defaults.
 * Writing goes through saveLocal and deleteLocal, which pass the object and scripts built by
 * DataBaseUtil from getFieldsScript. The Parcelable support carries only a marker int, so a
 * parceled Store arrives as a fresh empty instance.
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
import com.galrerio.enums.FrequencyBackupEnum
import com.galrerio.enums.LanguageEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.enums.TypePhotoEnum
import com.galrerio.enums.TypeStoreEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.PhotoDefaultUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

/**
 * A Store is both the data holder and its own DAO: the same class declares its table
 * (getNameTableInDatabase, getFieldsScript), reads rows into new instances and saves or deletes
 * itself by its id, which lives in Model.
 */
class Store( ) : Model(), DAOProtocol, Parcelable {

   /**
    * Nullable on purpose: setFieldsInObject sets name to null when the column is NULL, and a Store
    * built by the constructor has every property null until assigned.
    */
   var name: String? = null

    /**
     * Stored as an int column (ENUM in getFieldsScript, INT in the creation script) and mapped
     * back through TypeStoreEnum.Find.getEnum.
     */
    var type: TypeStoreEnum? = null

    var email: String? = null

    var whatsapp: String? = null

    /**
     * Column declared as VARCHAR with size 100000 in both getFieldsScript and the creation script;
     * stays null after reading when the column is NULL.
     */
    var logo: String? = null

    /**
     * Most Int properties from here on are 0/1-style settings; when the column is NULL,
     * setFieldsInObject stores a default, usually 0, but 1 for a few, and leaves some null, so
     * check that method before relying on a value.
     */
    var oldSalesReceipt: Int? = null

    var showInstallmentSalesReceipt: Int? = null

    var showTextOnReceipt: Int? = null

    var textDefaultToReceipt: String? = null

    var completeDataClient: Int? = null

    var simpleInstallment: Int? = null

    /**
     * Read from its text column through DateUtil.formatSqliteToModel; a NULL column leaves it
     * null.
     */
    var dateLastBackup: Date? = null

    var sizeLastBackup: Double? = null

    /**
     * The spelling frequecyBackup must match the column name used in getFieldsScript, the creation
     * script and setFieldsInObject, since columns are found by name.
     */
    var frequecyBackup: FrequencyBackupEnum? = null

    var lastWarningBackup: Date? = null

    var inactiveAutoProduct: Int? = null

    var installmentTypeValue: Int? = null

    var showInstallmentThermal: Int? = null

    var simpleInstallmentThermal: Int? = null

    var addressClientInThermalReceipt: Int? = null

    var signatureClienteInThermalReceipt: Int? = null

    var accentuationOfWordsInThermalReceipt: Int? = null

    var pendingSaveWarning: Int? = null

    var instagram: String? = null

    var sortStockTypes: Int? = null

    var documentInNewSalesReceipt: Int? = null

    var doublePrint: Int? = null

    var allowSalesWithNoStock: Int? = null

    var showNumberSale: Int? = null

    var hiddenDiscountFields: Int? = null

    var typePaidDefault: Int? = null

    var priceDefaultSale: Int? = null

    var printNotesThermal: Int? = null

    var isTaxAutomation: Int? = null

    /**
     * Left null after reading when TaxOptionsEnum.Find.getEnum returns null for the column value.
     */
    var taxType: TaxOptionsEnum? = null

    var taxPercent: Double? = null

    var taxShowReceipt: Int? = null

    var sendNotificationSale: Int? = null

    /**
     * Left null after reading when LanguageEnum.Find.getEnum returns null; declared as ENUM with
     * size 20 in getFieldsScript.
     */
    var languageNotification: LanguageEnum? = null

    var sendNotificationSaleToPartner: Int? = null

    var isEnableTargetSaleNotification: Int? = null

    var isEnableTargetSaleNotification25: Int? = null

    var isEnableTargetSaleNotification50: Int? = null

    var isEnableTargetSaleNotification75: Int? = null

    var isEnableTargetSaleNotification100: Int? = null

    var showAllSalesToSeller: Int? = null

    var hiddenStockFieldsList: Int? = null

    var nameAdditionSalesReceipt: String? = null

    var telephoneThermal: Int? = null

    var methodAutomatic: Int? = null

    var idMethodAut: Int? = null

    var btnAddOtherProduct: Int? = null

    var showClientPendingValue: Int? = null

    var showSignaturePDFSale: Int? = null

    /**
     * Holds the cached logo for getLogoFromStore; it is not listed in getFieldsScript and
     * setFieldsInObject never reads it, so it only lives in memory on this instance.
     */
    var hiddenFieldToDatabase: String? = null


    /**
     * Lazy getter: the first call with an empty cache looks up the LOGO_STORE photo through
     * PhotoStore.findByType and caches what PhotoDefaultUtil.returnBase64Logo gives back; later
     * calls return the cache without a lookup. If that result is null the cache stays null and the
     * lookup runs again on the next call.
     */
    fun getLogoFromStore(): String? {
        if( hiddenFieldToDatabase == null ){
            val store = PhotoStore.findByType( TypePhotoEnum.LOGO_STORE )
            hiddenFieldToDatabase = PhotoDefaultUtil.returnBase64Logo( store )
        }
        return hiddenFieldToDatabase
    }
    /**
     * Overwrites the cache used by getLogoFromStore; passing null makes the next getLogoFromStore
     * call repeat the photo lookup.
     */
    fun setLogoFromStore( logo: String? ){
        hiddenFieldToDatabase = logo
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Store> = object : Parcelable.Creator<Store> {
            // Reads exactly the one int written by writeToParcel, keeping the parcel position in
            // step with the writer, then returns a newly constructed Store; no field values are
            // carried, so every property of the result has its constructor default.
            override fun createFromParcel(parcel: Parcel): Store {
                parcel.readInt()
                return Store()
            }

            override fun newArray(size: Int): Array<Store?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds the filter text for the given id, runs a SelectAll through DataBaseUtil.find and
         * returns the first Store in results, or null when the list is empty; with id 7 the filter
         * is " id = 7".
         */
        fun findBy(id: Int): DAOProtocol? {
            val f = " id = $id"
            val resultConection = SelectAll(f)
            DataBaseUtil.find(resultConection)
            if (!resultConection.results.isNullOrEmpty()) {
                return resultConection.results[0]
            }

            return null
        }

        /**
         * Runs SelectAll with a null filter and returns its results list itself, so the caller
         * gets the same list object that setFieldsLocal filled, empty when no row was read.
         */
        fun findAll(): List<Store> {
            val resultConection = SelectAll(null)
            DataBaseUtil.find(resultConection)
            return resultConection.results
        }


        /**
         * Preenche os atributos com os dados da linha atual do cursor.
         * Colunas nulas recebem o valor padrão quando houver um.
         */
        fun setFieldsInObject(c: Cursor): Store {
            // Each call builds a new Store; the cursor must already be positioned on a row, which
            // SelectAll and SelectID ensure with moveToFirst/moveToNext before calling.
            val item = Store()
            // Default for most Int settings whose column is NULL; a few settings use 1 instead and
            // some are left null, as noted at each step below.
            val defaultInteger: Int = 0
            // The id is read from column 0 rather than by name, so it relies on the query
            // returning ID as the first column, as "Select *" does for the STORE table whose
            // creation script puts ID first.
            item.setID( c.getInt(0) )

            // Every other column is located by name with getColumnIndex(...).min0(), so the order
            // of columns in the table does not matter but the name strings must match
            // getFieldsScript exactly.
            item.name = if (c.isNull(c.getColumnIndex("name").min0())) null else  c.getString(c.getColumnIndex("name").min0())
            // Read with getInt and no NULL test, then mapped by TypeStoreEnum.Find.getEnum;
            // whatever getEnum returns for that int becomes the type.
            item.type = TypeStoreEnum.Find.getEnum( c.getInt(c.getColumnIndex("type").min0()) )
            // For email, whatsapp, logo and instagram there is no else branch: a NULL column
            // leaves the property at its constructor default of null.
            if (c.getString(c.getColumnIndex("email").min0()) != null) {
                item.email = if (c.isNull(c.getColumnIndex("email").min0())) null else  c.getString(c.getColumnIndex("email").min0())
            }
            if (c.getString(c.getColumnIndex("whatsapp").min0()) != null) {
                item.whatsapp = if (c.isNull(c.getColumnIndex("whatsapp").min0())) null else  c.getString(c.getColumnIndex("whatsapp").min0())
            }
            if (c.getString(c.getColumnIndex("logo").min0()) != null) {
                item.logo = if (c.isNull(c.getColumnIndex("logo").min0())) null else  c.getString(c.getColumnIndex("logo").min0())
            }
            // Int settings follow one shape: a non-NULL column is read with getInt, a NULL one
            // takes the default; for example oldSalesReceipt NULL gives 0.
            if (  !c.isNull(c.getColumnIndex("oldSalesReceipt").min0())) {
                item.oldSalesReceipt = if (c.isNull(c.getColumnIndex("oldSalesReceipt").min0())) null else  c.getInt(c.getColumnIndex("oldSalesReceipt").min0())
            }else{
                item.oldSalesReceipt = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showInstallmentSalesReceipt").min0())) {
                item.showInstallmentSalesReceipt = if (c.isNull(c.getColumnIndex("showInstallmentSalesReceipt").min0())) null else  c.getInt(c.getColumnIndex("showInstallmentSalesReceipt").min0())
            }else{
                // Unlike most flags, a NULL showInstallmentSalesReceipt becomes 1, not 0.
                item.showInstallmentSalesReceipt = 1
            }
            if (  !c.isNull(c.getColumnIndex("showTextOnReceipt").min0())) {
                item.showTextOnReceipt = if (c.isNull(c.getColumnIndex("showTextOnReceipt").min0())) null else  c.getInt(c.getColumnIndex("showTextOnReceipt").min0())
            }else{
                item.showTextOnReceipt = defaultInteger
            }
            // A NULL textDefaultToReceipt becomes the empty string rather than null, so callers
            // always see a String here after reading.
            if (  c.getString(c.getColumnIndex("textDefaultToReceipt").min0()) != null) {
                item.textDefaultToReceipt = if (c.isNull(c.getColumnIndex("textDefaultToReceipt").min0())) null else  c.getString(c.getColumnIndex("textDefaultToReceipt").min0())
            }else{
                item.textDefaultToReceipt = ""
            }
            if (  !c.isNull(c.getColumnIndex("completeDataClient").min0())) {
                item.completeDataClient = if (c.isNull(c.getColumnIndex("completeDataClient").min0())) null else  c.getInt(c.getColumnIndex("completeDataClient").min0())
            }else{
                item.completeDataClient = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("simpleInstallment").min0())) {
                item.simpleInstallment = if (c.isNull(c.getColumnIndex("simpleInstallment").min0())) null else  c.getInt(c.getColumnIndex("simpleInstallment").min0())
            }else{
                item.simpleInstallment = defaultInteger
            }
            // A NULL date column leaves dateLastBackup null; otherwise the stored text goes
            // through DateUtil.formatSqliteToModel.
            if (  c.getString(c.getColumnIndex("dateLastBackup").min0()) != null) {
                item.dateLastBackup = DateUtil.formatSqliteToModel(  if (c.isNull(c.getColumnIndex("dateLastBackup").min0())) null else  c.getString(c.getColumnIndex("dateLastBackup").min0())  )
            }else{
                item.dateLastBackup = null
            }
            // sizeLastBackup has no numeric default: NULL stays null, otherwise the column is read
            // as a Double.
            if (  !c.isNull(c.getColumnIndex("sizeLastBackup").min0())) {
                item.sizeLastBackup = if (c.isNull(c.getColumnIndex("sizeLastBackup").min0())) null else  c.getDouble(c.getColumnIndex("sizeLastBackup").min0())
            }else{
                item.sizeLastBackup = null
            }
            // getEnum is called twice with the same nullable int, once to test and once to assign;
            // when it returns null, for a NULL column or any value it gives no constant for, the
            // frequency falls back to DAILY.
            if (FrequencyBackupEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("frequecyBackup").min0())) null else c.getInt(c.getColumnIndex("frequecyBackup").min0())) != null) {
                item.frequecyBackup = FrequencyBackupEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("frequecyBackup").min0())) null else c.getInt(c.getColumnIndex("frequecyBackup").min0()) )
            }else{
                item.frequecyBackup = FrequencyBackupEnum.DAILY
            }
            // Same rule as dateLastBackup: a NULL column leaves lastWarningBackup null.
            if (  c.getString(c.getColumnIndex("lastWarningBackup").min0()) != null) {
                item.lastWarningBackup = DateUtil.formatSqliteToModel(  if (c.isNull(c.getColumnIndex("lastWarningBackup").min0())) null else  c.getString(c.getColumnIndex("lastWarningBackup").min0())  )
            }else{
                item.lastWarningBackup = null
            }
            if (  !c.isNull(c.getColumnIndex("inactiveAutoProduct").min0())) {
                item.inactiveAutoProduct = if (c.isNull(c.getColumnIndex("inactiveAutoProduct").min0())) null else  c.getInt(c.getColumnIndex("inactiveAutoProduct").min0())
            }else{
                item.inactiveAutoProduct = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("installmentTypeValue").min0())) {
                item.installmentTypeValue = if (c.isNull(c.getColumnIndex("installmentTypeValue").min0())) null else  c.getInt(c.getColumnIndex("installmentTypeValue").min0())
            }else{
                item.installmentTypeValue = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showInstallmentThermal").min0())) {
                item.showInstallmentThermal = if (c.isNull(c.getColumnIndex("showInstallmentThermal").min0())) null else  c.getInt(c.getColumnIndex("showInstallmentThermal").min0())
            }else{
                item.showInstallmentThermal = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("simpleInstallmentThermal").min0())) {
                item.simpleInstallmentThermal = if (c.isNull(c.getColumnIndex("simpleInstallmentThermal").min0())) null else  c.getInt(c.getColumnIndex("simpleInstallmentThermal").min0())
            }else{
                item.simpleInstallmentThermal = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("addressClientInThermalReceipt").min0())) {
                item.addressClientInThermalReceipt = if (c.isNull(c.getColumnIndex("addressClientInThermalReceipt").min0())) null else  c.getInt(c.getColumnIndex("addressClientInThermalReceipt").min0())
            }else{
                item.addressClientInThermalReceipt = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("signatureClienteInThermalReceipt").min0())) {
                item.signatureClienteInThermalReceipt = if (c.isNull(c.getColumnIndex("signatureClienteInThermalReceipt").min0())) null else  c.getInt(c.getColumnIndex("signatureClienteInThermalReceipt").min0())
            }else{
                item.signatureClienteInThermalReceipt = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("accentuationOfWordsInThermalReceipt").min0())) {
                item.accentuationOfWordsInThermalReceipt = if (c.isNull(c.getColumnIndex("accentuationOfWordsInThermalReceipt").min0())) null else  c.getInt(c.getColumnIndex("accentuationOfWordsInThermalReceipt").min0())
            }else{
                item.accentuationOfWordsInThermalReceipt = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("pendingSaveWarning").min0())) {
                item.pendingSaveWarning = if (c.isNull(c.getColumnIndex("pendingSaveWarning").min0())) null else  c.getInt(c.getColumnIndex("pendingSaveWarning").min0())
            }else{
                item.pendingSaveWarning = defaultInteger
            }
            // Like email, a NULL instagram column leaves the property null.
            if (  c.getString(c.getColumnIndex("instagram").min0()) != null) {
                item.instagram = if (c.isNull(c.getColumnIndex("instagram").min0())) null else  c.getString(c.getColumnIndex("instagram").min0())
            }
            if (  !c.isNull(c.getColumnIndex("sortStockTypes").min0())) {
                item.sortStockTypes = if (c.isNull(c.getColumnIndex("sortStockTypes").min0())) null else  c.getInt(c.getColumnIndex("sortStockTypes").min0())
            }else{
                item.sortStockTypes = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("documentInNewSalesReceipt").min0())) {
                item.documentInNewSalesReceipt = if (c.isNull(c.getColumnIndex("documentInNewSalesReceipt").min0())) null else  c.getInt(c.getColumnIndex("documentInNewSalesReceipt").min0())
            }else{
                item.documentInNewSalesReceipt = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("doublePrint").min0())) {
                item.doublePrint = if (c.isNull(c.getColumnIndex("doublePrint").min0())) null else  c.getInt(c.getColumnIndex("doublePrint").min0())
            }else{
                item.doublePrint = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("allowSalesWithNoStock").min0())) {
                item.allowSalesWithNoStock = if (c.isNull(c.getColumnIndex("allowSalesWithNoStock").min0())) null else  c.getInt(c.getColumnIndex("allowSalesWithNoStock").min0())
            }else{
                item.allowSalesWithNoStock = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showNumberSale").min0())) {
                item.showNumberSale = if (c.isNull(c.getColumnIndex("showNumberSale").min0())) null else  c.getInt(c.getColumnIndex("showNumberSale").min0())
            }else{
                item.showNumberSale = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("hiddenDiscountFields").min0())) {
                item.hiddenDiscountFields = if (c.isNull(c.getColumnIndex("hiddenDiscountFields").min0())) null else  c.getInt(c.getColumnIndex("hiddenDiscountFields").min0())
            }else{
                item.hiddenDiscountFields = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("typePaidDefault").min0())) {
                item.typePaidDefault = if (c.isNull(c.getColumnIndex("typePaidDefault").min0())) null else  c.getInt(c.getColumnIndex("typePaidDefault").min0())
            }else{
                item.typePaidDefault = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("priceDefaultSale").min0())) {
                item.priceDefaultSale = if (c.isNull(c.getColumnIndex("priceDefaultSale").min0())) null else  c.getInt(c.getColumnIndex("priceDefaultSale").min0())
            }else{
                item.priceDefaultSale = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("printNotesThermal").min0())) {
                item.printNotesThermal = if (c.isNull(c.getColumnIndex("printNotesThermal").min0())) null else  c.getInt(c.getColumnIndex("printNotesThermal").min0())
            }else{
                item.printNotesThermal = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("isTaxAutomation").min0())) {
                item.isTaxAutomation = if (c.isNull(c.getColumnIndex("isTaxAutomation").min0())) null else  c.getInt(c.getColumnIndex("isTaxAutomation").min0())
            }else{
                item.isTaxAutomation = defaultInteger
            }
            // No fallback for taxType: when getEnum returns null the property keeps its null
            // default.
            if (TaxOptionsEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("taxType").min0())) null else c.getInt(c.getColumnIndex("taxType").min0())) != null) {
                item.taxType = TaxOptionsEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("taxType").min0())) null else c.getInt(c.getColumnIndex("taxType").min0()) )
            }
            // Like sizeLastBackup, a NULL taxPercent stays null instead of taking a numeric
            // default.
            if (  !c.isNull(c.getColumnIndex("taxPercent").min0())) {
                item.taxPercent = if (c.isNull(c.getColumnIndex("taxPercent").min0())) null else  c.getDouble(c.getColumnIndex("taxPercent").min0())
            }else{
                item.taxPercent = null
            }
            if (  !c.isNull(c.getColumnIndex("taxShowReceipt").min0())) {
                item.taxShowReceipt = if (c.isNull(c.getColumnIndex("taxShowReceipt").min0())) null else  c.getInt(c.getColumnIndex("taxShowReceipt").min0())
            }else{
                item.taxShowReceipt = defaultInteger
            }
            // sendNotificationSale has no else branch, so a NULL column leaves it null rather than
            // 0, unlike the flags around it.
            if (  !c.isNull(c.getColumnIndex("sendNotificationSale").min0())) {
                item.sendNotificationSale = if (c.isNull(c.getColumnIndex("sendNotificationSale").min0())) null else  c.getInt(c.getColumnIndex("sendNotificationSale").min0())
            }
            // No fallback for languageNotification: a null from getEnum leaves the property null.
            if (LanguageEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("languageNotification").min0())) null else c.getInt(c.getColumnIndex("languageNotification").min0())) != null) {
                item.languageNotification = LanguageEnum.Find.getEnum( if (c.isNull(c.getColumnIndex("languageNotification").min0())) null else c.getInt(c.getColumnIndex("languageNotification").min0()) )
            }
            // Same as sendNotificationSale: a NULL column leaves sendNotificationSaleToPartner
            // null.
            if (  !c.isNull(c.getColumnIndex("sendNotificationSaleToPartner").min0())) {
                item.sendNotificationSaleToPartner = if (c.isNull(c.getColumnIndex("sendNotificationSaleToPartner").min0())) null else  c.getInt(c.getColumnIndex("sendNotificationSaleToPartner").min0())
            }
            if (  !c.isNull(c.getColumnIndex("isEnableTargetSaleNotification").min0())) {
                item.isEnableTargetSaleNotification = if (c.isNull(c.getColumnIndex("isEnableTargetSaleNotification").min0())) null else  c.getInt(c.getColumnIndex("isEnableTargetSaleNotification").min0())
            }else{
                item.isEnableTargetSaleNotification = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("isEnableTargetSaleNotification25").min0())) {
                item.isEnableTargetSaleNotification25 = if (c.isNull(c.getColumnIndex("isEnableTargetSaleNotification25").min0())) null else  c.getInt(c.getColumnIndex("isEnableTargetSaleNotification25").min0())
            }else{
                item.isEnableTargetSaleNotification25 = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("isEnableTargetSaleNotification50").min0())) {
                item.isEnableTargetSaleNotification50 = if (c.isNull(c.getColumnIndex("isEnableTargetSaleNotification50").min0())) null else  c.getInt(c.getColumnIndex("isEnableTargetSaleNotification50").min0())
            }else{
                item.isEnableTargetSaleNotification50 = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("isEnableTargetSaleNotification75").min0())) {
                item.isEnableTargetSaleNotification75 = if (c.isNull(c.getColumnIndex("isEnableTargetSaleNotification75").min0())) null else  c.getInt(c.getColumnIndex("isEnableTargetSaleNotification75").min0())
            }else{
                item.isEnableTargetSaleNotification75 = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("isEnableTargetSaleNotification100").min0())) {
                item.isEnableTargetSaleNotification100 = if (c.isNull(c.getColumnIndex("isEnableTargetSaleNotification100").min0())) null else  c.getInt(c.getColumnIndex("isEnableTargetSaleNotification100").min0())
            }else{
                item.isEnableTargetSaleNotification100 = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showAllSalesToSeller").min0())) {
                item.showAllSalesToSeller = if (c.isNull(c.getColumnIndex("showAllSalesToSeller").min0())) null else  c.getInt(c.getColumnIndex("showAllSalesToSeller").min0())
            }else{
                // A NULL showAllSalesToSeller becomes 1; for example a row with this column NULL
                // and showNumberSale NULL yields showAllSalesToSeller 1 and showNumberSale 0.
                item.showAllSalesToSeller = 1
            }
            if (  !c.isNull(c.getColumnIndex("hiddenStockFieldsList").min0())) {
                item.hiddenStockFieldsList = if (c.isNull(c.getColumnIndex("hiddenStockFieldsList").min0())) null else  c.getInt(c.getColumnIndex("hiddenStockFieldsList").min0())
            }else{
                // A NULL hiddenStockFieldsList also becomes 1.
                item.hiddenStockFieldsList = 1
            }
            if (  c.getString(c.getColumnIndex("nameAdditionSalesReceipt").min0()) != null) {
                item.nameAdditionSalesReceipt = if (c.isNull(c.getColumnIndex("nameAdditionSalesReceipt").min0())) null else  c.getString(c.getColumnIndex("nameAdditionSalesReceipt").min0())
            }else{
                // Like textDefaultToReceipt, a NULL nameAdditionSalesReceipt becomes the empty
                // string.
                item.nameAdditionSalesReceipt = ""
            }
            if (  !c.isNull(c.getColumnIndex("telephoneThermal").min0())) {
                item.telephoneThermal = if (c.isNull(c.getColumnIndex("telephoneThermal").min0())) null else  c.getInt(c.getColumnIndex("telephoneThermal").min0())
            }else{
                item.telephoneThermal = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("methodAutomatic").min0())) {
                item.methodAutomatic = if (c.isNull(c.getColumnIndex("methodAutomatic").min0())) null else  c.getInt(c.getColumnIndex("methodAutomatic").min0())
            }else{
                // A NULL methodAutomatic becomes 1, while idMethodAut below falls back to 0.
                item.methodAutomatic = 1
            }
            if (  !c.isNull(c.getColumnIndex("idMethodAut").min0())) {
                item.idMethodAut = if (c.isNull(c.getColumnIndex("idMethodAut").min0())) null else  c.getInt(c.getColumnIndex("idMethodAut").min0())
            }else{
                item.idMethodAut = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("btnAddOtherProduct").min0())) {
                item.btnAddOtherProduct = if (c.isNull(c.getColumnIndex("btnAddOtherProduct").min0())) null else  c.getInt(c.getColumnIndex("btnAddOtherProduct").min0())
            }else{
                item.btnAddOtherProduct = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showClientPendingValue").min0())) {
                item.showClientPendingValue = if (c.isNull(c.getColumnIndex("showClientPendingValue").min0())) null else  c.getInt(c.getColumnIndex("showClientPendingValue").min0())
            }else{
                item.showClientPendingValue = defaultInteger
            }
            if (  !c.isNull(c.getColumnIndex("showSignaturePDFSale").min0())) {
                item.showSignaturePDFSale = if (c.isNull(c.getColumnIndex("showSignaturePDFSale").min0())) null else  c.getInt(c.getColumnIndex("showSignaturePDFSale").min0())
            }else{
                item.showSignaturePDFSale = defaultInteger
            }
            return item

        }

    }

    /**
     * Query object handed to DataBaseUtil.find; the filter text is kept by the Find base class as
     * filterLocal and appended straight after the table name in the script.
     */
    class SelectAll( filterLocal: String? ) : Find(filterLocal){

        /**
         * Starts empty and only grows: setFieldsLocal appends one Store per cursor row, and
         * findBy/findAll read it after DataBaseUtil.find.
         */
        var results: MutableList<Store> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // A throwaway Store is built only to get the table name "STORE"; the filter string is
            // inserted as it is, so its text must form valid SQL after the table name.
            return "Select * from ${ Store().getNameTableInDatabase() }${filterLocal} "
        }

        /**
         * A null cursor leaves results empty; otherwise every row, from the first to the last, is
         * turned into a Store in cursor order.
         */
        override fun setFieldsLocal( resultConection: Cursor? ){
            if (resultConection == null) {
                return
            }
            if (resultConection.moveToFirst()) {
                do {
                    results.add(  setFieldsInObject( resultConection ) )
                } while (resultConection.moveToNext())
            }
        }
    }

    /**
     * Query by id through the FindID base class; unlike SelectAll it keeps a single Store in
     * result instead of a list.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {

        var result: Store? = null

        /**
         * A null cursor or one with no rows leaves result null.
         */
        override fun setFieldsLocal( resultConection: Cursor? ){
            if (resultConection == null) {
                return
            }
            if (resultConection.moveToFirst()) {
                do {

                    // result is overwritten on each pass, so when the cursor holds several rows it
                    // ends up as the Store built from the last one.
                    result = setFieldsInObject( resultConection )

                } while (resultConection.moveToNext())
            }
        }

    }



    /**
     * Always true for Store.
     */
    override fun isNeedSequence(): Boolean = true


    /**
     * The name shared by SelectAll's script, the creation script and getCommandLocalInsert.
     */
    override fun getNameTableInDatabase(): String = "STORE"

    /**
     * Lists every persisted column with its type and size, the size being 0 for INT and most ENUM
     * columns; the names here must match the strings read in setFieldsInObject, and
     * hiddenFieldToDatabase is not among them. The list is returned as a read-only copy through
     * toList.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val list = mutableListOf<FieldModel>()
        list.add( FieldModel(  "name" , EnumTypeFields.CHAR  , 50 )  )
        list.add( FieldModel(  "type" , EnumTypeFields.ENUM   , 0 )  )
        list.add( FieldModel(  "email" , EnumTypeFields.CHAR  , 150 )  )
        list.add( FieldModel(  "whatsapp" , EnumTypeFields.CHAR  , 50 )  )
        list.add( FieldModel(  "logo" , EnumTypeFields.VARCHAR  , 100000 )  )
        list.add( FieldModel(  "oldSalesReceipt" , EnumTypeFields.INT   , 0 )  )
        list.add( FieldModel(  "showInstallmentSalesReceipt" , EnumTypeFields.INT   , 0 )  )
        list.add( FieldModel(  "showTextOnReceipt" , EnumTypeFields.INT   , 0 )  )
        list.add( FieldModel(  "textDefaultToReceipt" , EnumTypeFields.VARCHAR   ,1000 )  )
        list.add( FieldModel(  "completeDataClient" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "simpleInstallment" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "dateLastBackup" , EnumTypeFields.DATE  , 50 )  )
        list.add( FieldModel(  "sizeLastBackup" , EnumTypeFields.DOUBLE  , 20 )  )
        list.add( FieldModel(  "frequecyBackup" , EnumTypeFields.ENUM   , 0 )  )
        list.add( FieldModel(  "lastWarningBackup" , EnumTypeFields.DATE  , 50 )  )
        list.add( FieldModel(  "inactiveAutoProduct" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "installmentTypeValue" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "showInstallmentThermal" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "simpleInstallmentThermal" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "addressClientInThermalReceipt" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "signatureClienteInThermalReceipt" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "accentuationOfWordsInThermalReceipt" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "pendingSaveWarning" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "instagram" , EnumTypeFields.CHAR  , 50 )  )
        list.add( FieldModel(  "sortStockTypes" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "documentInNewSalesReceipt" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "doublePrint" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "allowSalesWithNoStock" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "showNumberSale" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "hiddenDiscountFields" , EnumTypeFields.INT  , 0 )  )
        list.add( FieldModel(  "typePaidDefault" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "priceDefaultSale" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "printNotesThermal" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isTaxAutomation" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "taxType" , EnumTypeFields.ENUM   , 0)  )
        list.add( FieldModel(  "taxPercent" , EnumTypeFields.DOUBLE    , 20)  )
        list.add( FieldModel(  "taxShowReceipt" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "sendNotificationSale" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "languageNotification" , EnumTypeFields.ENUM   , 20)  )
        list.add( FieldModel(  "sendNotificationSaleToPartner" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isEnableTargetSaleNotification" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isEnableTargetSaleNotification25" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isEnableTargetSaleNotification50" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isEnableTargetSaleNotification75" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "isEnableTargetSaleNotification100" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "showAllSalesToSeller" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "hiddenStockFieldsList" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "nameAdditionSalesReceipt" , EnumTypeFields.VARCHAR   , 50)  )
        list.add( FieldModel(  "telephoneThermal" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "methodAutomatic" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "idMethodAut" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "btnAddOtherProduct" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "showClientPendingValue" , EnumTypeFields.INT   , 0)  )
        list.add( FieldModel(  "showSignaturePDFSale" , EnumTypeFields.INT   , 0)  )
        return list.toList()
    }

    /**
     * Builds a CommandLocal of type SQL whose script is the insert DataBaseUtil produces for this
     * object with its current id, tagged with the id as text and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal = ReplicationUtil.defaultCommandLocal( null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id ), "${id}", getNameTableInDatabase() )

    /**
     * Fixed creation statement with ID as INTEGER PRIMARY KEY AUTOINCREMENT; ENUM columns appear
     * as INT here, and only the columns up to doublePrint are listed, while the columns from
     * allowSalesWithNoStock onward appear only in getFieldsScript.
     */
    override fun getScriptTableBefore35orInitial(): String = "CREATE TABLE  STORE (ID INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR (50) ,type INT ,email CHAR (150) ,whatsapp CHAR (50) ,logo VARCHAR (100000) ,oldSalesReceipt INT ,showInstallmentSalesReceipt INT ,showTextOnReceipt INT ,textDefaultToReceipt VARCHAR (1000) ,completeDataClient INT ,simpleInstallment INT ,dateLastBackup DATE ,sizeLastBackup DOUBLE ,frequecyBackup INT ,lastWarningBackup DATE ,inactiveAutoProduct INT ,installmentTypeValue INT ,showInstallmentThermal INT ,simpleInstallmentThermal INT ,addressClientInThermalReceipt INT ,signatureClienteInThermalReceipt INT ,accentuationOfWordsInThermalReceipt INT ,pendingSaveWarning INT ,instagram CHAR (50) ,sortStockTypes INT ,documentInNewSalesReceipt INT ,doublePrint INT);"

    /**
     * Returns null whatever the field values are.
     */
    override fun validateSave(): String? = null

    /**
     * Returns null whatever the field values are.
     */
    override fun validateDelete(): String? = null

    /**
     * id 0 means the store has not been stored yet, so an insert script without an id is run; any
     * other id runs an update. true is returned on both paths, with no result taken from
     * DataBaseUtil.
     */
    override fun saveLocal(): Boolean {
        if( id == 0 ) {
            DataBaseUtil.insertLocal( this, DataBaseUtil.insertLocalScriptNormal(this, null) )
        }else{
            DataBaseUtil.updateLocal( this, DataBaseUtil.updateLocalScript(this) )
        }
        return true
    }

    /**
     * Passes this object and its delete script to DataBaseUtil.deleteLocal and returns true
     * without checking any outcome.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal( this, DataBaseUtil.deleteLocalScript(this) )
        return true
    }

    /**
     * Instance form of the companion findBy: the same filter and query, returning the first Store
     * or null when results is empty; it does not depend on this object's own fields.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val s = " id = $id"
        val resultConection = SelectAll(s)
        DataBaseUtil.find(resultConection)

        if( resultConection.results.size > 0 ){
            return resultConection.results[0]
        }
        return null
    }

    /**
     * Writes only the marker int read back by CREATOR.createFromParcel; none of the properties are
     * written, so both sides must keep this single int in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


}
