package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * LazyColumn estándar; si enableScroll es true ocupa todo el tamaño disponible.
 * La función valdrá por default en true. 
 */
@Composable
fun AppLazyColumn(
    enableScroll: Boolean = true,
    modifier: Modifier = if (enableScroll) Modifier.fillMaxSize() else Modifier,
    content: LazyListScope.() -> Unit
) {
    // A modifier passed in replaces the default, so enableScroll then has no effect; add
    // fillMaxSize to that modifier if it is still needed.
    LazyColumn(
        modifier = modifier, // .fillMaxSize() si es true, si no, nada
        reverseLayout = false, // administra la dirección del layout en el scroll (La mayoría de las veces tendrá que ser falso)
        verticalArrangement = Arrangement.Top,
        content = content
    )
}

/**
 * Versión equivalente a AppLazyColumn
 */
@Composable
fun AppLazyColumnIndexed(
    enableScroll: Boolean = true,
    modifier: Modifier = if (enableScroll) Modifier.fillMaxSize() else Modifier,
    content: LazyListScope.() -> Unit
) {
    // Takes the same content lambda as AppLazyColumn; row indexes come only from itemsIndexed
    // calls made inside that content.
    LazyColumn(
        modifier = modifier,
        reverseLayout = false, // administra la dirección del layout
        verticalArrangement = Arrangement.Top,
        content = content
    )
}

/**
 * Versión con items directos
 */
@Composable
fun <T> AppLazyColumnWithItems(
    enableScroll: Boolean = true,
    modifier: Modifier = if (enableScroll) Modifier.fillMaxSize() else Modifier,
    items: List<T>,
    itemContent: @Composable LazyItemScope.(item: T) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        reverseLayout = false, // administra la dirección del layout
        verticalArrangement = Arrangement.Top,
    ) {
        // No key is given, so rows are tracked by position: inserting at the top shifts remembered
        // row state onto the next item. An empty list draws nothing.
        items(items, itemContent = itemContent)
    }
}

/**
 * Versión con items indexados
 */
@Composable
fun <T> AppLazyColumnWithItemsIndexed(
    enableScroll: Boolean = true,
    modifier: Modifier = if (enableScroll) Modifier.fillMaxSize() else Modifier,
    items: List<T>,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        reverseLayout = false, // administra la dirección del layout
        verticalArrangement = Arrangement.Top,
    ) {
        // The index runs from 0 to items.size - 1 in list order, so the third element receives 2.
        itemsIndexed(items, itemContent = itemContent)
    }
}
