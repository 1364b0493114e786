// Stand-in for React Native's defaults (see ReactNative.kt).
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  var releaseLevel = ReleaseLevel.STABLE

  /** Set when React Native loads. */
  var fabricEnabled = false
    internal set
}

open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    val fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)
