// A stand-in for MPAndroidChart's LineDataProvider (not the real library).
package com.github.mikephil.charting.interfaces.dataprovider

interface LineDataProvider
