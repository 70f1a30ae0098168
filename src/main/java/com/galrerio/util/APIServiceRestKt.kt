/*
 * Holds the relative endpoint path used by `postCreateLogin`.
 */
@file:JvmName("APIServiceRestKt")

package com.galrerio.util

const val URL_CREATE_NEW_STORE: String = "usergeneral/new/store/v2"
