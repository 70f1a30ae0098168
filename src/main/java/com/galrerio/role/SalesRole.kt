/*
 * Groups helpers used around sales in one stateless object: converting a discount between a
 * percentage and an amount, summing a sale's tax, choosing a display id and a payment's maximum,
 * archiving a sale into deleted-sale history rows, and two notification paths. The money helpers
 * convert Doubles to BigDecimal and run them through the project's extension operations at scale 4
 * with HALF_EVEN before converting back. saveHistoricDeletedSale reads the sale, its product lines
 * and their category rows, then writes one DeletedSale, one ProductDeletedSale per line and one
 * SalesProductDeletedCategory per category row, always saving the parent before its children. The
 * notification methods read the session through ParameterUtil.Session.store, LoginUtil and
 * UserUtil. One asks a Firebase callable function to push to other users; the other schedules
 * local notifications when sales-target percentages cross 25, 50, 75 or 100.
 */
package com.galrerio.role

import android.util.Log
import com.galrerio.R
import com.galrerio.enums.LanguageEnum
import com.galrerio.enums.TypeTargetProgressEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.round4
import com.galrerio.model.Client
import com.galrerio.model.DeletedSale
import com.galrerio.model.Payment
import com.galrerio.model.Product
import com.galrerio.model.ProductDeletedSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.SalesProductDeletedCategory
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.service.FirebaseMsgService
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Holds no fields, so each method depends only on its arguments, the database lookups it makes and
 * the session state it reads.
 */
object SalesRole {

