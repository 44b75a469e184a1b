package uts.sdk.modules.yfScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

// 依赖华为定义的构造二维码参数配置
open class BuildCodeOptions(
    @JsonNotNull
    var content : String,

    @JsonNotNull
    var width : Int = 0,

    @JsonNotNull
    var height : Int = 0,
    // Color
    var color: String? = null,
    // Color
    var backgroundColor: String? = null,

    var success : (res : BuildCodeResult) -> Unit
) : UTSObject()
