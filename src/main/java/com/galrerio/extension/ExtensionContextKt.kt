/*
 * Follows ContextWrapper.baseContext links recursively until a ComponentActivity is found,
 * returning null otherwise.
 */
package com.galrerio.extension

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

@Suppress("NestedBlockDepth")
fun Context.getActivity(): ComponentActivity? = this as? ComponentActivity
	?: if (this is ContextWrapper) baseContext.getActivity() else null
