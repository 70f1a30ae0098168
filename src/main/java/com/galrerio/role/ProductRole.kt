/*
 * Holds the pricing, tax and stock bookkeeping rules for products, plus the seeding of the
 * built-in product types. The tax functions read the session store's tax settings and turn a sale
 * value into a tax amount. The profit and final-price functions convert between cost, margin
 * percent and margin money. The stock functions write a StockMovement for each change in a
 * ProductStorage amount before the row is saved. createInDatabaseProductTypes inserts the
 * requested TYPE_PRODUCT rows with raw SQL and returns matching in-memory objects.
 */
package com.galrerio.role

import com.galrerio.R
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.round0
import com.galrerio.extension.round4
import com.galrerio.extension.subMLSCalc
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.HistPriceProduct
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeProduct
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import com.galrerio.util.toIntOrNull
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Stateless singleton. Every function works only on its arguments and on shared session and
 * database helpers, so callers need no setup beyond a loaded session where tax automation is used.
 */
object ProductRole {

    /**
     * The Double overload builds BigDecimal(Double), which keeps the exact binary value of the
     * double; the BigDecimal overload does all rounding.
     */
    fun calcTax(taxType: TaxOptionsEnum, value: Double, percent: Double): BigDecimal {
        return calcTax(taxType,BigDecimal(value),BigDecimal(percent))
    }

    /**
     * Computes tax as value scaled by percent/100 through the MLS helpers, ignoring the store's
     * automation flag and type. taxType is not read in the body, so the result depends only on
     * value and percent. A result below zero becomes 0, so the returned tax is never negative.
     */
    fun calcTax(taxType : TaxOptionsEnum, value: BigDecimal, percent: BigDecimal):BigDecimal{
        var valueTax: BigDecimal = BigDecimal(0)

        var taxValue: BigDecimal

        // The percent is divided by 100 before it multiplies the value, and roundDefault is
        // applied to the product; read that way, value 200 with percent 10 gives 20.
        val tempValue = (value.multiMLSDefault(percent.divMLSDefault(BigDecimal(100)))).roundDefault()

        // round0 applies only to positive amounts when FormatterUtil reports money without decimal
        // places; zero and negative amounts keep their roundDefault scale. BigDecimal.compareTo
        // returns exactly -1, 0 or 1, so == 1 means strictly greater than zero.
        if((tempValue).compareTo(BigDecimal(0)) == 1 && FormatterUtil.isNotExistDecimalPlacesMoney()){
            taxValue = tempValue.round0()
        }else{
            taxValue = tempValue
        }

        // Clamps a negative tax, for example from a negative value or percent, to 0.
        if(taxValue.compareTo(BigDecimal(0))== -1)
        {
            valueTax = BigDecimal(0)
        }else{
            valueTax = taxValue
        }

        return valueTax

    }

