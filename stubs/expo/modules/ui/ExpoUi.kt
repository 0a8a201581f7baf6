/*
 * Stand-in for expo-ui's Android views and props (not here), under their own package: the slot view
 * whose children fill a slot of its parent, the props of the cards, and the records, props
 * and views the app's type lists and record accessors name (plain holders with public fields and
 * getters, and plain Android views).
 */
package expo.modules.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.Dynamic
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.views.ExpoComposeView
import unnamed.AppContextRef
import unnamed.Composer

/** A slot: its child views are composed where the parent puts the slot. */
class SlotView(context: Context, appContext: AppContextRef) : ExpoComposeView<Any?>(context, appContext) {
  override fun Content(composer: Composer, changed: Int) {
    for (i in 0 until childCount) renderView(getChildAt(i), composer)
  }
}

/** A card's colours; a colour not given is null. */
data class CardColorsProps(val containerColor: Color? = null, val contentColor: Color? = null)

data class CardBorder(val color: Color? = null, val width: Float = 1f)

/** A modifier config is a map with its "$type" and arguments. */
data class CardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
  val border: CardBorder? = null,
)

data class ElevatedCardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
)

data class OutlinedCardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
  val border: CardBorder? = null,
)

class AnimateContentSizeParams : Record {
  @JvmField var dampingRatio: Float? = null
  fun getDampingRatio() = dampingRatio
  @JvmField var stiffness: Float? = null
  fun getStiffness() = stiffness
}

class ExpoDialogProperties : Record

class BasicAlertDialogProps : Record {
  @JvmField var properties = ExpoDialogProperties()
  fun getProperties() = properties
  @JvmField var modifiers: List<Map<String, Dynamic>> = emptyList()
  fun getModifiers() = modifiers
}

class LazyItemsProps : Record {
  @JvmField var itemKeys = unnamed.MutableState<List<String>>(emptyList())
  fun getItemKeys() = itemKeys
  @JvmField var revision = unnamed.MutableState(0)
  fun getRevision() = revision
  @JvmField var estimatedItemSize = unnamed.MutableState(0f)
  fun getEstimatedItemSize() = estimatedItemSize
}

class SnackbarShowOptions : Record {
  @JvmField var actionLabel: String? = null
  @JvmField var duration: String? = null
}

