/*
 * Carries what is needed to build a code image: the text to encode, the pixel size, optional color
 * strings and the callback that receives the result.
 */
package uts.sdk.modules.dxScan

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BuildCodeOptions (
    @JsonNotNull
    public var content: String,
    @JsonNotNull
    public var width: Int = 0,
    @JsonNotNull
    public var height: Int = 0,
    public var color: String? = null,
    public var backgroundColor: String? = null,
    public var success: (res: BuildCodeResult) -> Unit,
) : UTSObject()
