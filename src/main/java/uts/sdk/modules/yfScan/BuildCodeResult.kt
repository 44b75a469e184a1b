/*
 * Carries a generated code image as Base64 text to the success callback.
 */
package uts.sdk.modules.yfScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BuildCodeResult(
    @JsonNotNull
    var base64: String
) : UTSObject()