    /**
     * Tax for a new sale when the store uses automated tax of type T1. The product's own
     * percentTax wins when it is above 0; otherwise the store's taxPercent is used; if neither is
     * positive the tax stays 0. A null store, automation not equal to 1, or a tax type other than
     * T1 also leaves the tax at 0.
     */
    fun valueOfTaxFromProductT1ToNewSale(product: Product, value: BigDecimal): ReturnValueOfTaxFromProductT1ToNewSale {
        var pTax: BigDecimal = BigDecimal(0)
        var tTaxValue: BigDecimal = BigDecimal(0)

        // Read once from the session; later changes to the session store do not affect this call.
        val store = ParameterUtil.Session.store

        if (store!= null) {
            if(store.isTaxAutomation == 1){
                if(store?.taxType == TaxOptionsEnum.T1) {
                    // A null percentTax counts as 0.0, so a product without its own rate falls
                    // through to the store rate.
                    if(product.percentTax?:0.0 > 0.0){
                        pTax = BigDecimal(product.percentTax ?: 0.0)
                        val tempValue = (value.multiMLSDefault(pTax.divMLSDefault((BigDecimal(100))))).roundDefault()
                        if((tempValue).compareTo(BigDecimal(0)) == 1 && FormatterUtil.isNotExistDecimalPlacesMoney()){
                            tTaxValue = tempValue.round0()
                        }else{
                            tTaxValue = tempValue
                        }
                    }else{
                        // Store rate fallback. Same rounding as the product branch, so a store
                        // rate of 5 on 80 yields 4 before any round0.
                        if((store.taxPercent ?: 0.0) > 0.0){

                            pTax = BigDecimal(store.taxPercent ?: 0.0)

                            val tempValue = (value.multiMLSDefault(pTax.divMLSDefault(BigDecimal(100)))).roundDefault()

                            if((tempValue).compareTo(BigDecimal(0)) == 1 && FormatterUtil.isNotExistDecimalPlacesMoney()){
                                tTaxValue = tempValue.round0()
                            }else{
                                tTaxValue = tempValue
                            }
                        }
                    }
                }
            }
        }
        // Result mapping: negative tax gives (pTax, 0), zero tax gives (null, null), positive tax
        // gives (pTax, tax). Callers must therefore handle nulls, which mean no tax applies,
        // including every case where automation is off.
        return if(tTaxValue.compareTo(BigDecimal(0))== -1)
        {
            ReturnValueOfTaxFromProductT1ToNewSale(pTax,BigDecimal(0))
        }else{
            when  {
                // compareTo ignores scale, so 0.00 after roundDefault also takes this branch.
                tTaxValue.compareTo(BigDecimal(0)) == 0 -> {
                    return ReturnValueOfTaxFromProductT1ToNewSale(null,null)
                }
                else -> {
                    return ReturnValueOfTaxFromProductT1ToNewSale(pTax, tTaxValue)
                }
            }
        }
    }

    /**
     * Same rules as the T1 version, but it only acts when the store's taxType is T2 and it returns
     * the T2 result type. With the session unchanged, at most one of the two functions can yield a
     * tax.
     */
    fun valueOfTaxFromProductT2ToNewSale(product: Product, value: BigDecimal): ReturnValueOfTaxFromProductT2ToNewSale {
        var pTax: BigDecimal = BigDecimal(0)
        var tTaxValue: BigDecimal = BigDecimal(0)

        val store = ParameterUtil.Session.store

        if (store != null) {
            if(store.isTaxAutomation == 1){
                if(store?.taxType == TaxOptionsEnum.T2) {
                    // Product percentTax takes precedence here too; the store taxPercent is read
                    // only when the product rate is missing or not positive.
                    if(product.percentTax?:0.0 > 0.0){
                        pTax = BigDecimal(product.percentTax ?: 0.0)

                        val tempValue = (value.multiMLSDefault(pTax.divMLSDefault(BigDecimal(100)))).roundDefault()

                        if((tempValue).compareTo(BigDecimal(0)) == 1 && FormatterUtil.isNotExistDecimalPlacesMoney()){
                            tTaxValue = tempValue.round0()
                        }else{
                            tTaxValue = tempValue
                        }
                    }else{
                        if((store.taxPercent ?: 0.0) > 0.0){
                            pTax = BigDecimal(store.taxPercent ?: 0.0)

                            val tempValue = (value.multiMLSDefault(pTax.divMLSDefault(BigDecimal(100)))).roundDefault()

                            if((tempValue).compareTo(BigDecimal(0)) == 1 && FormatterUtil.isNotExistDecimalPlacesMoney()){
                                tTaxValue = tempValue.round0()
                            }else{
                                tTaxValue = tempValue
                            }

                        }
                    }
                }
            }
        }
        // Same mapping as T1: negative gives (pTax, 0), zero gives (null, null).
        return if(tTaxValue.compareTo(BigDecimal(0))== -1)
        {
            ReturnValueOfTaxFromProductT2ToNewSale(pTax,BigDecimal(0))
        }else{
            when  {
                tTaxValue.compareTo(BigDecimal(0)) == 0 -> {
                    return ReturnValueOfTaxFromProductT2ToNewSale(null,null)
                }
                else -> {
                    return ReturnValueOfTaxFromProductT2ToNewSale(pTax, tTaxValue)
                }
            }
        }
    }

