/* Stand-in for WorkManager's database (not served here): only its type is reached. */
package androidx.work.impl

open class WorkDatabase
