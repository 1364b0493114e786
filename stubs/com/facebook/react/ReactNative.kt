// Stand-in for React Native's host (its runtime loads Android-only native libraries, so it can't
// run on the JVM): the members this app calls, and a JavaScript side for its native modules.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

interface ReactApplication {
  val reactHost: ReactHost
}

/** A module that JavaScript reaches by its name. */
interface NativeModule {
  val name: String

  fun invoke(function: String, args: List<Any?>): Any?

  fun invalidate()
}

interface ReactPackage {
  fun createNativeModules(host: ReactHost): List<NativeModule>
}

class ReactHost(val context: Context, private val packages: List<ReactPackage>, val useDevSupport: Boolean) {
  /** The component that the running React instance renders; null while none runs. */
  var componentName: String? = null
    private set
  private var modules = emptyList<NativeModule>()

  /** JavaScript's listeners for the events that native modules send: name and body. */
  val jsEventListeners = mutableListOf<(String, Map<String, Any?>?) -> Unit>()

  fun start(componentName: String) {
    if (this.componentName != null) return
    this.componentName = componentName
    modules = packages.flatMap { it.createNativeModules(this) }
  }

  /** Destroys the React instance, which invalidates its native modules. */
  fun destroy() {
    modules.forEach { it.invalidate() }
    modules = emptyList()
    componentName = null
  }

  /** JavaScript calls a module's async function: objects arrive as maps, numbers as doubles. */
  fun callAsync(module: String, function: String, vararg args: Any?): Any? =
      modules.single { it.name == module }.invoke(function, args.asList())

  fun emit(name: String, body: Map<String, Any?>?) = jsEventListeners.forEach { it(name, body) }
}

open class ReactActivityDelegate(protected val activity: ReactActivity?, val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    (activity!!.application as ReactApplication).reactHost.start(mainComponentName!!)
  }
}

object ReactNativeApplicationEntryPoint {
  /** The release level React Native loaded with; null until it loads. */
  var loadedReleaseLevel: ReleaseLevel? = null
    private set

  @JvmStatic
  fun loadReactNative(context: Context) {
    loadedReleaseLevel = DefaultNewArchitectureEntryPoint.releaseLevel
    DefaultNewArchitectureEntryPoint.fabricEnabled = true
  }
}
