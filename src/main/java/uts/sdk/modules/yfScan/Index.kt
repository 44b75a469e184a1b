/*
 * Reads codes with the HMS scan kit and renders barcodes or QR codes as Base64 JPEG text. A scan
 * goes from hmScanCodeByJs to hmScanCode, which checks the camera permission, and then to
 * myScanCode. myScanCode registers an activity-result listener, turns scanType into type flags and
 * starts the scan activity. That listener later maps the returned intent to a ScanResult and to
 * the success, fail and complete callbacks. Generation goes from hmBrcodeByJs or hmQrcodeByJs
 * through hmBrcode or hmQrcode into builerCode; the two paths differ only in the code type they
 * pass.
 */
package uts.sdk.modules.yfScan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Base64

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.utsArrayOf

import java.io.ByteArrayOutputStream

/**
 * Passed to startScan and compared in the result listener, so this one value ties a started scan
 * to its result.
 */
var REQUEST_CODE_SCAN_ONE: Int = 1100

val myScanCode: (ScanOptions) -> Unit = { scanOptions: ScanOptions ->
	// scanType:[qrCode , barCode] ,
	UTSAndroid.onAppActivityResult(fun(requestCode: Int, resultCode: Int, data: Intent?) {
		// A null intent, as from a cancelled scan, removes the listener and runs no callback.
		if (data == null) {
			UTSAndroid.offAppActivityResult()
			return
		}
		// Results for other request codes run no callback but still reach the unregistering call
		// below.
		if (requestCode == REQUEST_CODE_SCAN_ONE) {
			// Starts as errCode -1 with an empty result; each branch below overwrites the fields
			// it needs.
			val result: ScanResult = ScanResult(-1, "")
			// An intent without this extra reads as 0 and so takes the success branch.
			val ret: Int = data.getIntExtra("SCAN_RESULT_CODE", 0);
			when (ret) {
				0 -> {
					var obj: HmsScan? = null
					// From API 33 the class-typed overload is used; older versions use the untyped
					// one.
					if (Build.VERSION.SDK_INT >= 33) {
						obj = data.getParcelableExtra("SCAN_RESULT", HmsScan::class.java)
					} else {
						obj = data.getParcelableExtra("SCAN_RESULT")
					}

					result.errCode = 0
					// A missing HmsScan still reports errCode 0, with an empty result string.
					result.result = obj?.getOriginalValue() ?: ""
					scanOptions.success?.invoke(result)
				}

				// Code 2 is reported to fail as -1200 rather than passed through unchanged.
				2 -> {
					result.errCode = -1200 // 自定义错误码
					result.result = ""
					scanOptions.fail?.invoke(result)
				}

				else -> {
					// Any other code reaches fail unchanged, with result still the empty string
					// set at creation.
					result.errCode = ret
					scanOptions.fail?.invoke(result)
				}
			}
			// Runs after success or fail, with the same result object they received.
			scanOptions.complete?.invoke(result)
		}
		UTSAndroid.offAppActivityResult()
	})

	val creator: HmsScanAnalyzerOptions.Creator = HmsScanAnalyzerOptions.Creator()
	if (scanOptions.scanType.length > 0) {
		// Each check is independent, so several type groups may be requested; they are set in one
		// call, as each call replaces the types.
		var scanTypes: Int = 0
		// Example: scanType ["qrCode", "pdf417"] yields QRCODE | AZTEC | PDF417; unknown strings
		// add nothing, so an array holding only unknown strings sets the types to 0.
		if (scanOptions.scanType.indexOf("qrCode") != -1) {
			scanTypes = scanTypes or HmsScan.QRCODE_SCAN_TYPE or HmsScan.AZTEC_SCAN_TYPE
		}
		if (scanOptions.scanType.indexOf("datamatrix") != -1) {
			scanTypes = scanTypes or HmsScan.DATAMATRIX_SCAN_TYPE
		}
		if (scanOptions.scanType.indexOf("barCode") != -1) {
			scanTypes = scanTypes or
				HmsScan.CODE128_SCAN_TYPE or HmsScan.CODE39_SCAN_TYPE or
				HmsScan.CODE93_SCAN_TYPE or HmsScan.CODABAR_SCAN_TYPE or
				HmsScan.EAN13_SCAN_TYPE or HmsScan.EAN8_SCAN_TYPE or HmsScan.ITF14_SCAN_TYPE or
				HmsScan.UPCCODE_A_SCAN_TYPE or HmsScan.UPCCODE_E_SCAN_TYPE
		}
		if (scanOptions.scanType.indexOf("pdf417") != -1) {
			scanTypes = scanTypes or HmsScan.PDF417_SCAN_TYPE
		}
		creator.setHmsScanTypes(scanTypes)
	} else {
		// 未指定类型时识别全部码制
		creator.setHmsScanTypes(8191)
	}

	var options: HmsScanAnalyzerOptions = creator.setViewType(1)
		.setErrorCheck(true)
		.setShowGuide(true)
		.create()
	ScanUtil.startScan(UTSAndroid.getUniActivity(), REQUEST_CODE_SCAN_ONE, options)
}


