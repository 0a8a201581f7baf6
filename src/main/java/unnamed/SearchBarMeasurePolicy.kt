/*
 * Measures a search bar layout from three children tagged Surface, InputField and Content. A
 * back-gesture factor and the bar's progress values are combined through RangeClamp.lerp to pick
 * the surface size, which is clamped to the incoming constraints. The input field is then measured
 * inside the padded surface width, and the content gets whatever height is left after the field
 * and its spacings. The layout always reports the full maximum constraint size, and
 * SearchBarPlacer receives every measured placeable and spacing to position them later.
 */
package unnamed

import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

internal class SearchBarMeasurePolicy(
    private val scale: MutableState<*>,
    private val barSpec: BarSizeSpec,
    private val padding: InsetsValues,
    private val windowInsets: WindowInsetsSpacing,
    private val scrollAnchor: MutableState<*>
) : LayoutPolicy {
    override fun measure(
        density: DensityScope,
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        // Falls back to 0 when the state holds null or carries no progress; otherwise the progress
        // is reshaped by BackEasing.DEFAULT first.
        val factor = (scale.value as BackEventState?)?.progress?.let { BackEasing.DEFAULT.transform(it) } ?: 0f

        // A zero size means none has been recorded yet, so the default is used.
        val screenMin = SpecResolver.collapsedSize(barSpec)
            .width()
            .let { if (it != 0) it else density.roundToPx(360f) }

        val cornerSize = SpecResolver.collapsedSize(barSpec)
            .height()
            .let { if (it != 0) it else density.roundToPx(56f) }

        // Caps the expanded width at 90% of the maximum but never below the collapsed width, e.g.
        // a max width of 300 gives 270, raised to screenMin if that is 360.
        val screenMax = (
            SizeUtil.maxWidth(constraints).toFloat() *
                0.9f
        ).roundToInt().coerceAtLeast(screenMin)

        val cornerSizeMax = (
            SizeUtil.maxHeight(constraints).toFloat() *
                0.9f
        ).roundToInt().coerceAtLeast(cornerSize)

        // The back factor picks a size between the full constraint maximum and the 90% cap; the
        // height below is handled the same way.
        val currentWidth = RangeClamp.lerp(
            factor,
            SizeUtil.maxWidth(constraints),
            screenMax
        )

        val currentHeight = RangeClamp.lerp(
            factor,
            SizeUtil.maxHeight(constraints),
            cornerSizeMax
        )

        // Bar progress then picks between the collapsed size and the back-adjusted size.
        val finalWidth = RangeClamp.lerp(
            barSpec.progress(),
            screenMin,
            currentWidth
        )

        val finalHeight = RangeClamp.lerp(
            barSpec.progress(),
            cornerSize,
            currentHeight
        )

        val boundedWidth = ConstraintsUtil.constrainWidth(finalWidth, constraints)
        val boundedHeight = ConstraintsUtil.constrainHeight(finalHeight, constraints)

        // first throws NoSuchElementException if no child carries this tag, and the same holds for
        // InputField and Content below.
        val surface = measurables.first {
            TagReader.layoutId(it) == "Surface"
        }
        if (!(boundedWidth >= 0 && boundedHeight >= 0)) {
            Errors.illegalArgument("width and height must be >= 0")
        }
        // Fixed constraints force the surface to exactly the bounded size.
        val surfacePlaceable = surface.measure(
            ConstraintsUtil.createConstraints(
                boundedWidth,
                boundedWidth,
                boundedHeight,
                boundedHeight
            )
        )

        val layoutDir = density.layoutDirection
        // Start and end padding are each resolved for the current layout direction before being
        // removed from the surface width.
        val innerWidth = boundedWidth - density.roundToPx(
            PaddingUtil.startPadding(padding, layoutDir)
        ) - density.roundToPx(
            PaddingUtil.endPadding(padding, density.layoutDirection)
        )

        // Uses the animatable's current value as the fraction, not progress(), so the field width
        // can follow the animation separately.
        val barContentWidth = RangeClamp.lerp(
            (barSpec.animatable.currentValue() as Number).toFloat(),
            screenMin,
            innerWidth
        )

        val bar = measurables.first {
            TagReader.layoutId(it) == "InputField"
        }
        if (!(barContentWidth >= 0 && cornerSize >= 0)) {
            Errors.illegalArgument("width and height must be >= 0")
        }
        // The input field height is always the collapsed height.
        val barPlaceable = bar.measure(
            ConstraintsUtil.createConstraints(
                barContentWidth,
                barContentWidth,
                cornerSize,
                cornerSize
            )
        )

        val insetTop = windowInsets.top(density)
        val topSpacing = density.roundToPx(8f) + insetTop
        // The smaller of bar progress and 1 - factor is the fraction toward topSpacing, e.g.
        // progress 0.8 and factor 0.3 give 0.7.
        val leadingMargin = RangeClamp.lerp(
            min(barSpec.progress(), 1f - factor),
            0,
            topSpacing
        )
        val leadingSpacing = leadingMargin

        val trailingMargin = RangeClamp.lerp(
            barSpec.progress(),
            0,
            density.roundToPx(8f)
        )
        val trailingSpacing = trailingMargin

        // Adds the field's measured height to both spacings; this total is the height kept away
        // from the content.
        val contentWidth = barPlaceable.height +
            leadingSpacing +
            trailingSpacing

        // Content height is capped by what remains, floored at 0, e.g. 800 - (56 + 32 + 8) leaves
        // 704.
        val contentPlaceable = measurables.first {
            TagReader.layoutId(it) == "Content"
        }.measure(
            ConstraintsUtil.build(
                boundedWidth,
                boundedWidth,
                0,
                (boundedHeight - contentWidth).coerceAtLeast(0)
            )
        )

        return density.layout(
            SizeUtil.maxWidth(constraints),
            SizeUtil.maxHeight(constraints),
            SearchBarPlacer(
                scale,
                factor,
                barSpec,
                boundedWidth,
                surfacePlaceable,
                barPlaceable,
                leadingSpacing,
                contentPlaceable,
                trailingSpacing,
                constraints,
                screenMax,
                scrollAnchor,
                cornerSizeMax,
                topSpacing
            )
        )
    }
}
