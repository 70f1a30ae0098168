package com.galrerio.ui.viewmodels

/**
 * An option of the sales-target user picker: a user's id and label, or -1 and the store label for
 * the store's own target.
 */
class ObjectUserSalesTarget(var id: Int?, var desc: String?)
