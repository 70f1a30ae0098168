/*
 * Shows categories as a scrollable list of clickable cards, each of which opens the category's
 * edit screen. CategoryListScreen first calls AppDisposableEffect with the same view model and app
 * state. It then reads the view model's list once per composition and hands each element to
 * ContentList, along with appState for navigation.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.model.Category
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.CategoryListViewModel

@Composable
fun CategoryListScreen(
    appState: AppState,
    viewModel: CategoryListViewModel
){
    AppDisposableEffect(
        viewModel  = viewModel,
        appState   = appState
    )
    // An empty list produces no items. Each index maps straight to the element at that position in
    // the list.
    LazyColumn(
        modifier            = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ){
        // The list is read here, inside the lazy builder, so the item count and the items come
        // from the same list.
        val list = viewModel.initialList.value
        items(
            count = list.size
        ) { index ->
            ContentList(
                list[index],
                appState
            )
        }
    }
}
/**
 * A null category produces no content, just like a missing description, yet it still takes up an
 * item index.
 */
@Composable
private fun ContentList(
    obj            : Category?,
    appState: AppState
){
    // Categories without a description are not shown
    obj?.desc?.let { description ->
        AppDefaultCard(
            onClick = {
                EditCategoryRoute
                    .navigate(
                        appState,
                        obj
                    )
            }
        ){
            // SpaceBetween keeps the icon-and-text group at the start of the card and pushes the
            // chevron to the end edge.
            Row(
                modifier              = Modifier
                    .padding(start = Dimens.smallPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment     = Alignment.CenterVertically
            ){
                Row(
                    modifier              = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment     = Alignment.CenterVertically
                ){
                    // The value may be null when the category has no type. It is passed along as
                    // is.
                    IconRowIsServiceOrProductIcon(obj.type?.isService)
                    Column(
                        modifier = Modifier.padding(start = Dimens.smallPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        AppText(
                            text     = description,
                            fontSize = Dimens.stockLineFontSize
                        )
                        // A missing type, or a type without a description, shows empty text
                        // instead of dropping the line.
                        AppText(
                            text     = obj.type?.desc ?: "",
                            fontSize = 10.sp
                        )
                    }
                }
                // A null contentDescription makes accessibility services skip this decorative
                // chevron.
                Icon(
                    painter            = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint               = textMaterialGray
                )
            }
        }
    }
}
