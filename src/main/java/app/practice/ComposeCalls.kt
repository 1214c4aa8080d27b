@file:JvmName("ComposeCalls")

package app.practice

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Java-callable forms of the Compose calls that take inline classes or defaults, for the app's Java
// composables and drawing code: a Color travels as its packed Long, an Offset too, and a Dp as its Float.

private fun asColor(packed: Long) = Color(packed.toULong())

private fun asOffset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

fun copy(color: Long, alpha: Float): Long = asColor(color).copy(alpha = alpha).value.toLong()

fun alpha(color: Long): Float = asColor(color).alpha

fun toArgb(color: Long): Int = asColor(color).toArgb()

fun radialGradient(colors: List<Long>, center: Long, radius: Float): Brush =
    Brush.radialGradient(colors.map(::asColor), asOffset(center), radius)

fun verticalGradient(colors: List<Long>): Brush = Brush.verticalGradient(colors.map(::asColor))

fun horizontalGradient(colors: List<Long>): Brush = Brush.horizontalGradient(colors.map(::asColor))

fun drawCircle(scope: DrawScope, brush: Brush, radius: Float, center: Long) =
    scope.drawCircle(brush, radius, asOffset(center))

fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long) =
    scope.drawCircle(asColor(color), radius, asOffset(center))

fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)

fun size(modifier: Modifier, dp: Float): Modifier = modifier.size(dp.dp)

fun offsetY(modifier: Modifier, dp: Float): Modifier = modifier.offset(y = dp.dp)

fun background(modifier: Modifier, color: Long): Modifier = modifier.background(asColor(color))

fun <T> repeatForever(animation: DurationBasedAnimationSpec<T>, repeatMode: RepeatMode): InfiniteRepeatableSpec<T> =
    infiniteRepeatable(animation, repeatMode)

/** Updater.set: applies a value to the node being composed when it is new or has changed. */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/** The boxed SkippableUpdater that a Layout's modifier materializer takes. */
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

/** material3 Text; a color of 0, a size of 0 and a null style keep the theme's own. */
@Composable
fun text(text: String, modifier: Modifier?, color: Long, fontSizeSp: Int, fontWeight: FontWeight?, style: TextStyle?) =
    Text(
        text,
        modifier ?: Modifier,
        color = if (color == 0L) Color.Unspecified else asColor(color),
        fontSize = if (fontSizeSp == 0) TextUnit.Unspecified else fontSizeSp.sp,
        fontWeight = fontWeight,
        style = style ?: LocalTextStyle.current,
    )

@Composable
fun icon(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long) =
    Icon(painter, contentDescription, modifier, asColor(tint))

@Composable
fun icon(imageVector: ImageVector, contentDescription: String?, tint: Long) =
    Icon(imageVector, contentDescription, tint = asColor(tint))

@Composable
fun alertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
) = AlertDialog(onDismissRequest, confirmButton, dismissButton = dismissButton, title = title, text = text)
