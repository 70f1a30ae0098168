package com.galrerio.util.printer

/**
 * Input of the "turn Bluetooth on" request (MyLojaPosContractForBluetoothEnableResult). It carries
 * nothing: the system asks the user to enable the adapter.
 */
class BluetoothEnableOptions
