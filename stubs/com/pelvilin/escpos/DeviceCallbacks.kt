// A stand-in for the escpos library's com.pelvilin.escpos.DeviceCallbacks (not the real library).
package com.pelvilin.escpos

interface DeviceCallbacks {
    fun onConnected()
    fun onDisconnected()
    fun onFailure()
}
