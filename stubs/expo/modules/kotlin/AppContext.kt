// Stand-in for Expo's AppContext and ModuleHolder (see expo/modules/Expo.kt).
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.NativeModule
import com.facebook.react.ReactHost
import expo.modules.kotlin.modules.Module

class AppContext(internal val host: ReactHost) {
  val reactContext: Context?
    get() = host.context
}

class ModuleHolder(module: Module, appContext: AppContext) : NativeModule {
  private val definition = module.run {
    this.appContext = appContext
    definition()
  }
  override val name
    get() = definition.name

  init {
    definition.onCreate()
  }

  override fun invoke(function: String, args: List<Any?>) = definition.functions.getValue(function)(args)

  override fun invalidate() = definition.onDestroy()
}
