package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The screens' dark Material theme. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = MaterialTheme(colorScheme = darkColorScheme(), content = content)

/** A top bar's background, kept clear of the status bar. */
fun Modifier.topBarStyle(): Modifier = background(Color(0xFF1E1E1E)).topBarInsetsPadding()

/** Keeps a top bar clear of the status bar. */
fun Modifier.topBarInsetsPadding(): Modifier = statusBarsPadding()
