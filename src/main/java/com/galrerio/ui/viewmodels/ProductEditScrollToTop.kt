/*
 * Suspends while animating the edit screen's scroll state back to the top.
 */
package com.galrerio.ui.viewmodels

suspend fun ProductEditViewModel.scrollToTop() {
    scrollState.value.animateScrollTo(0)
}
