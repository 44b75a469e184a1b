/*
 * Holds a scan outcome: errCode 0 with the decoded text, or a nonzero code.
 */
package uts.sdk.modules.dxScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ScanResult (
    @JsonNotNull
    public var errCode: Number,
    @JsonNotNull
    public var result: String,
) : UTSObject()
