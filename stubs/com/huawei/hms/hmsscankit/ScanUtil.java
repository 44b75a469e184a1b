// Stand-in for Huawei ScanKit's ScanUtil. The scanner is a device and stays a plain stand-in:
// startScan only launches it for a result, and whoever plays it answers with SCAN_RESULT_CODE and
// a SCAN_RESULT HmsScan. buildBitmap does the real work with ZXing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.Map;

public class ScanUtil {
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent("com.huawei.hms.hmsscankit.SCAN")
                .putExtra("scanTypes", options.scanTypes)
                .putExtra("viewType", options.viewType)
                .putExtra("errorCheck", options.errorCheck)
                .putExtra("showGuide", options.showGuide);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height,
            HmsBuildBitmapOption option) throws WriterException {
        BarcodeFormat format;
        if (type == HmsScan.QRCODE_SCAN_TYPE) {
            format = BarcodeFormat.QR_CODE;
        } else if (type == HmsScan.CODE128_SCAN_TYPE) {
            format = BarcodeFormat.CODE_128;
        } else {
            // This stub draws only QR and Code 128 and throws WriterException for any other type.
            // ScanKit's buildBitmap also builds formats such as Data Matrix, PDF417 and EAN-13.
            throw new WriterException("unsupported scan type " + type);
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height,
                    Map.of(EncodeHintType.MARGIN, option.margin));
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? option.color : option.backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
