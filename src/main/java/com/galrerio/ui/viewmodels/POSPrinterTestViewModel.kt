/*
 * Manages one MyLojaPosPrinter55mm for a test screen. connectToPrinter creates the printer through
 * createPrinter when none exists and then connects it. The instance is kept in myLojaPosPrinter
 * until onCleared disconnects and drops it. printATest builds a fixed sample receipt with
 * MyLojaTicketBuilder and sends it to whichever printer it is given.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.app.Activity
import android.os.Message

import io.github.iyaroslav.posprinter.MyLojaPosPrinter
import io.github.iyaroslav.posprinter.MyLojaPosPrinter55mm
import io.github.iyaroslav.posprinter.MyLojaTicketBuilder

import java.io.IOException

import javax.inject.Inject

@HiltViewModel
class POSPrinterTestViewModel @Inject constructor() : BaseViewModel() {
    var myLojaPosPrinter: MyLojaPosPrinter55mm? = null

    fun createPrinter(activity: Activity) {
        // connectToPrinter calls this only when no printer is stored yet.
        myLojaPosPrinter = MyLojaPosPrinter55mm(activity)

        myLojaPosPrinter?.charsetName = "UTF-8"

        myLojaPosPrinter?.stateChangedListener =
            object : MyLojaPosPrinter.OnStateChangedListener {
                override fun onChanged(state: Int, msg: Message?) {
                    // The branches switch on msg.arg2, not on the state parameter; a null msg
                    // gives null, which matches no branch.
                    val msgState = msg?.arg2
                    // State changes are received but not acted on yet
                    when (msgState) {
                        5 -> {
                        }
                        6 -> {
                        }
                        7 -> {
                        }
                        8 -> {
                        }
                    }
                }
            }
    }

    fun connectToPrinter(activity: Activity) {
        if (myLojaPosPrinter == null) {
            createPrinter(activity)
        }

        // Comparing with false skips connect both when no printer exists and when it is already
        // connected.
        if (myLojaPosPrinter?.isConnected == false) {
            myLojaPosPrinter?.connect()
        }
    }

    fun disconnectToPrinter() {
        // Comparing with true makes this a no-op when the printer is null or not connected.
        if (myLojaPosPrinter?.isConnected == true) {
            myLojaPosPrinter?.disconnect()
        }
    }

    override fun onCleared() {
        // Must run before the field is cleared, because disconnectToPrinter reads
        // myLojaPosPrinter.
        disconnectToPrinter()
        myLojaPosPrinter = null
        super.onCleared()
    }

    /**
     * The parameter shadows the field of the same name, so the caller chooses the printer and the
     * stored one is not used here.
     */
    fun printATest(myLojaPosPrinter: MyLojaPosPrinter55mm) {
        try {
            val data = MyLojaTicketBuilder()
                .isCyrillic(true)
                .resetFonts()
                .textRichCenter(bold = true, big = true, "Sale ${"3"}")
                .textRichCenter(bold = false, big = true, "Bio Harzad Store")
                .textRichCenter(big = true, text = "55 555000111")
                .center("contact@store.example")
                .feedLine()
                .menuLine(
                    "Qty   Name",
                    "Total"
                )
                .divider()
                .menuLine(
                    "3x impressora azul",
                   "$850.00"
                )
                .menuLine(
                    "5x Mouse",
                    "$577.50"
                )
                .divider()
                .menuLine(
                    "Products:", "8"
                )
                .menuLine(
                    "Total Items:", "$1,427.50"
                )
                .feedLine()
                .menuLine(
                    "Discount Items:", "$50.00"
                )
                .menuLine(
                    "Total Discount:", "$350.00"
                )
                .menuLine(
                    "Additional:", "$50.00"
                )
                .menuLine(
                    "Total Value:", "$1,177.50"
                )
                .divider()
                .text("E mais um monte de coisa aqui igual")
                .feedLine(4)
                .build()

            // The !! turns a null build result into a NullPointerException, which the IOException
            // catch below does not handle.
            myLojaPosPrinter.send(data!!)
        } catch (e: IOException) {
            // The send error is only printed, so the caller gets no sign that printing failed.
            e.printStackTrace()
        }

    }
}
