@file:JvmName("DrawHelpers")

package app.practice

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb

// Java-callable forms of the Compose calls that take inline classes, for NoteRenderer and
// PracticeJudgmentLine: a Color travels as its packed Long, and so does an Offset.

private fun asColor(packed: Long) = Color(packed.toULong())

private fun asOffset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

fun copy(color: Long, alpha: Float): Long = asColor(color).copy(alpha = alpha).value.toLong()

fun alpha(color: Long): Float = asColor(color).alpha

fun toArgb(color: Long): Int = asColor(color).toArgb()

fun radialGradient(colors: List<Long>, center: Long, radius: Float): Brush =
    Brush.radialGradient(colors.map(::asColor), asOffset(center), radius)

fun drawCircle(scope: DrawScope, brush: Brush, radius: Float, center: Long) =
    scope.drawCircle(brush, radius, asOffset(center))

fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long) =
    scope.drawCircle(asColor(color), radius, asOffset(center))