val builerCode: (BuildCodeOptions, Int) -> Unit = { builerCodeOptions: BuildCodeOptions, type: Int ->
	// type HmsScan.QRCODE_SCAN_TYPE 二维码 // CODE128_SCAN_TYPE 条形码
	var foregroundColor: Int = Color.BLACK;
	if (builerCodeOptions.color != null) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// color stops generation before success is called.
		foregroundColor = Color.parseColor(builerCodeOptions.color)
	}

	var backgroundColor: Int = Color.WHITE;
	if (builerCodeOptions.backgroundColor != null) {
		backgroundColor = Color.parseColor(builerCodeOptions.backgroundColor)
	}
	var options: HmsBuildBitmapOption = HmsBuildBitmapOption.Creator()
		.setBitmapBackgroundColor(backgroundColor)//背景色
		.setBitmapColor(foregroundColor)//前景色
		.setBitmapMargin(0)
		.create();
	val bitMap: Bitmap = ScanUtil.buildBitmap(
		builerCodeOptions.content, type,
		builerCodeOptions.width, builerCodeOptions.height, options
	);
	var baos: ByteArrayOutputStream = ByteArrayOutputStream();
	bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	baos.flush();
	baos.close();

	var base64Raw: String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

	var result: BuildCodeResult = BuildCodeResult("")
	result.base64 = base64Raw

	builerCodeOptions.success.invoke(result)

}

// 扫一扫
val hmScanCode: (ScanOptions) -> Unit = { options: ScanOptions? ->

	val scanOptions: ScanOptions = options ?: ScanOptions(UTSArray()); // scanType:[qrCode , barCode]
	if (UTSAndroid.checkSystemPermissionGranted(UTSAndroid.getUniActivity()!!, utsArrayOf("android.permission.CAMERA"))) {
		myScanCode(scanOptions)
	} else {
		// Without the permission only a log line is written; none of success, fail or complete
		// runs.
		console.log("请先获取相机/相册权限", " at uni_modules/yf-scan/utssdk/app-android/index.uts:111")
	}
}

// 生成条形码
val hmBrcode: (BuildCodeOptions) -> Unit = { option: BuildCodeOptions ->
	builerCode(option, HmsScan.CODE128_SCAN_TYPE)
}

// 生成二维码
val hmQrcode: (BuildCodeOptions) -> Unit = { option: BuildCodeOptions ->
	builerCode(option, HmsScan.QRCODE_SCAN_TYPE)
}

/**
* hmcode扫码
*
* */
fun hmScanCodeByJs(options: ScanOptionsJSONObject) {
	// Each JSON callback is wrapped so that a null one is simply skipped when the scan reports.
	hmScanCode(
		ScanOptions(
			options.scanType,
			options.onlyFromCamera,
			{ res ->
				options.success?.invoke(res)
			},
			{ res ->
				options.fail?.invoke(res)
			},
			{ res ->
				options.complete?.invoke(res)
			}))
}

// 条形码
fun hmBrcodeByJs(options: BuildCodeOptionsJSONObject) {
	// Fields are passed by position into BuildCodeOptions; width and height go straight to
	// buildBitmap.
	hmBrcode(BuildCodeOptions(options.content,
		options.width, options.height,
		options.color, options.backgroundColor,
		{ res ->
			options.success.invoke(res)
		}))
}

// 生成二维
fun hmQrcodeByJs(options: BuildCodeOptionsJSONObject) {
	// Same conversion as the barcode path; only the code type chosen by hmQrcode differs.
	hmQrcode(BuildCodeOptions(options.content,
		options.width, options.height,
		options.color, options.backgroundColor,
		{ res ->
			options.success.invoke(res)
		}))
}
