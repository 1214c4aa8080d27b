/*
 * Lets Java code call Compose APIs whose parameters are inline value classes or rely on Kotlin
 * defaults, using plain primitives instead. A Color arrives as its packed Long, an Offset as two
 * float bit patterns in one Long, a Dp as a Float, and a TextUnit as a Long with a unit tag above
 * its low 32 bits. The private asX helpers unpack each value before delegating to the real call.
 * The JvmName annotation makes these top-level functions static methods of ComposeCalls for Java,
 * and the @Composable wrappers can only run inside a composition, like the functions they wrap.
 */
@file:JvmName("ComposeCalls")

package app.practice

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

// Java-callable forms of the Compose calls that take inline classes or defaults, for the app's Java
// composables and drawing code: a Color travels as its packed Long, an Offset too, and a Dp as its Float.

private fun asColor(packed: Long) = Color(packed.toULong())

/**
 * The high 32 bits hold x's float bits and the low 32 bits hold y's, and toInt() keeps only the
 * low 32. For example, Offset(1f, 2f) packs as 0x3F800000_40000000, because 1f is 0x3F800000 and
 * 2f is 0x40000000.
 */
private fun asOffset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

/**
 * Returns the same color with only its alpha replaced, packed again, so the result can go straight
 * back into any color parameter here.
 */
fun copy(color: Long, alpha: Float): Long = asColor(color).copy(alpha = alpha).value.toLong()

/**
 * The alpha as a Float from 0 to 1, taken from the unpacked color.
 */
fun alpha(color: Long): Float = asColor(color).alpha

/**
 * Converts to a 32-bit ARGB Int, the form that android.graphics calls take.
 */
fun toArgb(color: Long): Int = asColor(color).toArgb()

/**
 * Colors are unpacked in list order, so the first one sits at the center. The center is a packed
 * Offset, and the center and radius are in pixels.
 */
fun radialGradient(colors: List<Long>, center: Long, radius: Float): Brush =
    Brush.radialGradient(colors.map(::asColor), asOffset(center), radius)

/**
 * With Compose's default start and end, the gradient spans the full height of the area it fills.
 */
fun verticalGradient(colors: List<Long>): Brush = Brush.verticalGradient(colors.map(::asColor))

/**
 * With Compose's default start and end, the gradient spans the full width of the area it fills.
 */
fun horizontalGradient(colors: List<Long>): Brush = Brush.horizontalGradient(colors.map(::asColor))

/**
 * This overload and the next differ only in the second parameter, a Brush here and a packed color
 * there, so Java chooses by type. The radius and center are in the DrawScope's pixels.
 */
fun drawCircle(scope: DrawScope, brush: Brush, radius: Float, center: Long) =
    scope.drawCircle(brush, radius, asOffset(center))

/**
 * The color variant of the overload above, with the same units.
 */
fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long) =
    scope.drawCircle(asColor(color), radius, asOffset(center))

/**
 * The Float is read as dp, so 48f becomes 48.dp. The same holds for size and offsetY below.
 */
fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)

/**
 * Sets width and height to the same dp value.
 */
fun size(modifier: Modifier, dp: Float): Modifier = modifier.size(dp.dp)

/**
 * Moves the content vertically only, with x left at zero.
 */
fun offsetY(modifier: Modifier, dp: Float): Modifier = modifier.offset(y = dp.dp)

/**
 * Fills with the unpacked color using the default rectangle shape.
 */
fun background(modifier: Modifier, color: Long): Modifier = modifier.background(asColor(color))

/**
 * Passes through to infiniteRepeatable with its default initial start offset.
 */
fun <T> repeatForever(animation: DurationBasedAnimationSpec<T>, repeatMode: RepeatMode): InfiniteRepeatableSpec<T> =
    infiniteRepeatable(animation, repeatMode)

/** Updater.set: applies a value to the node being composed when it is new or has changed. */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/** The boxed SkippableUpdater that a Layout's modifier materializer takes. */
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

/**
 * The mask keeps bits 32 to 39 as the unit tag: 1 means sp, 2 means em, and anything else,
 * including Text's default 0L, gives Unspecified so the style's value applies. For example, 14.sp
 * packs as 0x1_41600000.
 */
private fun asTextUnit(packed: Long): TextUnit = when (packed and 0xFF00000000) {
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

/**
 * Text's default overflow of 1 falls into the else branch, so it gives Clip, as does any other
 * unknown Int.
 */
private fun asTextOverflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** material3 Text with its parameters in order; a Color and a TextUnit travel packed. */
@Composable
@JvmName("Text")
fun Text(
    text: String,
    modifier: Modifier? = null,
    color: Long = Color.Unspecified.value.toLong(),
    fontSize: Long = 0L,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: Long = 0L,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: Long = 0L,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null,
) = Text(
    text, modifier ?: Modifier, asColor(color), asTextUnit(fontSize), fontStyle, fontWeight, fontFamily,
    asTextUnit(letterSpacing), textDecoration, textAlign, asTextUnit(lineHeight), asTextOverflow(overflow),
    softWrap, maxLines, minLines, onTextLayout, style ?: LocalTextStyle.current,
)

/** ButtonDefaults.buttonColors; a Color travels packed. */
@Composable
fun buttonColors(
    containerColor: Long = Color.Unspecified.value.toLong(),
    contentColor: Long = Color.Unspecified.value.toLong(),
    disabledContainerColor: Long = Color.Unspecified.value.toLong(),
    disabledContentColor: Long = Color.Unspecified.value.toLong(),
): ButtonColors = ButtonDefaults.buttonColors(
    asColor(containerColor), asColor(contentColor), asColor(disabledContainerColor), asColor(disabledContentColor),
)

/**
 * The horizontal value pads both start and end, and the vertical value pads both top and bottom.
 */
fun padding(modifier: Modifier, horizontalDp: Float, verticalDp: Float): Modifier = modifier.padding(horizontalDp.dp, verticalDp.dp)

/**
 * Places a fixed dp gap between neighbouring children of a Row or Column.
 */
fun spacedBy(dp: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(dp.dp)

/**
 * The tint arrives as a packed color. This overload takes a Painter and an explicit modifier.
 */
@Composable
fun icon(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long) =
    Icon(painter, contentDescription, modifier, asColor(tint))

/**
 * The ImageVector overload leaves the modifier at its default and passes only the tint by name.
 */
@Composable
fun icon(imageVector: ImageVector, contentDescription: String?, tint: Long) =
    Icon(imageVector, contentDescription, tint = asColor(tint))

/**
 * The later slots are passed by name because AlertDialog's positional order puts modifier right
 * after confirmButton.
 */
@Composable
fun alertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
) = AlertDialog(onDismissRequest, confirmButton, dismissButton = dismissButton, title = title, text = text)
