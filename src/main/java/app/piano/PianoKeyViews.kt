package app.piano

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val keyShape = RoundedCornerShape(bottomStart = 4.dp, bottomEnd = 4.dp)

/** A white key with its label; a held key shows blue, a key to press next shows amber. */
@Composable
fun WhiteKey(label: String, isPressed: Boolean, needsPress: Boolean, modifier: Modifier = Modifier) {
    val color = when {
        isPressed -> Color(0xFF81D4FA)
        needsPress -> Color(0xFFFFD54F)
        else -> Color.White
    }
    Box(
        modifier.background(color, keyShape).border(1.dp, Color(0xFF9E9E9E), keyShape),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Text(label, color = Color(0xFF424242), fontSize = 11.sp, modifier = Modifier.padding(bottom = 6.dp))
    }
}

/** A black key placed xOffset from the keyboard's left edge; held and to-press states as on WhiteKey. */
@Composable
fun BlackKey(isPressed: Boolean, needsPress: Boolean, width: Dp, height: Dp, xOffset: Dp) {
    val color = when {
        isPressed -> Color(0xFF0277BD)
        needsPress -> Color(0xFFFF8F00)
        else -> Color(0xFF212121)
    }
    Box(Modifier.offset(x = xOffset).size(width, height).background(color, keyShape))
}
