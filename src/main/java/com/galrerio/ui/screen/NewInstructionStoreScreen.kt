/*
 * Shows a store-creation progress screen whose texts appear one after another and end with a
 * button that opens the products route. Each step is driven by state flags on
 * NewInstructionStoreViewModel: when a block's content first composes inside its
 * AnimatedVisibility, a SideEffect raises the flag that brings the next block into composition.
 * There, the matching init method is called before that block's own visibility flag is read. The
 * last block sets isAllProcessFinished, which swaps the title from the waiting text to the success
 * text. The callbacks given to AppDisposableEffect set appState.shouldShowAppBar to true on show
 * and false on hide.
 */
package com.galrerio.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.viewmodels.NewInstructionStoreViewModel

/**
 * Every view model state value read here schedules a recomposition when written, so each flag set
 * by a SideEffect below leads to a new pass that can reveal the next block.
 */
@Composable
fun NewInstructionStoreScreen(appState: AppState, viewModel: NewInstructionStoreViewModel){


    //-----------------------------------------
    // BaseViewModel Side Effect
    //-----------------------------------------
    AppDisposableEffect(
        baseViewModel = viewModel,
        appState = appState,

        onShow = { appState.shouldShowAppBar.value = true },
        onHide = { appState.shouldShowAppBar.value = false },
    )



    //-----------------------------------------
    // View
    //-----------------------------------------
    Box(
        modifier = Modifier.fillMaxSize()
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ){


        // The 48 dp bottom padding leaves room at the end of the scrolling column, because the
        // final button is drawn in the Box at BottomEnd, not inside the column.
        AppColumnScroll(
            modifier = Modifier.padding(
                bottom = 48.dp
            )
        ){

            Spacer(Modifier.height(32.dp))

            AppLogoHeader()


            //--------------------
            // Title
            //--------------------


            Spacer(Modifier.height(12.dp))


            // Both titles follow the same flag. This one fades in over 2000 ms once
            // isAllProcessFinished is true, while the one below fades out over the same 2000 ms,
            // so both can be on screen during that span.
            AnimatedVisibility(
                visible = viewModel.isAllProcessFinished.value,
                modifier = Modifier.fillMaxWidth(),
                enter = fadeIn( animationSpec = tween(durationMillis = 2000) )
            ) {

                AppText(
                    text = stringResource(R.string.done_your_store_has_been_created_successfully_welcome_to_the_lojastore_family),
                    align = TextAlign.Center
                )
            }

            AnimatedVisibility(
                visible = viewModel.isAllProcessFinished.value.not(),
                exit = fadeOut( animationSpec = tween(durationMillis = 2000) )
            ) {

                AppText(
                    text = stringResource(R.string.creating_your_store_please_wait),
                    align = TextAlign.Center
                )
            }

            Spacer(Modifier.height(32.dp))

            // Each paragraph, once composed, triggers the display of the next one
            AnimatedVisibility(
                visible = viewModel.isFirstParagraphVisible.value,
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 10000)
                )
            ) {

                AppText(
                    text = stringResource(R.string.categories_and_product_types_have_been_created_for_your_store),
                    align = TextAlign.Center
                )

                // SideEffect runs after each successful composition of this content, so the second
                // flag is raised as soon as the first paragraph starts its 10000 ms fade, not
                // after the fade ends.
                SideEffect {
                    viewModel.isToShowSecondParagraph.value = true
                }
            }



            // Until this flag is set the block is absent from composition, so initSecondField is
            // not called before the first paragraph has composed.
            if( viewModel.isToShowSecondParagraph.value ){

                // This runs during composition, on this pass and on any later recomposition of
                // this scope while the flag stays true.
                viewModel.initSecondField()

                Spacer(Modifier.height(32.dp))

                AnimatedVisibility(
                    visible = viewModel.isSecondParagraphVisible.value,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 2000)
                    )
                ) {

                    AppText(
                        text = stringResource(R.string.in_the_app_menu_you_can_find_tutorial_videos),
                        align = TextAlign.Center
                    )

                    // As with the first paragraph, the next step starts when this 2000 ms fade
                    // begins, not when it ends.
                    SideEffect {
                        viewModel.isToShowThirdParagraph.value = true
                    }
                }

            }


            if( viewModel.isToShowThirdParagraph.value ){

                // This follows the same pattern as initSecondField and is reached only after the
                // second paragraph's content has composed.
                viewModel.initThirdField()

                Spacer(Modifier.height(32.dp))

                AnimatedVisibility(
                    visible = viewModel.isThirdParagraphVisible.value,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 6000)
                    )
                ) {

                    AppText(
                        text = stringResource(R.string.if_you_have_any_questions),
                        align = TextAlign.Center
                    )


                    // This raises the flag read by the button block, which sits outside the
                    // scrolling column.
                    SideEffect {
                        viewModel.isToShowTheFinalButton.value = true
                    }
                }
            }



        }



        // This block is a child of the Box, not the column, so the button stays pinned at the
        // bottom end while the texts scroll.
        if( viewModel.isToShowTheFinalButton.value ){

            viewModel.initFinalButton()

            AnimatedVisibility(
                visible = viewModel.isFinalButtonVisible.value,
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 2000)
                ),
                modifier = Modifier.align(Alignment.BottomEnd)
            ) {
                Row {
                    AppButton(
                        text = stringResource(R.string.go_to_your_store),
                    ) {

                        // The click navigates to the products route, passing inclusivePopUp = true
                        // straight to appState.navigate.
                        appState.navigate(
                            route = NavMainBottomRoutes.Products.route,
                            inclusivePopUp = true
                        )
                    }
                }

                // The chain finishes here, so the title swap starts at the same moment as the
                // button's 2000 ms fade-in.
                SideEffect {
                    viewModel.isAllProcessFinished.value = true
                }
            }
        }



    }

}
