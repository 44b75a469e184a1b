package uts.sdk.modules.yfScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

// 扫码参数
open class ScanOptions(
    @JsonNotNull
    var scanType: UTSArray<String>,

    @JsonNotNull
    var onlyFromCamera: Boolean = false,

    var success: ((res: ScanResult) -> Unit)? = null,

    var fail: ((res: ScanResult) -> Unit)? = null,

    // 放在最后，确保跳转回退时一定执行
    var complete: ((res: ScanResult) -> Unit)? = null
) : UTSObject()
