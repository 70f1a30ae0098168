/*
 * Holds two composable bodies that run inside an AnimatedVisibilityScope: one for a store that has
 * been created and one for a store still being created. Both center their content in a full-width
 * Column. They are mutable internal vars on a singleton object, so any reader gets the same lambda
 * instance unless one is reassigned.
 */
package com.galrerio.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppTextAnimated
import com.galrerio.ui.components.AppTitleAppBar
import com.galrerio.ui.theme.Dimens

/** Shared composable lambdas of NewInstructionStoreScreen.kt: store created and store being created. **/
public object `ComposableSingletons$NewInstructionStoreScreenKt`{
	/**
	 * Success view: the ok_upload image sits above a centered title, with an 8 dp gap between
	 * them.
	 */
	internal var lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
		Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
			// A null contentDescription keeps the image out of accessibility output, so the title
			// below carries the message. animateContentSize animates any change in the image's
			// measured size.
			Image(painter = painterResource(id = R.drawable.ok_upload), contentDescription = null, modifier = Modifier.animateContentSize().size(48.dp))
			Spacer(modifier = Modifier.height(8.dp))
			AppTitleAppBar(stringResource(id = R.string.your_Store_has_been_created_successfully), TextAlign.Center)
		}
	}
	/**
	 * Progress view: bold animated text above a spinner sized to Dimens.mediumIconSize.
	 */
	internal var lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
		Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
			// Medium horizontal padding and larger vertical padding from Dimens space the text
			// away from the spinner and the edges.
			AppTextAnimated(text = stringResource(id = R.string.creanting_your_store), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = Dimens.mediumPadding, end = Dimens.mediumPadding, top = Dimens.largerPadding, bottom = Dimens.largerPadding))
			AppCircularProgress(modifier = Modifier.size(Dimens.mediumIconSize))
		}
	}
}
