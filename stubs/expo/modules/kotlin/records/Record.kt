// Stand-in for Expo's records (see expo/modules/Expo.kt): a Record's @Field properties are filled
// by name from a JavaScript object.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field
