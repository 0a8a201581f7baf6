/*
 * A cancellation exception carrying an optional job and cause that compares and hashes by message,
 * job and cause, with a null job treated as DefaultJob.instance.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancelledException(message: String?, cause: Throwable?, job: Job?) : CancellationException(message) {

    /**
     * Transient, so the job is left out when the exception is serialized.
     */
    @Transient
    @JvmField
    val job: Job? = job

    init {
        if (cause != null) {
            initCause(cause)
        }
    }

    override fun equals(other: Any?): Boolean {
        return (other === this) ||
                (other is JobCancelledException && other.message == message && (other.job ?: DefaultJob.instance) == (job
                    ?: DefaultJob.instance) && other.cause == cause)
    }

    /**
     * Skips capturing frames and leaves an empty stack trace.
     */
    override fun fillInStackTrace(): Throwable {
        setStackTrace(emptyArray<StackTraceElement>())
        return this
    }

    override fun hashCode(): Int {
        return ((message?.hashCode() ?: 0) * 31 + (job ?: DefaultJob.instance).hashCode()) * 31 + (cause?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "${super.toString()}; job=${job ?: DefaultJob.instance}"
    }
}
