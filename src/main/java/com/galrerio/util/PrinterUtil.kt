/*
 * Turns a sale, or a payment received from a client, into a list of Ticket objects for a 57mm
 * thermal printer. Layout switches come from the session store (ParameterUtil.Session.store), and
 * records come from the model lookups. Each method appends Block entries (text lines, key/value
 * rows, dividers and blanks), so the order of the add calls is the order they print in. Most
 * labels and record texts go through FormatterUtil.removeSpecialCharsFromString with the store.
 * Each money value goes through FormatterUtil.formaterToMoneyWithSign with its non-breaking spaces
 * replaced by plain spaces. A sale prints as two tickets meant to come out back to back; a payment
 * receipt is a single ticket.
 */
package com.galrerio.util

import android.content.Context
import com.galrerio.R
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.Client
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.TypePayment
import com.galrerio.model.aux.PaymentGroupSale
import com.galrerio.util.application.App
import java.math.BigDecimal
import java.util.Date

/**
 * Keeps the Context used to resolve every string resource for titles and labels. It defaults to
 * the application instance, so callers can build it with no arguments.
 */
class PrinterUtil(val context: Context = App.instance) {

    /**
     * Builds the 57mm thermal receipt for a sale as two tickets: header, items and totals, then
     * payments, installments, notes and signature. It throws if the sale or the session store is
     * missing, or if the sale has no payment id. It also throws if any product row is missing, or
     * if an item lacks amount, description, totalValue or discountValue.
     * An appointment or budget passes itself as sale + items (not stored in SALES) and its title:
     * it then prints with no payments or installments.
     */
    fun printerSale57mm(idSale: Int, sale: Sales? = null, items: List<SalesProduct>? = null, title: Int = R.string.sale): List<Ticket> {

        // A sale passed in is used as is; otherwise the stored sale is loaded by id and the !!
        // throws when none exists.
        val sales = sale ?: Sales.findByID(idSale)!!
        val store = ParameterUtil.Session.store!!

        // Passed-in items replace the stored rows, which is how an appointment or budget prints
        // lines that are not saved under a sale id.
        val products = items ?: SalesProduct.findBySale(idSale)
        val client = Client.findByID(sales.client.id)
        val typePayment = if (sale == null) TypePayment.findByID(sales.payment?.id!!) else null
        // Installments are loaded only for a stored sale; a passed-in sale always starts with an
        // empty list.
        var installments: List<Payment> = if (sale == null) Payment.findAllBySale(idSale) else emptyList()

        // The elvis binds tighter than ==, so this reads (showInstallmentThermal ?: 0) == 1: null
        // or any value other than 1 turns installments off.
        val showParcelas = if(store.showInstallmentThermal ?: 0 == 1){ true } else{ false }
        // Sums each item's taxValue, with null counted as 0.0. For example, 1.5 and 0.75 give
        // 2.25. The total is printed only when the store enables tax automation and tax on the
        // receipt.
        var taxTotal = BigDecimal(0)

        for (product in products) {
            taxTotal = taxTotal.adMLSDefaultScale(BigDecimal(product.taxValue ?: 0.0))
        }

        // Clearing the list as well as checking showParcelas later means installments never print
        // when the switch is off.
        if (!showParcelas) {
            installments = emptyList()
        }

        val ticketSale = Ticket()
        val ticketInstallment = Ticket()

        // Sales copied from another one keep the number of the original sale
        val number =
            if ((sales.originalID == 0 || sales.originalID == null)) {
                sales.id
            } else {
                sales.originalID
            }

        // Only an explicit 0 hides the number: with showNumberSale null or 1, the title prints as,
        // for example, "Sale 42".
        if(store.showNumberSale != null && store.showNumberSale == 0){
            ticketSale.add( Block.text(Text(context.getString(title), listOf(scale(ScaleLevel.l2), alignment(NSAlignment.center)))))
        } else {
            val numberSale = context.getString(title) + " $number"
            ticketSale.add( Block.text(Text(numberSale, listOf(scale(ScaleLevel.l2), alignment(NSAlignment.center)))))
        }

        // Store name, centered and bold, heads the receipt; a null name prints as an empty line.
        ticketSale.add(
            Block.text(
                Text(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        store.name ?: ""
                    ),
                    listOf(
                        alignment(NSAlignment.center),
                        bold()
                    )
                )
            )
        )
        // Any "@" already in the handle is stripped and a single one is prefixed, so "shop" and
        // "@shop" both print as "@shop". A blank handle skips the line.
        if ((store.instagram ?: "").trim() != "") {
            ticketSale.add(
                Block.text(
                    Text(
                        "@" + (store.instagram ?: "").replace("@", ""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }
        // WhatsApp and e-mail print raw, without the special-character filter, and only when they
        // are not blank after trimming.
        if ((store.whatsapp ?: "").trim() != "") {
            ticketSale.add(
                Block.text(
                    Text(
                        (store.whatsapp ?: ""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }
        if ((store.email ?: "").trim() != "") {
            ticketSale.add(
                Block.text(
                    Text(
                        (store.email ?: ""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }

        ticketSale.add(Block.blank())

        // Column header row: quantity and name on the left, total on the right, matching the item
        // rows below.
        ticketSale.add(
            Block.kv(
                FormatterUtil.removeSpecialCharsFromString(
                    store,
                    context.getString(R.string.qty) + "  " + context.getString(R.string.name)
                ), context.getString(R.string.total)
            )
        )

        ticketSale.add(Block.dividing())


        // These running sums are filled from the same loop that prints the item rows.
        var discountTotalItems = BigDecimal(0.0)
        var subTotalItems = BigDecimal(0.0)
        var qtdTotalItems = 0

        for (item in products) {

            // Each item's description comes from its Product row, not from the sale line itself.
            val product = Product.find(item.product.id)!!;

            // Row shape is "<amount>x <description> " on the left and the item's totalValue as
            // money on the right, e.g. "2x Shirt " and "$ 40.00".
            ticketSale.add(
                Block.kv(
                    item.amount!!.toString() + "x " +
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                product.description!!
                            ) +
                            " ",
                    FormatterUtil.formaterToMoneyWithSign(item.totalValue!!).replacingOccurrences("\u00A0", " ")
                )
            )

            qtdTotalItems += item.amount ?: 0
            // Per-item discounts add up separately from the sale's own discount so both can be
            // shown.
            discountTotalItems =
                discountTotalItems.adMLSDefaultScale(BigDecimal(item.discountValue!!))
            // Sums totalValue, the same value printed on each row, so this subtotal matches the
            // listed rows.
            subTotalItems = subTotalItems.adMLSDefaultScale(BigDecimal(item.totalValue!!))
        }

        // Total discount = the sale's discountValue plus the item discounts. For example, a sale
        // discount of 5.00 with item discounts of 3.00 prints "Total discount: 8.00".
        val descontoGlobal = BigDecimal(sales.discountValue!!)
            .adMLSDefaultScale(BigDecimal(discountTotalItems.toDouble()));

        ticketSale.add(Block.dividing())

        // The products count is the sum of item amounts, not the number of rows: two rows of 2x
        // and 3x print 5.
        ticketSale.add(
            Block.kv(
                FormatterUtil.removeSpecialCharsFromString(
                    store,
                    "${context.getString(R.string.products)}:"
                ),
                "${qtdTotalItems}"
            )
        )

        ticketSale.add(
            Block.kv(
                FormatterUtil.removeSpecialCharsFromString(
                    store,
                    "${context.getString(R.string.total)} ${context.getString(R.string.items)}"
                ) + ":",
                FormatterUtil.formaterToMoneyWithSign(subTotalItems.toDouble()).replacingOccurrences("\u00A0", " "))
        )

        ticketSale.add(Block.blank())

        // The discount rows appear only when their value is positive; a zero discount adds no
        // line.
        if (discountTotalItems.toDouble() > 0.0) {
            ticketSale.add(
                Block.kv(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        "${context.getString(R.string.discount)} ${context.getString(R.string.items)}"
                    ) + ":",
                    FormatterUtil.formaterToMoneyWithSign(discountTotalItems.toDouble()).replacingOccurrences("\u00A0", " ")
                )
            )
        }

        if (descontoGlobal.toDouble() > 0.0) {
            ticketSale.add(
                Block.kv(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        "${context.getString(R.string.total)} ${context.getString(R.string.discount)}"
                    ) + ":",
                    FormatterUtil.formaterToMoneyWithSign(descontoGlobal.toDouble()).replacingOccurrences("\u00A0", " ")
                )
            )
        }

        // A positive addition prints under the store's custom label (trimmed) when one is set and
        // not blank; otherwise it uses the default "additional" string.
        if ((sales.addition ?: 0.0) > 0.0) {
            val additionalName = if(ParameterUtil.Session.store?.nameAdditionSalesReceipt == null || ParameterUtil.Session.store?.nameAdditionSalesReceipt?.trim() == ""){
                context.getString(R.string.additional)
            } else{
                ParameterUtil.Session.store?.nameAdditionSalesReceipt!!.trim()
            }
            ticketSale.add(
                Block.kv(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        "${additionalName}:"
                    ),
                    FormatterUtil.formaterToMoneyWithSign(sales.addition ?: 0.0).replacingOccurrences("\u00A0", " ")
                )
            )
        }

        // Both store flags must equal 1 and the summed tax must be positive for the tax row to
        // print.
        if(store.isTaxAutomation == 1 && store.taxShowReceipt == 1){
            if (taxTotal.toDouble() > 0.0) {
                ticketSale.add(
                    Block.kv(
                        FormatterUtil.removeSpecialCharsFromString(
                            store,
                            "${context.getString(R.string.tax)}"
                        ) + ':',
                        FormatterUtil.formaterToMoneyWithSign(
                            taxTotal.toDouble()
                        ).replacingOccurrences("\u00A0", " ")
                    )
                )
            }
        }

        ticketSale.add(Block.blank())


        // The grand total is the sale's stored total in double size; it is not recomputed from the
        // items, discounts or addition above.
        ticketSale.add(
            Block.text(
                Text(
                    "${context.getString(R.string.total_value)}= ${
                        FormatterUtil.formaterToMoneyWithSign(sales.total ?: 0.0).replacingOccurrences("\u00A0", " ")
                    }",
                    listOf(scale(ScaleLevel.l2))
                )
            )
        )
        ticketSale.add(Block.dividing())

        // A client that is not found simply skips these rows; a found client must have a name, or
        // the !! throws.
        if (client != null) {
            ticketSale.add(
                Block.kv(
                    "${context.getString(R.string.client)}: ",
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        client.name!!
                    )
                )
            )
        }

        if (client != null) {

            // The phone row needs telephoneThermal set to 1 and a non-blank telephone.
            if (store.telephoneThermal ?: 0 == 1) {
                val phoneTmp = client.telephone ?: ""
                if (phoneTmp.trim() != "") {
                    ticketSale.add(
                        Block.kv(
                            "${context.getString(R.string.phone)}: ",
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                phoneTmp
                            )
                        )
                    )
                }
            }

            // The address is built as "address complement", then " - neighborhood" when that is
            // set. For example, "Main St", "Apt 2" and "Centre" give "Main St Apt 2 - Centre".
            // When address and complement are null and there is no neighborhood, the row still
            // prints, with a single space as its value.
            if (store.addressClientInThermalReceipt ?: 0 == 1) {
                var addressClient = (client.address ?: "") + " " + (client.addressComplement ?: "")
                if (client.neighborhood != null && client.neighborhood?.trim() != "") {
                    addressClient += " - ${client.neighborhood!!}"
                }

            ticketSale.add(
                    Block.kv(
                        FormatterUtil.removeSpecialCharsFromString(
                            store,
                            "${context.getString(R.string.address)}: "
                        ), FormatterUtil.removeSpecialCharsFromString(
                            store,
                            addressClient
                        )
                    )
                )
                ticketSale.add(Block.blank())
            }
        }


        // Paid and pending rows appear only when payNow is below total, with null counted as 0.0.
        // For example, total 100.00 and payNow 40.00 print "Paid: 40.00" and "Pending: 60.00"; a
        // sale paid in full adds neither row.
        if ((sales.payNow ?: 0.0) < (sales.total ?: 0.0)) {

            ticketSale.add(
                Block.kv(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        "${context.getString(R.string.paid)}"
                    ) + ": ",
                    FormatterUtil.formaterToMoneyWithSign(sales.payNow ?: 0.0).replacingOccurrences("\u00A0", " ")
                )
            )

            // Starts from zero and adds the total before subtracting, so both steps use the
            // default scale of the extension functions.
            val debts = BigDecimal(0.0).adMLSDefaultScale(BigDecimal(sales.total ?: 0.0))
                .subMLSDefaultScale(BigDecimal(sales.payNow ?: 0.0))

            ticketSale.add(
                Block.kv(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        "${context.getString(R.string.pending)}"
                    ) + ": ",
                    FormatterUtil.formaterToMoneyWithSign(
                        debts.toDouble()
                    ).replacingOccurrences("\u00A0", " ")
                )
            )
        }


        // Payment methods are read only for a stored sale; appointments and budgets get an empty
        // list and print no payment rows.
        val listPaymentGroupSale: List<PaymentSale> =
            if (sale == null) PaymentGroupSale.listBySaleReturnPaymentSale(sales.id) else emptyList();

        // Payment rows are printed only when the first entry has a positive value; later entries
        // are not checked here.
        if (listPaymentGroupSale.size > 0 && (listPaymentGroupSale[0].value ?: 0.0) > 0.0) {

            // A single method prints as one "Payment: <description>" row on the sale ticket, and
            // an unknown type prints an empty description.
            if (listPaymentGroupSale.size == 1) {
                val typePayment = TypePayment.findByID(listPaymentGroupSale[0].payment?.id ?: 0)

                ticketSale.add(
                    Block.kv(
                        FormatterUtil.removeSpecialCharsFromString(
                            store,
                            "${context.getString(R.string.payment)}: "
                        ),
                        FormatterUtil.removeSpecialCharsFromString(
                            store,
                            typePayment?.desc ?: ""
                        )
                    )
                )
            } else {

                // With several methods, the divider and heading close the sale ticket and the
                // per-method rows open the installment ticket. Because the two tickets print back
                // to back, the heading sits directly above its rows.
                ticketSale.add(Block.dividing())
                ticketSale.add(
                    Block.text(
                        Text(
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                context.getString(R.string.payment_methods)
                            ),
                            listOf(alignment(NSAlignment.center))
                        )
                    )
                )
                // Each method prints its type description and the value paid with it; a missing
                // payment reference looks up id 0.
                for (p in listPaymentGroupSale) {

                    val typePayment = TypePayment.findByID(p.payment?.id ?: 0)

                    ticketInstallment.add(
                        Block.kv(
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                typePayment?.desc ?: ""
                            ),
                            FormatterUtil.formaterToMoneyWithSign(p.value ?: 0.0).replacingOccurrences("\u00A0", " ")
                        )
                    )
                }
            }
        }


        if (showParcelas) {

            if (installments.size > 0) {
                // Simple mode prints one line, "<count> X <first installment's originalValue>".
                // For example, three installments of 33.33 print "3 X 33.33", and it assumes all
                // installments share that value.
                if (store.simpleInstallmentThermal ?: 0 == 1) {
                    ticketInstallment.add(
                        Block.kv(
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                "${context.getString(R.string.installment)}"
                            ) + ": ",
                            "${installments.size} X ${
                                FormatterUtil.formaterToMoneyWithSign(
                                    installments[0].originalValue!!
                                ).replacingOccurrences("\u00A0", " ")
                            }",
                        )
                    )

                    ticketInstallment.add(Block.blank())
                }else {
                    // Detailed mode prints a heading and then one "<number> - <date>" row per
                    // installment, in the order the lookup returned them.
                    ticketInstallment.add(Block.dividing())
                    ticketInstallment.add(
                        Block.text(
                            Text(
                                FormatterUtil.removeSpecialCharsFromString(
                                    store,
                                    context.getString(R.string.installment)
                                ),
                                listOf(alignment(NSAlignment.center))
                            )
                        )
                    )
                    ticketInstallment.add(Block.blank())
                    for (p in installments) {

                        // Null or 0 installmentTypeValue prints each installment's originalValue;
                        // any other setting prints valuePerInstallment instead.
                        if (store.installmentTypeValue ?: 0 == 0 || store.installmentTypeValue == null) {
                            ticketInstallment.add(
                                Block.kv(
                                    "${p.number!!} - ${
                                        DateUtil.formatDateShowTextField(p.date)
                                    }",
                                    "${
                                        FormatterUtil.formaterToMoneyWithSign(
                                            p.originalValue!!
                                        ).replacingOccurrences("\u00A0", " ")
                                    }"
                                )
                            )

                        } else {

                            // Installments already paid are printed with zero value
                            val amount = p.valuePerInstallment!!.run {
                                // A paid installment (paid == 1) prints 0.0. For example, three
                                // installments of 50.00 with the first paid print 0.00, 50.00 and
                                // 50.00.
                                var pTmp = p.valuePerInstallment!!
                                if (p.paid == 1) {
                                    pTmp = 0.0
                                }
                                pTmp
                            }

                            ticketInstallment.add(
                                Block.kv(
                                    "${p.number!!} - ${
                                        DateUtil.formatDateShowTextField(p.date)
                                    }",
                                    "${
                                        FormatterUtil.formaterToMoneyWithSign(
                                            amount
                                        ).replacingOccurrences("\u00A0", " ")
                                    }"
                                )
                            )
                        }
                    }

                    ticketInstallment.add(Block.blank())

                    ticketInstallment.add(Block.blank())
                }
            }
        }

        // Notes print only when the sale marks them for the receipt, the text is not blank and the
        // store's printNotesThermal equals 1.
        if (sales.showInReceipt ?: 0 == 1 && sales.notes != null && (sales.notes ?: "").trim() != "") {
            if (store.printNotesThermal ?: 0 == 1) {

                ticketInstallment.add(Block.dividing())
                ticketInstallment.add(
                    Block.text(
                        Text(
                            FormatterUtil.removeSpecialCharsFromString(
                                store,
                                context.getString(R.string.notes)
                            ),
                            listOf(alignment(NSAlignment.center))
                        )
                    )
                )


                // Notes keep their line breaks as "<enter>" markers
                for (t in FormatterUtil.removeSpecialCharsFromString(store, sales.notes ?: "").split("<enter>")) {
                    // Each note line is centered and followed by a blank line, so a note with two
                    // "<enter>" markers prints three lines with gaps between them.
                    ticketInstallment.add(
                        Block.text(
                            Text(
                                t,
                                listOf(alignment(NSAlignment.center))
                            )
                        )
                    )
                    ticketInstallment.add(Block.blank())
                }

                ticketInstallment.add(Block.blank())
            }
        }

        // This divider always opens the tail, whether or not any payment, installment or note
        // lines were added above it.
        ticketInstallment.add(Block.dividing())

        // The timestamp is the current time when the receipt is built, not the sale date.
        ticketInstallment.add(
            Block.text(
                Text(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        DateUtil.getDateFormaterWithHourLongCurrent(
                            Date()
                        )
                    ),
                    listOf(alignment(NSAlignment.center))
                )
            )
        )

        // The signature block puts four blank lines above the signature line. The client's name
        // and non-blank document are printed under it only when a client was found.
        if (store.signatureClienteInThermalReceipt ?: 0 == 1) {
            ticketInstallment.add(Block.blank())
            ticketInstallment.add(Block.blank())
            ticketInstallment.add(Block.blank())

            ticketInstallment.add(Block.blank())
            // The signature line is left-aligned and bold, with the client's name and document
            // printed under it, each indented by one space.
            ticketInstallment.add(
                Block.text(
                    Text(
                        "X_______________________________",
                        listOf(alignment(NSAlignment.left), bold())
                    )
                )
            )
            if (client != null) {
                ticketInstallment.add(
                    Block.text(
                        Text(
                            " " + FormatterUtil.removeSpecialCharsFromString(store, client.name!!),
                            listOf(alignment(NSAlignment.left), bold())
                        )
                    )
                )

                // The document line is skipped when the document is null or blank after trimming.
                if (client.document != null && client.document!!.trim() != "") {
                    ticketInstallment.add(
                        Block.text(
                            Text(
                                " " + FormatterUtil.removeSpecialCharsFromString(
                                    store,
                                    client.document!!
                                ),
                                listOf(alignment(NSAlignment.left), bold())
                            )
                        )
                    )
                }
            }

            ticketInstallment.add(Block.blank())
            ticketInstallment.add(Block.blank())
        }

        // The sale ticket gets one feed line above and none below, and the installment ticket none
        // above and two below. Together they read as one continuous receipt with paper fed only at
        // its ends.
        ticketSale.feedLinesOnHead = 1
        ticketSale.feedLinesOnTail = 0
        ticketInstallment.feedLinesOnHead = 0
        ticketInstallment.feedLinesOnTail = 2


        // With doublePrint set to 1 the same two ticket objects are listed twice, giving an
        // identical second copy; otherwise one copy prints.
        return if(ParameterUtil.Session.store?.doublePrint ?: 0 == 1){
            listOf(ticketSale, ticketInstallment, ticketSale, ticketInstallment)
        } else{
            listOf(ticketSale, ticketInstallment)
        }
    }


    /**
     * Builds a single-ticket payment receipt: store header, the amount large and right-aligned,
     * the date, a sentence in the device language naming client, amount and store, optional extra
     * text, then optional client and store signature lines. It throws when the session store is
     * missing. With signatureClient it also throws when the client is not found or has no name.
     */
    fun printerReceipt57mm(idCliente: Int, value: Double,
                           date: Date,
                           local: String,
                           signatureClient: Boolean,
                           signatureStore: Boolean,
                           textShow: String): List<Ticket> {

        val store = ParameterUtil.Session.store!!
        // A missing client is allowed here: the receipt sentence then uses an empty name.
        val client = Client.findByID(idCliente)

        val ticketReceipt = Ticket()

        // The title is fixed to the receipt string in double size, followed at once by a divider,
        // unlike the sale layout.
        ticketReceipt.add( Block.text(Text(context.getString(R.string.receipt), listOf(scale(ScaleLevel.l2), alignment(NSAlignment.center)))))
        ticketReceipt.add(Block.dividing())

        ticketReceipt.add(
            Block.text(
                Text(
                    FormatterUtil.removeSpecialCharsFromString(
                        store,
                        store.name ?: ""
                    ),
                    listOf(
                        alignment(NSAlignment.center),
                        bold()
                    )
                )
            )
        )
        // Same header rules as the sale receipt: the handle gets a single "@", and blank WhatsApp
        // or e-mail lines are skipped.
        if ((store.instagram ?: "").trim() != "") {
            ticketReceipt.add(
                Block.text(
                    Text(
                        "@" + (store.instagram ?: "").replace("@",""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }
        if ((store.whatsapp ?: "").trim() != "") {
            ticketReceipt.add(
                Block.text(
                    Text(
                        (store.whatsapp ?: ""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }
        if ((store.email ?: "").trim() != "") {
            ticketReceipt.add(
                Block.text(
                    Text(
                        (store.email ?: ""),
                        listOf(alignment(NSAlignment.center))
                    )
                )
            )
        }

        ticketReceipt.add(Block.blank())

        // The amount repeats later inside the sentence; here it stands alone, large and
        // right-aligned, above the date.
        ticketReceipt.add( Block.text(Text("${FormatterUtil.formaterToMoneyWithSign(value).replacingOccurrences("\u00A0", " ")}", listOf(scale(ScaleLevel.l2), alignment(NSAlignment.right)))))

        ticketReceipt.add(Block.blank())

        // The date shown is the one passed in, formatted for display, not the time of printing.
        ticketReceipt.add( Block.text(Text(DateUtil.formatDateShowTextField(date), listOf(alignment(NSAlignment.right)))))

        ticketReceipt.add(Block.blank())
        ticketReceipt.add(Block.blank())

        val phraseLocal = LocalUtil.getLanguage()

        // "pt" and "es" choose the Portuguese or Spanish sentence, and any other language code
        // falls back to English. Each one inserts the filtered client name, the formatted amount
        // and the filtered store name.
        val phrase1 = when(phraseLocal){
            "pt" -> "Declaro que recebemos de Sr(a) ${FormatterUtil.removeSpecialCharsFromString(store, client?.name ?:"")} a quantia de ${FormatterUtil.formaterToMoneyWithSign(value).replacingOccurrences("\u00A0", " ")} correspondente a pagamento de compras feitas na ${FormatterUtil.removeSpecialCharsFromString(store, ParameterUtil.Session.store?.name ?:"")}."
            "es" -> "Declaro que hemos recibido de Sr(a) ${FormatterUtil.removeSpecialCharsFromString(store, client?.name ?:"")} la cantidad de ${FormatterUtil.formaterToMoneyWithSign(value).replacingOccurrences("\u00A0", " ")} correspondiente al pago por compras realizadas en el ${FormatterUtil.removeSpecialCharsFromString(store, ParameterUtil.Session.store?.name ?:"")}."
            else -> "Received From ${FormatterUtil.removeSpecialCharsFromString(store, client?.name ?:"")} the amount of ${FormatterUtil.formaterToMoneyWithSign(value).replacingOccurrences("\u00A0", " ")} corresponding to payment for purchases made in ${FormatterUtil.removeSpecialCharsFromString(store, ParameterUtil.Session.store?.name ?:"")}."
        }

        ticketReceipt.add(Block.text(Text(phrase1, listOf(alignment(NSAlignment.center)))))

        // The extra text is filtered first and printed only when something other than whitespace
        // is left; an empty textShow adds nothing.
        val phraseTmp = FormatterUtil.removeSpecialCharsFromString(store, textShow)

        if (phraseTmp.trim().length > 0) {
            Thread.sleep(1000)
            ticketReceipt.add(Block.text(Text(phraseTmp, listOf(alignment(NSAlignment.center)))))
        }

        ticketReceipt.add(Block.blank())
        ticketReceipt.add(Block.blank())

        if(signatureStore || signatureClient ){
            Thread.sleep(1000)
        }

        // The client signature block prints two blanks, a signature line, the client's name and,
        // when it is not blank, the document, then two more blanks.
        if (signatureClient) {
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(
                Block.text(
                    Text(
                        "X_______________________________",
                        listOf(alignment(NSAlignment.left), bold())
                    )
                )
            )
            ticketReceipt.add(
                Block.text(
                    Text(
                        " " + FormatterUtil.removeSpecialCharsFromString(store, client!!.name!!),
                        listOf(alignment(NSAlignment.left), bold())
                    )
                )
            )

            if (client.document != null && client.document!!.trim() != "") {
                ticketReceipt.add(
                    Block.text(
                        Text(
                            " " + FormatterUtil.removeSpecialCharsFromString(
                                store,
                                client.document!!
                            ),
                            listOf(alignment(NSAlignment.left), bold())
                        )
                    )
                )
            }
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(Block.blank())
        }

        // The store signature block mirrors the client one but prints the store name under the
        // line and has no document row.
        if (signatureStore) {
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(
                Block.text(
                    Text(
                        "X_______________________________",
                        listOf(alignment(NSAlignment.left), bold())
                    )
                )
            )
            ticketReceipt.add(
                Block.text(
                    Text(
                        " " + FormatterUtil.removeSpecialCharsFromString(store, store.name ?: ""),
                        listOf(alignment(NSAlignment.left), bold())
                    )
                )
            )
            ticketReceipt.add(Block.blank())
            ticketReceipt.add(Block.blank())
        }

        ticketReceipt.add(Block.blank())

        // Two feed lines after the single ticket push the last printed line out past the cutter
        // area, the same tail feed the sale receipt uses.
        ticketReceipt.feedLinesOnHead = 1
        ticketReceipt.feedLinesOnTail = 2

        return listOf(ticketReceipt)
    }
}
