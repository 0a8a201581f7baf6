/*
 * Builds three Material-style cards (filled, elevated and outlined) from props objects, turning
 * each prop into the modifier chain, colors, elevation and border that the matching CardFunctions
 * call takes. All three functions follow the same path. They record in a bitmask whether renderer
 * and props changed and skip the body when the composer allows it. Otherwise they resolve
 * modifiers, lay prop colors over theme defaults, pick elevation and border, and pass a content
 * lambda built from the renderer. Each ends by attaching a CardRecomposeCallback to the restart
 * scope, holding the same renderer, props and flags. They differ in factory methods, group keys
 * and border handling.
 */
package unnamed;

import expo.modules.ui.CardProps;
import expo.modules.ui.ElevatedCardProps;
import expo.modules.ui.OutlinedCardProps;

import java.util.LinkedHashMap;

public abstract class CardComposables {
    /**
     * Renders a filled card: when no border prop is given, no border is passed, and a border prop
     * without a usable color takes the default border color.
     */
    public static final void filledCard(ComposeChildRenderer renderer, CardProps props, Composer composerLike, int changed) {
        // Calling getClass() on renderer and props throws a NullPointerException at once if either
        // is null, before any group is opened.
        renderer.getClass();
        props.getClass();
        Composer composer = composerLike;
        // This restart group is closed by endRestartGroup below on both the executing and the
        // skipping path, so every exit keeps groups balanced.
        composer.startRestartGroup(-1121341611);
        int dirty;
        // Bits masked by 6 describe renderer. When they are zero, the composer is asked, by
        // identity through changedInstance unless the bit with value 8 is set. The answer is
        // stored as 4 for changed or 2 for unchanged, OR-ed with the caller's flags.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changedInstance(renderer) : composer.changed(renderer))
                    ? 4
                    : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        // Bits masked by 0x30 do the same for props: 32 when changed, 16 when unchanged.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(props) ? 32 : 16;
        }
        // The second argument is false only when bit 0 is clear and both parameters report
        // unchanged: renderer 2 plus props 16 gives 18 under mask 0x13. If renderer changed, dirty
        // holds 4 instead of 2, the masked value is 16, and the argument becomes true.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            LinkedHashMap defaults = CardDefaults.defaults;
            ModifierChain modifier =
                    CardDefaults.resolveModifiers(
                            props.getModifiers(),
                            renderer.appContext,
                            renderer.context,
                            renderer.eventDispatcher,
                            composer,
                            64);
            LocalKey themeKey = LocalMaterialTheme.themeKey;
            // Theme defaults for the filled variant, read from the current theme; they are used
            // only where the props give no container or content color.
            CardColors defaultColors =
                    CardColorsFactory.filledColors(((ThemeValue) composer.consume(themeKey)).value);
            // When toColorValue yields null for the prop color, the theme's container color is
            // used; the same fallback applies to the content color just below.
            ColorValue containerValue = ColorUtils.toColorValue(props.getColors().getContainerColor());
            long containerColor =
                    containerValue != null ? containerValue.value : defaultColors.containerColor;
            ColorValue contentValue = ColorUtils.toColorValue(props.getColors().getContentColor());
            long contentColor =
                    contentValue != null ? contentValue.value : defaultColors.contentColor;
            // The disabled container color stays unset, while the disabled content color is the
            // chosen content color at 38% alpha, so a prop content color also shapes the disabled
            // look.
            long unsetColor = ColorValue.unsetColor;
            long disabledContentColor = ColorValue.withAlpha(contentColor, 0.38F);
            // A second theme-based CardColors is built here, and its copy receives the four
            // resolved colors in the order container, content, disabled container, disabled
            // content.
            CardColors colors =
                    CardColorsFactory.filledColors(((ThemeValue) composer.consume(themeKey)).value)
                            .copy(containerColor, contentColor, unsetColor, disabledContentColor);
            CardElevation elevation;
            // Each elevation branch opens its own replaceable group with a distinct key, so the
            // two paths occupy different groups. Without an elevation prop, zero is passed to
            // filledElevation.
            if (props.getElevation() != null) {
                composer.startReplaceableGroup(368208194);
                elevation = CardColorsFactory.filledElevation(props.getElevation(), 62);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(368287399);
                elevation = CardColorsFactory.filledElevation(0.0F, 63);
                composer.endReplaceableGroup(false);
            }
            BorderStroke border;
            // A border with a color is built from that color and its width. A border whose color
            // yields null keeps its width but takes the default border's color. With no border
            // prop, border stays null and CardFunctions.filled receives null.
            if (props.getBorder() != null) {
                composer.startReplaceableGroup(368374261);
                ColorValue borderValue = ColorUtils.toColorValue(props.getBorder().getColor());
                if (borderValue != null) {
                    // This group is opened and closed with nothing inside, so this branch still
                    // records a group of its own key before the stroke is built.
                    composer.startReplaceableGroup(368453807);
                    composer.endReplaceableGroup(false);
                    float width = props.getBorder().getWidth();
                    border = BorderStrokeFactory.create(borderValue.value, width);
                } else {
                    composer.startReplaceableGroup(368522131);
                    border = new BorderStroke(
                            props.getBorder().getWidth(), CardColorsFactory.defaultBorder(composer).color);
                    composer.endReplaceableGroup(false);
                }
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(368618975);
                composer.endReplaceableGroup(false);
                border = null;
            }
            // The content lambda wraps the renderer in CardContentLambda and is registered under
            // its own fixed key through composableLambda.
            CardFunctions.filled(
                    modifier,
                    null,
                    colors,
                    elevation,
                    border,
                    ComposableLambda.composableLambda(1403231718, new CardContentLambda(renderer, 8), composer),
                    composer,
                    196608,
                    2);
        } else {
            // On the skipping path nothing is recomputed; the composer moves past the contents of
            // this group.
            composer.skipToGroupEnd();
        }
        // endRestartGroup may return null, and then no callback is stored. Otherwise the callback
        // keeps the caller's original changed value, not dirty, together with the number 4.
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CardRecomposeCallback(renderer, props, changed, 4);
        }
    }

    /**
     * Renders an elevated card with the same flow as filledCard, using the elevated factories and
     * their own group keys; no border is computed or passed.
     */
    public static final void elevatedCard(
            ComposeChildRenderer renderer, ElevatedCardProps props, Composer composerLike, int changed) {
        renderer.getClass();
        props.getClass();
        Composer composer = composerLike;
        composer.startRestartGroup(-124412095);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changedInstance(renderer) : composer.changed(renderer))
                    ? 4
                    : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(props) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            LinkedHashMap defaults = CardDefaults.defaults;
            ModifierChain modifier =
                    CardDefaults.resolveModifiers(
                            props.getModifiers(),
                            renderer.appContext,
                            renderer.context,
                            renderer.eventDispatcher,
                            composer,
                            64);
            LocalKey themeKey = LocalMaterialTheme.themeKey;
            // Defaults come from elevatedColors, and the same props-over-theme rule and 38% alpha
            // for disabled content apply as in filledCard.
            CardColors defaultColors =
                    CardColorsFactory.elevatedColors(((ThemeValue) composer.consume(themeKey)).value);
            ColorValue containerValue = ColorUtils.toColorValue(props.getColors().getContainerColor());
            long containerColor =
                    containerValue != null ? containerValue.value : defaultColors.containerColor;
            ColorValue contentValue = ColorUtils.toColorValue(props.getColors().getContentColor());
            long contentColor =
                    contentValue != null ? contentValue.value : defaultColors.contentColor;
            long unsetColor = ColorValue.unsetColor;
            long disabledContentColor = ColorValue.withAlpha(contentColor, 0.38F);
            CardColors colors =
                    CardColorsFactory.elevatedColors(((ThemeValue) composer.consume(themeKey)).value)
                            .copy(containerColor, contentColor, unsetColor, disabledContentColor);
            CardElevation elevation;
            // Without an elevation prop, zero is passed to elevatedElevation, each branch inside
            // its own keyed group.
            if (props.getElevation() != null) {
                composer.startReplaceableGroup(196599502);
                elevation = CardColorsFactory.elevatedElevation(props.getElevation(), 62);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(196686643);
                elevation = CardColorsFactory.elevatedElevation(0.0F, 63);
                composer.endReplaceableGroup(false);
            }
            // CardFunctions.elevated takes no border argument, unlike the filled and outlined
            // calls.
            CardFunctions.elevated(
                    modifier,
                    null,
                    colors,
                    elevation,
                    ComposableLambda.composableLambda(430590930, new CardContentLambda(renderer, 10), composer),
                    composer,
                    24576);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // Same restart hookup as filledCard, but the callback is built with the number 6.
            scope.block = new CardRecomposeCallback(renderer, props, changed, 6);
        }
    }

    /**
     * Renders an outlined card with the same flow as filledCard, except that a missing border prop
     * falls back to the default border instead of null.
     */
    public static final void outlinedCard(
            ComposeChildRenderer renderer, OutlinedCardProps props, Composer composerLike, int changed) {
        renderer.getClass();
        props.getClass();
        Composer composer = composerLike;
        composer.startRestartGroup(137511889);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changedInstance(renderer) : composer.changed(renderer))
                    ? 4
                    : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(props) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            LinkedHashMap defaults = CardDefaults.defaults;
            ModifierChain modifier =
                    CardDefaults.resolveModifiers(
                            props.getModifiers(),
                            renderer.appContext,
                            renderer.context,
                            renderer.eventDispatcher,
                            composer,
                            64);
            LocalKey themeKey = LocalMaterialTheme.themeKey;
            // Defaults come from outlinedColors; prop container and content colors still take
            // precedence over them.
            CardColors defaultColors =
                    CardColorsFactory.outlinedColors(((ThemeValue) composer.consume(themeKey)).value);
            ColorValue containerValue = ColorUtils.toColorValue(props.getColors().getContainerColor());
            long containerColor =
                    containerValue != null ? containerValue.value : defaultColors.containerColor;
            ColorValue contentValue = ColorUtils.toColorValue(props.getColors().getContentColor());
            long contentColor = contentValue != null ? contentValue.value : defaultColors.contentColor;
            long unsetColor = ColorValue.unsetColor;
            long disabledContentColor = ColorValue.withAlpha(ColorResolver.resolve(containerColor, composer), 0.38F);
            CardColors colors =
                    CardColorsFactory.outlinedColors(((ThemeValue) composer.consume(themeKey)).value)
                            .copy(containerColor, contentColor, unsetColor, disabledContentColor);
            CardElevation elevation;
            // Without an elevation prop, zero is passed to outlinedElevation.
            if (props.getElevation() != null) {
                composer.startReplaceableGroup(-781569986);
                elevation = CardColorsFactory.outlinedElevation(props.getElevation(), 62);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-781482845);
                elevation = CardColorsFactory.outlinedElevation(0.0F, 63);
                composer.endReplaceableGroup(false);
            }
            BorderStroke border;
            // Border resolution matches filledCard for a given border: a usable color builds the
            // stroke directly, and otherwise the width is kept with the default border's color.
            if (props.getBorder() != null) {
                composer.startReplaceableGroup(-781388295);
                ColorValue borderValue = ColorUtils.toColorValue(props.getBorder().getColor());
                if (borderValue != null) {
                    composer.startReplaceableGroup(-781308749);
                    composer.endReplaceableGroup(false);
                    float width = props.getBorder().getWidth();
                    border = BorderStrokeFactory.create(borderValue.value, width);
                } else {
                    composer.startReplaceableGroup(-781240425);
                    border = new BorderStroke(
                            props.getBorder().getWidth(), CardColorsFactory.defaultBorder(composer).color);
                    composer.endReplaceableGroup(false);
                }
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-781142682);
                // Unlike filledCard, an absent border prop still produces a stroke: the full
                // default border from CardColorsFactory.defaultBorder.
                border = CardColorsFactory.defaultBorder(composer);
                composer.endReplaceableGroup(false);
            }
            CardFunctions.outlined(
                    modifier,
                    null,
                    colors,
                    elevation,
                    border,
                    ComposableLambda.composableLambda(692514914, new CardContentLambda(renderer, 9), composer),
                    composer,
                    196608);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // The callback is built with the number 5, next to the original changed flags.
            scope.block = new CardRecomposeCallback(renderer, props, changed, 5);
        }
    }
}
