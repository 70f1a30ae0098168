// Host stand-in (test scope; a global shadow listed in src/test/resources/robolectric.properties): file
// descriptors that close on this JVM. Android's libcore closes a descriptor through
// IoBridge.closeAndSignalBlockedThreads, which Robolectric hands to an interceptor that needs java.io opened
// (--add-opens java.base/java.io=ALL-UNNAMED); the JVMs here (surefire, RunApp, the try driver) run without
// it, so every such close threw after the data was written: a ParcelFileDescriptor's (the crop stand-in's
// output, MyLojaHtmlToPdf's PDF), BitmapFactory.decodeFile's. Here the descriptor is closed with public
// java.io calls.
package com.galrerio.host

import java.io.FileDescriptor
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "libcore.io.IoBridge", isInAndroidSdk = false)
class HostIoBridge {
    companion object {
        @JvmStatic
        @Implementation
        fun closeAndSignalBlockedThreads(fd: FileDescriptor?) {
            if (fd != null && fd.valid()) FileInputStream(fd).close()
        }
    }
}
