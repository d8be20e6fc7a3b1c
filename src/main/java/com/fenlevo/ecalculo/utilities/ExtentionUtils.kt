/*
 * Holds small Kotlin extensions: a LiveData observe that passes on only non-null values, an
 * English dd-MMM-yyyy date formatter, and an Int conversion from dp to pixels.
 */
package com.fenlevo.ecalculo.utilities

import android.content.res.Resources
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@UiThread
fun <T> LiveData<T>.observeNullable(
    owner: LifecycleOwner,
    observer: (t: T) -> Unit
) = observe(owner, Observer {
    if (it != null)
        observer(it)
})

/**
 * For Output: dd-MMM-yyyy
 * Sample : 13-Mar-1999
 */
fun Date.appDateFormat(): String {
    val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
    return simpleDateFormat.format(this)
}

/**
 * Uses the system display density and truncates the result. For example, 3 at a density of 2.625
 * gives 7.875, which becomes 7.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
