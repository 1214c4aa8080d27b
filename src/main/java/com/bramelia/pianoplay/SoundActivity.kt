/*
 * Runs listen mode full screen: it sets up the sound player and the music volume stream, shows
 * AppreciationScreen over a PlaybackViewModel, and starts the song whose index and name come from
 * the launching intent. Both the back press and the screen's own leave action go through
 * SplashAd's exit policy before finish, and onDestroy then calls scheduleShow on the same helper.
 */
package com.bramelia.pianoplay

import android.media.AudioManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import ads.AdShowLimiter
import ads.SplashAd
import app.playback.AppreciationScreen
import app.playback.PlaybackViewModel
import app.practice.SongCatalog
import app.sound.SoundPlayer

/** Listen mode: plays the song chosen in the song list by itself; leaving goes through the exit ad policy. */
class SoundActivity : ComponentActivity() {
    private val viewModel: PlaybackViewModel by viewModels()
    private lateinit var exitHelper: SplashAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        SoundPlayer.init(this)
        volumeControlStream = AudioManager.STREAM_MUSIC
        exitHelper = SplashAd(this)
        // A single leave action shared by the back callback and the screen, so both follow the
        // same exit policy.
        val leave = { exitHelper.runAfterPolicy(AdShowLimiter.ExitScene.APPRECIATION_EXIT, ::finish) }
        onBackPressedDispatcher.addCallback(this) { leave() }
        setContent { AppreciationScreen(viewModel, { getString(SongCatalog.titleResIdAt(it)) }, leave) }
        // A missing extra falls back to index 0 and an empty song name.
        viewModel.loadAndPlay(intent.getIntExtra("downLoadPosition", 0), intent.getStringExtra("songname") ?: "")
    }

    override fun onDestroy() {
        exitHelper.scheduleShow()
        super.onDestroy()
    }
}
