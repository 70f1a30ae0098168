// Host stand-in (test scope; a global shadow listed in src/test/resources/robolectric.properties): what
// answers an activity started for a result. Robolectric only records such a start; here the system photo
// picker (a gallery holding one picture, which the host draws) and the app's own activities (e.g. the uCrop
// stand-in) answer, and the result comes back to the activity that asked, on the main looper.
package com.galrerio.host

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

@Implements(Instrumentation::class)
class HostInstrumentation : ShadowInstrumentation() {

    @Implementation
    override fun execStartActivity(
        who: Context?, contextThread: IBinder?, token: IBinder?, target: Activity?, intent: Intent, requestCode: Int,
        options: Bundle?
    ): Instrumentation.ActivityResult? {
        val started = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
        if (target != null && requestCode >= 0) {
            Handler(Looper.getMainLooper()).post {
                answer(target, intent)?.let { (code, data) -> shadowOf(target).callOnActivityResult(requestCode, code, data) }
            }
        }
        return started
    }

    private fun answer(target: Activity, intent: Intent): Pair<Int, Intent?>? = when {
        intent.action == MediaStore.ACTION_PICK_IMAGES -> Activity.RESULT_OK to Intent().setData(galleryPicture(target))
        intent.component?.packageName == target.packageName -> {
            @Suppress("UNCHECKED_CAST")
            val type = target.classLoader.loadClass(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).create().get()
            shadowOf(activity).resultCode to shadowOf(activity).resultIntent
        }
        else -> null
    }

    /** The gallery's one picture: a landscape photo-like image (sky, a sun, a field). */
    private fun galleryPicture(context: Context): Uri {
        val file = File(context.cacheDir, "gallery/picture.jpg")
        if (!file.exists()) {
            file.parentFile!!.mkdirs()
            val picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
            Canvas(picture).apply {
                drawColor(Color.rgb(120, 180, 240))
                drawRect(0f, 400f, 800f, 600f, Paint().apply { color = Color.rgb(70, 150, 60) })
                drawCircle(400f, 250f, 110f, Paint().apply { color = Color.rgb(250, 200, 40) })
            }
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        return Uri.fromFile(file)
    }
}
