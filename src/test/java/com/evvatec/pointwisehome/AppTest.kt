/*
 * Checks with Robolectric that the installed package agrees with BuildConfig and the generated
 * resource ids. It also checks that both WeChat entry activities resolve by explicit class name,
 * are exported with the translucent theme and are already finishing once set up.
 */
package com.evvatec.pointwisehome

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun manifestAndResourcesMatchTheCommittedIds() {
        val info = context.packageManager.getPackageInfo(BuildConfig.APPLICATION_ID, 0)
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode)
        assertEquals(BuildConfig.VERSION_NAME, info.versionName)
        assertEquals(R.string.app_name, info.applicationInfo!!.labelRes)
        assertEquals(R.drawable.icon, info.applicationInfo!!.icon)
        assertEquals(R.style.DCloudActivityTheme, info.applicationInfo!!.theme)
        // Pins the label text itself, not only its resource id.
        assertEquals("PointwiseHome", context.getString(R.string.app_name))
    }

    /** Resolves the activity by name as WeChat does, and launches it. */
    private fun openByName(name: String) {
        val intent = Intent().setClassName(context, "com.evvatec.pointwisehome.wxapi.$name")
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // Another app can start this activity by explicit name only when it is exported.
        assertTrue(info.exported)
        assertEquals(R.style.DCloudTranslucentTheme, info.theme)
        val activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup().get()
        // setup runs the activity through resume, so the entry must have called finish during that
        // time.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun weChatEntryOpensByNameAndFinishes() = openByName("WXEntryActivity")

    @Test
    fun weChatPayEntryOpensByNameAndFinishes() = openByName("WXPayEntryActivity")
}
