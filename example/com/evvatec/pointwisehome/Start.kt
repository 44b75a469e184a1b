/*
 * Drives one scan-module call inside a Robolectric activity and prints what each callback is
 * given. It makes a built activity the UTS host activity and sets the camera permission. It then
 * sends "module.call" to one of six ByJs functions; any other pair opens the two WeChat entry
 * activities instead. After a scan call, it reads back the activity started for result and answers
 * it through UTSAndroid.onActivityResult. The answer carries a status and an optional HmsScan
 * taken from properties, so whatever listener the module registered runs its callbacks.
 */
package com.evvatec.pointwisehome

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.huawei.hms.ml.scan.HmsScan
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.utsArrayOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.dxScan.dxBarcodeByJs
import uts.sdk.modules.dxScan.dxQrcodeByJs
import uts.sdk.modules.dxScan.dxScanByJs
import uts.sdk.modules.yfScan.hmBrcodeByJs
import uts.sdk.modules.yfScan.hmQrcodeByJs
import uts.sdk.modules.yfScan.hmScanCodeByJs
import uts.sdk.modules.dxScan.BuildCodeOptionsJSONObject as DxBuildCodeOptions
import uts.sdk.modules.dxScan.ScanOptionsJSONObject as DxScanOptions
import uts.sdk.modules.yfScan.BuildCodeOptionsJSONObject as YfBuildCodeOptions
import uts.sdk.modules.yfScan.ScanOptionsJSONObject as YfScanOptions

/**
 * Plays the uni-app host (and WeChat) for one call, taken from -D properties: module (dx or yf),
 * call (scan, qrcode, barcode or wechat), camera (granted or denied), the JSON fields (content,
 * width, height, color, backgroundColor, scanType as a comma list), and the scanner's answer
 * (status, value). Prints what every callback receives.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The UTSAndroid object keeps this activity for getUniActivity, so it has to be set before
        // the ByJs call below.
        UTSAndroid.setUniActivity(activity)
        // Camera defaults to granted; any other value, not just "denied", denies it.
        if (System.getProperty("camera", "granted") == "granted") {
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        } else {
            shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        }
        // A missing property joins as null: with neither module nor call set the key is
        // "null.null", which falls to the WeChat branch.
        when (System.getProperty("module") + "." + System.getProperty("call")) {
            "dx.scan" -> dxScanByJs(fill(DxScanOptions()))
            "dx.qrcode" -> dxQrcodeByJs(fill(DxBuildCodeOptions()))
            "dx.barcode" -> dxBarcodeByJs(fill(DxBuildCodeOptions()))
            "yf.scan" -> hmScanCodeByJs(fill(YfScanOptions()))
            "yf.qrcode" -> hmQrcodeByJs(fill(YfBuildCodeOptions()))
            "yf.barcode" -> hmBrcodeByJs(fill(YfBuildCodeOptions()))
            else -> return openWeChatEntries(activity)
        }
        // If nothing was started for result, there is nothing to answer and the run ends here.
        val scanner = shadowOf(activity).nextStartedActivityForResult ?: return
        println("scanner launched: requestCode ${scanner.requestCode}, scanTypes ${scanner.intent.getIntExtra("scanTypes", 0)}")
        // Status defaults to 0, and a non-numeric status throws NumberFormatException. Without a
        // value property the answer carries no SCAN_RESULT at all.
        val answer = Intent().putExtra("SCAN_RESULT_CODE", System.getProperty("status", "0").toInt())
        System.getProperty("value")?.let { answer.putExtra("SCAN_RESULT", HmsScan(it)) }
        // The launched request code is echoed back so that a listener checking it matches;
        // RESULT_OK is sent whatever the status.
        UTSAndroid.onActivityResult(scanner.requestCode, Activity.RESULT_OK, answer)
    }

    /** Sets each field of a module's JSON object from the property of its name. */
    private fun <T : UTSJSONObject> fill(json: T): T {
        // Only fields declared on the object's own class are visited, not those of its
        // superclasses.
        for (field in json.javaClass.declaredFields) {
            field.isAccessible = true
            val text = System.getProperty(field.name)
            when (field.type) {
                // Every callback field gets a printer whether or not a property names it, so
                // lateinit callbacks such as success are never left unassigned.
                UTSCallback::class.java -> field.set(json, UTSCallback { args ->
                    println("${field.name}: ${args.joinToString(transform = ::describe)}")
                })
                // A missing or empty property gives an empty array, and empty pieces are dropped:
                // "qrcode,,barcode" gives [qrcode, barcode].
                UTSArray::class.java -> field.set(json, utsArrayOf(*(text ?: "").split(",").filter { it.isNotEmpty() }.toTypedArray()))
                // Int and String fields keep their defaults when their property is absent; an Int
                // property that is not a number throws NumberFormatException.
                Int::class.java -> text?.let { field.setInt(json, it.toInt()) }
                String::class.java -> text?.let { field.set(json, it) }
            }
        }
        return json
    }

    /**
     * Shows each declared field of a callback argument by reflection; a null argument throws
     * NullPointerException at !!.
     */
    private fun describe(result: Any?): String = result!!.javaClass.declaredFields.joinToString(", ", "{", "}") {
        it.isAccessible = true
        "${it.name}: ${it.get(result)}"
    }

    private fun openWeChatEntries(activity: Activity) {
        for (name in listOf("WXEntryActivity", "WXPayEntryActivity")) {
            val intent = Intent().setClassName(activity.packageName, "com.evvatec.pointwisehome.wxapi.$name")
            // This is null when no activity of that name is declared, and info!! below then
            // throws.
            val info = activity.packageManager.resolveActivity(intent, 0)?.activityInfo
            println("$name resolved: ${info?.name}, exported ${info?.exported}")
            @Suppress("UNCHECKED_CAST")
            val entry = Robolectric.buildActivity(Class.forName(info!!.name) as Class<Activity>, intent).setup().get()
            println("$name finished: ${entry.isFinishing}")
        }
    }
}