class DateTimePickerColorOverrides : Record {
  @JvmField var containerColor: Color? = null
  fun getContainerColor() = containerColor
  @JvmField var titleContentColor: Color? = null
  fun getTitleContentColor() = titleContentColor
  @JvmField var headlineContentColor: Color? = null
  fun getHeadlineContentColor() = headlineContentColor
  @JvmField var weekdayContentColor: Color? = null
  fun getWeekdayContentColor() = weekdayContentColor
  @JvmField var subheadContentColor: Color? = null
  fun getSubheadContentColor() = subheadContentColor
  @JvmField var navigationContentColor: Color? = null
  fun getNavigationContentColor() = navigationContentColor
  @JvmField var yearContentColor: Color? = null
  fun getYearContentColor() = yearContentColor
  @JvmField var disabledYearContentColor: Color? = null
  fun getDisabledYearContentColor() = disabledYearContentColor
  @JvmField var currentYearContentColor: Color? = null
  fun getCurrentYearContentColor() = currentYearContentColor
  @JvmField var selectedYearContentColor: Color? = null
  fun getSelectedYearContentColor() = selectedYearContentColor
  @JvmField var disabledSelectedYearContentColor: Color? = null
  fun getDisabledSelectedYearContentColor() = disabledSelectedYearContentColor
  @JvmField var selectedYearContainerColor: Color? = null
  fun getSelectedYearContainerColor() = selectedYearContainerColor
  @JvmField var disabledSelectedYearContainerColor: Color? = null
  fun getDisabledSelectedYearContainerColor() = disabledSelectedYearContainerColor
  @JvmField var dayContentColor: Color? = null
  fun getDayContentColor() = dayContentColor
  @JvmField var disabledDayContentColor: Color? = null
  fun getDisabledDayContentColor() = disabledDayContentColor
  @JvmField var selectedDayContentColor: Color? = null
  fun getSelectedDayContentColor() = selectedDayContentColor
  @JvmField var disabledSelectedDayContentColor: Color? = null
  fun getDisabledSelectedDayContentColor() = disabledSelectedDayContentColor
  @JvmField var selectedDayContainerColor: Color? = null
  fun getSelectedDayContainerColor() = selectedDayContainerColor
  @JvmField var disabledSelectedDayContainerColor: Color? = null
  fun getDisabledSelectedDayContainerColor() = disabledSelectedDayContainerColor
  @JvmField var todayContentColor: Color? = null
  fun getTodayContentColor() = todayContentColor
  @JvmField var todayDateBorderColor: Color? = null
  fun getTodayDateBorderColor() = todayDateBorderColor
  @JvmField var dayInSelectionRangeContentColor: Color? = null
  fun getDayInSelectionRangeContentColor() = dayInSelectionRangeContentColor
  @JvmField var dayInSelectionRangeContainerColor: Color? = null
  fun getDayInSelectionRangeContainerColor() = dayInSelectionRangeContainerColor
  @JvmField var dividerColor: Color? = null
  fun getDividerColor() = dividerColor
  @JvmField var clockDialColor: Color? = null
  fun getClockDialColor() = clockDialColor
  @JvmField var clockDialSelectedContentColor: Color? = null
  fun getClockDialSelectedContentColor() = clockDialSelectedContentColor
  @JvmField var clockDialContentColor: Color? = null
  fun getClockDialContentColor() = clockDialContentColor
  @JvmField var clockDialUnselectedContentColor: Color? = null
  fun getClockDialUnselectedContentColor() = clockDialUnselectedContentColor
  @JvmField var selectorColor: Color? = null
  fun getSelectorColor() = selectorColor
  @JvmField var periodSelectorBorderColor: Color? = null
  fun getPeriodSelectorBorderColor() = periodSelectorBorderColor
  @JvmField var periodSelectorSelectedContainerColor: Color? = null
  fun getPeriodSelectorSelectedContainerColor() = periodSelectorSelectedContainerColor
  @JvmField var periodSelectorContainerColor: Color? = null
  fun getPeriodSelectorContainerColor() = periodSelectorContainerColor
  @JvmField var periodSelectorUnselectedContainerColor: Color? = null
  fun getPeriodSelectorUnselectedContainerColor() = periodSelectorUnselectedContainerColor
  @JvmField var periodSelectorSelectedContentColor: Color? = null
  fun getPeriodSelectorSelectedContentColor() = periodSelectorSelectedContentColor
  @JvmField var periodSelectorContentColor: Color? = null
  fun getPeriodSelectorContentColor() = periodSelectorContentColor
  @JvmField var periodSelectorUnselectedContentColor: Color? = null
  fun getPeriodSelectorUnselectedContentColor() = periodSelectorUnselectedContentColor
  @JvmField var timeSelectorSelectedContainerColor: Color? = null
  fun getTimeSelectorSelectedContainerColor() = timeSelectorSelectedContainerColor
  @JvmField var timeSelectorContainerColor: Color? = null
  fun getTimeSelectorContainerColor() = timeSelectorContainerColor
  @JvmField var timeSelectorUnselectedContainerColor: Color? = null
  fun getTimeSelectorUnselectedContainerColor() = timeSelectorUnselectedContainerColor
  @JvmField var timeSelectorSelectedContentColor: Color? = null
  fun getTimeSelectorSelectedContentColor() = timeSelectorSelectedContentColor
  @JvmField var timeSelectorContentColor: Color? = null
  fun getTimeSelectorContentColor() = timeSelectorContentColor
  @JvmField var timeSelectorUnselectedContentColor: Color? = null
  fun getTimeSelectorUnselectedContentColor() = timeSelectorUnselectedContentColor
}

