/*
 * onTouchEvent must be assigned before it is read. The state machine starts Unknown, owned by this
 * holder.
 */
package unnamed

class TouchEventHolder : TouchListener {
    lateinit var onTouchEvent: TouchHandler

    val machine = StateMachine().apply {
        owner = this@TouchEventHolder
        state = GestureState.Unknown
    }

    var gestureState: TaskFunction? = null

    var enabled: Boolean = false
}
