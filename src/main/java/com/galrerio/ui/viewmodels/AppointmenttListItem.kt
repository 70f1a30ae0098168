package com.galrerio.ui.viewmodels

/**
 * Mutable holder of three nullable text labels, all starting null.
 */
class AppointmenttListItem {

    var lblName : String? = null
    var lblDate : String? = null
    var lblValue: String? = null

}