    /**
     * Sets every storage row of the product to 0 and logs the change. A product with no rows does
     * nothing, since a null lookup becomes an empty list.
     */
    fun removeAllStockFromProduct(product : Product) {
        val listStore = ProductStorage.findByProduct(product.id) ?: emptyList()
        for(o in listStore){
            // Loads the row again by id to serve as the before snapshot, read before the amount is
            // cleared, so saveMovement can compare old and new amounts.
            val stockBefore = ProductStorage.findByID(o.id)
            o.amount = 0
            // The movement is written before the row is saved. A row holding 7 gives REMOVE_STOCK
            // of 7 with previous amount 7. A row already at 0 or null writes no movement, and a
            // negative amount produces ADD_STOCK.
            saveMovement(o,stockBefore)
            DataBaseUtil.save(o)
        }
    }

    /**
     * Copies the product's current cost, profit and sale fields into a new HistPriceProduct, so it
     * must run after the product change has been saved. An id with no product writes nothing.
     */
    fun saveHistPriceAfterChange(idProduct : Int) {
        val product = Product.find(idProduct)
        if(product != null){
            val hist = HistPriceProduct()
            // The user sequence is 0 when nobody is logged in; a logged-in sequence that does not
            // parse as an integer goes through toIntOrNull.
            hist.idSeqUser = if(LoginUtil.isLogged()) LoginUtil.getSeqUser().toIntOrNull() else 0
            hist.provider = product.provider
            hist.registerDate = Date()
            hist.cost = product.cost
            hist.profitPercent = product.profitPercent
            hist.profitMoney = product.profitMoney
            hist.sale = product.sale
            hist.wholeProfitPercent = product.wholeProfitPercent
            hist.wholeProfitMoney = product.wholeProfitMoney
            hist.wholeSale = product.wholeSale
            // Only the id is set on the nested product reference; the object's other fields are
            // left as they are.
            hist.product.id = idProduct
            DataBaseUtil.save(hist)
        }
    }

    /**
     * Records the difference between stockBefore and stock as a StockMovement. Null amounts and a
     * null stockBefore count as 0, so a brand-new row holding 4 logs ADD_STOCK of 4 with previous
     * amount 0. Equal amounts write nothing.
     */
    fun saveMovement(stock : ProductStorage, stockBefore : ProductStorage?){
        // Increase case: before 5 and now 8 gives ADD_STOCK with quantity 3 and previous amount 5;
        // the quantity is always positive.
        if((stock.amount?: 0) > (stockBefore?.amount ?: 0)) {
            val m = StockMovement.getInstance(
                stock.product.id,
                stock.categoryValue.id,
                (stock.amount ?: 0)-(stockBefore?.amount ?: 0),
                Date(),
                EnumTypeMovement.ADD_STOCK,
                stockBefore?.amount ?: 0)
            DataBaseUtil.save(m)
        }else if((stock.amount?: 0) < (stockBefore?.amount ?: 0)){
            val m = StockMovement.getInstance(
                stock.product.id,
                stock.categoryValue.id,
                (stockBefore?.amount ?: 0)-(stock.amount?: 0),
                Date(),
                EnumTypeMovement.REMOVE_STOCK,
                stockBefore?.amount ?: 0
            )
            DataBaseUtil.save(m)
        }
    }

