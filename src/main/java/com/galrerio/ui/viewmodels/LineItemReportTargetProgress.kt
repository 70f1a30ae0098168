/*
 * Holds one mutable target-progress row of texts, a bitmap and a message.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class LineItemReportTargetProgress(
    var title:String,
    var target:String,
    var current:String,
    var pending:String,
    var image:Bitmap,
    var msg:String
)
