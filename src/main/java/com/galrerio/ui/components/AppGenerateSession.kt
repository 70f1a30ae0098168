/*
 * Sorts SessionOrderObject entries by their trimmed, upper-cased itemToOrder text, groups them
 * under their first letter, and shows each group in a lazy column with an optional sticky header.
 * The list overloads run through AppGenerateSession, which can memoize both the sort and the
 * grouping. The map overload passes a ready-made grouping straight to the shared
 * GroupedSessionLazyColumn. Each entry's itemPosition field is overwritten with its place in its
 * group before the caller's content lambda receives it.
 */
package com.galrerio.ui.components

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrerio.extension.isNumeric
import com.galrerio.ui.components.objects.ItemPosition
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.util.unaccent

@Composable
fun AppGenerateSession(
    list: List<SessionOrderObject>,
    showHeader: Boolean = true,
    key: String = "",
    modifier: Modifier = Modifier,
    cached: Boolean = false,
    content: (@Composable (data: SessionOrderObject) -> Unit)
) {

    Log.d("APP_GENERATE_SESSION", "list size -> ${list.size}")

    // When cached, the sort reruns only when the list size or key changes, so a same-size list
    // with different contents keeps the old order unless key changes.
    val orderedList = if (cached) {
        remember(list.size, key) {
            // compareTo on upper-cased strings compares character codes, so "ÉMILE" sorts after
            // "ZOE".
            list.sortedWith { a, b -> a.itemToOrder.trim().uppercase().compareTo(b.itemToOrder.trim().uppercase()) }
        }
    } else {
        list.sortedWith { a, b -> a.itemToOrder.trim().uppercase().compareTo(b.itemToOrder.trim().uppercase()) }
    }

    // Groups by the unaccented first letter; entries starting with a digit go under "#"
    val groupedList = if (cached) {
        // In cached mode orderedList is the remembered instance, so the grouping is reused for as
        // long as that sort is.
        remember(orderedList, key) {
            // An itemToOrder that is empty or only whitespace yields an empty initial.
            orderedList.groupBy { element ->
                val initial = element.itemToOrder.trim().take(1).uppercase().unaccent()
                if (initial.isNumeric()) "#" else initial
            }
        }
    } else {
        orderedList.groupBy { element ->
            val initial = element.itemToOrder.trim().take(1).uppercase().unaccent()
            if (initial.isNumeric()) "#" else initial
        }
    }

    GroupedSessionLazyColumn(
        modifier = modifier,
        grouped = groupedList,
        showHeader = showHeader,
        content = content
    )

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GroupedSessionLazyColumn(
    modifier: Modifier,
    grouped: Map<String, List<SessionOrderObject>>,
    showHeader: Boolean,
    content: (@Composable (data: SessionOrderObject) -> Unit)
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = Dimens.smallPadding)
    ) {
        // Sections appear in the map's iteration order; groupBy keeps keys in first-seen order, so
        // sections follow the sorted list.
        grouped.forEach { (key, list) ->
            if (showHeader)
                // Each header stays pinned at the top while its group scrolls past; stickyHeader
                // is why the function opts in to ExperimentalFoundationApi.
                stickyHeader {
                    Log.d("CARD_SESSION", "stickyHeader -> $key")
                    Log.d("CARD_SESSION", "list size -> ${list.size}")
                    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                        AppText(
                            text = key,
                            modifier = Modifier.fillMaxWidth(),
                            color = textMaterialGray,
                            fontSize = Dimens.fontSize12
                        )
                    }
                }
            itemsIndexed(list) { index, arr ->
                Log.d("CARD_SESSION", "element index -> $index  - list size --> ${list.size}")
                // A group of three yields FIRST, MEDDLE, LAST; a group of one yields UNIQUE,
                // because the FIRST branch needs more than one element.
                val position = when {
                    index == 0 && list.size > 1 -> ItemPosition.FIRST
                    list.size == 1 -> ItemPosition.UNIQUE
                    index == list.size - 1 -> ItemPosition.LAST
                    else -> ItemPosition.MEDDLE
                }
                // This changes the shared object itself, so the caller's list sees the new
                // position too; it must be set before content reads it.
                arr.itemPosition = position
                content(arr)
            }
        }
    }
}


/**
 * Sorts and groups on every recomposition, because nothing is remembered here.
 */
@Composable
fun AppNoRememberGenerateSession(
    list: List<SessionOrderObject>,
    showHeader: Boolean = true,
    modifier: Modifier = Modifier,
    content: (@Composable (data: SessionOrderObject) -> Unit)
) {
    AppGenerateSession(list = list, showHeader = showHeader, modifier = modifier, cached = false, content = content)
}


/**
 * Does no sorting; headers are the map's keys, in the map's own iteration order.
 */
@Composable
fun AppGenerateSession(
    orderedList: Map<String, List<SessionOrderObject>>,
    showHeader: Boolean = true,
    modifier: Modifier = Modifier,
    content: (@Composable (data: SessionOrderObject) -> Unit)
) {
    GroupedSessionLazyColumn(
        modifier = modifier,
        grouped = orderedList,
        showHeader = showHeader,
        content = content
    )
}