    /**
     * Derives the margin percent and margin money from cost and final price. Returns (percent,
     * money).
     */
    fun calcProfits(valueCost: Double, valueFinal: Double): ReturnCalcProfits {

        // A zero cost returns zeros rather than dividing by zero; a negative cost still goes
        // through the division.
        if(valueCost == 0.0){

            return ReturnCalcProfits(BigDecimal(0),BigDecimal(0))

        }else {

            // The chain reads as (final ÷ cost − 1) × 100, each step at scale 4 with HALF_EVEN.
            // Cost 50 and final 75 give 1.5, then 0.5, then 50.0000. Only the final price is
            // round4'd before dividing; the cost enters at its exact double value.
            val valueProfit =
                (((BigDecimal(valueFinal).round4()).divMLSSimple(
                    BigDecimal(valueCost),
                    4,
                    RoundingMode.HALF_EVEN
                )).subMLSCalc(BigDecimal(
                    1
                ), 4, RoundingMode.HALF_EVEN)).multiMLSCalc(BigDecimal(100), 4, RoundingMode.HALF_EVEN)


            // Money margin is the roundDefault final minus the unrounded cost, so cost 50 and
            // final 75 give 25.
            val profitMoneyValue = (BigDecimal(valueFinal).roundDefault().subMLSDefaultScale(BigDecimal(valueCost)))

            return ReturnCalcProfits(valueProfit, profitMoneyValue)
        }
    }

    /**
     * Derives the final price from cost and margin percent. Returns (money, final), the reverse of
     * calcProfits' percent-first order.
     */
    fun calcFinal(valueCost: Double, percent: Double): ReturnValueOfCalcFinal
    {
        // A zero percent returns money 0 and the cost as the final price, without roundDefault,
        // unlike the main path.
        if(percent == 0.0){

            return ReturnValueOfCalcFinal(BigDecimal(0.0),BigDecimal(valueCost))

        }else {

            // The multiplier is read as 1 + percent/100 at scale 4: 25 gives 1.2500.
            val valueProfit = ((BigDecimal(percent).round4()).divMLSSimple(
                BigDecimal(100),
                4,
                RoundingMode.HALF_EVEN
            )).adMLSCalc(BigDecimal(1), 4, RoundingMode.HALF_EVEN)

            // Cost 40 times 1.25 gives 50.0000. The cost is roundDefault'ed first and the product
            // is kept at scale 4.
            val final =
                (BigDecimal(valueCost).roundDefault().multiMLSCalc(valueProfit, 4, RoundingMode.HALF_EVEN))

            val money = (BigDecimal(final.toDouble()).roundDefault().subMLSDefaultScale(BigDecimal(valueCost)))

            return ReturnValueOfCalcFinal(money, final)
        }
    }

    /**
     * Inverse of calcFinal from a money margin: returns (percent, profit). The value placed in
     * profit is cost plus money, so it is a final price.
     */
    fun calcFinalPercentReturn(valueCost: Double, money: Double): CalcFinalPercentReturn
    {
        // A zero cost returns zeros because the percent divides by cost.
        if(valueCost == 0.0){

            return CalcFinalPercentReturn(BigDecimal(0.0),BigDecimal(0.0))

        }else {

            // Cost 40 and money 10 give 50, at the default scale of adMLSDefaultScale.
            val profit = (BigDecimal(valueCost).roundDefault().adMLSDefaultScale(BigDecimal(money)))

            // Read as money ÷ cost × 100 at scale 4 with HALF_EVEN: 10 ÷ 40 gives 0.25, then
            // 25.0000.
            val percent = ((BigDecimal(money).round4()).divMLSSimple(
                BigDecimal(valueCost),
                4,
                RoundingMode.HALF_EVEN
            )).multiMLSCalc(BigDecimal(100), 4, RoundingMode.HALF_EVEN)

            // The argument order matches CalcFinalPercentReturn's constructor: percent first, then
            // profit.
            return CalcFinalPercentReturn(percent, profit)
        }
    }

