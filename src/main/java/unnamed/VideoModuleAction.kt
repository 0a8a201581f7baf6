/*
 * Dispatches the video module's functions through one Function1, where the action index picks a
 * case that casts the argument array to the types it expects. Most cases act on a VideoPlayer by
 * launching a task on the module's main queue and return without waiting for it. Cases 7 to 11
 * instead block on the main queue's coroutine context until their task yields a value. Case 0
 * works from the current activity, case 1 builds a new player, and case 6 delegates to the
 * module's replaceSource.
 */
package unnamed

import expo.modules.kotlin.types.Either
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.AudioTrack
import expo.modules.video.records.PlayerBuilderOptions
import expo.modules.video.records.SubtitleTrack
import expo.modules.video.records.VideoSource

// Runs one of the video module's functions, selected by its index, on the given arguments.
class VideoModuleAction(
    @JvmField val module: VideoModule,
    @JvmField val action: Int
) : Function1<Any?, Any?> {

    /**
     * Every case casts o to an Array, so any other type throws a cast exception, and a too-short
     * array throws on indexing.
     */
    override fun invoke(o: Any?): Any? {
        return when (action) {
            // The array is cast only to check its type; the result comes from the current activity
            // alone.
            0 -> {
                o as Array<*>
                val activity = module.appContext.currentActivity()
                VideoViewCompanion.fromActivity(activity)
            }
            // Expects a VideoSource, a nullable Boolean and PlayerBuilderOptions, in that order;
            // the options are cast before the source.
            1 -> {
                val args = o as Array<*>
                val sourceArg = args[0]
                val flagArg = args[1]
                val options = args[2] as PlayerBuilderOptions
                flagArg as Boolean?
                val source = sourceArg as VideoSource
                // Without a React context or its application context, control falls through to the
                // error report below.
                val context = module.appContext.reactContextHolder.get()
                if (context != null) {
                    val applicationContext = context.applicationContext
                    if (applicationContext != null) {
                        val player = VideoPlayer(applicationContext, module.appContext, source, options)
                        // The new player is returned as soon as its task is launched, before that
                        // task runs.
                        CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTask(player, null, 3), 3)
                        return player
                    }
                }
                // If the report returns, this case yields null.
                ContextErrors.reportMissingContext()
                null
            }
            2 -> {
                val args = o as Array<*>
                val playerArg = args[0]
                // Any Number is accepted and converted, so an Int 2 becomes 2.0.
                val value = (args[1] as Number).toDouble()
                val player = playerArg as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerValueTask(player, value, null, 0), 3)
            }
            // Cases 3 to 5 differ only in the code passed to PlayerTask, and each yields whatever
            // launchJob returns.
            3 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTask(player, null, 9), 3)
            }
            4 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTask(player, null, 7), 3)
            }
            5 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTask(player, null, 8), 3)
            }
            6 -> {
                val args = o as Array<*>
                val playerArg = args[0]
                // A null Either is passed on to replaceSource as it is.
                val either = args[1] as Either<*, *>?
                module.replaceSource(playerArg as VideoPlayer, either, null)
                Unit
            }
            7 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                // Here the task's value is awaited; a null Float is allowed, while case 8 throws
                // on null because it casts to a non-null Boolean.
                CoroutineHelpers.blockOn(module.appContext.mainQueue.coroutineContext, PlayerTask(player, null, 4)) as Float?
            }
            8 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                CoroutineHelpers.blockOn(module.appContext.mainQueue.coroutineContext, PlayerTask(player, null, 5)) as Boolean
            }
            // Cases 9 and 10 accept any Number from the task and convert it, so an Int 3 becomes
            // 3.0 here; a null result throws.
            9 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                (CoroutineHelpers.blockOn(module.appContext.mainQueue.coroutineContext, PlayerTask(player, null, 6)) as Number).toDouble()
            }
            10 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                (CoroutineHelpers.blockOn(module.appContext.mainQueue.coroutineContext, PlayerTask(player, null, 10)) as Number).toFloat()
            }
            11 -> {
                val args = o as Array<*>
                val player = args[0] as VideoPlayer
                // A null Long is allowed.
                CoroutineHelpers.blockOn(module.appContext.mainQueue.coroutineContext, PlayerTask(player, null, 11)) as Long?
            }
            // A null track is passed on as is; cases 12 and 13 use the same task type with
            // different codes and track types.
            12 -> {
                val args = o as Array<*>
                val playerArg = args[0]
                val track = args[1] as SubtitleTrack?
                val player = playerArg as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTrackTask(player, track, null, 19), 3)
                Unit
            }
            13 -> {
                val args = o as Array<*>
                val playerArg = args[0]
                val track = args[1] as AudioTrack?
                val player = playerArg as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerTrackTask(player, track, null, 20), 3)
                Unit
            }
            14 -> {
                val args = o as Array<*>
                val playerArg = args[0]
                // The flag must be a non-null Boolean, or the cast throws.
                val enabled = args[1] as Boolean
                val player = playerArg as VideoPlayer
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerFlagTask(player, enabled, null, 0), 3)
                Unit
            }
            else -> {
                val args = o as Array<*>
                val playerArg = args[0]
                // Unlike case 2, only a boxed Double passes this cast, so an Int argument throws.
                val value = args[1] as Double
                val player = playerArg as VideoPlayer
                // Uses the same task type as case 2, with code 1 instead of 0.
                CoroutineHelpers.launchJob(module.appContext.mainQueue, null, null, PlayerValueTask(player, value, null, 1), 3)
                Unit
            }
        }
    }
}
