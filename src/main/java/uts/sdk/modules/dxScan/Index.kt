/*
 * Scans codes with the HMS scan kit and builds QR or Code 128 images as Base64 JPEG text. For a
 * scan, dxScan checks camera permission. startScan then registers an activity-result listener
 * before launching the scanner, and that listener turns the returned Intent into a ScanResult for
 * success or fail, then complete. Building parses the colors, renders a bitmap of the chosen type
 * and size, and passes the encoded text to success synchronously. The ByJs functions copy JSON
 * option objects into the typed options and forward their callbacks.
 */
package uts.sdk.modules.dxScan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Base64

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.hmsscankit.WriterException
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Matches the launched scan to its result, because the listener acts only on this request code.
 */
val REQUEST_CODE_SCAN_ONE = 1100

fun startScan(options: ScanOptions) {
    // Every path through this listener ends by removing it, so one registration serves one result.
    UTSAndroid.onAppActivityResult { requestCode: Int, resultCode: Int, data: Intent? ->
        if (data == null) {
            // An empty result, as from a cancelled scan, runs no callback and removes the listener.
            UTSAndroid.offAppActivityResult()
            return@onAppActivityResult
        }
        // A result with any other request code runs no callback but still reaches the removal at
        // the end.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // These are placeholders: every branch below sets errCode before any callback sees it.
            val scanRes = ScanResult(-1, "")
            // 0 means the scan succeeded
            val code = data.getIntExtra("SCAN_RESULT_CODE", 0)
            if (code != 0) {
                // Code 2 is reported as -1200. Any other nonzero code passes through unchanged, so
                // 3 gives errCode 3 and result stays empty.
                if (code == 2) {
                    scanRes.errCode = -1200
                    scanRes.result = ""
                    options.fail?.invoke(scanRes)
                } else {
                    scanRes.errCode = code
                    options.fail?.invoke(scanRes)
                }
            } else {
                // The typed overload exists only from API 33; older releases need the untyped call.
                val obj: HmsScan? = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelableExtra("SCAN_RESULT", HmsScan::class.java)
                } else {
                    data.getParcelableExtra("SCAN_RESULT")
                }
                scanRes.errCode = 0
                // A missing HmsScan still counts as success, with an empty result string.
                scanRes.result = obj?.originalValue ?: ""
                options.success?.invoke(scanRes)
            }
            // Runs after either success or fail, with the same ScanResult object.
            options.complete?.invoke(scanRes)
        }
        UTSAndroid.offAppActivityResult()
    }
    val creator = HmsScanAnalyzerOptions.Creator()
    // Entries must equal "qrcode" or "barcode" exactly. The groups found are set in one call, as
    // each call replaces the types; if neither matches, the scan types are 0.
    if (options.scanType.length > 0) {
        // For example, ["qrcode", "barcode"] ORs both groups together, so either kind is
        // recognised.
        var scanTypes = 0
        if (options.scanType.indexOf("qrcode") != -1) {
            scanTypes = scanTypes or HmsScan.QRCODE_SCAN_TYPE or HmsScan.AZTEC_SCAN_TYPE or HmsScan.DATAMATRIX_SCAN_TYPE or HmsScan.PDF417_SCAN_TYPE or HmsScan.MULTI_FUNCTIONAL_SCAN_TYPE
        }
        if (options.scanType.indexOf("barcode") != -1) {
            scanTypes = scanTypes or HmsScan.CODABAR_SCAN_TYPE or HmsScan.CODE39_SCAN_TYPE or HmsScan.CODE93_SCAN_TYPE or HmsScan.CODE128_SCAN_TYPE or HmsScan.EAN8_SCAN_TYPE or HmsScan.EAN13_SCAN_TYPE or HmsScan.ITF14_SCAN_TYPE or HmsScan.UPCCODE_A_SCAN_TYPE or HmsScan.UPCCODE_E_SCAN_TYPE
        }
        creator.setHmsScanTypes(scanTypes)
    } else {
        // no types requested: enable every scan type bit
        creator.setHmsScanTypes(8191)
    }
    val analyzerOptions = creator.setViewType(1)
    .setErrorCheck(true).setShowGuide(true).create()
    // This only launches the scanner, and the outcome arrives later in the listener registered
    // above.
    ScanUtil.startScan(UTSAndroid.getUniActivity(), REQUEST_CODE_SCAN_ONE, analyzerOptions)
}

