/*
 * Holds scan settings: the accepted type names ("qrcode", "barcode") and optional callbacks, each
 * of which receives the ScanResult.
 */
package uts.sdk.modules.dxScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ScanOptions (
    @JsonNotNull
    public var scanType: UTSArray<String>,
    public var success: ((res: ScanResult) -> Unit)? = null,
    public var fail: ((res: ScanResult) -> Unit)? = null,
    public var complete: ((res: ScanResult) -> Unit)? = null,
) : UTSObject()
