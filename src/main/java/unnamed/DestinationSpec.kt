/*
 * Holds a destination entry together with its overwrite and directory flags.
 */
package unnamed

data class DestinationSpec(
    val path: FileSystemEntry,
    val overwrite: Boolean,
    val isDirectory: Boolean,
)
