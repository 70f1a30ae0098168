/*
 * Turns every page of a PDF file into an ImageBitmap. It opens the file read-only, retries
 * creating a PdfRenderer, and then draws each page at twice its size.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import java.io.File
import java.util.ArrayList

class FileSource(private val file: File) {

    fun getDocument():List<ImageBitmap>{
        //open the pdf file
        val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        var pdfRenderer:PdfRenderer? = null;
        // Up to four attempts with a 500 ms sleep after each failure, so a file that never opens
        // blocks for about two seconds and returns an empty list.
        var intento = 0
        //retry opening the renderer up to 4 times
        do {
            try {
                Log.d("PDF","Reading pdf")
                //initialise PdfRenderer
                pdfRenderer =  PdfRenderer(fileDescriptor)
                break // Se sale del ciclo
            } catch (ex:Exception) {
                Log.d("PDF","Reading pdf error / Sleep")
                Thread.sleep(500)
                Log.d("PDF","Reading pdf after sleep")
            }
            intento++;
        } while (intento<4);
        // The descriptor is closed here only when no renderer was created.
        if (pdfRenderer == null) fileDescriptor.close()

        val list =  ArrayList<ImageBitmap>()
        pdfRenderer?.let {

            val pageCount = pdfRenderer!!.pageCount
            for (i in  0 until pageCount) {
                val page = pdfRenderer!!.openPage(i)
                //creating bitmap
                val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                list.add(bitmap.asImageBitmap())
                //close the page
                page.close()
            }

// close the renderer
            pdfRenderer!!.close()
        }
        return list
    }
}
