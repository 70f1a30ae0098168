package com.galrerio.ui.viewmodels

//identifier data *********************************************************************************
const val PRODUCT_SALES_ADD_MORE_RESULT_KEY = "product_sales_add_more_result_key"
/**
 * Each key must be exactly the same string on the sending and the receiving screen.
 */
const val PRODUCT_SALES_DELETE_ITEM_FROM_LIST_KEY = "product_sales_delete_item_from_list_key"
const val PRODUCT_SALES_RESULT_KEY = "product_sales_result_key"
const val NEED_TO_DELETE_SCHEDULING_ARG = "need_to_delete_scheduling_arg"
//**************************************************************************************************
