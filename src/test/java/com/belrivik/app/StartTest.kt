/*
 * Robolectric tests that start MainActivity and check the app's startup wiring, and how the back
 * button behaves at different SDK levels.
 */
package com.belrivik.app

import android.content.res.Configuration
import android.os.Build
import com.belrivik.downloads.DownloadActions
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.common.ReleaseLevel
import expo.modules.ApplicationLifecycleDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun startsReactNativeAndTheAppsExpoModules() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val app = activity.application as MainApplication
    assertEquals(ReleaseLevel.STABLE, ReactNativeApplicationEntryPoint.loadedReleaseLevel)
    assertEquals(R.style.AppTheme, activity.themeResId)
    assertEquals("main", app.reactHost.componentName)
    assertEquals(BuildConfig.DEBUG, app.reactHost.useDevSupport)
    assertNotNull(DownloadActions.listener)
    // ApplicationLifecycleDispatcher.events is a shared object that earlier starts also fill, so
    // only its last two entries are checked: startup's create, then this configuration change.
    app.onConfigurationChanged(Configuration())
    assertEquals(listOf("onApplicationCreate", "onConfigurationChanged"), ApplicationLifecycleDispatcher.events.takeLast(2))
  }

  @Test
  fun backMovesTheTaskToTheBackOnAndroid11AndBelow() {
    // SDK_INT is set to 30 before the activity is built, so a back press takes the path for
    // Android 11 and below: the task moves to the back and the activity does not finish.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.onBackPressed()
    assertFalse(activity.isFinishing)
    assertTrue(org.robolectric.Shadows.shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun backFinishesOnNewerAndroid() {
    // No SDK is set here, so the test runs at the level Robolectric is configured with, which it
    // expects to be above 30.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }
}
