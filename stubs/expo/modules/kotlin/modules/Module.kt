// Stand-in for Expo's Module and its definition DSL (see expo/modules/Expo.kt).
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionBuilder

  fun sendEvent(name: String, body: Map<String, Any?>? = null) = appContext.host.emit(name, body)
}

fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  var name = ""
    private set
  internal var onCreate = {}
  internal var onDestroy = {}
  val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  // The names are discarded in this stub; in Expo, Events declares the names of the events a
  // module sends.
  fun Events(vararg names: String) {}

  fun OnCreate(body: () -> Unit) {
    onCreate = body
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  inline fun <R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) {
    functions[name] = { args -> body(convert(args[0], P0::class.java) as P0) }
  }

  inline fun <R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(
      name: String,
      crossinline body: (P0, P1, P2, P3) -> R,
  ) {
    functions[name] = { args ->
      body(
          convert(args[0], P0::class.java) as P0,
          convert(args[1], P1::class.java) as P1,
          convert(args[2], P2::class.java) as P2,
          convert(args[3], P3::class.java) as P3,
      )
    }
  }

  /** A JavaScript value as the declared type: a record from an object, an Int from a number. */
  fun convert(value: Any?, type: Class<*>): Any? = when {
    Record::class.java.isAssignableFrom(type) ->
        type.getDeclaredConstructor().newInstance().also { record ->
          val fields = value as Map<*, *>
          type.declaredFields.filter { it.isAnnotationPresent(Field::class.java) && it.name in fields }.forEach {
            it.isAccessible = true
            it.set(record, convert(fields[it.name], it.type))
          }
        }
    // This stub converts only records and Int; Expo also converts other declared types, such as
    // lists and enums.
    type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> (value as Number).toInt()
    else -> value
  }
}
