/*
 * Describes barcode page formats, each with an id, grid dimensions, a max value and two texts from
 * string resources. Find.getEnum resolves an id to its format, or returns null when none matches.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.util.application.App

enum class SizePagePDFBarCodeEnum(
    val idEnum: Int,
    val codeByPage: Int,
    val columns: Int,
    val lines: Int,
    val max: Int,
    val descriptionSize: String,
    val descriptionAbout: String
){
    /**
     * In every format codeByPage equals columns times lines, for example 4 × 10 = 40 here and 5 ×
     * 13 = 65 for FORMAT_38V1X21V2.
     */
    FORMAT_45V7X25V5(0, 40, 4, 10, 0, App.getString(R.string.SizePagePDFBarCodeEnum_45_Size), App.getString(R.string.SizePagePDFBarCodeEnum_45_About)),
    FORMAT_38V1X21V2(1, 65, 5, 13, 325, App.getString(R.string.SizePagePDFBarCodeEnum_38_Size), App.getString(R.string.SizePagePDFBarCodeEnum_38_About)),
    FORMAT_25V4X63V5(2, 33, 3, 11, 165, App.getString(R.string.SizePagePDFBarCodeEnum_25_Size), App.getString(R.string.SizePagePDFBarCodeEnum_25_About));

    class Find {
        companion object {
            fun getEnum(id: Int?): SizePagePDFBarCodeEnum? {
                return SizePagePDFBarCodeEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
