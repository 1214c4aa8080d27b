/*
 * Shows the two-player piano: a top bar with a back arrow and a title, then two keyboards stacked
 * under it. The DuoRenViewModel's keyboard is on top and the PlayerViewModel's is below. Each
 * keyboard reads its model's startIndex, which is Compose state, so calling init on either model
 * recomposes only the screen that reads it.
 */
@file:JvmName("RalleRoScreenKt")

package app.rallero

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.topBarStyle
import model.DuoRenViewModel
import model.PlayerViewModel

/** The two-player piano: one ten-key keyboard for each player; back and the top bar's back leave through [onExit]. */
@Composable
@JvmName("ralleRoScreen")
fun RalleRoScreen(duo: DuoRenViewModel, player: PlayerViewModel, onExit: () -> Unit, modifier: Modifier = Modifier) {
    // While this screen is composed, it takes over the system back action, so the back gesture and
    // the arrow button both end in onExit.
    BackHandler(onBack = onExit)
    Column(modifier.fillMaxSize().background(Color(0xFF121212))) {
        Row(Modifier.fillMaxWidth().topBarStyle(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onExit) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
            }
            Text("多人琴模", color = Color.White)
        }
        // With weight 1f on both keyboards, each gets half of the height left after the top bar
        // and the 8dp spacer.
        RalleRoMainKeyboard(duo.startIndex, Modifier.weight(1f))
        Spacer(Modifier.fillMaxWidth().height(8.dp))
        RalleRoMainKeyboard(player.startIndex, Modifier.weight(1f))
    }
}
