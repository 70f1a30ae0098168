/*
 * Renders the progress of an upload to the server, with all shown data read from
 * SendDataToServerViewModel through .value on its properties. The flag isFinishProcess switches
 * the layout between two phases. While it is false, the screen shows an animated title and an
 * upload GIF. Once it is true, the screen shows a static title, a confirmation image, an extra
 * finished row and a button that hands appState to viewModel.actionClose. The photo and data rows
 * each read their own loading and done flags, so each step can show its state independently of the
 * other.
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
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextAnimated
import com.galrerio.ui.components.GifImage
import com.galrerio.ui.components.IconProgressItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.SendDataToServerViewModel

@Composable
fun SendDataToServerScreen(
    appState: AppState,
    viewModel: SendDataToServerViewModel,
) {
    // Placed before the layout so it runs in both phases. It gets the same viewModel and appState
    // the rest of the screen uses, plus the literal true.
    AppDisposableEffect(viewModel = viewModel, appState = appState, true)

    AppColumnScroll {
        // Both branches show the same lblTitleWarning text; only the composable changes, animated
        // while work runs and plain once finished. Note that the weight parameter is named
        // fontWeight here but weight in AppText.
        if (!viewModel.isFinishProcess.value) {
            AppTextAnimated(
                modifier = Modifier.padding(
                    start = Dimens.mediumPadding,
                    top = Dimens.largerPadding,
                    end = Dimens.mediumPadding,
                    bottom = Dimens.largerPadding
                ),
                text = viewModel.lblTitleWarning.value,
                fontWeight = FontWeight.Bold,
            )
        } else {
            AppText(
                modifier = Modifier.padding(
                    start = Dimens.mediumPadding,
                    top = Dimens.largerPadding,
                    end = Dimens.mediumPadding,
                    bottom = Dimens.largerPadding
                ),
                text = viewModel.lblTitleWarning.value,
                weight = FontWeight.Bold,
            )
        }

        AppFormSession {
            AppDisclaimer(
                text = stringResource(R.string.sending_your_data_to_our_server)
            )

            // The fixed 80 dp height keeps the rows below from shifting when the 90 dp GIF is
            // swapped for the 80 dp image. The GIF is taller than this box.
            Column(
                modifier = Modifier
                    .height(80.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!viewModel.isFinishProcess.value) {
                    GifImage(
                        resId = R.drawable.upload_data_animation,
                        modifier = Modifier
                            .height(90.dp)
                            .width(134.dp),
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ok_upload),
                        contentDescription = null,
                        modifier = Modifier
                            .height(80.dp)
                            .width(80.dp))
                }

            }

            // Only the photos row passes a subText, taken from lblProgressPhotos.
            IconProgressItem(
                isLoading = viewModel.showIconPhotosLoading.value,
                iconRes = R.drawable.ic_no_sales,
                text = stringResource(R.string.sending_product_photos),
                isDone = viewModel.photosLoadedOk.value,
                subText = viewModel.lblProgressPhotos.value
            )
            IconProgressItem(
                isLoading = viewModel.showIconDataLoading.value,
                iconRes = R.drawable.icon_time_upload,
                text = stringResource(R.string.sending_data),
                isDone = viewModel.dataLoadedOK.value
            )

            // The finished row appears only after isFinishProcess flips. It passes no isDone, so
            // it uses whatever default IconProgressItem has for that.
            if (viewModel.isFinishProcess.value) {
                IconProgressItem(
                    isLoading = viewModel.showIconFinishLoading.value,
                    iconRes = R.drawable.icon_no_debt,
                    text = stringResource(R.string.data_sent_to_server),
                )
            }

            AppDisclaimer(
                text = stringResource(R.string.our_application_will_automatically_save_your)
            )
        }

        // The button exists only in the finished phase, so this path out is not offered while the
        // upload runs. Closing is delegated to actionClose with the app state.
        if (viewModel.isFinishProcess.value) {
            AppButton(
                modifier = Modifier.padding(Dimens.mediumPadding),
                text = stringResource(R.string.go_back_your_store),
            ) {
                viewModel.actionClose(appState)
            }
        }
    }
}
