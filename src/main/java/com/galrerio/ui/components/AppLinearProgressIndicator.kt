package com.galrerio.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Barra de carga estándar:
 * La finalidad de esta barra es la de mostrar el progreso en cantidades reales.
 * Su implmentación es sencilla y funciona solo enviando el progreso en 
 * porcentajes (0.0 f, 1.0 f) reemplazando el Float en "currentProgress"
 */
@Composable
fun AppLinearDeterminateIndicator(
    currentProgress: MutableState<Float>
) { 
    // Reading currentProgress.value here redraws the bar whenever that state changes; for example,
    // 0.25f fills a quarter of the width.
    LinearProgressIndicator(
        progress = currentProgress.value, // Define el valor actual del indicador (entre 0.0 f y 1.0 f)
        modifier = Modifier.fillMaxWidth().height(6.dp), // Se mantiene el esquema de alto de 6dp y ancho total
        strokeCap = StrokeCap.Round, // Esquinas redondeadas del indicador
    )
}