    /**
     * Turns a discount percentage into an amount of valueItens. percent passes through round4,
     * then divMLSSimple with 100, then multiMLSCalc with valueItens, both at scale 4 with
     * HALF_EVEN. The result becomes a Double and is rounded with roundDefault.
     */
    fun calcValueDiscount(percent: Double, valueItens: Double): Double {
        // BigDecimal(Double) keeps the exact binary value of the Double, so percent is passed
        // through round4 before the scaled operations.
        return BigDecimal((BigDecimal(percent).round4().divMLSSimple(BigDecimal(100), 4, RoundingMode.HALF_EVEN)).multiMLSCalc(BigDecimal(valueItens), 4, RoundingMode.HALF_EVEN).toDouble()).roundDefault().toDouble().let {
            // Only when FormatterUtil.isNotExistDecimalPlacesMoney() is true does the rounded
            // value go once more through adMLSCalc, with a zero addend at scale 0. Otherwise the
            // roundDefault result is returned unchanged.
            if(FormatterUtil.isNotExistDecimalPlacesMoney()) BigDecimal(it).adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN).toDouble() else it
        }
    }

    /**
     * Mirrors calcValueDiscount. valueDiscount, after round4, goes through divMLSSimple with
     * valueItens and then multiMLSCalc with 100, both at scale 4 with HALF_EVEN, and the result is
     * rounded with roundDefault. There is no extra scale-0 step for currencies without decimal
     * places.
     */
    fun calcPercentDiscount(valueDiscount: Double, valueItens: Double): Double {

        return BigDecimal(valueDiscount).round4().divMLSSimple(BigDecimal(valueItens),4 , RoundingMode.HALF_EVEN).multiMLSCalc(
            BigDecimal(100), 4, RoundingMode.HALF_EVEN
        ).roundDefault().toDouble()
    }

    /**
     * Builds the history record from the sale header, then one product row per sale line and,
     * under each product row, one row per category of that line. Each row is saved as soon as it
     * is built. The returned ReturnHistorictDeleted carries the saved DeletedSale and the product
     * rows in save order.
     */
    fun saveHistoricDeletedSale(idSale: Int, deletedByReopened: Boolean, returnStock: Boolean): ReturnHistorictDeleted {

        var listProductDeleted: MutableList<ProductDeletedSale> = mutableListOf()
        // Null when no sale has this id. Every field copied from it below then stays null, but the
        // history row is still saved, along with rows for any lines found.
        val sales: Sales?  = Sales.findByID(idSale)

        val listSaleProduct = SalesProduct.findBySale(idSale)
        // Kept when the sale has no client with a positive id, when the client record is not
        // found, or when its name is null.
        var clientName = App.getString(R.string.Sales_Role_text1)
        var idClientAux: Int? = null
        // A client id of 0 or below counts as no client. The name and id are read from the stored
        // Client record rather than from the object attached to the sale.
        if(sales?.client != null && (sales?.client?.id ?: 0) > 0){
            Client.findByID(sales?.client?.id ?: 0)?.also {
                clientName = it.name ?: App.getString(R.string.Sales_Role_text1)
                // idClientAux stays null unless the lookup succeeds, so idClient on the history
                // row is null for a missing client.
                idClientAux = it.id
            }

        }
        val idDeleted: Int? = sales?.id

        var itemDeletedSale = DeletedSale().apply {
            client = clientName
            date = Date()
            payNow = sales?.payNow
            total = sales?.total
            originalID = sales?.originalID
            // toIntOrNull leaves idSeqUser null when the sequence value is not numeric.
            idSeqUser = LoginUtil.getSeqUser().toIntOrNull()
            saleDate = sales?.date
            // Stored as a 1 or 0 flag, as returnStock is below.
            reopened = if(deletedByReopened) 1 else 0
            this.idSale = idDeleted
            // A reopened sale always records returnStock 1. For example, deletedByReopened true
            // with returnStock false still stores 1.
            if(deletedByReopened){
                this.returnStock = 1
            }else{
                this.returnStock = if(returnStock) 1 else 0
            }
            idClient = idClientAux
            // When nobody is logged in, the literal Admin is recorded. When logged in, the local
            // user's name is used if it is not blank, so a name of "  " falls through to email. A
            // user that is not found leaves userDeleted null. Here getSeqUser is parsed with
            // toInt, so it must be numeric while logged in.
            userDeleted = if(!LoginUtil.isLogged()){
                "Admin"
            }else{
                UserLocal.findByIdSeq(LoginUtil.getSeqUser().toInt())?.let {
                    if((it.name ?: "").trim() != ""){
                        it.name
                    }else{
                        it.email
                    }
                }
            }
        }

        // Saved before the product rows, because each of them references this object through
        // deletedSale.
        DataBaseUtil.save(itemDeletedSale)


        listSaleProduct.forEach {
            val productDeletedSale = ProductDeletedSale().apply {
                deletedSale = itemDeletedSale
                // Only the product id is copied onto the row's product. Description and code come
                // from a separate Product lookup.
                product.id = it.product.id
                amount = it.amount
                val productCadastrado = Product.find(it.product.id)
                // When the product is not found, description and code both fall back to the same
                // resource string.
                val description = productCadastrado?.description ?: App.getString(R.string.Sales_Role_text2)
                descriptionProduct = description

                val code = productCadastrado?.code ?: App.getString(R.string.Sales_Role_text2)
                this.code = code
            }

            DataBaseUtil.save(productDeletedSale)

            // Category rows are looked up by the sale line's own id, not by the product id. They
            // are saved after productDeletedSale so that each one can point to it.
            val listCatSales = SalesProductCategory.findByProductSale(it.id)
            // Inside this loop it is the category row; the outer sale line is shadowed.
            listCatSales.forEach {
                val deletedCat = SalesProductDeletedCategory().apply {
                    amount = it.amount
                    this.productDeletedSale = productDeletedSale
                    this.categoryValue = it.categoryValue
                }
                DataBaseUtil.save(deletedCat)
            }

            // An empty sale yields an empty list, but the DeletedSale row is still written.
            listProductDeleted.add(productDeletedSale)

        }

        // toMutableList returns a new list instance for the result.
        return ReturnHistorictDeleted(itemDeletedSale, listProductDeleted.toMutableList())
    }

    /**
     * Picks the id shown to users: a non-null, non-zero originalId wins, otherwise idCurrent,
     * otherwise 0. For example, (15, 7) gives "7", (15, 0) gives "15", and (null, null) gives "0".
     */
    fun getIDShowUserFromSale(idCurrent: Int?, originalId: Int?): String {
        return (if(originalId != null && originalId != 0) originalId else (idCurrent ?: 0)).toString()
    }

    /**
     * Returns valueChangeOriginal when it is above zero, otherwise originalValue, otherwise 0.0.
     * For example, valueChangeOriginal 0.0 with originalValue 40.0 gives 40.0. valueChangeOriginal
     * 12.5 gives 12.5 whatever originalValue is.
     */
    fun getValueMaxPayment(payment: Payment): Double {

        // The elvis operator binds tighter than >, so the second test reads (valueChangeOriginal
        // ?: 0.0) > 0.0.
        return if(payment.valueChangeOriginal != null && payment.valueChangeOriginal ?: 0.0 > 0.0){
            payment.valueChangeOriginal ?: 0.0
        }else{
            payment.originalValue ?: 0.0
        }
    }

    /**
     * Sums taxValue over every product line of the sale, counting a null taxValue as 0.0. It
     * rounds with roundDefault after each addition, so the total can differ from rounding once at
     * the end. A sale with no lines returns BigDecimal(0).
     */
    fun getTaxFromSale(idSale: Int): BigDecimal{

        val listSaleProduct = SalesProduct.findBySale(idSale)

        var taxAux: BigDecimal = BigDecimal(0)

        listSaleProduct.forEach { it ->
            taxAux = taxAux.adMLSDefault(BigDecimal(it.taxValue ?: 0.0)).roundDefault()
        }

        return taxAux
    }

    /**
     * Asks a Firebase callable function to notify other users about the sale. It builds a
     * localized title and body, collects device tokens of local users other than the current one,
     * and makes a single call carrying all of those tokens.
     */
    fun sendNotificationSalesOtherUsers(sale: Sales){
        val store = ParameterUtil.Session.store
        var listTokenFirebaseUser: MutableList<String> = mutableListOf()

        // Both conditions must hold, so a single-user or logged-out session sends nothing.
        if(LoginUtil.isLogged() && UserUtil.isMultipleUsers()){

            // A null store makes both comparisons true, so the method returns here as well. At
            // least one of the two flags must equal 1 to continue.
            if(store?.sendNotificationSale != 1 && store?.sendNotificationSaleToPartner != 1){
                return
            }

            // The trailing space separates the name from the message text that follows. The trim
            // check below catches an empty email, which would leave only that space.
            var nameUserAlert = LoginUtil.getEmailFirebaseAuth() + " "

            if(nameUserAlert.trim() == ""){
                nameUserAlert = App.getString(R.string.Sales_Role_text3)
            }

            // A logged-in name replaces the email unless it is blank or the literal User.
            if(LoginUtil.getNameLogged() != "User" && (LoginUtil.getNameLogged().trim() != "")){
                nameUserAlert = LoginUtil.getNameLogged() + " "
            }

            // An anonymous object holding the two strings that the language blocks fill in.
            val generic = object {
                var title = ""
                var body = ""
            }

            // Only PT, EN and ES set any text. The three checks are independent, but at most one
            // matches because languageNotification holds a single value.
            if(store?.languageNotification == LanguageEnum.PT){
                generic.title = "Nova Venda"
                generic.body = "${nameUserAlert}cadastrou uma venda no total de ${FormatterUtil.formaterToMoneyWithSign(sale.total ?: 0.0)}."
            }

            if(store?.languageNotification == LanguageEnum.EN){
                generic.title = "New Sale"
                generic.body = "${nameUserAlert}registered a sale totaling ${FormatterUtil.formaterToMoneyWithSign(sale.total ?: 0.0)}."
            }

            if(store?.languageNotification == LanguageEnum.ES){
                generic.title = "Nueva Venta"
                generic.body = "${nameUserAlert}registró una venta de ${FormatterUtil.formaterToMoneyWithSign(sale.total ?: 0.0)}."
            }

            // Reads every local user; the filtering happens in the loop below.
            val listLocalUser = UserLocal.findAll()

            // Each user adds at most one token, because typeUser can match only one of the ADMIN
            // and PARTNER checks. Each check also needs its own store flag set to 1. Null or blank
            // tokens are skipped, and the current user is left out by comparing idSeqUser with the
            // logged sequence.
            listLocalUser.forEach {
                if(store?.sendNotificationSale == 1 && it.typeUser == UserLocalTypeEnum.ADMIN && it.tokenFirebase != null && it.tokenFirebase?.trim() != "" && it.idSeqUser != LoginUtil.getSeqUser().toIntOrNull()){
                    // The !! is covered by the null check in the same condition.
                    listTokenFirebaseUser.add(it.tokenFirebase!!)
                }
                if(store?.sendNotificationSaleToPartner == 1 && it.typeUser == UserLocalTypeEnum.PARTNER && it.tokenFirebase != null && it.tokenFirebase?.trim() != "" && it.idSeqUser != LoginUtil.getSeqUser().toIntOrNull()){
                    listTokenFirebaseUser.add(it.tokenFirebase!!)
                }
            }

            // No call is made when no recipient qualified.
            if(listTokenFirebaseUser.size > 0){
                // The payload for the callable named by FirebaseMsgService.nameFuncNewSaleNotifi.
                // The token key holds the whole recipient list.
                val data = hashMapOf(
                    "token" to listTokenFirebaseUser,
                    "title" to generic.title,
                    "body" to generic.body
                )

                try {
                    // A null accessCloudFun skips the call through the safe calls. The call
                    // returns a Task that completes later. continueWith only logs the outcome, so
                    // a failed delivery never reaches the caller, and the catch covers only
                    // exceptions thrown while starting the call.
                    ParameterUtil.FirebaseParameter.accessCloudFun?.getHttpsCallable(FirebaseMsgService.nameFuncNewSaleNotifi)?.call(data)?.continueWith {
                        Log.d("TAG_FIRE_FUNCTIONS", "task.isSuccessful --> ${it.isSuccessful}")
                        Log.d("TAG_FIRE_FUNCTIONS", "exception?.message --> ${it.exception?.message}")
                        it.exception?.printStackTrace()
                    }
                }catch (ex: Exception){ ex.printStackTrace() }
            }
        }
    }

    /**
     * Schedules local notifications for the daily, weekly and monthly sales targets whose progress
     * crosses a threshold. For each period it compares two figures from
     * ItemReportTargetProgress.listGetAllActiveTarget: one queried with an empty id list and one
     * queried with listOf(sale.id). A threshold fires when the first figure is at or above it and
     * the second is below it. At most one message is scheduled per period, so up to three can
     * follow one sale.
     */
    fun sendNotificationSalesTarget(sale: Sales){
        val store = ParameterUtil.Session.store
        val settings = store?.isEnableTargetSaleNotification ?: 0
        var userLocalEntity: UserLocal? = null
        var salesTarget: SalesTarget? = null

        // Also returns when store is null, since settings then defaults to 0.
        if(settings == 0) return // se false, não exibe a notificação, sai da função

        if(LoginUtil.isLogged()){
            if(UserUtil.isMultipleUsers()){
                // Users other than VENDOR and PARTNER use the target of the local user with
                // sequence 0. Vendors and partners use their own target, with -1 when the sequence
                // is not numeric.
                if(LoginUtil.getTypeUserLoggged() != TypeUserEnum.VENDOR && LoginUtil.getTypeUserLoggged() != TypeUserEnum.PARTNER){
                    userLocalEntity = UserLocal.findByIdSeq(0)
                    salesTarget = SalesTarget.find(0, userLocalEntity?.id)
                }else{
                    val seqUser = LoginUtil.getSeqUser().toIntOrNull() ?: -1
                    userLocalEntity = UserLocal.findByIdSeq(seqUser)

                    salesTarget = SalesTarget.find(0, userLocalEntity?.id)
                }
            }else{
                // A single-user login tries the sequence-0 user's target first and falls back to
                // SalesTarget.find(1, null), the same lookup used when nobody is logged in.
                userLocalEntity = UserLocal.findByIdSeq(0)
                salesTarget = SalesTarget.find(0, userLocalEntity?.id)
                if(salesTarget == null){
                    salesTarget = SalesTarget.find(1, null)
                }
            }
        }else{
            salesTarget = SalesTarget.find(1, null)
        }

        // Without a target, nothing is scheduled.
        if(salesTarget != null){

            // Month and year feed only the monthly queries. The daily queries pass Date(), and the
            // weekly ones pass no date.
            val dateGenerate = DateUtil.getDateComponents(Date())
            val currentYear = dateGenerate.year
            val currentMonth = dateGenerate.month

            // All six queries share isStore and idUser from the chosen target. Only the first row
            // of each result is used, and a missing row counts as 0.0 percent in the comparisons.
            val listDayGoal = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_DAY, Date(), null, null, salesTarget.isStore, salesTarget.idUser, emptyList())
            val goalDaily = listDayGoal.firstOrNull()

            val listWeeklyGoal = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_WEEKLY, null, null, null, salesTarget.isStore, salesTarget.idUser, emptyList())
            val goalWeekly = listWeeklyGoal.firstOrNull()

            val listMonthGoal = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_MONTHLY, null, currentMonth, currentYear, salesTarget.isStore, salesTarget.idUser, emptyList())
            val goalMonthly = listMonthGoal.firstOrNull()

            // The same three queries repeated with listOf(sale.id) as the last argument. Their
            // percentages form the other side of each threshold comparison.
            val listDayGoalIDSales = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_DAY, Date(), null, null, salesTarget.isStore, salesTarget.idUser ,listOf(sale.id))
            val salesDailyGoalById = listDayGoalIDSales.firstOrNull()

            val listWeeklyGoalIdSales = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_WEEKLY, null, null, null, salesTarget.isStore, salesTarget.idUser, listOf(sale.id))
            val salesWeeklyGoalById = listWeeklyGoalIdSales.firstOrNull()

            val listMonthGoalIdSales = ItemReportTargetProgress.listGetAllActiveTarget(TypeTargetProgressEnum.SALE_MONTHLY, null, currentMonth, currentYear, salesTarget.isStore, salesTarget.idUser, listOf(sale.id))
            val salesMonthlyGoalById = listMonthGoalIdSales.firstOrNull()

            var title = ""
            var body = ""

            // The title depends only on the language and is shared by every period. Other
            // languages leave it empty.
            if(store?.languageNotification == LanguageEnum.PT){
                title = "Parabéns!"
            }

            if(store?.languageNotification == LanguageEnum.EN){
                title = "Congratulations!"
            }

            if(store?.languageNotification == LanguageEnum.ES){
                title = "¡Felicitaciones!"
            }

            // META DIÁRIA
            run daily@{
                // Thresholds are tested from 100 down to 25, and the first one crossed ends the
                // block through return@daily, even when that threshold's store flag is off. For
                // example, a daily figure of 80 against 40 fails the 100 check and passes the 75
                // check. Only the 75% message is scheduled, and the 50% crossing is skipped.
                if (salesTarget.valueDailyIsON == 1) {
                    // A missing goalDaily row makes the left side 0.0, so no daily threshold can
                    // fire. A missing salesDailyGoalById row makes the right side 0.0, which is
                    // below every threshold.
                    if(goalDaily?.percentCurrentNumber ?: 0.0 >= 100.0 && salesDailyGoalById?.percentCurrentNumber ?: 0.0 < 100.0){
                        if(store?.isEnableTargetSaleNotification100 == 1){
                            // Non-PT languages get English first. The ES check below then replaces
                            // it, so the EN check does not change the result.
                            body = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu sua meta de vendas diária! Parabéns pelo esforço." else "You've reached your daily sales target! Congratulations for the effort."
                            if(store?.languageNotification == LanguageEnum.EN){
                                body = "You've reached your daily sales target! Congratulations for the effort."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                body = "¡Ha alcanzado su objetivo de ventas diarias! Felicitaciones por el esfuerzo."
                            }
                            // All four daily thresholds use the same key, PercentValueDaily, and
                            // every call in this method passes 5 as the last argument.
                            val chaveNotify = "PercentValueDaily"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, body, 5)
                        }
                        return@daily
                    }

                    // META 75%
                    if(goalDaily?.percentCurrentNumber ?: 0.0 >= 75.0 && salesDailyGoalById?.percentCurrentNumber ?: 0.0 < 75.0){
                        // Each threshold has its own store switch:
                        // isEnableTargetSaleNotification75 here, the 50 and 25 switches below, and
                        // the 100 switch above.
                        if(store?.isEnableTargetSaleNotification75 == 1){
                            body = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 75% de sua meta diária. Seu objetivo está muito próximo." else "You've reached 75% of your daily target. Your target is very close."
                            if(store?.languageNotification == LanguageEnum.EN){
                                body = "You've reached 75% of your daily target. Your target is very close."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                body = "Ha alcanzado el 75% de su objetivo diario. Tu objetivo está muy cerca."
                            }
                            val chaveNotify = "PercentValueDaily"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, body, 5)
                        }
                        return@daily
                    }

                    // META 50%
                    if(goalDaily?.percentCurrentNumber ?: 0.0 >= 50.0 && salesDailyGoalById?.percentCurrentNumber ?: 0.0 < 50.0){
                        // From here, messageAux holds the text instead of body; the scheduling is
                        // the same.
                        if(store?.isEnableTargetSaleNotification50 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 50% de sua meta diária. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 50% of your daily target. Keep up your effort to reach your target."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached 50% of your daily target. Keep up your effort to reach your target."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "Ha alcanzado el 50% de su objetivo diario. Sigue esforzándote por alcanzar tu objetivo."
                            }
                            val chaveNotify = "PercentValueDaily"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                        return@daily
                    }

                    // META 25%
                    if(goalDaily?.percentCurrentNumber ?: 0.0 >= 25.0 && salesDailyGoalById?.percentCurrentNumber ?: 0.0 < 25.0){
                        // This is the last daily check, so it needs no return@daily after it.
                        if(store?.isEnableTargetSaleNotification25 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 25% de sua meta diária. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 25% of your daily target. Keep up your effort to reach your target."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached 25% of your daily target. Keep up your effort to reach your target."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "Ha alcanzado el 25% de su objetivo diario. Sigue esforzándote por alcanzar tu objetivo."
                            }
                            val chaveNotify = "PercentValueDaily"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                    }
                }
            }

            // META SEMANAL
            run weekly@{
                // Same structure as the daily block, with its own on switch, the weekly figures
                // and the key PercentValueWeekly. Whether a weekly crossing fires does not depend
                // on whether a daily message was scheduled.
                if (salesTarget.valueWeeklyIsON == 1) {

                    // META 100%
                    if(goalWeekly?.percentCurrentNumber ?: 0.0 >= 100.0 && salesWeeklyGoalById?.percentCurrentNumber ?: 0.0 < 100.0){
                        if(store?.isEnableTargetSaleNotification100 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu sua meta de vendas semanal! Parabéns pelo esforço." else "You've reached your weekly sales target! Congratulations for the effort."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached your weekly sales target! Congratulations for the effort."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "¡Ha alcanzado su objetivo de ventas semanales! Felicitaciones por el esfuerzo."
                            }
                            val chaveNotify = "PercentValueWeekly"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                        return@weekly
                    }

                    // META 75%
                    if(goalWeekly?.percentCurrentNumber ?: 0.0 >= 75.0 && salesWeeklyGoalById?.percentCurrentNumber ?: 0.0 < 75.0){
                        if(store?.isEnableTargetSaleNotification75 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 75% de sua meta semanal. Seu objetivo está muito próximo." else "You've reached 75% of your weekly target. Your target is very close."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached 75% of your weekly target. Your target is very close."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "Ha alcanzado el 75% de su objetivo semanal. Tu objetivo está muy cerca."
                            }
                            val chaveNotify = "PercentValueWeekly"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                        return@weekly
                    }

                    // META 50%
                    if(goalWeekly?.percentCurrentNumber ?: 0.0 >= 50.0 && salesWeeklyGoalById?.percentCurrentNumber ?: 0.0 < 50.0){
                        if(store?.isEnableTargetSaleNotification50 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 50% de sua meta semanal. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 50% of your weekly target. Keep up your effort to reach your target."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached 50% of your weekly target. Keep up your effort to reach your target."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "Ha alcanzado el 50% de su objetivo semanal. Sigue esforzándote por alcanzar tu objetivo."
                            }
                            val chaveNotify = "PercentValueWeekly"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                        return@weekly
                    }

                    // META 25%
                    if(goalWeekly?.percentCurrentNumber ?: 0.0 >= 25.0 && salesWeeklyGoalById?.percentCurrentNumber ?: 0.0 < 25.0){
                        if(store?.isEnableTargetSaleNotification25 == 1){
                            var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 25% de sua meta semanal. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 25% of your weekly target. Keep up your effort to reach your target."
                            if(store?.languageNotification == LanguageEnum.EN){
                                messageAux = "You've reached 25% of your weekly target. Keep up your effort to reach your target."
                            }

                            if(store?.languageNotification == LanguageEnum.ES){
                                messageAux = "Ha alcanzado el 25% de su objetivo semanal. Sigue esforzándote por alcanzar tu objetivo."
                            }
                            val chaveNotify = "PercentValueWeekly"
                            // Chama a função para agendar a notificação local
                            LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                        }
                    }
                }
            }

            // META MENSAL
            if (salesTarget.valueMonthlyIsON == 1) {

                // META 100%
                if(goalMonthly?.percentCurrentNumber ?: 0.0 >= 100.0 && salesMonthlyGoalById?.percentCurrentNumber ?: 0.0 < 100.0){
                    // The monthly block ends with a plain return, which leaves the whole method.
                    // It acts like the labels above because this block is the last step.
                    if(store?.isEnableTargetSaleNotification100 == 1){
                        var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu sua meta de vendas mensal! Parabéns pelo esforço." else "You've reached your monthly sales target! Congratulations for the effort."
                        if(store?.languageNotification == LanguageEnum.EN){
                            messageAux = "You've reached your monthly sales target! Congratulations for the effort."
                        }

                        if(store?.languageNotification == LanguageEnum.ES){
                            messageAux = "¡Ha alcanzado su objetivo de ventas mensual! Felicitaciones por el esfuerzo."
                        }

                        // Monthly messages use their own key, PercentValueMonthly, apart from the
                        // daily and weekly keys.
                        val chaveNotify = "PercentValueMonthly"
                        // Chama a função para agendar a notificação local
                        LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                    }
                    return
                }

                // META 75%
                if(goalMonthly?.percentCurrentNumber ?: 0.0 >= 75.0 && salesMonthlyGoalById?.percentCurrentNumber ?: 0.0 < 75.0){
                    if(store?.isEnableTargetSaleNotification75 == 1){
                        var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 75% de sua meta mensal. Seu objetivo está muito próximo." else "You've reached 75% of your monthly target. Your target is very close."
                        if(store?.languageNotification == LanguageEnum.EN){
                            messageAux = "You've reached 75% of your monthly target. Your target is very close."
                        }

                        if(store?.languageNotification == LanguageEnum.ES){
                            messageAux = "Ha alcanzado el 75% de su objetivo mensual. Tu objetivo está muy cerca."
                        }

                        val chaveNotify = "PercentValueMonthly"
                        // Chama a função para agendar a notificação local
                        LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                    }
                    return
                }

                // META 50%
                if(goalMonthly?.percentCurrentNumber ?: 0.0 >= 50.0 && salesMonthlyGoalById?.percentCurrentNumber ?: 0.0 < 50.0){
                    if(store?.isEnableTargetSaleNotification50 == 1){
                        var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 50% de sua meta mensal. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 50% of your monthly target. Keep up your effort to reach your target."
                        if(store?.languageNotification == LanguageEnum.EN){
                            messageAux = "You've reached 50% of your monthly target. Keep up your effort to reach your target."
                        }

                        if(store?.languageNotification == LanguageEnum.ES){
                            messageAux = "Ha alcanzado el 50% de su objetivo mensual. Sigue esforzándote por alcanzar tu objetivo."
                        }

                        val chaveNotify = "PercentValueMonthly"
                        // Chama a função para agendar a notificação local
                        LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                    }
                    return
                }

                // META 25%
                if(goalMonthly?.percentCurrentNumber ?: 0.0 >= 25.0 && salesMonthlyGoalById?.percentCurrentNumber ?: 0.0 < 25.0){
                    // As in the other periods, the 25% case is checked last and needs no early
                    // exit. Figures at 25 or more for both queries, or below 25 for both, schedule
                    // nothing.
                    if(store?.isEnableTargetSaleNotification25 == 1){
                        var messageAux = if(store?.languageNotification == LanguageEnum.PT) "Você atingiu 25% de sua meta mensal. Mantenha seu esforço para alcançar seu objetivo." else "You've reached 25% of your monthly target. Keep up your effort to reach your target."
                        if(store?.languageNotification == LanguageEnum.EN){
                            messageAux = "You've reached 25% of your monthly target. Keep up your effort to reach your target."
                        }

                        if(store?.languageNotification == LanguageEnum.ES){
                            messageAux = "Ha alcanzado el 25% de su objetivo mensual. Sigue esforzándote por alcanzar tu objetivo."
                        }
                        val chaveNotify = "PercentValueMonthly"
                        // Chama a função para agendar a notificação local
                        LocalNotificationUtil().scheduleLocalNotification(chaveNotify, title, messageAux, 5)
                    }
                }
            }
        }
    }

}
