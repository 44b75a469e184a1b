/*
 * Holds the built code image as Base64 text of JPEG bytes.
 */
package uts.sdk.modules.dxScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BuildCodeResult (
    @JsonNotNull
    public var base64: String,
) : UTSObject()
