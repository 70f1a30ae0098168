/*
 * Plain mutable holder of nullable session fields, all null initially, with no behaviour.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.enums.TypePermission

class SessionAux {
	var name: String? = null
	var lines: Int? = null
	var isTOP: Boolean? = null
	var type: TypePermission? = null
	var typeReportSession: ReportSessionEnum? = null
	
	 
	
}
