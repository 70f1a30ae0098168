/*
 * Exposes to the splash screen a check, delegated to StoreUtil, of whether a store already exists.
 */
package com.galrerio.ui.viewmodels.splash

import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.StoreUtil

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
) : BaseViewModel() {

    fun checkIfStoreExists( ):Boolean{
        return StoreUtil.checkIfStoreExists()
    }

}
