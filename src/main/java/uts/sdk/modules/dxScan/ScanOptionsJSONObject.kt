/*
 * Holds the JSON form of the scan options. scanType is lateinit, so reading it before assignment
 * throws UninitializedPropertyAccessException.
 */
package uts.sdk.modules.dxScan

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ScanOptionsJSONObject: UTSJSONObject() {
    public lateinit var scanType: UTSArray<String>
    public var success: UTSCallback? = null
    public var fail: UTSCallback? = null
    public var complete: UTSCallback? = null
}
