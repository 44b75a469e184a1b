/*
 * Carries scan request options: accepted scan types, a camera-only flag that defaults to false,
 * and optional success, fail and complete callbacks.
 */
package uts.sdk.modules.yfScan

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * scanType is lateinit, so reading it before assignment throws.
 */
open class ScanOptionsJSONObject : UTSJSONObject() {
    /**
     * 扫描类型
     */
    lateinit var scanType: UTSArray<String>;
    /**
     * 是否只能从相机扫码
     */
    var onlyFromCamera: Boolean = false;
    /**
     * 接口调用成功的回调函数
     */
    var success: UTSCallback? = null;
    /**
     * 接口调用失败的回调函数
     */
    var fail: UTSCallback? = null;
    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    var complete: UTSCallback? = null;
}
