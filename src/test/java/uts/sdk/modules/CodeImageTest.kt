/*
 * Tests the four code-image functions of both modules by decoding their output. build fills a
 * module's options at 240 x 160, calls one function and takes the oldest string that the shared
 * success callback recorded. It decodes that string from Base64 into an image and checks the size.
 * read then decodes the pixels with ZXing and checks the format and text, while assertPaintedIn
 * checks the colours. Failing calls must throw before success runs, which an empty received list
 * confirms afterwards.
 */
package uts.sdk.modules

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.hmsscankit.WriterException
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.dxScan.dxBarcodeByJs
import uts.sdk.modules.dxScan.dxQrcodeByJs
import uts.sdk.modules.yfScan.hmBrcodeByJs
import uts.sdk.modules.yfScan.hmQrcodeByJs
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.Base64
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CodeImageTest {
    /**
     * Shared by every build; each call must add exactly one entry before build removes it.
     */
    private val received = mutableListOf<String>()
    /**
     * Records the base64 of either module's BuildCodeResult, or the text of any other argument,
     * which then fails to decode as an image.
     */
    private val success = UTSCallback { args ->
        received += when (val res = args[0]) {
            is uts.sdk.modules.dxScan.BuildCodeResult -> res.base64
            is uts.sdk.modules.yfScan.BuildCodeResult -> res.base64
            else -> "$res"
        }
    }

    /** Calls one ByJs function at 240 x 160 and decodes the JPEG that success received. */
    private fun build(call: String, content: String, color: String? = null, backgroundColor: String? = null): BufferedImage {
        if (call.startsWith("dx")) {
            val options = uts.sdk.modules.dxScan.BuildCodeOptionsJSONObject().also {
                it.content = content
                it.width = 240
                it.height = 160
                it.color = color
                it.backgroundColor = backgroundColor
                it.success = success
            }
            if (call == "dxQrcode") dxQrcodeByJs(options) else dxBarcodeByJs(options)
        } else {
            val options = uts.sdk.modules.yfScan.BuildCodeOptionsJSONObject().also {
                it.content = content
                it.width = 240
                it.height = 160
                it.color = color
                it.backgroundColor = backgroundColor
                it.success = success
            }
            if (call == "hmQrcode") hmQrcodeByJs(options) else hmBrcodeByJs(options)
        }
        // The MIME decoder skips line breaks inside the Base64 text. If success was never called,
        // removeAt(0) throws IndexOutOfBoundsException.
        val image = ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(received.removeAt(0))))
        assertEquals(240, image.width)
        assertEquals(160, image.height)
        return image
    }

    /**
     * Reads every pixel row by row as a packed ARGB int, using the image width as the scan stride.
     */
    private fun pixels(image: BufferedImage) = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)

    private fun read(image: BufferedImage, format: BarcodeFormat): String {
        val source = RGBLuminanceSource(image.width, image.height, pixels(image))
        // TRY_HARDER asks ZXing for a slower, fuller search; an image it cannot read throws
        // NotFoundException instead of returning.
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
        assertEquals(format, result.barcodeFormat)
        return result.text
    }

    @Test
    fun dxQrcodeMakesAReadableJpeg() {
        assertEquals("dx qr 1", read(build("dxQrcode", "dx qr 1"), BarcodeFormat.QR_CODE))
    }

    @Test
    fun dxBarcodeMakesAReadableJpeg() {
        assertEquals("DX-BAR-2", read(build("dxBarcode", "DX-BAR-2"), BarcodeFormat.CODE_128))
    }

    @Test
    fun hmQrcodeMakesAReadableJpeg() {
        assertEquals("yf qr 3", read(build("hmQrcode", "yf qr 3"), BarcodeFormat.QR_CODE))
    }

    @Test
    fun hmBrcodeMakesAReadableJpeg() {
        assertEquals("YF-BAR-4", read(build("hmBrcode", "YF-BAR-4"), BarcodeFormat.CODE_128))
    }

    /** Nearly every pixel lies near one of the two colours, and both show widely. */
    private fun assertPaintedIn(image: BufferedImage, vararg colours: Int) {
        // Groups each pixel by the index of the first colour whose blue, green and red bytes
        // (shifts 0, 8, 16) all differ by less than 48, or by -1 when none does; alpha is ignored.
        // For example, 0x850505 counts as 0x8B0000, since the differences are 6, 5 and 5.
        val near = pixels(image).asIterable().groupingBy { pixel ->
            colours.indexOfFirst { colour ->
                (0..16 step 8).all { shift -> Math.abs((pixel shr shift and 255) - (colour shr shift and 255)) < 48 }
            }
        }.eachCount()
        val total = image.width * image.height
        // At 240 x 160 there are 38400 pixels: fewer than 3840 may match neither colour, and each
        // colour needs more than 7680. getValue throws if a colour matched no pixel at all.
        assertTrue(near.getOrDefault(-1, 0) < total / 10 && near.getValue(0) > total / 5 && near.getValue(1) > total / 5)
    }

    @Test
    fun codesArePaintedInTheGivenColoursOrBlackOnWhite() {
        // One QR and one barcode function, one from each module, cover the colour handling.
        for (call in listOf("dxQrcode", "hmBrcode")) {
            assertPaintedIn(build(call, "colours", "#8B0000", "#FFFFFF"), 0x8B0000, 0xFFFFFF)
            // With only a background given, the code must still be drawn in black.
            assertPaintedIn(build(call, "colours", backgroundColor = "#C0C0C0"), 0x000000, 0xC0C0C0)
            assertPaintedIn(build(call, "colours"), 0x000000, 0xFFFFFF)
        }
    }

    @Test
    fun malformedColoursThrowBeforeSuccess() {
        for (call in listOf("dxQrcode", "hmQrcode")) {
            // A colour that is not in hex form, or a hex string that is too short, must throw
            // IllegalArgumentException before any image reaches success.
            assertThrows(IllegalArgumentException::class.java) { build(call, "c", color = "dark red") }
            assertThrows(IllegalArgumentException::class.java) { build(call, "c", backgroundColor = "#12") }
        }
        assertEquals(emptyList<String>(), received)
    }

    @Test
    fun emptyContentGivesWriterException() {
        for (call in listOf("dxQrcode", "dxBarcode", "hmQrcode", "hmBrcode")) {
            // Empty content must surface as ScanKit's WriterException in both formats and both
            // modules.
            assertThrows(WriterException::class.java) { build(call, "") }
        }
        assertEquals(emptyList<String>(), received)
    }
}
