/*
 * Drives the two scan functions against the UTS runtime and checks the callbacks they call. setUp
 * clears activity-result listeners left over from earlier tests, installs a new activity and
 * grants the camera. scan calls one module and reads back the scanner launch. answer delivers a
 * result through UTSAndroid.onActivityResult, which reaches whatever listener the module
 * registered. calls records each callback as name, errCode and result, so tests compare whole
 * sequences.
 */
package uts.sdk.modules

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.huawei.hms.ml.scan.HmsScan
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.utsArrayOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.dxScan.dxScanByJs
import uts.sdk.modules.yfScan.hmScanCodeByJs

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private lateinit var activity: Activity
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        // UTSAndroid is a single object, so listeners from one test would otherwise still receive
        // the next test's results.
        UTSAndroid.offAppActivityResult()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.setUniActivity(activity)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Results of any other type are printed whole after the callback name.
     */
    private fun callback(name: String) = UTSCallback { args ->
        calls += when (val res = args[0]) {
            is uts.sdk.modules.dxScan.ScanResult -> "$name ${res.errCode} ${res.result}"
            is uts.sdk.modules.yfScan.ScanResult -> "$name ${res.errCode} ${res.result}"
            else -> "$name $res"
        }
    }

    /** Scans through the module's ByJs function; returns the scan types launched, or null. */
    private fun scan(module: String, vararg types: String): Int? {
        if (module == "dx") {
            dxScanByJs(uts.sdk.modules.dxScan.ScanOptionsJSONObject().also {
                it.scanType = utsArrayOf(*types)
                it.success = callback("success")
                it.fail = callback("fail")
                it.complete = callback("complete")
            })
        } else {
            hmScanCodeByJs(uts.sdk.modules.yfScan.ScanOptionsJSONObject().also {
                it.scanType = utsArrayOf(*types)
                it.success = callback("success")
                it.fail = callback("fail")
                it.complete = callback("complete")
            })
        }
        // Each launch is consumed as it is read, and null means nothing was started; both modules
        // must launch with request code 1100.
        val started = shadowOf(activity).nextStartedActivityForResult ?: return null
        assertEquals(1100, started.requestCode)
        // -1 stands for a launch intent that has no scanTypes extra.
        return started.intent.getIntExtra("scanTypes", -1)
    }

    private fun answer(status: Int, value: String?, requestCode: Int = 1100) {
        val data = Intent().putExtra("SCAN_RESULT_CODE", status)
        // A null value leaves SCAN_RESULT out of the intent entirely.
        value?.let { data.putExtra("SCAN_RESULT", HmsScan(it)) }
        UTSAndroid.onActivityResult(requestCode, Activity.RESULT_OK, data)
    }

    @Test
    fun dxScanReportsTheScannedValue() {
        scan("dx")
        answer(0, "dx-value")
        assertEquals(listOf("success 0 dx-value", "complete 0 dx-value"), calls)
    }

    @Test
    fun hmScanCodeReportsTheScannedValue() {
        scan("yf")
        answer(0, "yf-value")
        assertEquals(listOf("success 0 yf-value", "complete 0 yf-value"), calls)
    }

    @Test
    fun scanTypesFollowTheRequestedWords() {
        val qr = HmsScan.QRCODE_SCAN_TYPE or HmsScan.AZTEC_SCAN_TYPE
        val bar = HmsScan.CODABAR_SCAN_TYPE or HmsScan.CODE39_SCAN_TYPE or HmsScan.CODE93_SCAN_TYPE or
            HmsScan.CODE128_SCAN_TYPE or HmsScan.EAN8_SCAN_TYPE or HmsScan.EAN13_SCAN_TYPE or
            HmsScan.ITF14_SCAN_TYPE or HmsScan.UPCCODE_A_SCAN_TYPE or HmsScan.UPCCODE_E_SCAN_TYPE
        // dx maps "qrcode" to 1|2|4|8|8192 = 8207, while yf maps only "qrCode" to 1|2 = 3. A word
        // a module does not know adds nothing, so dx "qrCode" and yf "barcode" give 0. With no
        // words both give 8191 = 2^13 - 1, every type bit from QR to Codabar but not the
        // multi-functional one.
        val dxQr = qr or HmsScan.DATAMATRIX_SCAN_TYPE or HmsScan.PDF417_SCAN_TYPE or HmsScan.MULTI_FUNCTIONAL_SCAN_TYPE
        assertEquals(dxQr, scan("dx", "qrcode"))
        assertEquals(bar, scan("dx", "barcode"))
        assertEquals(dxQr or bar, scan("dx", "qrcode", "barcode"))
        assertEquals(8191, scan("dx"))
        assertEquals(0, scan("dx", "qrCode"))
        assertEquals(qr, scan("yf", "qrCode"))
        assertEquals(bar, scan("yf", "barCode"))
        assertEquals(HmsScan.DATAMATRIX_SCAN_TYPE or HmsScan.PDF417_SCAN_TYPE, scan("yf", "datamatrix", "pdf417"))
        assertEquals(8191, scan("yf"))
        assertEquals(0, scan("yf", "barcode"))
    }

    @Test
    fun scannerStatusesBecomeFailOrSuccessThenComplete() {
        for (module in listOf("dx", "yf")) {
            calls.clear()
            scan(module)
            // Status 2 must become fail with errCode -1200, other non-zero statuses fail with
            // their own code, and 0 success even without SCAN_RESULT. Each is followed by
            // complete, and the value is dropped on failure.
            answer(2, "ignored")
            scan(module)
            answer(5, "ignored")
            scan(module)
            answer(0, null)
            assertEquals(listOf("fail -1200 ", "complete -1200 ", "fail 5 ", "complete 5 ", "success 0 ", "complete 0 "), calls)
        }
    }

    @Test
    fun listenerGoesAfterNullIntentAndOtherRequestCodes() {
        for (module in listOf("dx", "yf")) {
            calls.clear()
            scan(module)
            // A cancelled result with no intent must call nothing yet remove the listener, so only
            // the next scan's answer is reported.
            UTSAndroid.onActivityResult(1100, Activity.RESULT_CANCELED, null)
            scan(module)
            answer(0, "next")
            scan(module)
            // A result for another request code also removes the listener, so the 1100 answer
            // after it reaches no callback.
            answer(0, "other", requestCode = 7)
            answer(0, "removed")
            assertEquals(listOf("success 0 next", "complete 0 next"), calls)
        }
    }

    @Test
    fun deniedCameraLaunchesNothing() {
        // Denying after setUp overrides the grant; neither module may launch, and the later answer
        // must produce no callback.
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        assertNull(scan("dx"))
        assertNull(scan("yf"))
        answer(0, "unasked")
        assertEquals(emptyList<String>(), calls)
    }
}
