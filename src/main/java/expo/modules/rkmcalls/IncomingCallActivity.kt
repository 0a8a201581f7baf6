/*
 * Builds the incoming-call screen in code, with no layout file, from the call CallManager holds as
 * activeCall and the avatar bitmap it has cached. onCreate first sets the lock-screen and
 * screen-on window flags. It then finishes at once when no call is active or when launched to
 * answer. Otherwise it stacks a top block (avatar, name, call kind) and a bottom block (reply row,
 * Decline/Answer) in one FrameLayout. Every button hands the decision to CallManager; the screen
 * itself only records itself in activeInstance and clears it on destroy.
 */
package expo.modules.rkmcalls

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.lang.ref.WeakReference

import men.realkink.app.R

import unnamed.CallManager
import unnamed.KeyguardHelper
import unnamed.ShapeOutlineProvider

/**
 * Native incoming-call screen, shown over the lock screen while a call rings.
 *
 * Shows the caller's avatar and name, an optional "Reply with a message" row and
 * the Decline/Answer buttons, which route through [CallManager]. Opened with the
 * "answer" call action it answers right away without showing any UI.
 * [activeInstance] refers to the screen while it exists.
 */
class IncomingCallActivity : Activity() {
  /**
   * Shared across instances; the colors are parsed once, when the companion is first used.
   */
  companion object {
    /** Set while the screen exists, cleared when it is destroyed. */
    var activeInstance: WeakReference<IncomingCallActivity>? = null

    /** Screen background. */
    val BG = Color.parseColor("#0a0a0b")

    /** Avatar background. */
    val SURFACE = Color.parseColor("#1c1c1e")

    /** Secondary text color. */
    val SECONDARY_TEXT = Color.parseColor("#b3b3b8")

    /**
     * Fill colors of the Decline and Answer circles.
     */
    val DECLINE = Color.parseColor("#ff3b30")
    val ANSWER = Color.parseColor("#34c759")
  }

  /**
   * Converts density-independent pixels to pixels for the current display and truncates the
   * fraction: 76 dp at density 2.625 gives 199.5, so 199 px.
   */
  fun dpToPx(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
  ).toInt()

