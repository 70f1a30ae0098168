/*
 * Renders the progress screen for downloading login data from the server, reading every value it
 * shows from GetDataFromServerLoginViewModel and holding no state of its own. isFinishProcess
 * switches the whole layout. While it is false, the warning text is animated, a GIF plays and two
 * rows report data and photo download progress. Once it is true, the text becomes static in
 * lblMsgWarningColor, a done image replaces the GIF, an "all data downloaded" row appears and a
 * button calls actionGoToStore(appState), the only call this screen makes back into the view
 * model.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextAnimated
import com.galrerio.ui.components.GifImage
import com.galrerio.ui.components.IconProgressItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel

@Composable
fun GetDataFromServerLoginScreen(
    appState: AppState,
    viewModel: GetDataFromServerLoginViewModel
) {
    // Hands the view model and app state to the shared effect helper and asks for the app bar to
    // be visible.
    AppDisposableEffect(viewModel, appState, appBarVisibleState = true)

    AppColumnScroll {
        // Only the finished branch passes lblMsgWarningColor; the animated text gets no color
        // argument, so that field only affects the text after the process ends.
        if (viewModel.isFinishProcess.value) {
            AppText(
                viewModel.lblMsgWarning.value,
                modifier = Modifier.padding(
                    horizontal = Dimens.mediumPadding,
                    vertical = Dimens.largerPadding
                ),
                color = viewModel.lblMsgWarningColor.value,
                weight = FontWeight.Bold,
            )
        } else {
            AppTextAnimated(
                viewModel.lblMsgWarning.value,
                modifier = Modifier.padding(
                    horizontal = Dimens.mediumPadding,
                    vertical = Dimens.largerPadding
                ),
                fontWeight = FontWeight.Bold,
            )
        }
        AppFormSession {
            // The box has the same fixed 80dp height as both images, so swapping the GIF for the
            // done image does not move the rows below it.
            Column(
                modifier = Modifier
                    .height(80.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!viewModel.isFinishProcess.value) {
                    GifImage(
                        R.drawable.execute_script_animation,
                        modifier = Modifier
                            .height(80.dp)
                            .width(80.dp)
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ok_upload),
                        contentDescription = null, // decorative element
                        modifier = Modifier
                            .height(80.dp)
                            .width(80.dp)
                    )
                }
            }
            // Data row: downloadDataIndicatorProgress is passed as it is, without .value, unlike
            // every other view model field here, so the component receives the holder itself
            // rather than a snapshot.
            IconProgressItem(
                isLoading = viewModel.showIconDataDownloading.value,
                text = viewModel.lblDownloadDataText.value,
                iconRes = R.drawable.ic_no_sales,
                isDone = viewModel.dataDownloadedOKState.value,
                subText = viewModel.lblDownLoadingDataSubText.value,
                progress = viewModel.downloadDataIndicatorProgress
            )

            // The photos row gets no progress argument and a fixed label, so photo progress shows
            // only through the lblProgressPhotos sub-text.
            IconProgressItem(
                isLoading = viewModel.showIconPhotosDownloading.value,
                text = stringResource(R.string.downloading_photos),
                iconRes = R.drawable.icon_time_upload,
                isDone = viewModel.photosDownloadedOKState.value,
                subText = viewModel.lblProgressPhotos.value
            )

            // The summary row is never in a loading state and appears only together with the
            // finished text and image.
            if (viewModel.isFinishProcess.value) {
                IconProgressItem(
                    isLoading = false,
                    iconRes = R.drawable.icon_no_debt,
                    text = stringResource(R.string.all_data_downloaded)
                )
            }
        }



        // The button to leave for the store is offered only after isFinishProcess is true, so it
        // never appears while downloads are still reported as running.
        if (viewModel.isFinishProcess.value) {
            AppButton(
                modifier = Modifier.padding(Dimens.mediumPadding),
                onClick = { viewModel.actionGoToStore(appState) },
                text = stringResource(R.string.go_to_your_store)
            )
        }

    }

}
