package com.belrivik.app

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Set the theme to AppTheme BEFORE onCreate.
    setTheme(R.style.AppTheme)
    // Null is passed on purpose, so saved instance state is never handed to the base class.
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * The fabricEnabled flag decides whether the delegate renders with the new architecture.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          BuildConfig.IS_NEW_ARCHITECTURE_ENABLED,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled,
          ) {},
      )

  /**
   * On Android 11 and below, moves the task to the background instead of finishing the root
   * activity; falls back to the default behavior if that is not possible.
   */
  override fun invokeDefaultOnBackPressed() {
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
      // On API 30 and below, the task goes to the background and the root activity stays alive. If
      // moveTaskToBack returns false, the default back handling runs instead.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      // Returning here keeps the default handler from running a second time.
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
