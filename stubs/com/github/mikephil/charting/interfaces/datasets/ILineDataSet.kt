// A stand-in for MPAndroidChart's ILineDataSet (not the real library); LineDataSet is its only kind.
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet
