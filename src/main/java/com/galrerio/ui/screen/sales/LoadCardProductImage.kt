package com.galrerio.ui.screen.sales

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.galrerio.model.SalesProduct

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Función suspendida que usa Dispatchers.IO para evitar bloquear el hilo principal
suspend fun loadCardProductImage(salesProduct: SalesProduct, imageState: MutableState<Bitmap?>) {
    // The whole fetch runs on IO, including the delay and the write to imageState.
    withContext(Dispatchers.IO) {
        fetchCardProductImage(salesProduct = salesProduct, imageState = imageState)
    }
}
