// Stand-in for React Native's ReleaseLevel (see ReactNative.kt).
package com.facebook.react.common

enum class ReleaseLevel { EXPERIMENTAL, CANARY, STABLE }