    /**
     * For each supported id found in ids, builds a TypeProduct with a localized description,
     * inserts the same values into TYPE_PRODUCT with raw SQL, and collects the object. The result
     * follows the fixed id order checked below, not the order of ids. Duplicate ids yield one
     * entry each, and unhandled ids such as 3, 4 and 28 are ignored. An id that already exists in
     * the table is inserted again with no check.
     */
    fun createInDatabaseProductTypes(ids: List<Int>):List<TypeProduct>{
        val productsTypes = ArrayList<TypeProduct>()

        // Id 0 is the only type created with withValueCateg 1; every other id gets 0.
        if(ids.contains(0)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_CLOTHES)
            obj.id = 0 
            obj.visible = 1
            obj.withValueCateg = 1
            // Single quotes in the description are doubled so an apostrophe in a translated name
            // stays inside the SQL string literal. The in-memory obj is not saved separately; its
            // fields only mirror the literal values in the statement.
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${0},'${obj.desc!!.replace("'", "''")}',1,1) ",
                "executado",
                false,
                null
            )
            // The object is added to the result even if the insert fails, since the call's outcome
            // is not checked.
            productsTypes.add(obj)
        }
        if(ids.contains(1)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_ACESSORY)
            obj.id = 1 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${1},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(2)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_ELETRONIC)
            obj.id = 2 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${2},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(5)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_APPLIANCE)
            obj.id = 5 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${5},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(6)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_OTHER)
            obj.id = 6 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${6},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(7)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_AUTOMOTIVE)
            obj.id = 7 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${7},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(8)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_BOOK)
            obj.id = 8 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${8},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(9)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_FOOD)
            obj.id = 9 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${9},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(10)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_DRINK)
            obj.id = 10 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${10},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(11)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_TOYS)
            obj.id = 11 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${11},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(12)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_SPORT)
            obj.id = 12 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${12},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(13)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.ProductTypeEnum_PET)
            obj.id = 13 
            obj.visible = 1
            obj.withValueCateg = 0
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg) VALUES (${13},'${obj.desc!!.replace("'", "''")}',1,0) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        // Ids 14 to 27 and 29 to 31 are service types: each sets isService and noRemoveStock to 1
        // on the object and adds both columns to the INSERT.
        if(ids.contains(14)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.phone_repair)
            obj.id = 14 
            obj.visible = 1
            obj.withValueCateg = 0
            // These two flags are written both on the object and as the trailing 1,1 in the SQL,
            // so a change to one must be mirrored in the other.
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${14},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(15)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.electronic_repair)
            obj.id = 15 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${15},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(16)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.pc_repair)
            obj.id = 16 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${16},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(17)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.video_game_repair)
            obj.id = 17 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${17},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(18)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.snacks_produce)
            obj.id = 18 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${18},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(19)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.dessert_produce)
            obj.id = 19 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${19},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(20)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.party_decoration)
            obj.id = 20 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${20},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(21)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.party_entertainer)
            obj.id = 21 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${21},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(22)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.rent_equipment)
            obj.id = 22 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${22},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(23)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.helpers)
            obj.id = 23 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${23},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(24)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.sewing)
            obj.id = 24 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${24},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(25)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.manufacturing)
            obj.id = 25 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${25},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(26)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.pet_services)
            obj.id = 26 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${26},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(27)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.car_workshop)
            obj.id = 27 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${27},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        // There is no branch for 28, so that id never creates a row.
        if(ids.contains(29)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.home_repair)
            obj.id = 29 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${29},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(30)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.cleaning_service)
            obj.id = 30 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${30},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        if(ids.contains(31)){
            val obj = TypeProduct()
            obj.desc = App.getString(R.string.other_services)
            obj.id = 31 
            obj.visible = 1
            obj.withValueCateg = 0
            obj.isService = 1
            obj.noRemoveStock = 1 
            DataBaseUtil.execScriptNoSelectLocal(
                "INSERT INTO  TYPE_PRODUCT (id,desc,visible,withValueCateg,isService,noRemoveStock) VALUES (${31},'${obj.desc!!.replace("'", "''")}',1,0,1,1) ",
                "executado",
                false,
                null
            )
            productsTypes.add(obj)
        }
        // The list may be empty when ids contains none of the handled values; no SQL runs in that
        // case.
        return productsTypes
    }
}