fun dxScan(options: ScanOptions) {
    // The !! throws if no activity is available.
    val hasPermission = UTSAndroid.checkSystemPermissionGranted(UTSAndroid.getUniActivity()!!,
        _uA(
            "android.permission.CAMERA"
        ))
    if (hasPermission) {
        startScan(options = options)
    } else {
        // Without the permission only a log line is written, and none of the success, fail or
        // complete callbacks run.
        console.log("请先获取相机/相册权限")
    }
}

@Throws(WriterException::class, IOException::class)
fun generateCode(options: BuildCodeOptions, type: Int) {
    // The defaults are black on white. Color.parseColor throws IllegalArgumentException for a
    // string it cannot parse, and that exception leaves this function.
    var color = Color.BLACK
    if (options.color != null) {
        color = Color.parseColor(options.color!!)
    }
    var bgColor = Color.WHITE
    if (options.backgroundColor != null) {
        bgColor = Color.parseColor(options.backgroundColor!!)
    }
    val bitmapOption: HmsBuildBitmapOption = HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(bgColor).setBitmapColor(color).setBitmapMargin(0).create()
    // Width and height go to the kit as given, so the defaults of 0 reach it unchanged.
    val bitmap: Bitmap = ScanUtil.buildBitmap(options.content, type, options.width,options.height, bitmapOption)
    val baos = ByteArrayOutputStream()
    // JPEG has no alpha channel, so the image is always opaque.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    baos.flush()
    // Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
    baos.close()
    val bitmapBytes = baos.toByteArray()
    // Base64.DEFAULT wraps the output with line breaks, and no data URI prefix is added.
    val base64: String = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
    val res = BuildCodeResult("")
    res.base64 = base64
    // There is no fail callback here, so errors reach the caller only as thrown exceptions.
    options.success(res)
}

@Throws(WriterException::class, IOException::class)
fun dxQrcode(options: BuildCodeOptions) {
    generateCode(options, HmsScan.QRCODE_SCAN_TYPE)
}

@Throws(WriterException::class, IOException::class)
fun dxBarcode(options: BuildCodeOptions) {
    generateCode(options, HmsScan.CODE128_SCAN_TYPE)
}

fun dxScanByJs(options: ScanOptionsJSONObject) {
    // Null JSON callbacks become harmless through the safe calls inside these lambdas.
    val os = ScanOptions(scanType = options.scanType, success = { res: ScanResult ->
        options.success?.invoke(res)
    }, fail = { res: ScanResult ->
        options.fail?.invoke(res)
    }, complete = { res: ScanResult ->
        options.complete?.invoke(res)
    })
    dxScan(options = os)
}

@Throws(WriterException::class, IOException::class)
fun dxQrcodeByJs(options: BuildCodeOptionsJSONObject) {
    // success is invoked without a null check, because the JSON object declares it non-null.
    val os = BuildCodeOptions(content = options.content, width = options.width, height = options.height, color = options.color, backgroundColor = options.backgroundColor, success = { res: BuildCodeResult ->
        options.success.invoke(res)
    })
    dxQrcode(options = os)
}

@Throws(WriterException::class, IOException::class)
fun dxBarcodeByJs(options: BuildCodeOptionsJSONObject) {
    val os = BuildCodeOptions(content = options.content, width = options.width, height = options.height, color = options.color, backgroundColor = options.backgroundColor, success = { res: BuildCodeResult ->
        options.success.invoke(res)
    })
    dxBarcode(options = os)
}
