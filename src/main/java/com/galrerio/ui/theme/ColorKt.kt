/*
 * Declares app-wide Compose colors as top-level values that are set once when the file's class
 * loads and never change. The JvmName annotation makes Java callers see them as static members of
 * ColorKt. A few entries copy another value's literal and stay independent of it, while
 * DialogBackgroundDarkColor reads another value and so follows it.
 */
@file:JvmName("ColorKt")

package com.galrerio.ui.theme

import androidx.compose.material3.CardColors
import androidx.compose.ui.graphics.Color

/**
 * Each Color(Long) literal is read as 0xAARRGGBB, so the leading FF in these values makes them
 * fully opaque.
 */
val ProductColor = Color(0xFF0275D8)
val salesColor = Color(0xFF5CB85C)
val clientsColor = Color(0xFF5BC0DE)
val reportsColor = Color(0xFFF0AD4E)
val menuColor = Color(0xFFD9534F)
val dangerColor = Color(0xFFFF8685)
val Error = Color(0xFFCF6679)
val buttonDarkThemeColor =  Color(0xFF0A3A40)
val buttonDarkThemeRedColor = Color(0xFF972820)

val Primary = Color(0xFFBB86FC)
val PrimaryVariantLightColor = Color(0xFF282828) // Gris oscuro


val secondaryLightColor = Color(0xFF00ACCA)
val SecondaryVariantLightColor = Color(0xFFB2DFDB)
val OnSecondaryLightColor = Color(0xFFAAAAAA)


// Colores para modo Oscuro
val primaryVariantDarkColor = Color(0xFFFFFFFF) // Blanco
val SecondaryDarkColor = Color(0xFF00ACCA)
val OnSecondaryDarkColor = Color(0xFFAAAAAA)
val SecondaryVariantDarkColor = Color(0xFFAAAAAA) // Similar a onSecondary
val OnSurfaceDarkColor = Color(0xFFAAAAAA)
val PrimaryButtonDarkColor = Color(0xFF282828) // Botón primario oscuro
val OnPrimaryDarkColor = Color(0xFF00ACCA)
val SurfaceDarkColor = Color(0xFF000000) // Superficie negra
val onBackGroundDarkColor = Color(0xFF382C52)
/**
 * This reads PrimaryButtonDarkColor, and top-level values initialize in the order they are
 * written, so that value must stay declared above this line or it would be read before it is set.
 */
val DialogBackgroundDarkColor =  PrimaryButtonDarkColor
val LinkColorDark = Color(0xFF0066B2) // Color de enlaces


val paidStatusColor = Color(0xFF00A842)
val BackgroundLightColor = Color(0xFFF2F2F7)
val OnSurfaceLightColor = Color(0xFFE0E0E0)
val SurfaceLightColor = Color(0xFFBDBDBD)
val onBackGroundLightColor = Color(0xFFE0E0E0)

/**
 * This has the same value as salesColor but is a separate constant, so changing salesColor does
 * not update it.
 */
val LightGreenColor = Color(0xFF5CB85C)// salesColor
val DisclaimerColor = Color(0xFFF2F3F4)
/**
 * copy keeps the red, green and blue channels and swaps only alpha, so the FF alpha in the literal
 * is replaced and the result is half transparent.
 */
val DisclaimerFontColor =Color(0xFF624AA1).copy( alpha = 0.5f)
val DisclaimerBorderColor = Color(0xFFF8F8F8)
val LinkColor = Color(0xFF0000EE)
val latePaymentStatusColor = Color(0xFFFF0F00)
val pendingStatusColor = Color(0xFFF8CA1E)
val backgroundInstallmentNotPaidColor = Color(0xFFE9967A)

val clickableIndicatorColor = Color(0xFF282828)
val  calendarSelectedDarkMode = Color(0xFFA8C7FA)
val  calendarSelectedLigthMode = Color(0xFFC2E7FF)
val hasEventColor = Color(0xFFFFA500)

/***
 *       Alert dialog colors
 */
 val alertErrorBackgroundColor = Color(0xFFF8D7DA)
 val alertPermissionBackgroundColor = Color(0xFFE2E3E5)
 val alertWarningBackgroundColor = Color(0xFFFFF3CD)
 val alertHelpBackgroundColor = Color(0xFFB6EFFB)
val alertSuccessBackgroundColor = Color(0xFFBADBCC)
val alertMultiChoseBackgroundColor = Color(0xFFB6D4FE)

 val alertErrorTitleColor = Color(0xFF842029)
 val alertPermissionTitleColor = Color(0xFF41464B)
 val alertWarningTitleColor = Color(0xFF664D03)
 val alertHelpTitleColor = Color(0xFF055160)
 val alertSuccessTitleColor = Color(0xFF0F5132)
 val alertMultiChoseTitleColor = Color(0xFF084298)


/**
 * These four colors are fixed when the file loads, so every caller that uses this value gets the
 * same CardColors.
 */
val mslDefaultCardColors = CardColors(
    containerColor = Color.Blue,
    contentColor = Color.Red,
    disabledContainerColor = Color.Gray,
    disabledContentColor = Color.Cyan,
)


val Background = Color(0xFF121212)
/**
 * Surface shares its literal with Background, but the two are separate values, so changing one
 * does not change the other.
 */
val Surface = Color(0xFF121212)
val OnSurfaceColor = Color(0xFF282828)

val BackgroundDarkColor =Color(0xFF000000)

val PrimaryDarkColor = Color(0xFF1F1A24)
val OnPrimaryLightColor = Color(0xFF00ACCA)
val textMaterialGray  = Color(0xFFAAAAAA)

val PrimaryLightColor = Color(0xFFF8FDFF)

/**
 * This repeats the literal of salesColor and LightGreenColor without referring to either, so a
 * change to one of them does not carry over here.
 */
val checkedColor  = Color(0xFF5CB85C)

/**
 * This is an alias that follows secondaryLightColor.
 */
val textColorTopBarTitle = secondaryLightColor
//  Font Color Top bar title

val colorAlertButtonOk = Color(0xFF22B948)
// Cancel button
val colorAlertButtonCancel = Color(0xFFE5562E)
/**
 * The literal matches the secondary color in ColorCatalog.defaultColorCatalog, but the two are not
 * linked, so each must be changed on its own.
 */
val color = Color(0xFFF2F2F2)
