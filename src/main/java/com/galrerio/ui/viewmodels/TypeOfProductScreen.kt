/*
 * Names two kinds of product screen: scheduling or budget.
 */
package com.galrerio.ui.viewmodels

enum class TypeOfProductScreen {SCHEDULING,BUDGET}
