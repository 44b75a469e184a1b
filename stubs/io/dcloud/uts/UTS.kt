// Stand-in for uni-app's UTS runtime (io.dcloud.uts), the host's API to UTS plug-ins: the members
// that the modules call, and what the host uses to hand in its activity and deliver activity
// results.
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

open class UTSObject

open class UTSJSONObject : UTSObject()

@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull

open class UTSArray<E> : ArrayList<E>() {
    val length: Number
        get() = size
}

fun <E> utsArrayOf(vararg items: E): UTSArray<E> = UTSArray<E>().apply { addAll(items) }

fun <E> _uA(vararg items: E): UTSArray<E> = utsArrayOf(*items)

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

/**
 * The host's handle on a JavaScript function.
 */
open class UTSCallback(private val function: (args: Array<out Any?>) -> Any?) {
    open fun invoke(vararg args: Any?): Any? = function(args)
}

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

object UTSAndroid {
    private var uniActivity: Activity? = null
    private val activityResultListeners = mutableListOf<(Int, Int, Intent?) -> Unit>()

    fun getUniActivity(): Activity? = uniActivity

    /** Called by the host with its activity. */
    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }

    fun checkSystemPermissionGranted(activity: Activity, permissions: UTSArray<String>): Boolean =
        permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.add(callback)
    }

    fun offAppActivityResult() = activityResultListeners.clear()

    /** Called by the host with each result its activity receives. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        activityResultListeners.toList().forEach { it(requestCode, resultCode, data) }
}
