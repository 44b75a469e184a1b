package uts.sdk.modules.dxScan

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class BuildCodeOptionsJSONObject: UTSJSONObject() {
    /**
     * Reading content or success before it is assigned throws UninitializedPropertyAccessException.
     */
    public lateinit var content: String
    public var width: Int = 0
    public var height: Int = 0
    public var color: String? = null
    public var backgroundColor: String? = null
    public lateinit var success: UTSCallback
}
