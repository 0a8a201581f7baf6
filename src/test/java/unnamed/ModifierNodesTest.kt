/*
 * Drives several UI modifier nodes and elements directly, with no layout pass. Nodes are attached
 * with a view, a density and a coroutine context, then fed interactions, visibility bounds or
 * element updates, and their counters and outputs are checked. The element tests pin down which
 * updates trigger rebuilds or invalidations and how elements compare for equality.
 */
package unnamed

import android.graphics.Shader
import android.view.View
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModifierNodesTest {
  /**
   * Packs two ints into one Long, x in the high 32 bits and y in the low 32; masking y stops a
   * negative y such as -20 from filling the high half with ones.
   */
  private fun pack(x: Int, y: Int) = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

  @Test fun attachmentControllerClaimsItsHostAndObservesItWhileAttached() {
    var runs = 0
    val host = HostState().apply { callback = { runs++ } }
    // Attaching claims the host and runs its callback once, keeping the observation in job.
    val first = AttachmentController(host)
    first.attach(null, 1f, EmptyCoroutineContext)
    assertSame(first, host.owner)
    assertEquals(1, runs)
    val job = first.job

    val second = AttachmentController(host)
    second.attach(null, 1f, EmptyCoroutineContext)
    // Detaching the first controller after the second took over leaves the second as owner and
    // drops only the first's job.
    first.detach()
    assertSame(second, host.owner)
    assertNull(first.job)
    // The job captured before detaching still runs the host callback when rerun.
    job.rerun()
    assertEquals(2, runs)
    second.detach()
    assertNull(host.owner)

    val quiet = AttachmentController(HostState())
    // A host without a callback gets no job.
    quiet.attach(null, 1f, EmptyCoroutineContext)
    assertNull(quiet.job)
  }

  @Test fun indicationNodeDrawsThePressedHoveredAndFocusedOverlays() = runBlocking {
    val source = InteractionTracker()
    val node = IndicationNode(source)
    node.attach(null, 1f, coroutineContext)
    yield()
    val size = Size.pack(40f, 20f)
    // Each call draws into a fresh 40 by 20 scope and returns its recorded operations.
    fun draw(): List<DrawOp> = DrawingScope(size).also { node.drawIndication(it) }.drawContext.drawn

    val content = DrawOp("content", 0L, 0L, size, 1f)
    assertEquals(listOf(content), draw())
    // Each step emits its interactions in order; the overlay is a black rect with alpha 0.3 while
    // pressed (an Interaction with no kind here) and 0.1 once only hover or only focus remains.
    for ((interactions, alpha) in listOf(
      listOf(Interaction(true)) to 0.3f,
      listOf(Interaction(true, InteractionKind.Hover), Interaction(false)) to 0.1f,
      listOf(Interaction(false, InteractionKind.Hover), Interaction(true, InteractionKind.Focus)) to 0.1f,
    )) {
      interactions.forEach { source.tryEmit(it); yield() }
      assertEquals(listOf(content, DrawOp("rect", ColorValue.withAlpha(ColorValue.Black, alpha), 0L, size, 1f)), draw())
    }
    source.tryEmit(Interaction(false, InteractionKind.Focus))
    yield()
    assertEquals(listOf(content), draw())
    // The count matches the six interactions emitted in all (1 + 2 + 2 + 1).
    assertEquals(6, node.drawInvalidations)
    node.detach()
  }

  @Test fun visibilityObserverReportsChangesAndDelaysOnlyBecomingVisible() = runBlocking {
    val reports = ArrayList<Any?>()
    // Becoming visible is reported only after the node's delay, which delay(100) below outlasts;
    // becoming hidden is reported at once.
    val node = VisibilityObserverNode(50, 0.5f) { reports += it }
    node.attach(null, 1f, coroutineContext)
    // Builds VisibleBounds from three packed pairs: a fixed 100, 100, then the left-top and
    // right-bottom corners.
    fun bounds(left: Int, top: Int, right: Int, bottom: Int) = VisibleBounds(pack(100, 100), pack(left, top), pack(right, bottom))

    node.updateVisibility(0.5f, bounds(50, -20, 150, 80))
    node.updateVisibility(0.5f, bounds(0, 0, 100, 100))
    assertTrue(reports.isEmpty())
    delay(100)
    assertEquals(listOf(true), reports)
    node.updateVisibility(0.5f, bounds(200, 200, 300, 300))
    // Moving the bounds out to 200..300 reports hidden immediately.
    assertEquals(listOf(true, false), reports)

    // Visible and hidden again within the delay: nothing is sent.
    node.updateVisibility(0.5f, bounds(0, 0, 100, 100))
    node.updateVisibility(0.5f, bounds(200, 200, 300, 300))
    delay(100)
    // A pending visible report is dropped when the node turns hidden before the delay ends.
    assertEquals(listOf(true, false), reports)

    // A state change reruns the check on the last bounds, at the node's threshold; detaching reports hidden.
    node.delayMillis = 0
    node.lastConstraints = bounds(20, 20, 120, 120)
    node.observeJob.rerun()
    assertEquals(listOf(true, false, true), reports)
    node.detach()
    // Detaching while visible reports false.
    assertEquals(listOf(true, false, true, false), reports)
  }

  @Test fun nodeElementCreatesAndUpdatesItsToggleNode() {
    val source = InteractionTracker()
    val onClick = {}
    val element = NodeElement(TriState.On, source, null, true, NodeRole(1), onClick)
    val node = element.create() as ToggleNode
    assertEquals(TriState.On, node.mode)
    assertTrue(node.enabled)

    NodeElement(TriState.On, source, null, false, NodeRole(2), onClick).update(node)
    // Changing only enabled and role does not invalidate semantics; the mode change below does,
    // once.
    assertEquals(0, node.semanticsInvalidations)
    assertEquals(listOf(false, NodeRole(2)), listOf(node.enabled, node.role))
    NodeElement(TriState.Indeterminate, source, null, false, NodeRole(2), onClick).update(node)
    assertEquals(TriState.Indeterminate, node.mode)
    assertEquals(1, node.semanticsInvalidations)

    val same = NodeElement(TriState.On, source, null, true, NodeRole(1), onClick)
    assertEquals(element, same)
    assertEquals(element.hashCode(), same.hashCode())
    // Lambdas compare by identity, so a new empty lambda makes the elements unequal even when
    // every other argument matches.
    assertNotEquals(element, NodeElement(TriState.On, source, null, true, NodeRole(1), {}))
  }

  @Test fun overlayElementBuildsItsOverlayAndRebuildsItOnlyWhenItsSettingsChange() {
    val view = View(RuntimeEnvironment.getApplication())
    val supported = ModeSpec { true }
    val element = OverlayElement({ Offset.of(10f, 20f) }, { Offset.of(1f, 2f) }, supported)
    val node = element.create() as OverlayNode
    node.attach(view, 2f, EmptyCoroutineContext)
    element.update(node)
    assertEquals(1, node.builds)
    // The overlay position is the sum of the two offsets: (10, 20) + (1, 2) = (11, 22).
    assertEquals(Offset.of(11f, 22f), node.overlay!!.position)
    element.update(node)
    // Updating with the same element does not rebuild.
    assertEquals(1, node.builds)

    // An element with other lambdas and another spec counts as changed settings and rebuilds.
    OverlayElement({ 0L }, { 0L }, ModeSpec { true }).update(node)
    assertEquals(2, node.builds)
    node.detach()
    node.attach(view, 3f, EmptyCoroutineContext)
    // Reattaching with density 3 makes the next update rebuild, even with the original element,
    // and records the new density.
    element.update(node)
    assertEquals(3, node.builds)
    assertEquals(3f, node.density)

    val unsupported = OverlayElement({ 0L }, { 0L }, ModeSpec { false })
    val bare = unsupported.create() as OverlayNode
    bare.attach(view, 1f, EmptyCoroutineContext)
    unsupported.update(bare)
    // When the spec answers false, no overlay is built.
    assertNull(bare.overlay)
  }

  @Test fun shapeModifierNodeCreatesAndUpdatesItsNode() {
    val brush = ShaderBrush(Shader())
    val onReset = {}
    val onChange = { _: ShapedNode -> }
    fun element(height: Float, reset: () -> Unit = onReset) =
      ShapeModifierNode(10f, height, 2f, 4f, 1L, 9L, brush, brush, reset, onChange)
    val node = element(20f).create()
    // The first two floats are width and shapeHeight, so width is 10 and height 20.
    assertEquals(listOf(20f, 10f), listOf(node.shapeHeight, node.width))

    element(20f).update(node)
    // An identical element changes nothing on update.
    assertEquals(listOf(0, 0), listOf(node.drawDelegate.drawInvalidations, node.drawDelegate.callbackUpdates))
    element(30f).update(node)
    assertEquals(30f, node.shapeHeight)
    // A new height invalidates drawing once and leaves the callbacks alone.
    assertEquals(listOf(1, 0), listOf(node.drawDelegate.drawInvalidations, node.drawDelegate.callbackUpdates))
    val newReset = {}
    element(30f, newReset).update(node)
    assertSame(newReset, node.resetCallback)
    // A new reset lambda is stored and counted as one callback update.
    assertEquals(1, node.drawDelegate.callbackUpdates)

    // Elements built from the same values and the same lambda instances are equal and hash alike.
    assertEquals(element(20f), element(20f))
    assertEquals(element(20f).hashCode(), element(20f).hashCode())
    assertNotEquals(element(20f), element(30f))
  }
}
