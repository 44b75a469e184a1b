/*
 * Pairs an error code with a result string, each annotated JsonNotNull.
 */
package uts.sdk.modules.yfScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ScanResult (
    @JsonNotNull
    var errCode: Number,
    @JsonNotNull
    var result: String
): UTSObject()
