package uts.sdk.modules.yfScan

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * content and success are lateinit, so reading them before assignment throws
 * UninitializedPropertyAccessException; the colors default to null.
 */
open class BuildCodeOptionsJSONObject : UTSJSONObject() {
    /**
     * 码内容
     */
    lateinit var content: String;
    /**
     * 图片宽度
     */
    var width: Int = 0;
    /**
     * 图片高度
     */
    var height: Int = 0;
    /**
     * 前景色
     */
    var color: String? = null;
    /**
     * 背景色
     */
    var backgroundColor: String? = null;
    /**
     * 接口调用成功的回调函数
     */
    lateinit var success: UTSCallback;
}
