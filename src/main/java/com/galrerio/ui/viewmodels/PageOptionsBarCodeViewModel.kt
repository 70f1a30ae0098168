/*
 * Prepares barcode label sheets for printing as an A4 PDF. On creation it copies the page size and
 * product items from InputProductBarCodeGeneratorViewModel.controllerBarcode and selects the
 * simple A4 sheet by default. The action methods keep the three sheet switches mutually exclusive,
 * and each one refreshes the footer text and the instructions flag. Generating the PDF first
 * checks that a sheet is chosen and, for divider sheets, shows a warning. It then builds HTML on
 * the IO dispatcher and passes it to showPDF, with showLoadingState set on the main scope around
 * the work. Most methods dereference selectedType with !!, so a controller must exist when this
 * view model is created.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.print.PrintAttributes
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.enums.TypeBarCodeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.util.BarProductItem
import com.galrerio.util.BarcodeUtil
import com.galrerio.util.ImageUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class PageOptionsBarCodeViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    var html: String? = null

    /**
     * Product items built by the controller in init; generateHtml reads them when the PDF is
     * built.
     */
    var listOfProducts: MutableList<BarProductItem> = arrayListOf()

    val lblText1 = mutableStateOf("")
    val lblText2 = mutableStateOf("")

    val swA4Simple = mutableStateOf(false)
    val swA4Sticker = mutableStateOf(false)
    val swStickerDividers = mutableStateOf(false)
    val lblFooter = mutableStateOf("")
    val showInstructions = mutableStateOf(false)

    val showLoadingState = mutableStateOf(false)

    /**
     * Page size that supplies codeByPage, descriptionSize and max to the label texts and to the
     * HTML layout.
     */
    var selectedType: SizePagePDFBarCodeEnum? = null

    init {
        // When the controller is null, selectedType stays null and the !! below throws during
        // construction.
        InputProductBarCodeGeneratorViewModel.controllerBarcode?.let {
            selectedType = it.selectedType
            val listItemsGen = it.generateBarProductItem()
            listOfProducts = listItemsGen.toMutableList()

            // Turns the simple A4 switch on and fills lblFooter, so the screen opens with a sheet
            // already selected.
            actionA4Simple()
        }
        Log.d("BARCODE", "selected type -> : " + selectedType?.name)


        // Joins the divider-sheet texts with the labels per page and the label size into one
        // sentence.
        lblText1.value =
            "${context.getString(R.string.sheet_of_a4_adhesive_paper_with_dividers_with_up_to)} ${selectedType!!.codeByPage} ${
                context.getString(
                    R.string.this_sheet_already_has_a_sticker_and_dividers
                )
            } " + "${selectedType!!.descriptionSize} ${context.getString(R.string.in_size)}"


    }


    /*
    generate pdf file with barcode and then show it
     */
    fun actionBtngeneratePDF(appState: AppState) {
        if (validadeGeneratePDF()) {
            // For divider sheets, generation runs only inside the callback passed to
            // setMsgWarning, so it waits on that message. Other sheets generate immediately.
            if (swStickerDividers.value) {
                val msgAdvise =
                    context.getString(R.string.if_this_is_your_first_time_using_the_divider_sheet_advice)
                setMsgWarning(msgAdvise) {
                    // Generation runs on IO, so the Compose state is written from a separate
                    // launch on viewModelScope's main dispatcher.
                    viewModelScope.launch {
                        showLoadingState.value = true
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        generatePDf(appState)
                    }
                }

            } else { // o que nao for dividers fica por aqui msmo sem mensagem de alerta
                viewModelScope.launch {
                    showLoadingState.value = true
                }
                viewModelScope.launch(Dispatchers.IO) {
                    generatePDf(appState)
                }
            }
        }


    }

    private fun generatePDf(appState: AppState) {
        // Always uses EAN13. The pair holds the HTML first and an error second.
        val pairErroTitle = BarcodeUtil.generateHtml(
            listOfProducts, TypeBarCodeEnum.EAN13, selectedType!!
        )
        val html = pairErroTitle.first
        val error = pairErroTitle.second

        // On an error, the spinner is cleared and the error is shown, and no PDF is opened.
        // Without an error, a null HTML falls back to an empty string.
        error?.let {
            viewModelScope.launch {
                showLoadingState.value = false
                setMsgValidate(it.toString())
            }
        } ?: run {
            // The PDF uses ISO A4 at 600 by 600 dpi with no margins. The trailing callback clears
            // the loading flag when showPDF calls it.
            showPDF(
                appState,
                "barcode-report.pdf",
                appState.mainActivity,
                html ?: "",
                printAttributes = PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(
                        PrintAttributes.Resolution(
                            "RESOLUTION_ID",
                            "RESOLUTION_ID",
                            600,
                            600
                        )
                    )
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
            ) {
                viewModelScope.launch {
                    showLoadingState.value = false
                }
            }
        }
    }


    /**
     * Passes when at least one switch is on. With none on, it shows the "select the paper sheet
     * format" message and returns false.
     */
    private fun validadeGeneratePDF(): Boolean {

        val someChecked = swA4Simple.value || swA4Sticker.value || swStickerDividers.value

        if (!someChecked) {
            val msg = context.getString(R.string.select_the_paper_sheet_format)
            setMsgValidate(msg)
            return false
        }
        return true
    }


    /**
     * Unlike the other two actions, this one forces its own switch on. That lets init use it to
     * set the default.
     */
    fun actionA4Simple() {
        swA4Sticker.value = false
        swStickerDividers.value = false

        if (!swA4Simple.value)
            swA4Simple.value = true

        getFooterDescription()
    }

    /**
     * Clears only the other two switches. swA4Sticker itself is left as the caller set it before
     * this call.
     */
    fun actionA4Sticker() {
        swA4Simple.value = false
        swStickerDividers.value = false

        getFooterDescription()
    }

    fun actionStickerDividers() {
        swA4Sticker.value = false
        swA4Simple.value = false

        getFooterDescription()
    }

    /**
     * Rebuilt on every call, so the texts follow the current selectedType. The paper-type heading
     * has an empty body and serves as a section title for the three sheet entries after it.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val titleBtn = appState.stringFromResources(R.string.help)

        val listText = arrayListOf<TextHelpObject>()

        val str =
            context.getString(R.string.this_functionality_will_generate_a_pdf_file_with_barcode_labels_for_you_to_print_on_an_a4_paper_printer)


        listText.add(
            TextHelpObject(
                context.getString(R.string.introduction),
                str
            )
        )
        listText.add(
            TextHelpObject(
                context.getString(R.string.what_kind_of_paper), ""
            )
        )
        listText.add(
            TextHelpObject(
                appState.stringFromResources(R.string.a4_simple),
                context.getString(
                    R.string.simple_a4_sheet_of_paper_with_up_to,
                    selectedType!!.codeByPage.toString()
                )
            )
        )
        listText.add(
            TextHelpObject(
                appState.stringFromResources(R.string.a4_simple_sticker_sheet),
                context.getString(
                    R.string.adhesive_a4_sheet_of_paper_with_up_to,
                    selectedType!!.codeByPage.toString()
                )
            )
        )

        listText.add(
            TextHelpObject(
                appState.stringFromResources(R.string.a4_sticker_with_dividers),
                context.getString(
                    R.string.sheet_of_a4a_adhesive_paper_with_dividers_with_up_to_labels_per_page_this_sheet_already_has_sticker_and_dividers_no_cutting_is_necessary,
                    selectedType!!.codeByPage.toString(),
                    selectedType!!.descriptionSize
                )
            )
        )


        // Limits entry: for example, a codeByPage of 30 and a max of 300 are passed as "30" and
        // "300".
        listText.add(
            TextHelpObject(
                appState.stringFromResources(R.string.limits),
                context.getString(
                    R.string.up_to_label_diclaimer,
                    selectedType!!.codeByPage.toString(), selectedType!!.max.toString()
                )
            )
        )


        return HelpObject(titleBtn, listText)
    }

    /**
     * Checks the switches in order (simple, sticker, dividers), and the first one that is on wins.
     * When none is on, it leaves lblFooter and showInstructions unchanged and returns null.
     */
    private fun getFooterDescription(): String? {
        var str: String? = null
        if (swA4Simple.value) {
            str = context.getString(
                R.string.simple_a4_sheet_of_paper_with_up_to,
                selectedType!!.codeByPage.toString()
            )
            lblFooter.value = str
            showInstructions.value = false
        } else if (swA4Sticker.value) {
            str = context.getString(
                R.string.adhesive_a4_sheet_of_paper_with_up_to,
                selectedType!!.codeByPage.toString()
            )
            lblFooter.value = str
            showInstructions.value = false
        }else if (swStickerDividers.value) {
            // Divider sheets show no footer and raise the instructions flag instead. The other two
            // branches lower that flag.
            lblFooter.value = ""
            showInstructionsOnScreen()
            str = ""
        }
        return str
    }


    /**
     * Opens the zoom viewer on the print_impress drawable.
     */
    fun actionOpenInstructions(appState: AppState) {
        AppImageZoomViewScreenRoute.navigate(
            appState,
            ImageUtil.getImageFromResources(idRes = R.drawable.print_impress)
        )
    }

    fun showInstructionsOnScreen(){
        showInstructions.value =true
    }
    /**
     * Same resource and arguments as the divider entry in the help screen, so both texts match.
     */
    fun getTextForInstructions():String{
        return context.getString(
            R.string.sheet_of_a4a_adhesive_paper_with_dividers_with_up_to_labels_per_page_this_sheet_already_has_sticker_and_dividers_no_cutting_is_necessary,
            selectedType!!.codeByPage.toString(),
            selectedType!!.descriptionSize

        )
    }

    /**
     * Builds a fresh HelpObject and hands it to AppState to display.
     */
    fun actionShowHelp(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }

}