  // A circular icon button with a label below; only the circle is clickable.
  fun createActionButton(
    label: String,
    color: Int,
    iconRes: Int,
    onClick: () -> Unit
  ): LinearLayout {
    // The circle is the only clickable part, and it carries the label as its content description
    // for accessibility.
    return LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL

      addView(ImageView(this@IncomingCallActivity).apply {
        setImageResource(iconRes)
        scaleType = ImageView.ScaleType.CENTER
        // An oval drawable on a square 76 dp view gives a full circle in the button color.
        background = GradientDrawable().apply {
          shape = GradientDrawable.OVAL
          setColor(color)
        }
        contentDescription = label
        isClickable = true
        setOnClickListener { onClick() }
        // Elevation is only set from Android Q upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) elevation = dpToPx(2f).toFloat()
      }, LinearLayout.LayoutParams(dpToPx(76f), dpToPx(76f)))

      addView(TextView(this@IncomingCallActivity).apply {
        text = label
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setPadding(0, dpToPx(10f), 0, 0)
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recorded before the early finishes below, so it also points at a screen that closes at once,
    // until onDestroy clears it.
    activeInstance = WeakReference(this)

    // Show over the lock screen and keep the screen on while ringing.
    KeyguardHelper.showWhenLocked(this)
    KeyguardHelper.turnScreenOn(this)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    // Transparent status bar; the navigation bar matches the background.
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = BG

    val call =
      CallManager.activeCall
    if (call == null) {
      // No ringing call, nothing to show.
      finish()
      return
    }

    // Opened by the notification's Answer action: answer and close without
    // building the screen.
    if (intent?.getStringExtra("rkm_call_action") == "answer") {
      // Uses the application context rather than this activity, which finishes on the next line.
      CallManager.answer(applicationContext)
      finish()
      return
    }

    // The root holds two full-width blocks, one pinned to the top and one to the bottom, so the
    // space between them stretches with screen height.
    val root = FrameLayout(this).apply {
      setBackgroundColor(BG)
    }

    root.addView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL
      setPadding(dpToPx(24f), dpToPx(96f), dpToPx(24f), 0)

      // Round avatar above the caller's name.
      addView(ImageView(this@IncomingCallActivity).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        background = GradientDrawable().apply {
          shape = GradientDrawable.OVAL
          setColor(SURFACE)
        }
        // Clipping to the outline keeps the bitmap inside the round shape; with no cached avatar,
        // only the SURFACE oval shows.
        outlineProvider = ShapeOutlineProvider(2)
        clipToOutline = true
        CallManager.avatarBitmap?.let { setImageBitmap(it) }
      }, LinearLayout.LayoutParams(dpToPx(128f), dpToPx(128f)))

      addView(TextView(this@IncomingCallActivity).apply {
        // A null caller name falls back to the default call title, and long names wrap to at most
        // two lines.
        text = call.callerName ?: "Nimbus call"
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        setPadding(0, dpToPx(24f), 0, 0)
        gravity = Gravity.CENTER
        maxLines = 2
      })

      addView(TextView(this@IncomingCallActivity).apply {
        // The call's video flag only changes this subtitle; both buttons are the same for voice
        // and video.
        text = if (call.video) "Incoming video call" else "Incoming voice call"
        setTextColor(SECONDARY_TEXT)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setPadding(0, dpToPx(8f), 0, 0)
      })
    }, FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.WRAP_CONTENT,
      Gravity.TOP
    ))

    root.addView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL
      setPadding(dpToPx(32f), 0, dpToPx(32f), dpToPx(64f))

      // Only offered when the call belongs to a conversation.
      if (call.conversationId != null) {
        addView(LinearLayout(this@IncomingCallActivity).apply {
          orientation = LinearLayout.HORIZONTAL
          gravity = Gravity.CENTER_VERTICAL
          setPadding(dpToPx(16f), dpToPx(12f), dpToPx(16f), dpToPx(12f))
          isClickable = true
          contentDescription = "Reply with a message"
          // Replying rejects the call through CallManager.reject, not decline; what follows is
          // left to CallManager.
          setOnClickListener { CallManager.reject(this@IncomingCallActivity) }

          addView(ImageView(this@IncomingCallActivity).apply {
            setImageResource(R.drawable.rkm_call_message)
            setColorFilter(SECONDARY_TEXT)
          }, LinearLayout.LayoutParams(dpToPx(20f), dpToPx(20f)))

          addView(TextView(this@IncomingCallActivity).apply {
            text = "Reply with a message"
            setTextColor(SECONDARY_TEXT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(dpToPx(10f), 0, 0, 0)
          })
        }, LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { bottomMargin = dpToPx(40f) })
      }

      addView(LinearLayout(this@IncomingCallActivity).apply {
        orientation = LinearLayout.HORIZONTAL

        // Width 0 with weight 1 on both buttons splits the row into two equal halves, with each
        // button centered in its half.
        addView(
          createActionButton("Decline", DECLINE, R.drawable.rkm_call_end) {
            CallManager.decline(this@IncomingCallActivity)
          },
          LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        )
        addView(
          createActionButton("Answer", ANSWER, R.drawable.rkm_call_answer) {
            CallManager.answer(this@IncomingCallActivity)
          },
          LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        )
      }, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      ))
    }, FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.WRAP_CONTENT,
      Gravity.BOTTOM
    ))

    setContentView(root)
  }

  override fun onDestroy() {
    // Only clears the reference if it still points at this instance, so a newer screen created
    // before this one is destroyed stays recorded.
    if (activeInstance?.get() === this) activeInstance = null
    super.onDestroy()
  }
}
