/*
 * A single class implements many unrelated callback, reader and builder interfaces, and the
 * untyped value field holds whatever object the active role needs. Each method casts value to the
 * type it expects, so only the methods that match the constructor used can run on an instance.
 * kind records that constructor and drives toString and describeFuture. The companion keeps a
 * lazily created singleton and a free list of up to five recycled instances, linked through value
 * and guarded by sPoolLock.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.ClipData
import android.graphics.Bitmap
import android.media.Image
import android.net.Uri
import android.os.Bundle
import android.os.StatFs
import android.os.SystemClock
import android.view.ContentInfo
import android.view.MenuItem
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.camera.ExpoCameraView
import expo.modules.kotlin.views.ComposeFunctionHolder
import java.io.EOFException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.typeOf

class PooledHolder :
    PlaneProxy,
    MenuPresenterCallback,
    PictureSavedListener,
    MenuItemHoverListener,
    ContentBuilder,
    ByteReader,
    EntryMapper,
    PropertyDelegateProvider<Any?, NamedDelegate>,
    CompleterResolver,
    BitmapCallback,
    ResultCallback {
    /**
     * The object every method works on; in a pooled instance it points to the next free instance
     * instead.
     */
    @JvmField
    var value: Any? = null

    @JvmField
    val kind: Int

    @Suppress("UNCHECKED_CAST")
    constructor(list: List<*>) {
        kind = 20
        // toList copies the caller's list, so later changes to it do not reach value.
        val detents = list.toList()
        value = detents
        if (detents.isEmpty()) {
            Errors.illegalArgument("[RNScreens] At least one detent must be provided.")
        }
        if (detents.size > 3) {
            Errors.illegalArgument(Util.concat("[RNScreens] Maximum of 3 detents supported, got ", detents.size, '.'))
        }
        // isFitToContents reads value, so value has to be assigned before this check.
        if (!isFitToContents()) {
            for (number in detents) {
                val doubleValue = (number as Number).toDouble()
                if (!(0.0 <= doubleValue) || !(doubleValue <= 1.0)) {
                    Errors.outOfRange("[RNScreens] Detent values must be within 0.0 and 1.0, got ", doubleValue)
                }
            }
            val current = value as List<Double>
            // Comparing with distinct().sorted() rejects duplicates and disorder alike: [0.2, 0.2]
            // collapses to [0.2], and [0.5, 0.2] becomes [0.2, 0.5], so neither equals the
            // original.
            if (current != current.distinct().sorted()) {
                Errors.illegalArgument("[RNScreens] Detents must be sorted in strictly ascending order.")
            }
        }
    }

    constructor(o: Any?, i: Int) {
        kind = i
        value = o
    }

    /**
     * Leaves value null; the singleton and fresh pool instances are built this way.
     */
    constructor(i: Int, flag: Boolean) {
        kind = i
    }

    constructor(source: TaskSource) {
        kind = 11
        value = IndexedCallback(source, 9)
    }

    constructor(options: FileOutputSpec) {
        kind = 29
        value = options
    }

    /**
     * The kind picks the starting value: 8 starts with none, 14 a state cell at the initial phase,
     * 16 a depth-ordered node set, 22 a ParsableBytes(10), and any other kind an AtomicInteger at
     * zero.
     */
    constructor(i: Int) {
        kind = i
        value = when (i) {
            8 -> null
            14 -> StateCells.create(PhaseDefaults.initial)
            16 -> NodeSet(NodeComparators.DEPTH)
            22 -> ParsableBytes(10)
            else -> AtomicInteger(0)
        }
    }

    /**
     * setFlags, setImageUri, setExtras and build all work on the builder stored here.
     */
    constructor(data: ClipData, i: Int) {
        kind = 12
        value = ContentInfoBuilders.newBuilder(data, i)
    }

    /**
     * Registers a function named after the property that takes
     * (ComposeFunctionHolder<ComposeProps>, String). On a cache miss the converter is built
     * directly, and if that throws it falls back to the typeOf-based converter. The built type is
     * not written back to TypeCache here.
     */
    override fun provideDelegate(thisRef: Any?, property: KProperty<*>): NamedDelegate {
        val builder = value as DefinitionBuilder
        val name = property.name
        // Each argument type is taken from the shared cache when present; only a miss builds a new
        // ArgumentType.
        var holderType = ArgumentTypeCache.cache[Pair(ComposeFunctionHolder::class, false)]
        if (holderType == null) {
            val entry = runCatching {
                ResolvedType(
                    TypeDescriptors.from(
                        TypeFactory.createType(
                            ComposeFunctionHolder::class.java,
                            listOf(TypeFactory.argument(ComposeProps::class.java, false, null)),
                            false,
                        ),
                    ),
                    TypeSuppliers.COMPOSE_FUNCTION,
                )
            }.getOrNull() ?: ResolvedTypes.fromKType(typeOf<ComposeFunctionHolder<ComposeProps>>())
            holderType = ArgumentType(entry, null)
        }
        var stringType = ArgumentTypeCache.cache[Pair(String::class, false)]
        if (stringType == null) {
            val entry = runCatching {
                ResolvedType(TypeDescriptors.from(TypeFactory.stringType), TypeSuppliers.STRING)
            }.getOrNull() ?: ResolvedTypes.fromKType(typeOf<String>())
            stringType = ArgumentType(entry, null)
        }
        builder.registerFunction(name, arrayOf(holderType, stringType))

        return NamedDelegate(property.name, 0)
    }

    override fun onError(e: Throwable) {
        val encoder = value as CodecEncoder
        encoder.reportError(0, "Unable to acquire InputBuffer.", e)
    }

    /**
     * Kind 21 attaches the completer to a ChainedFuture and any other kind to a CombinedFuture;
     * checkState rejects a second attachment, so this can succeed once per future.
     */
    override fun describeFuture(completer: ResultCompleter): Any {
        when (kind) {
            21 -> {
                val chain = value as ChainedFuture
                Checks.checkState(
                    "The result can only set once!",
                    chain.completer == null,
                )
                chain.completer = completer
                return "FutureChain[$chain]"
            }

            else -> {
                val future = value as CombinedFuture
                Checks.checkState(
                    "The result can only set once!",
                    future.completer == null,
                )
                future.completer = completer
                return "ListFuture[$this]"
            }
        }
    }

    /**
     * Clears only callbacks posted with this menu as token, which is the token postAtTime uses.
     */
    override fun cancelCallbacks(menu: MenuBuilder, item: MenuItem) {
        val popup = value as CascadingPopup
        popup.handler.removeCallbacksAndMessages(menu)
    }

    override fun getRowStride(): Int {
        val plane = value as Image.Plane
        return plane.getRowStride()
    }

    @Throws(StreamEndException::class)
    override fun readFully(i: Int, bs: ByteArray): Int {
        var total = 0
        var read = 0
        while (total < i) {
            read = (value as InputStream).read(bs, total, i - total)
            if (read == -1) {
                break
            }
            total += read
        }
        if (total == 0 && read == -1) {
            throw StreamEndException()
        }
        return total
    }

    /**
     * The latch admits one outcome: whichever of setException or setResult runs first stores its
     * value and counts down, and a later call raises illegalState.
     */
    override fun setException(e: Exception) {
        val result = value as BitmapResult
        val error = ExecutionException(e)
        val latch = result.latch
        if (latch.count != 0L) {
            result.error = error
            latch.countDown()
        } else {
            Errors.illegalState("Result has already been set!")
        }
    }

    /**
     * Retries a compare-and-set until it wins. An idle or initial phase is replaced by the given
     * one; an active phase only by one of higher order; a finished phase stays. A continue jumps
     * to the condition, which sets the current value onto itself, ending the loop unless another
     * thread changed the cell meanwhile.
     */
    fun updateValue(phase: Phase) {
        val cell = value as StateCell
        var current: Any?
        var next: Phase
        do {
            current = cell.value
            next = current as Phase
            if (next !is IdlePhase && next != PhaseDefaults.initial) {
                if (next !is ActivePhase) {
                    if (next is FinishedPhase) {
                        continue
                    }
                    Errors.noMatchingBranch()
                    return
                }
                // An active phase of order 2 is replaced by a phase of order 3 but kept when the
                // new order is 2 or lower.
                if (phase.order <= next.order) {
                    continue
                }
            }
            next = phase
        } while (!cell.compareAndSet(current, next))
    }

    /**
     * Cancels all pending work, finds this menu among the shown menus and posts a HoverTask for
     * the menu after it 200 ms later, using the menu as token so cancelCallbacks can remove it. An
     * unshown menu posts nothing.
     */
    override fun postAtTime(menu: MenuBuilder, item: MenuEntry) {
        val popup = value as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val menus = popup.shownMenus
        val size = menus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === menus[index].menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // With shown menus [A, B], menu A yields index 1 and next B; menu B yields index 2 and
        // next null.
        index++
        val next = if (index < menus.size) menus[index] else null
        handler.postAtTime(HoverTask(0, this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun apply(o: Any?): Any {
        val entry = o as Map.Entry<*, *>
        val owner = value as EntryOwner
        return EntryView(entry, owner)
    }

    override fun getPixelStride(): Int {
        val plane = value as Image.Plane
        return plane.getPixelStride()
    }

    /**
     * Stamps the buffer with the encoder's clock, marks it as end of stream and submits it, then
     * registers a kind-14 IndexedCallback on its termination future, run on the encoder's
     * executor. A buffer already terminated raises illegalState instead.
     */
    override fun submitBuffer(o: Any?) {
        val buffer = o as CodecInputBuffer
        val encoder = value as CodecEncoder
        buffer.setPresentationTimeUs(encoder.timeProvider.uptimeUs())
        if (!buffer.terminated.get()) {
            buffer.endOfStream = true
            buffer.submit()
            FutureUtils.addCallback(
                FutureUtils.nonCancellationPropagating(buffer.terminationFuture),
                IndexedCallback(this, 14),
                encoder.executor,
            )
        } else {
            Errors.illegalState("The buffer is submitted or canceled.")
        }
    }

    /**
     * Reports the open to the window callback when one is set and always returns true.
     */
    override fun openMenu(menu: MenuBuilder): Boolean {
        val host = value as MenuPresenter
        val callback = host.window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun setFlags(i: Int) {
        ContentInfoBuilders.setFlags(value as ContentInfo.Builder, i)
    }

    override fun setResult(bitmap: Bitmap) {
        val result = value as BitmapResult
        val latch = result.latch
        if (latch.count != 0L) {
            result.bitmap = bitmap
            latch.countDown()
        } else {
            Errors.illegalState("Result has already been set!")
        }
    }

    override fun setImageUri(uri: Uri) {
        ContentInfoBuilders.setLinkUri(value as ContentInfo.Builder, uri)
    }

    @Throws(StreamEndException::class)
    override fun readUnsignedByte(): Short {
        // InputStream.read yields 0..255 or -1, so any returned value fits the unsigned byte
        // range.
        val read = (value as InputStream).read()
        if (read == -1) {
            throw StreamEndException()
        }
        return read.toShort()
    }

    /**
     * Adding or removing requires an attached node; otherwise illegalState is raised.
     */
    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            Errors.illegalState("DepthSortedSet.add called on an unattached node")
        }
        (value as NodeSet).add(node)
    }

    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Errors.illegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (value as NodeSet).remove(node)
    }

    /**
     * Returns free space on the file system holding the output file's parent directory. A
     * RuntimeException, such as one from a missing parent, is logged and reported as
     * Long.MAX_VALUE; the AssertionError for a non-FileOutputSpec value is not a RuntimeException
     * and escapes the catch.
     */
    fun getAvailableBytes(): Long {
        val options = value as FileOutputSpec?
        try {
            if (options !is FileOutputSpec) {
                throw AssertionError("Unknown OutputOptions: $options")
            }
            val parentFile = options.config.file.parentFile
            val path = parentFile.path
            return StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            CameraLogger.warn("OutputStorageImpl", "Fail to access the available bytes.", e)
            return Long.MAX_VALUE
        }
    }

    /**
     * Scans the peek stream through a sliding 10-byte window for tag headers. The first tag found
     * is decoded into metadata; later ones are skipped by size, and each adds its full length to
     * peekedBytes before scanning restarts. A valid frame header or more than maxSkips misses ends
     * the scan, returning the first decoded metadata or null.
     */
    fun readMetadata(input: PeekableInput, filter: FrameFilter, maxSkips: Int): TagMetadata? {
        val scanner = value as ParsableBytes
        var peekedBytes = 0
        var metadata: TagMetadata? = null
        while (true) {
            var attempts = 0
            while (true) {
                // The first attempt peeks 10 bytes into data[0..10); attempt k peeks one new byte
                // into data[offset + 9], so attempt 3 writes index 12 and examines data[3..13).
                val offset = attempts % 10
                val end = offset + 10
                // once the scan window wraps, move its trailing bytes to the front
                if (offset == 0 && attempts != 0) {
                    val data = scanner.data
                    // At attempt 10 the previous view was data[9..19); moving indices 10..18 to
                    // 0..8 and writing the new byte at 9 continues that view shifted by one byte.
                    System.arraycopy(data, 10, data, 0, 9)
                }
                val length = if (attempts == 0) 10 else 1
                try {
                    input.peek(end - length, length, scanner.data)
                } catch (e: EOFException) {
                    input.resetPeek()
                    input.advancePeek(peekedBytes)
                    return metadata
                }
                scanner.setPosition(offset)
                scanner.setLimit(end)
                if (scanner.bytesLeft() < 3) {
                    BoundsError.raise(scanner.position, scanner.limit)
                    return null
                }
                val tag = scanner.readUnsignedInt24()
                // Stepping back 3 makes start the first byte of the window, so the header skip and
                // readInt both see the window from its beginning.
                scanner.position -= 3
                val start = scanner.position
                // 0x494433 is the "ID3" tag header
                if (tag == 4801587) {
                    scanner.skipBytes(6)
                    val size = scanner.readSynchSafeInt()
                    // total is the 10-byte header plus the tag body given by the synchsafe size.
                    val total = size + 10
                    if (metadata == null) {
                        val bytes = ByteArray(total)
                        // The already-peeked header goes first and the body is peeked after it, so
                        // the decoder gets the whole tag in one array.
                        System.arraycopy(scanner.data, start, bytes, 0, 10)
                        input.peek(10, size, bytes)
                        metadata = TagDecoder(filter).decode(total, bytes)
                    } else {
                        input.advancePeek(size)
                    }
                    peekedBytes += total
                    break
                }
                // A window that is neither a tag nor a valid frame header counts as a miss; a
                // valid frame header ends the scan at once.
                if (FrameHeaders.frameSize(scanner.readInt()) == -1) {
                    if (attempts == 0) {
                        scanner.reset(20)
                    }
                    if (++attempts <= maxSkips) {
                        continue
                    }
                }
                // Rewinding and advancing by peekedBytes leaves the peek position just past every
                // tag found, discarding the probed window.
                input.resetPeek()
                input.advancePeek(peekedBytes)
                return metadata
            }
        }
    }

    override fun getBuffer(): ByteBuffer {
        val plane = value as Image.Plane
        return plane.getBuffer()
    }

    @Suppress("UNCHECKED_CAST")
    fun addSorted(entry: RangeEntry) {
        if (value as ArrayList<RangeEntry>? == null) {
            value = ArrayList<RangeEntry>()
        }
        val entries = value as ArrayList<RangeEntry>
        var index = 0
        while (index < entries.size) {
            if (entries[index].span.start > entry.span.start) {
                entries.add(index, entry)
                return
            }
            index += 1
        }
        entries.add(entry)
    }

    @Suppress("UNCHECKED_CAST")
    fun mergeFrom(other: PooledHolder) {
        val entries = other.value as ArrayList<RangeEntry>?
        if (entries != null) {
            if (value as ArrayList<RangeEntry>? == null) {
                value = ArrayList<RangeEntry>(entries.size)
            }
            for (entry in entries) {
                addSorted(entry)
            }
        }
    }

    override fun build(): ContentPayload {
        return ContentPayload(DispatchHolder((value as ContentInfo.Builder).build()))
    }

    @Throws(StreamEndException::class)
    override fun readUnsignedShort(): Int {
        val high = readUnsignedByte().toInt() shl 8
        return readUnsignedByte().toInt() or high
    }

    override fun dismissMenu(menu: MenuBuilder, closing: Boolean) {
        val host = value as MenuPresenter
        host.onMenuClosed(menu)
    }

    /**
     * Negative counts skip nothing. When skip makes no progress, a single read either consumes one
     * byte or detects the end; the result is what was actually skipped, so 10 requested with 4
     * left returns 4.
     */
    override fun skip(l: Long): Long {
        val stream = value as InputStream
        if (l < 0L) {
            return 0L
        }
        var remaining = l
        while (remaining > 0L) {
            var skipped = stream.skip(remaining)
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return l - remaining
    }

    override fun notifyPictureSaved(bundle: Bundle) {
        val view = value as ExpoCameraView
        view.onPictureSaved(bundle)
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoBuilders.setExtras(value as ContentInfo.Builder, bundle)
    }

    /**
     * Returns exit records for this package, keeps only those from the current process name and
     * converts each to an ExitRecord; without an ActivityManager the list is empty.
     */
    fun getExitRecords(): List<ExitRecord> {
        val context = value as ReactApplicationContext
        val activityManager = context.getSystemService(ActivityManager::class.java) ?: return emptyList()
        val processName = Application.getProcessName()
        val infos: List<*> = ExitReasons.historical(activityManager, context.packageName)
        return infos
            .filter { (it as ApplicationExitInfo).processName == processName }
            .map {
                val info = it as ApplicationExitInfo
                ExitRecord(info.timestamp, info.reason, info.status, info.pid, info.description)
            }
    }

    fun currentPhase(): Phase {
        return (value as StateCell).value as Phase
    }

    fun isFitToContents(): Boolean {
        val detents = value as List<*>
        // True only for a single detent equal to -1.0.
        return detents.size == 1 && (detents[0] as Number).toDouble() == -1.0
    }

    fun maxDetentHeight(i: Int): Int {
        val detents = value as List<*>
        // Scales the last, highest detent by i and truncates: 0.75 with i = 800 gives 600, and the
        // fit-to-contents list gives -i.
        return ((detents[detents.size - 1] as Number).toDouble() * i).toInt()
    }

    override fun toString(): String {
        when (kind) {
            1 -> return "Bradford"
            8 -> {
                // Kind 8 prints each RangeEntry on its own line, or an empty string before any
                // entry is added.
                val entries = value as ArrayList<*>? ?: return ""
                val builder = StringBuilder()
                for (entry in entries) {
                    builder.append((entry as RangeEntry).toString())
                    builder.append('\n')
                }
                return builder.toString()
            }
            16 -> return (value as NodeSet).toString()
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var sInstance: PooledHolder? = null

        @JvmField
        var sPoolHead: PooledHolder? = null

        @JvmField
        var sPoolSize: Int = 0

        @JvmField
        val DEFAULT_SPEC: HolderSpec = HolderSpec(0, 0, 0, false, false)

        // Bradford chromatic adaptation matrix
        @JvmField
        val sDefault: PooledHolder = PooledHolder(
            floatArrayOf(0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f),
            1,
        )

        @JvmStatic
        fun getInstance(): PooledHolder {
            // Creation happens under the class lock, so concurrent first calls share one instance.
            synchronized(PooledHolder::class.java) {
                var instance = sInstance
                if (instance == null) {
                    instance = PooledHolder(0, false)
                    sInstance = instance
                }
                return instance
            }
        }

        @JvmStatic
        fun obtain(): PooledHolder {
            // Pops the head of the free list and clears its link; an empty pool yields a new
            // kind-2 instance built outside the lock.
            synchronized(sPoolLock) {
                val head = sPoolHead
                if (head != null) {
                    sPoolHead = head.value as PooledHolder?
                    head.value = null
                    sPoolSize -= 1
                    return head
                }
            }
            return PooledHolder(2, false)
        }

        @JvmField
        val sPoolLock: Any = Any()
    }

    fun recycle() {
        // Pushes this instance by linking value to the old head, overwriting what value held; once
        // five are pooled the instance is just dropped.
        synchronized(sPoolLock) {
            var size = sPoolSize
            // the pool keeps at most 5 instances
            if (size < 5) {
                size++
                sPoolSize = size
                value = sPoolHead
                sPoolHead = this
            }
        }
    }
}
