/*
 * Shows a PDF from a file URI as a vertically scrolling list of page images in Jetpack Compose.
 * AppPdfViewer opens a PdfRenderer on the IO dispatcher through produceState. Each list item then
 * renders its page into a bitmap as wide as the list, with a height of width times √2, and passes
 * that bitmap to Coil's AsyncImage. One Mutex makes page rendering and closing the renderer take
 * turns. TransformableSample applies pinch zoom, rotation and pan to a blue box through a graphics
 * layer, and ComposePDF lists whatever images FileSource(file).getDocument() returns.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.foundation.Image
import androidx.core.net.toFile
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import kotlin.math.sqrt

@Composable
fun AppPdfViewer(
    appState: AppState,
    modifier: Modifier = Modifier,
    uri: Uri,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(
        8.dp
    )
) {
    val mutex = remember { Mutex() } // guards the renderer between page rendering and closing

    // The state restarts when uri changes and stays null until opening finishes, so the list shows
    // no pages until then.
    val renderer by produceState<PdfRenderer?>(null, uri) {
        // This job runs in appState.coroutineScope rather than the producer scope, so disposal
        // does not cancel it; uri.toFile requires a file-scheme URI.
        val openJob = appState.coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val fileDescriptor =
                ParcelFileDescriptor.open(uri.toFile(), ParcelFileDescriptor.MODE_READ_ONLY)
            value = PdfRenderer(fileDescriptor)
        }
        // The renderer is captured once opening has finished and closed under the same mutex, so
        // it is never closed while a page is being rendered.
        awaitDispose {
            appState.coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                // Waiting for the open job means a renderer that finishes opening after disposal
                // is still closed instead of leaking.
                openJob.join()
                val currentRenderer = value
                mutex.withLock {
                    currentRenderer?.close()
                }
            }
        }
    }
    val context = LocalContext.current
    val imageLoader = Coil.imageLoader(LocalContext.current)
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth()
    ) {
        val width = with(LocalDensity.current) { maxWidth.toPx().toInt() }
        // For example, a width of 1080 px gives a height of 1080 × 1.41421 ≈ 1527 px, which
        // matches the side ratio of A-series paper.
        val height = (width * sqrt(2f)).toInt()

        // Falls back to 0 while the renderer is null, so the LazyColumn has no items until a
        // document is open.
        val pageCount by remember(renderer) { derivedStateOf { renderer?.pageCount ?: 0 } }

        LazyColumn(verticalArrangement = verticalArrangement) {
            // The key joins the uri with the page index, so each page of one document gets its own
            // stable item key.
            items(count = pageCount, key = { "$uri-$it" },  ) { index ->
                var bitmap by remember(uri, index, renderer) { mutableStateOf<Bitmap?>(null) }
                DisposableEffect(uri, index, renderer) {
                    // render the page off the main thread; cancelled when the item leaves composition
                    val job = appState.coroutineScope.launch(Dispatchers.IO) {
                        // The bitmap is allocated before the lock is taken, so the lock is held
                        // only for the render itself.
                        val bitmapTmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        mutex.withLock {
                            // A job cancelled while it waited for the lock returns here without
                            // opening a page.
                            if (!coroutineContext.isActive) return@launch
                            try {
                                // With null clip and null transform, render scales the page to
                                // fill the whole bitmap.
                                renderer?.let { pdfRenderer ->
                                    pdfRenderer.openPage(index).use { page ->
                                        page.render(
                                            bitmapTmp,
                                            null,
                                            null,
                                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // On a render failure the bitmap state stays null, so AsyncImage
                                // receives null data for that page.
                                return@launch
                            }
                        }
                        // The state is set outside the lock, only when the render did not fail; if
                        // the renderer was null, the blank bitmap is shown.
                        bitmap = bitmapTmp
                    }
                    // Leaving the list or a change of uri, index or renderer cancels a render that
                    // has not yet finished.
                    onDispose { job.cancel() }
                }

                // The contentDescription counts pages from 1, so index 0 reads "Page 1 of N".
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(bitmap)
                        .build(),
                    contentDescription = "Page ${index + 1} of $pageCount",
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}

@Composable
fun TransformableSample() {
    // set up all transformation states
    var scale by remember { mutableStateOf(1f) }
    var rotation by remember { mutableStateOf(0f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Zoom deltas multiply and the other deltas add, so two pinches of 1.5 and 2 give a scale of
    // 3.
    val state = rememberTransformableState { zoomChange, offsetChange, rotationChange ->
        scale *= zoomChange
        rotation += rotationChange
        offset += offsetChange
    }
    Box(
        Modifier
            // apply the zoom, rotation and pan from the transformable state
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                rotationZ = rotation,
                translationX = offset.x,
                translationY = offset.y
            )
            // add transformable to listen to multitouch transformation events
            // after offset
            .transformable(state = state
            )
            .background(Color.Blue)
            .fillMaxSize()
    )
}

@Composable
fun ComposePDF(file: File) {
    // getDocument is called directly in composition, so it runs again on every recomposition of
    // ComposePDF.
    val document: List<ImageBitmap> = FileSource(file).getDocument()
    LazyColumn(Modifier.fillMaxSize()) {
        items(document.size) {
            Image(bitmap = document[it], contentDescription = null)
        }
    }
}
