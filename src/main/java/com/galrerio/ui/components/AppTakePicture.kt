/*
 * Builds the photo bottom sheet and the actions inside it: zoom, take a picture, pick from the
 * gallery and delete. Camera and gallery results both go to the UCrop launcher. A successful crop
 * with an output URI is compressed to a 350x350 PNG and resized in a coroutine before it reaches
 * viewModel.doWhenImageIsCropped. A crop without an output URI hands its bitmap over directly. The
 * camera always needs the CAMERA permission, while the legacy gallery path needs
 * READ_EXTERNAL_STORAGE. A refused permission that Android flags for a rationale raises a shared
 * Yes/No dialog, and its positive button opens the app settings screen.
 */
package com.galrerio.ui.components

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.galrerio.ui.components.contract.UCropContract
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.DeviceUtil
import com.galrerio.util.FileProviderUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import kotlinx.coroutines.launch

/**
 * Log tag shared by the photo picker and legacy gallery callbacks, so both paths can be filtered
 * together.
 */
const val TAG_IMAGE_PICK = "TAG_IMAGE_PICK"
const val IMAGE_INPUT_LAUNCH = "image/*"

/**
 * Must be composable because each description comes from stringResource. The list order is zoom,
 * camera, gallery, delete. Zoom and delete take their visibility from the view model, while camera
 * and gallery pass no isVisible value.
 */
@Composable
fun getTakePictureActions(
    viewModel: ImageInterfaceViewModel,
    onZoomTap: () -> Unit,
    onCameraTap: () -> Unit,
    onGalleryTap: () -> Unit
): List<TopBarAction> {
    return mutableListOf<TopBarAction>().apply {
        addAll(
            listOf(
                TopBarAction(
                    icon = R.drawable.ic_zoom_in_outline,
                    description = stringResource(id = R.string.zoom),
                    isVisible = viewModel.isToShowZoomOption(),
                    onClick = onZoomTap
                ),
                TopBarAction(
                    icon = R.drawable.ic_camera,
                    description = stringResource(id = R.string.take_a_picture),
                    onClick = onCameraTap
                ),
                TopBarAction(
                    icon = R.drawable.ic_image_multiple,
                    description = stringResource(id = R.string.from_gallery),
                    onClick = onGalleryTap
                )
            )
        )
        // Delete is appended last and calls the view model directly, so unlike the other three it
        // runs no callback that hides the sheet.
        add(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                description = stringResource(id = R.string.delete_photo),
                isVisible = viewModel.isToShowDeletePhotoOption(),
                onClick = { viewModel.deletePhotoOption() }
            )
        )
    }
}

/**
 * Picks one of three outcomes for a gallery tap. With the permission granted, it launches the
 * photo picker on API 33+ or the ACTION_PICK intent otherwise. Without it, it either shows the
 * rationale dialog or asks for the permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun requestPermissionToGetPhotosAndImages(
    permissionStateGallery: PermissionState,
    galleryLauncherPhotoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    galleryLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    galleryIntent: Intent,
    showRationalAlertMessage: MutableState<String>,
    context: Context,
    showRationalAlertForPermission: MutableState<Boolean>
) {
    if (permissionStateGallery.status.isGranted) {
        if (isPhotoPickerAvailable()) {
            galleryLauncherPhotoPicker.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else {
            galleryLauncher.launch(galleryIntent)
        }
    } else {
        // shouldShowRationale is true after an earlier refusal that did not block future prompts,
        // so the user gets the explanation and a shortcut to settings instead of another system
        // prompt.
        if (permissionStateGallery.status.shouldShowRationale) {
            showRationalAlertMessage.value =
                context.getString(R.string.media_permission_request_reason_for_retional_ask)
            showRationalAlertForPermission.value = true
        } else {
            // The answer arrives in permissionStateGallery's onPermissionResult, which repeats the
            // picker-or-intent choice made above.
            permissionStateGallery.launchPermissionRequest()
        }
    }
}

/**
 * The photo picker is used on API 33 and above.
 */
fun isPhotoPickerAvailable() = Build.VERSION.SDK_INT >= 33

