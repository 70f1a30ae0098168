/*
 * Renders a contact input row. For phone and WhatsApp types it shows a clickable flag and dialing
 * code on the left, then a numeric or plain text field, then a clickable icon chosen by contact
 * type. AppContactTextField picks the trailing icon bitmap and the Row weights. LeadingPhoneIcon
 * falls back to the device's default country for the flag and code when the caller passes none.
 * The text state lives in the caller's MutableState and is handed straight to the inner field.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.enums.ContactTypeEnum
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.CountryInfoUtil
import com.galrerio.util.ImageUtil

@Composable
fun AppContactTextField(
    value: MutableState<String>,
    text:String="",
    appState: AppState,
    contactType: ContactTypeEnum=ContactTypeEnum.OTHER,
    flagRes:Int?=null,
    isNumber: Boolean=false,
    code:String?=null,
    onValueChange: ((String) -> Unit)? = null,
    maxLength:Int = Int.MAX_VALUE,
    onFlagClick:()->Unit={},
    onIconClick:(()-> Unit)?=null
) {
    // Only EMAIL, PHONE and WHATSAPP map to an icon bitmap. Any other type yields null, so no
    // trailing image is drawn.
    val imgBitmap = contactType.let {
        when(it){
            ContactTypeEnum.EMAIL -> {
                ImageUtil.getImageFromResources(
                    appState.resources,
                    R.drawable.ic_email_png
                ).asImageBitmap()
            }
            ContactTypeEnum.PHONE -> {
                ImageUtil.getImageFromResources(
                    appState.resources,
                    R.drawable.ic_phone_call_png
                ).asImageBitmap()
            }
            ContactTypeEnum.WHATSAPP -> {
                ImageUtil.getImageFromResources(
                    appState.resources,
                    R.drawable.ic_whatsapp_png
                ).asImageBitmap()
            }
            else->{
                null
            }
        }
    }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights are relative within the Row. For PHONE the flag area takes 2, the field 4 and
        // the icon 1, so the field gets 4/7 of the width. For EMAIL there is no flag area, so the
        // field at 6 and the icon at 1 give the field 6/7.
        if (contactType.isContactNeedsCodeArea()) {
                LeadingPhoneIcon(Modifier.weight(2f),flagRes, code,onFlagClick)
        }

        // The isNumber flag only switches which inner field is used. Both receive the same state,
        // label, maxLength and onValueChange.
        if (isNumber){
            AppNumberTextField(
                value = value,
                Modifier.weight(if (contactType == ContactTypeEnum.EMAIL) 6f else 4f),
                text=text,
                maxLength=maxLength,
                onValueChange = onValueChange
            )
        }
        else{
            AppTextField(
                value = value,
                label = text,
                modifier = Modifier.weight(if (contactType == ContactTypeEnum.EMAIL) 6f else 4f),
                maxLength = maxLength,
                onValueChange = onValueChange
            )
        }

        // The icon stays clickable even when onIconClick is null; a click then does nothing.
        imgBitmap?.let {
            Image(
                it,
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = remember(onIconClick) { {
                        // Keying remember on onIconClick reuses the same click lambda across
                        // recompositions until the callback itself changes.
                        onIconClick?.invoke()
                    } })
                    .size(32.dp)
                    .weight(1f)
                    .padding(2.dp)
            )
        }
    }
}

/**
 * Returns true only for WHATSAPP and PHONE, the two types that get the flag and dialing-code area.
 */
private fun ContactTypeEnum.isContactNeedsCodeArea(): Boolean{
    return this.let {
        return it == ContactTypeEnum.WHATSAPP || it == ContactTypeEnum.PHONE
    }

}


@Composable
private fun LeadingPhoneIcon(
    modifier: Modifier = Modifier,
    flagRes: Int?,
    code: String?,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The default country can be null, so every use below goes through a safe call.
    val defCountry = CountryInfoUtil.getLocalDefaultCountry(context)

    Row(
        modifier = modifier
            .clickable(onClick = remember(onClick) { { onClick() } }),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The flag is chosen in this order: an explicit flagRes first, then the default country's
        // flag, then the empty-flag drawable.
        val flagValue = flagRes ?: (defCountry?.flagID ?: R.drawable.ic_empty_flag)
        Image(
            painter = painterResource(flagValue),
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .padding(
                    start = Dimens.smallPadding,
                    end = Dimens.smallPadding
                )
        )
        // The code is chosen the same way and prefixed with a plus sign. A code of "49" displays
        // as "+49". With no code and no default country, it shows "+00".
        val codeValue = (code ?: defCountry?.phoneCode) ?: "00"
        AppText(
            text = "+$codeValue",
            modifier = Modifier
                .padding(
                    start = Dimens.smallPadding,
                    end = Dimens.smallPadding
                )
        )
    }
}
