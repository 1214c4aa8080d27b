/*
 * Shows the song catalog as a list and opens listening or practice for a chosen song. onCreate
 * reads the mode extra, fills songs with one map per catalog entry and hands that same list to
 * SongAdapter. Each row shows the button that fits the mode, and its click starts SoundActivity or
 * MusicActivity with the song title and the catalog index as extras.
 */
package com.bramelia.pianoplay;

import base.ObjectListAdapter;

import app.practice.SongCatalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicSelecActivity extends AppCompatActivity { // 歌曲列表页面

	private RelativeLayout backButton; // 返回按钮

	private ListView songList; // 歌曲列表

	/**
	 * Holds HashMaps keyed by "songIndex", "image", "accent", "songInfo" and "difficulty";
	 * bindView casts these back, so keys and value types must match addSong.
	 */
	private ArrayList songs; // 歌曲数据

	private MusicSelecActivity.SongAdapter listAdapter; // 歌单适配器

	/**
	 * Comes from the "moshi" extra. 101 and 201 pick a button; any other value, including the
	 * default 0, leaves both row buttons at their layout visibility.
	 */
	private int mode; // 当前模式

	/**
	 * Package-level accessor through which the adapter reads the same list this activity fills.
	 */
	static ArrayList songsOf(MusicSelecActivity activity) {
		return activity.songs;
	}

	/**
	 * Every row gets the same song_icon drawable; the accent resource id becomes the row
	 * background in bindView.
	 */
	private void addSong(int songIndex, int accent, String songInfo, String difficulty) {
		HashMap song = new HashMap<>();
		song.put("songIndex", songIndex);
		song.put("image", R.drawable.song_icon);
		song.put("accent", accent);
		song.put("songInfo", songInfo);
		song.put("difficulty", difficulty);
		songs.add(song);
	}

	/**
	 * Clearing first makes a repeated call rebuild the list instead of appending duplicates. Entry
	 * i stores songIndex i, which later becomes the downLoadPosition extra.
	 */
	private void loadSongs() {
		songs.clear();
		int count = SongCatalog.catalogSize();
		for (int i = 0; i < count; i++) {
			addSong(
				i,
				SongCatalog.accentResIdAt(i),
				getString(SongCatalog.titleResIdAt(i)),
				getString(SongCatalog.difficultyResIdAt(i))
			);
		}
	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_music_select);
		// Read before the adapter is built, because SongAdapter copies the mode when it is
		// constructed.
		this.mode = this.getIntent().getIntExtra("moshi", 0);
		MusicSelecActivity activity = this;
		this.backButton = this.findViewById(R.id.btn_back);
		this.backButton.setOnClickListener((v) -> {
			activity.onBackClick(v);
		});
		this.songList = this.findViewById(R.id.song_list);
		// The list must exist before loadSongs adds to it and before the adapter is built, since
		// the adapter and songsOf use this same instance.
		this.songs = new ArrayList<>();
		this.loadSongs();
		this.listAdapter = new SongAdapter(this, this.songs, this.mode);
		this.songList.setAdapter(this.listAdapter);
	}

	/**
	 * Recycles rows in the holder style. The holder is kept as the row view's tag, and each bind
	 * rewrites every text, image, tag, visibility and listener.
	 */
	class SongAdapter extends ObjectListAdapter {

		private final Context context; // 上下文

		private final int mode; // 模式

		SongAdapter(Context context, ArrayList listData, int mode) {
			super(listData);
			this.context = context;
			this.mode = mode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return this.bindView(position, convertView, parent);
		}

		/**
		 * The index comes from the button's tag set in bindView, which is the catalog index stored
		 * under "songIndex".
		 */
		private void openSoundActivity(HashMap songData, View view) {
			int mPosition = (Integer) view.getTag();
			Intent soundIntent = new Intent();
			soundIntent.setClass(MusicSelecActivity.this, SoundActivity.class);
			soundIntent.putExtra("songname", (String)songData.get("songInfo"));
			soundIntent.putExtra("downLoadPosition", mPosition);
			Log.i("miii", "mimii==" + mPosition);
			MusicSelecActivity.this.startActivity(soundIntent);
		}

		private void openMusicActivity(HashMap songData, View view) {
			int mPosition = (Integer) view.getTag();
			Intent musicIntent = new Intent();
			musicIntent.setClass(MusicSelecActivity.this, MusicActivity.class);
			musicIntent.putExtra("songname", (String)songData.get("songInfo"));
			musicIntent.putExtra("downLoadPosition", mPosition);
                        musicIntent.putExtra("dePosition", 100);
			Log.i("miii", "mimii==" + mPosition);
			MusicSelecActivity.this.startActivity(musicIntent);
		}

		private View bindView(int position, View convertView, ViewGroup parent) {
			HashMap songData = (HashMap)MusicSelecActivity.songsOf(MusicSelecActivity.this).get(position);
			View resultView;
			SongViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the holder is
			// taken back from the recycled view's tag.
			if (convertView == null) {
				resultView = LayoutInflater.from(this.context).inflate(R.layout.item_song, parent, false);
				holder = new SongViewHolder();
				holder.coverImage = resultView.findViewById(R.id.song_cover);
				holder.songInfoText = resultView.findViewById(R.id.song_info);
				holder.difficultyText = resultView.findViewById(R.id.song_singer);
				holder.soundButton = resultView.findViewById(R.id.btn_song_sound);
				holder.practiceButton = resultView.findViewById(R.id.btn_song_practice);
				holder.rowBackground = resultView.findViewById(R.id.song_background);
				resultView.setTag(holder);
			} else {
				resultView = convertView;
				holder = (SongViewHolder)convertView.getTag();
			}
			Integer songIndex = (Integer) songData.get("songIndex");
			// Tagging both buttons with the catalog index lets the click handlers read it from the
			// clicked view.
			holder.soundButton.setTag(songIndex);
			holder.practiceButton.setTag(songIndex);
			// 101：试听模式，201：练习模式
			if (this.mode == 101) {
				holder.soundButton.setVisibility(View.VISIBLE);
				holder.practiceButton.setVisibility(View.GONE);
			} else if (this.mode == 201) {
				holder.soundButton.setVisibility(View.GONE);
				holder.practiceButton.setVisibility(View.VISIBLE);
			}

			// These casts depend on addSong storing Integer values for "image" and "accent" and
			// String values for the text keys.
			holder.coverImage.setImageResource((Integer) songData.get("image"));
			holder.rowBackground.setBackgroundResource((Integer) songData.get("accent"));
			holder.difficultyText.setText((String) songData.get("difficulty"));
			holder.songInfoText.setText((String) songData.get("songInfo"));
			SongAdapter adapter = this;
			// Listeners are set again on every bind, so a recycled row opens the song it now
			// shows, not the one it first held.
			holder.soundButton.setOnClickListener((v) -> {
				adapter.openSoundActivity(songData, v);
			});
			holder.practiceButton.setOnClickListener((v) -> {
				adapter.openMusicActivity(songData, v);
			});
			return resultView;
		}
	}

	class SongViewHolder {
		ImageView coverImage;

		TextView songInfoText;

		TextView difficultyText;

		RelativeLayout soundButton;

		RelativeLayout practiceButton;

		RelativeLayout rowBackground;
	}
}
