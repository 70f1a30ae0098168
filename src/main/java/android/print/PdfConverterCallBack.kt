package android.print

/**
 * Told how an HTML-to-PDF conversion ended: the written file, a failure, or the end of the write
 * itself. Every member has an empty default, so a listener overrides only what it needs.
 */
interface PdfConverterCallBack {
    fun onSuccess(pathToPdf: String?) {}

    fun onFailure() {}

    fun onWriteFinished() {}
}
