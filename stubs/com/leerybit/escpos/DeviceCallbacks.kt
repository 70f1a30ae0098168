// A stand-in for the escpos library's com.leerybit.escpos.DeviceCallbacks (not the real library).
package com.leerybit.escpos

interface DeviceCallbacks {
    fun onConnected()
    fun onDisconnected()
    fun onFailure()
}
