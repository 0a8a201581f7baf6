/* Stand-in for expo-modules-core's records (not here): a record class and the mark of its fields. */
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class Field