/**
 * The crop launcher is declared before the camera and gallery launchers because their callbacks
 * capture it and launch it.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun ModalBottomSheetForTakePicture(
    appState: AppState,
    viewModel: ImageInterfaceViewModel,
    showBottomSheetState: MutableState<Boolean>,
    modalBottomSheetState: SheetState
) {
    val context = LocalContext.current
    val isInDarkTheme = isSystemInDarkTheme()
    // TakePicture reports only a Boolean, so the target URI has to be kept here. rememberSaveable
    // keeps it across activity recreation while the camera app is in front.
    val imageUriState = rememberSaveable {
        mutableStateOf<Uri?>(null)
    }

    // The dialog flag and message use plain remember, so they reset if the activity is recreated.
    val showRationalAlertForPermission = remember {
        mutableStateOf(false)
    }

    val showRationalAlertMessage = remember {
        mutableStateOf("")
    }

    // Opening the settings screen is the way out once the user has refused and the system will no
    // longer show a usable prompt.
    AlertYesNo(
        description = showRationalAlertMessage.value,
        show = showRationalAlertForPermission,
        positiveButtonText = stringResource(id = R.string.settings),
        negativeButtonText = stringResource(id = R.string.deny_permission),
        onPositiveClick = {
            AppTakePictureUtil.showAppConfigScreen(context)
        }
    )

    // Each successful camera shot and each gallery pick that returns a URI ends here after
    // cropping.
    val imageCropLauncher = rememberLauncherForActivityResult(
        contract = UCropContract(context)
    ) { result ->
        if (result.isSuccessful) {
            // A crop result with a null bitmap is ignored. The elvis fallback runs only when
            // uriOutput is null, because launch returns a non-null Job.
            if (result.bitmap != null) {
                result.uriOutput?.let { uri ->
                    appState.coroutineScope.launch {

                        // Compressor.compress is a suspend call, which is why this runs inside
                        // appState.coroutineScope. toFile accepts only file: URIs, so uriOutput
                        // must use that scheme.
                        val compressedImage: File = Compressor.compress(context, uri.toFile()) {
                            default(
                                width = 350,
                                height = 350,
                                format = Bitmap.CompressFormat.PNG
                            )
                        }
                        // The compressed file is turned back into a URI and then a bitmap, so
                        // ImageUtil can read it the same way as other image URIs.
                        val compressedImageUri = FileProviderUtil.getUriFromFile(context, compressedImage)
                        val compressedBitmap = ImageUtil.getBitmapFromUri(context, compressedImageUri)
                        Log.d(
                            "RESIZE_IMG",
                            "compressedBitmap width : " + compressedBitmap.width + " - compressedBitmap height : " + compressedBitmap.height
                        )
                        // A second size pass runs on top of the compressor's limits, and the
                        // before and after dimensions are logged under RESIZE_IMG.
                        val compressedBitmapResized = ImageUtil.resizeImage(compressedBitmap)
                        Log.d(
                            "RESIZE_IMG",
                            "compressedBitmapResized width : " + compressedBitmapResized.width + " - compressedBitmapResized height : " + compressedBitmapResized.height
                        )

                        // Runs inside the coroutine, so the view model receives the image after
                        // the compression work has finished.
                        viewModel.doWhenImageIsCropped(compressedBitmapResized)

                    }
                } ?: viewModel.doWhenImageIsCropped(result.bitmap!!)
            }
        }
    }

    // TakePicture writes the photo into the URI passed to launch. On success that same URI, read
    // back from imageUriState, is sent for cropping. A cancelled capture or a null URI does
    // nothing.
    val cameraLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.TakePicture()
        ) { success ->
            if (success) {
                imageUriState.value?.let { uri ->
                    val options = ImageUtil.getImageCropOptions(
                        uriNotNull = uri,
                        isDarkMode = isInDarkTheme,
                        context = context
                    )
                    imageCropLauncher.launch(options)
                }
            }
        }

    // freeClick runs for both a grant and a denial. A grant repeats onCameraTap's granted branch
    // with a fresh URI, and a denial leaves the sheet as it is.
    val permissionStateCamera =
        rememberPermissionState(
            permission = Manifest.permission.CAMERA,
            onPermissionResult = { isGranted ->

                ParameterUtil.Block.freeClick()

                if (isGranted) {
                    // The URI is stored before the camera launches, so the result callback can
                    // find it.
                    FileProviderUtil.getImageUri(context).let { uri ->
                        imageUriState.value = uri
                        cameraLauncher.launch(uri)
                    }
                }
            }
        )

    // The photo picker returns null when the user backs out, and only a non-null URI moves on to
    // cropping.
    val galleryLauncherPhotoPicker =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            Log.d(TAG_IMAGE_PICK, "Result Photo Picker new Android API")
            uri?.let { pictureUri ->

                Log.d(TAG_IMAGE_PICK, "Getting the URI --> ${pictureUri.path}")

                imageCropLauncher.launch(
                    ImageUtil.getImageCropOptions(
                        uriNotNull = pictureUri,
                        isDarkMode = isInDarkTheme,
                        context = context
                    )
                )
            }
        }

    /**
     * Method for older versions
     */
    val galleryIntent = Intent(
        Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    )

    /**
     * Launcher for older versions
     */
    val galleryLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Callback for the legacy ACTION_PICK intent.
            Log.d(TAG_IMAGE_PICK, "Getting image from External Media URI")
            // Only RESULT_OK with a non-null data URI leads to cropping. A cancel, missing data or
            // a missing URI is only logged.
            if (it.resultCode == RESULT_OK) {
                Log.d(TAG_IMAGE_PICK, "Getting image from External Media URI Result ---> OK")
                it.data?.let { data ->
                    data.data?.let { pictureUri ->
                        imageCropLauncher.launch(
                            ImageUtil.getImageCropOptions(
                                uriNotNull = pictureUri,
                                isDarkMode = isInDarkTheme,
                                context = context
                            )
                        )
                    } ?: run {
                        Log.d(
                            TAG_IMAGE_PICK,
                            "Getting image from External Media URI ---> Data is NULL"
                        )
                    }
                } ?: run {
                    Log.d(TAG_IMAGE_PICK, "Getting image from External Media URI ---> Data is NULL")
                }
            } else {
                Log.d(
                    TAG_IMAGE_PICK,
                    "Getting image from External Media URI --> Result is NOT OK"
                )
            }
        }

    // This permission is only requested through requestPermissionToGetPhotosAndImages. A grant
    // then runs the same picker-or-intent choice.
    val permissionStateGallery =
        rememberPermissionState(
            permission = Manifest.permission.READ_EXTERNAL_STORAGE,
            onPermissionResult = { isGranted ->

                ParameterUtil.Block.freeClick()

                if (isGranted) {
                    if (isPhotoPickerAvailable()) {
                        galleryLauncherPhotoPicker.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    } else {
                        galleryLauncher.launch(galleryIntent)
                    }
                }
            }
        )

    // Read on every composition. The zoom action passes widthInPixels, with null mapped to zero.
    val metrics = AppDisplayMetrics()

    // Resolved here because stringResource is composable and cannot be called inside the
    // onCameraTap lambda.
    val messageForCameraPermission =
        stringResource(id = R.string.camera_permission_request_reason_for_rationale_ask)

    // This scope belongs to this composable and is used only by onDismissBottomSheet, while the
    // tap handlers hide the sheet through appState.coroutineScope.
    val coroutineScope = rememberCoroutineScope()

    // The sheet is composed only while this flag is true, and onDismissRequest clears it when the
    // user swipes or taps outside.
    if (showBottomSheetState.value) {
        val shapes =
            RoundedCornerShape(
                topStart = Dimens.largerPadding,
                topEnd = Dimens.largerPadding
            )

        // Keying on the state object keeps the same dismiss lambda across recompositions.
        ModalBottomSheet(
            onDismissRequest = remember(key1 = showBottomSheetState) {
                {
                    showBottomSheetState.value = false
                }
            },
            shape = shapes,
        ) {
            /* BOTTOM SHEET CONTENT */
            val onZoomTap = {
                appState.coroutineScope.launch {
                    // hide is launched without waiting, so the zoom action starts while the sheet
                    // is still animating away. The same pattern is used for camera and gallery.
                    modalBottomSheetState.hide()
                }
                viewModel.openZoomForProduct(appState, metrics.widthInPixels.orZero())
            }

            // A granted camera permission gives a fresh FileProvider URI for every shot. Otherwise
            // the rationale dialog or a system request follows, and a later grant is handled by
            // permissionStateCamera's callback.
            val onCameraTap = {
                appState.coroutineScope.launch {
                    modalBottomSheetState.hide()
                }

                if (permissionStateCamera.status.isGranted) {
                    FileProviderUtil.getImageUri(
                        context = context
                    ).let { uri ->
                        imageUriState.value = uri
                        cameraLauncher.launch(uri)
                    }
                } else {
                    if (permissionStateCamera.status.shouldShowRationale) {
                        // Reuses the same dialog state as the gallery rationale, with only the
                        // message changed.
                        showRationalAlertMessage.value = messageForCameraPermission
                        showRationalAlertForPermission.value = true
                    } else {
                        permissionStateCamera.launchPermissionRequest()
                    }
                }
            }

            // On API 33+ the gallery is opened with no storage permission check. Below that, the
            // permission helper decides.
            val onGalleryTap = {
                appState.coroutineScope.launch {
                    modalBottomSheetState.hide()
                }

                if (DeviceUtil.isApiLevelHigherOrEqual33()) {
                    if (isPhotoPickerAvailable()) {
                        galleryLauncherPhotoPicker.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    } else {
                        galleryLauncher.launch(galleryIntent)
                    }
                } else {
                    requestPermissionToGetPhotosAndImages(
                        permissionStateGallery = permissionStateGallery,
                        galleryLauncherPhotoPicker = galleryLauncherPhotoPicker,
                        galleryLauncher = galleryLauncher,
                        galleryIntent = galleryIntent,
                        showRationalAlertMessage = showRationalAlertMessage,
                        context = context,
                        showRationalAlertForPermission = showRationalAlertForPermission,
                    )
                }
            }

            // Built inside the sheet content so the visibility flags are read again each time the
            // sheet recomposes.
            val bottomSheetActions = getTakePictureActions(
                viewModel = viewModel,
                onZoomTap = onZoomTap,
                onCameraTap = onCameraTap,
                onGalleryTap = onGalleryTap
            )

            // The flag is cleared before awaiting hide, so the sheet leaves composition right away
            // instead of after the animation.
            val onDismissBottomSheet: () -> Unit = {
                coroutineScope.launch {
                    showBottomSheetState.value = false
                    modalBottomSheetState.hide()
                }
            }

            // The close action passed here uses onDismissBottomSheet rather than the tap handlers,
            // so it also clears showBottomSheetState.
            BottomSheetContentLayout(
                appState = appState,
                modalBottomSheetState = modalBottomSheetState,
                actions = bottomSheetActions,
                onCloseBottomSheetAction = onDismissBottomSheet
            )
        }
    }
}

/**
 * Takes pixel sizes and density from the resources' DisplayMetrics, and dp sizes from the current
 * Configuration. Reading LocalConfiguration makes callers recompose when the configuration
 * changes. Pixels roughly equal dp times density, so a 1080 px width at density 2.75 is about 393
 * dp.
 */
@Composable
fun AppDisplayMetrics(): DisplayMetrics {
    val context = LocalContext.current
    val density = context.resources.displayMetrics.density

    val densityDpi = context.resources.displayMetrics.densityDpi

    val widthPixels = context.resources.displayMetrics.widthPixels

    val heightPixels = context.resources.displayMetrics.heightPixels

    // screenWidthDp and screenHeightDp are integers in the Configuration and are wrapped as Dp
    // values below.
    val configuration = LocalConfiguration.current

    val screenHeightDp = configuration.screenHeightDp.dp

    val screenWidthDp = configuration.screenWidthDp.dp

    return DisplayMetrics(
        density = density,
        densityDpi = densityDpi,
        widthInPixels = widthPixels,
        heightInPixels = heightPixels,
        widthInDP = screenWidthDp,
        heightInDP = screenHeightDp
    )
}