class SwitchColors : Record {
  @JvmField var checkedThumbColor: Color? = null
  fun getCheckedThumbColor() = checkedThumbColor
  @JvmField var checkedTrackColor: Color? = null
  fun getCheckedTrackColor() = checkedTrackColor
  @JvmField var checkedBorderColor: Color? = null
  fun getCheckedBorderColor() = checkedBorderColor
  @JvmField var checkedIconColor: Color? = null
  fun getCheckedIconColor() = checkedIconColor
  @JvmField var uncheckedThumbColor: Color? = null
  fun getUncheckedThumbColor() = uncheckedThumbColor
  @JvmField var uncheckedTrackColor: Color? = null
  fun getUncheckedTrackColor() = uncheckedTrackColor
  @JvmField var uncheckedBorderColor: Color? = null
  fun getUncheckedBorderColor() = uncheckedBorderColor
  @JvmField var uncheckedIconColor: Color? = null
  fun getUncheckedIconColor() = uncheckedIconColor
  @JvmField var disabledCheckedThumbColor: Color? = null
  fun getDisabledCheckedThumbColor() = disabledCheckedThumbColor
  @JvmField var disabledCheckedTrackColor: Color? = null
  fun getDisabledCheckedTrackColor() = disabledCheckedTrackColor
  @JvmField var disabledCheckedBorderColor: Color? = null
  fun getDisabledCheckedBorderColor() = disabledCheckedBorderColor
  @JvmField var disabledCheckedIconColor: Color? = null
  fun getDisabledCheckedIconColor() = disabledCheckedIconColor
  @JvmField var disabledUncheckedThumbColor: Color? = null
  fun getDisabledUncheckedThumbColor() = disabledUncheckedThumbColor
  @JvmField var disabledUncheckedTrackColor: Color? = null
  fun getDisabledUncheckedTrackColor() = disabledUncheckedTrackColor
  @JvmField var disabledUncheckedBorderColor: Color? = null
  fun getDisabledUncheckedBorderColor() = disabledUncheckedBorderColor
  @JvmField var disabledUncheckedIconColor: Color? = null
  fun getDisabledUncheckedIconColor() = disabledUncheckedIconColor
}

/** The host of a React Native view inside Compose: it lays itself out again when its child's size changes. */
class RNHostView(context: Context) : FrameLayout(context) {
  companion object {
    @JvmStatic fun relayoutOnSizeChange(host: RNHostView, child: View, left: Int, top: Int, right: Int, bottom: Int,
      oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
      if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) host.requestLayout()
    }
  }
}

class HostView(context: Context) : FrameLayout(context)
class LazyItemsView(context: Context) : FrameLayout(context)
class LazyColumnView(context: Context) : FrameLayout(context)
class LazyRowView(context: Context) : FrameLayout(context)
class LazyItemsPoolView(context: Context) : FrameLayout(context)
class LazyItemsSlotView(context: Context) : FrameLayout(context)
class PlainTooltipView(context: Context) : FrameLayout(context)
class RichTooltipView(context: Context) : FrameLayout(context)
class SnackbarView(context: Context) : FrameLayout(context)

// Modifier parameters.
class AlignParams : Record
class AlphaParams : Record
class BackgroundParams : Record
class BlurParams : Record
class BorderParams : Record
class ClipParams : Record
class DefaultMinSizeParams : Record
class FillMaxHeightParams : Record
class FillMaxSizeParams : Record
class FillMaxWidthParams : Record
class OffsetParams : Record
class PaddingAllParams : Record
class PaddingParams : Record
class RotateParams : Record
class SemanticsParams : Record
class ShadowGeometryParams : Record
class ShadowParams : Record
class SizeParams : Record
class TestIDParams : Record
class WeightParams : Record
class WrapContentHeightParams : Record
class WrapContentWidthParams : Record
class ZIndexParams : Record
