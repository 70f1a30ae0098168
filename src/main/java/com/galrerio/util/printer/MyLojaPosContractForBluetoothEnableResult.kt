package com.galrerio.util.printer

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Asks the system to turn Bluetooth on; the result is true when the user accepted.
 */
class MyLojaPosContractForBluetoothEnableResult(val context: Context) :
    ActivityResultContract<BluetoothEnableOptions, Boolean>() {

    override fun createIntent(context: Context, input: BluetoothEnableOptions): Intent =
        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}
