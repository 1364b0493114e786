// Stand-in for Expo's host (its module core ships only as Gradle sources): the members this app
// calls, and the package that creates the app's Expo modules when React Native's host starts.
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.NativeModule
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder

object ApplicationLifecycleDispatcher {
  /** What Expo was told, in order; this app links no package with lifecycle listeners. */
  val events = mutableListOf<String>()

  @JvmStatic
  fun onApplicationCreate(application: Application) {
    events += "onApplicationCreate"
  }

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    events += "onConfigurationChanged"
  }
}

object ExpoReactHostFactory {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>, useDevSupport: Boolean) =
      ReactHost(context, packageList, useDevSupport)
}

class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
}

/** Creates the modules that Expo's autolinking lists, and runs their OnCreate. */
class ExpoModulesPackage : ReactPackage {
  override fun createNativeModules(host: ReactHost): List<NativeModule> {
    val appContext = AppContext(host)
    return ExpoModulesPackageList.getModulesList().map { ModuleHolder(it.getDeclaredConstructor().newInstance(), appContext) }
  }
}
