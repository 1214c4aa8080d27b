/*
 * Records microphone audio in AMR segments, joins them into one file, and lists, plays, selects
 * and deletes the recordings kept in a Record folder under the app's files directory. Pressing
 * record checks permission and storage, then starts a recorder and a one-second timer. The finish
 * button first stops the current segment and queues its path in segmentPaths; pressed again, it
 * merges the queued segments into a new file and adds that file's name to recordNames. A single
 * MediaPlayer plays whatever selectedPath names; selectedPath is set by list clicks and by
 * PlayListEvent. onCreate must fill recordDir and recordNames before initViews builds the adapter.
 */
package com.bramelia.pianoplay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.AppEvent;
import event.DeleteEvent;
import event.PlayListEvent;

import ads.BannerAd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ReconrdAvctivityjianpan extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button recordButton;
    private Button playButton;
    private Button finishButton;
    private Button stopPlayButton;
    private TextView timeText;
    private Timer recordTimer;
    private String recordFilePath = null;
    private RelativeLayout backLayout;
    private MediaPlayer mediaPlayer = null;
    private MediaRecorder mediaRecorder = null;
    private ListView listView;
    private ImageView micImage;
    /**
     * True once a segment has been stopped and is waiting to be resumed or saved. startRecording
     * and saveRecording set it back to false. onPause and onDestroy read it so they do not stop a
     * recorder that has already been stopped.
     */
    private boolean hasPendingRecording = false;
    private Button deleteButton;
    /**
     * Set by the pause button and by onPause. The pause button reads it to choose between pausing
     * and resuming.
     */
    private boolean playbackPaused = false;
    private Button pauseButton;
    /**
     * Holds the paths of stopped segments in recording order, as Strings in a raw list. The list
     * survives a resume because startRecording clears it only when no segment is pending.
     */
    private ArrayList segmentPaths=new ArrayList();
    /**
     * Holds bare file names, not paths. Every full path is rebuilt as recordDir + "/" + name, so
     * this list and recordDir must stay consistent.
     */
    private ArrayList recordNames = new ArrayList();
    private String selectedName = null;
    private String selectedPath = null;
    private TextView emptyView;
    /**
     * Stays empty until loadRecordList picks the external or internal Record folder.
     */
    private String recordDir = "";

    /**
     * The timer thread increments these counters and timeHandler reads them on the UI thread. Only
     * saveRecording resets them, so a resumed segment keeps counting from the previous total.
     */
    private int seconds;
    private int minutes;
    private int hours;
    /**
     * The list row of the current selection. After playback ends or is stopped by an event, its
     * background and icon colours are reset through this reference.
     */
    private View selectedView = null;
    /**
     * Set each time a segment's recorder starts. stopRecording measures the segment's length from
     * it.
     */
    private long recordStartTime = 0;
    private RecordingListAdapter adapter;
    /**
     * The Handler is built without a Looper argument, so it binds to the thread that creates the
     * activity. This lets the TimerTask, which runs on a background thread, update the text
     * through a message.
     */
    Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the time text with its refreshed value.
            timeText.setVisibility(View.VISIBLE);
            // For example, hours 0, minutes 1 and seconds 5 produce "00:01:05".
            timeText.setText(String.format(
                    "%1$02d:%2$02d:%3$02d", hours, minutes, seconds));
            super.handleMessage(msg);
        }

    };
    private BannerAd screenHelper;

    /**
     * Returns true until markPermissionRequested has stored the flag. checkPermissionAndRecord
     * uses it to choose between the explanation dialog and the go-to-settings dialog.
     */
    private boolean isPermissionNotRequested() {
        // 检查SharedPreferences中是否记录过该权限请求状态
        SharedPreferences sp = getSharedPreferences("permission_prefs", MODE_PRIVATE);
        return !sp.getBoolean("record_audio_permission_requested", false);
    }

    /**
     * 标记该权限已申请过（避免重复弹出说明弹窗）
     */
    private void markPermissionRequested() {
        getSharedPreferences("permission_prefs", MODE_PRIVATE)
                .edit()
                .putBoolean("record_audio_permission_requested", true)
                .apply();
    }

    /**
     * The dialog cannot be cancelled. Only "继续" leads to a system permission request; the other
     * button just closes it.
     */
    private void showMicExplainDialog() {
        new AlertDialog.Builder(this)
                .setTitle("允许使用麦克风")
                .setMessage("麦克风权限仅用于录制您主动开始的演奏音频。\n\n录音内容保存在本机，未经您的主动操作不会上传或用于其他用途。")
                .setPositiveButton("继续", (dialog, which) ->
                        onRequestPermissionClicked(dialog, which))
                .setNegativeButton("暂不使用", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    private void onRequestPermissionClicked(DialogInterface dialog, int which) {
        // The flag is stored before the request, so any later attempt without the permission shows
        // the settings dialog instead.
        markPermissionRequested();
        // 发起系统拉起的权限请求
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                1);
        dialog.dismiss();
    }

    /**
     * Shown once the permission has been asked for at least once and is still not granted.
     */
    private void showMicPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要开启麦克风权限")
                .setMessage("当前尚未获得麦克风权限，暂时无法使用录音功能。\n\n"
                        + "如需录制演奏音频，请前往系统设置开启麦克风权限。")
                .setPositiveButton("前往设置", (dialog, which) ->
                        onOpenSettingsClicked(dialog, which))
                .setNegativeButton("暂不开启", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * 打开应用系统设置页面
     */
    private void openAppSettings() {
        // If no activity can handle the settings intent, a toast is shown instead.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开系统设置，请手动前往设置页面", Toast.LENGTH_SHORT).show();
        }
    }

    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        openAppSettings();
        dialog.dismiss();
    }

    /**
     * 检查录音权限，未授予则申请权限，已拒绝则引导去设置
     */
    private void checkPermissionAndRecord() {
        // 1. 检查录音权限是否已授予
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            // Even with the permission, recording is refused unless external storage reports
            // MEDIA_MOUNTED, whichever folder recordDir points to.
            Log.d("ReconrdActivity", "录音权限已授予，准备开始录音");
            // 权限已授予，判断存储状态
            String sdState = Environment.getExternalStorageState();
            if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "存储状态异常，请检查后重试", Toast.LENGTH_LONG).show();
                return;
            }
            // The recorder is started first and the timer second. The timer's first tick comes one
            // second later.
            startRecording();
            startTimer();
        } else {
            // 权限未授予：根据是否申请过弹不同的弹窗
            if (isPermissionNotRequested()) {
                // 首次请求权限：弹权限说明弹窗
                showMicExplainDialog();
            } else {
                // 已申请过权限：弹麦克风权限设置弹窗
                showMicPermissionDialog();
            }
        }
    }
    // 权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant repeats the same mounted check and then starts recording. An empty result array,
        // such as after a cancelled request, is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("ReconrdActivity", "录音权限已授予");
                // 授权后判断存储状态并开始录音
                String sdState = Environment.getExternalStorageState();
                if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "存储状态异常，请检查后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                startRecording();
                startTimer();
            } else {
                Toast.makeText(this, "未获得麦克风权限，暂时无法录音", Toast.LENGTH_SHORT).show();
                Log.d("ReconrdActivity", "录音权限被拒绝");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only record_start, record_finish and record_pause are handled here. bindListeners gives
        // the play, stop and delete buttons their own listeners.
        int eventCode = view.getId();

        if (eventCode == R.id.record_start) {
            // The time text stays hidden until the first timer tick makes it visible again.
            timeText.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);

            checkPermissionAndRecord();
        } else if (eventCode == R.id.record_finish) {
            // The finish button has two roles. While a segment is recording it stops that segment,
            // with the label "暂停"; once a segment is pending it saves and merges everything, with
            // the label "完成".
            if (hasPendingRecording) {
                saveRecording();
                // 添加新录音后隐藏空状态提示
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                timeText.setText("");
            } else {
                try {
                    stopRecording();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (eventCode == R.id.record_pause) {
            // This toggles between pausing and resuming the current player and keeps the button
            // label in step with playbackPaused.
            if (playbackPaused) {
                pauseButton.setText("暂停播放");
                pauseButton.setEnabled(true);
                playbackPaused = false;
                mediaPlayer.start();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                pauseButton.setText("继续播放");
                pauseButton.setEnabled(true);
                playbackPaused = true;
            }
        }
    }


    /**
     * emptyView must already be found before this runs, because the empty-state check below reads
     * it.
     */
    private void initViews() {
        deleteButton = findViewById(R.id.record_delete);
        // These onClick registrations are replaced later in bindListeners for the delete, play and
        // stop buttons.
        deleteButton.setOnClickListener(this);
        deleteButton.setEnabled(false);
        pauseButton = findViewById(R.id.record_pause);
        pauseButton.setOnClickListener(this);
        pauseButton.setEnabled(false);
        recordButton = findViewById(R.id.record_start);
        recordButton.setOnClickListener(this);

        finishButton = findViewById(R.id.record_finish);
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(false);
        playButton = findViewById(R.id.record_play);
        playButton.setOnClickListener(this);
        playButton.setEnabled(false);
        stopPlayButton = findViewById(R.id.record_stop);
        stopPlayButton.setOnClickListener(this);
        stopPlayButton.setEnabled(false);
        timeText = findViewById(R.id.record_time);
        listView=findViewById(R.id.list);

        // 初始化列表适配器
        adapter = new RecordingListAdapter(this, recordNames, new RecordingListAdapter.RecordNameListener() {
            @Override
            public void onRenamed(String oldPath, String newName) {
                // 简化处理：假设oldPath是相对路径，直接更新列表
                int index = recordNames.indexOf(oldPath);
                if (index >= 0) {
                    recordNames.set(index, newName);
                }
                // 如果改名的是当前选中的录音，更新selectedName和selectedPath
                if (oldPath.equals(selectedName)) {
                    selectedName = newName;
                    if (recordDir != null) {
                        selectedPath = recordDir + "/" + newName;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setFolderPath(recordDir); // 设置文件夹路径
        listView.setAdapter(adapter); // 设置适配器
        listView.setOnItemClickListener(this); // 设置列表项点击事件监听器

        // 根据是否有录音更新空状态提示
        if (recordNames.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        bindListeners();

    }

    private void bindListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("ReconrdActivity", "=== 点击播放按钮 ===");
                Log.d("ReconrdActivity", "playFileName: " + selectedPath);

                // 检查是否选中文件
                if (selectedPath == null || selectedPath.isEmpty()) {
                    Log.e("ReconrdActivity", "未选中任何录音文件");
                    Toast.makeText(ReconrdAvctivityjianpan.this, "请先选择要播放的录音", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 检查文件是否存在
                File playFile = new File(selectedPath);
                // The file is checked before playback, so a file deleted outside the list gives a
                // toast instead of a player error.
                if (!playFile.exists()) {
                    Log.e("ReconrdActivity", "录音文件不存在: " + selectedPath);
                    Toast.makeText(ReconrdAvctivityjianpan.this, "录音文件不存在或已被删除", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("ReconrdActivity", "开始播放录音...");
                startPlayback();
            }
        });
        stopPlayButton.setOnClickListener(new View.OnClickListener() {
            // This releases the player and restores the idle button states. Delete is enabled only
            // if something is still selected.
            public void onClick(View v) {
                playButton.setEnabled(true);
                stopPlayButton.setEnabled(false);
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);

                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                deleteButton.setEnabled(selectedPath != null);

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deleteSelectedRecord();
            }
        });
    }


    // 删除选中的录音文件
    private void deleteSelectedRecord() {
        // Callers must set selectedPath and selectedName first. The delete button relies on the
        // current selection, and onDeleteEvent sets both fields from the event. remove drops the
        // first list entry equal to selectedName.
        File deleteFile = new File(selectedPath);
        if (deleteFile.exists()) {
            deleteFile.delete();
            recordNames.remove(selectedName);
            // 清除选中状态
            adapter.setSelectedPosition(-1);
            selectedView = null;
            selectedPath = null;
            selectedName = null;
            // 更新列表
            adapter.notifyDataSetChanged();
            // 检查是否还有文件，更新空状态提示
            if (recordNames.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // 隐藏计时文本
            timeText.setVisibility(View.GONE);
            timeText.setText("");
        } else {
            // 文件不存在也从列表中移除，并清除选中状态
            recordNames.remove(selectedName);
            if (selectedView != null) {

                selectedView = null;
                selectedPath = null;
                selectedName = null;
                adapter.setSelectedPosition(-1);
            }
            adapter.notifyDataSetChanged();
        }
        // Both branches end in the idle recording state with play and delete disabled.
        playButton.setEnabled(false);
        deleteButton.setEnabled(false);
        recordButton.setEnabled(true);
        // 隐藏计时文本
        timeText.setVisibility(View.GONE);
        timeText.setText("");
    }




    /**
     * Each call creates a new Timer whose first tick runs after 1000 ms and then every 1000 ms.
     * The counters carry over, so seconds 59 followed by one tick becomes seconds 0 and minutes 1.
     */
    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                seconds++;
                if (seconds >= 60) {
                    seconds = 0;
                    minutes++;
                    if (minutes >= 60) {
                        minutes = 0;
                        hours++;
                    }
                }
                timeHandler.sendEmptyMessage(1);
            }
        };
        recordTimer = new Timer();
        recordTimer.schedule(timerTask, 1000, 1000);
    }


    private void startRecording() {
        // While recording, the finish button reads "暂停", and the mic image and back layout are
        // hidden.
        finishButton.setText("暂停");
        recordButton.setText("录音中");

        micImage.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
        finishButton.setEnabled(true);
        deleteButton.setEnabled(false);
        // 如果当前没有待保存的录音，清空之前的分段列表
        if (!hasPendingRecording) {
            segmentPaths.clear();
        }
        // 确保目录存在
        File folder = new File(recordDir);
        // mkdirs creates the Record folder along with any missing parents.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The name is the current time as 14 digits (yyyyMMddHHmmss) plus ".amr", so names have
        // one-second resolution.
        recordFilePath = recordDir + "/" + createFileName() + ".amr";

        // Cleared here so that the finish button stops this new segment instead of saving.
        hasPendingRecording = false; // 重置标志
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setOutputFile(recordFilePath);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        //准备、开始
        try{
            // If prepare fails, the recorder is released and the activity finishes. Setting
            // mediaRecorder to null then skips the start call below.
            mediaRecorder.prepare();
        } catch (Exception e) {
            Toast.makeText(this, "录音启动失败，请稍后重试", Toast.LENGTH_LONG).show();
            // 禁用按钮
            playButton.setEnabled(false);
            stopPlayButton.setEnabled(false);
            deleteButton.setEnabled(false);
            recordButton.setEnabled(false);
            finishButton.setEnabled(false);
            mediaRecorder.release();
            mediaRecorder = null;
            finish();
        }

        if (mediaRecorder != null) {
            mediaRecorder.start();
            recordStartTime = System.currentTimeMillis(); // 记录开始时间
        }
    }


    // 创建文件名称
    private String createFileName() {
        // A new formatter is built on each call. Two calls within the same second return the same
        // name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }


    /**
     * 保存录音文件（合并所有分段）
     */
    private void saveRecording() {
        // 1. 释放录音资源
        mediaRecorder.release();
        // After this, onItemClick treats the app as not recording again.
        mediaRecorder = null;
        hasPendingRecording = false;

        // 2. 恢复UI状态
        recordButton.setEnabled(true);
        recordButton.setText("");
        micImage.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        finishButton.setEnabled(false);
        recordTimer.cancel();

        // 3. 创建新的合并文件
        recordFilePath = recordDir + "/" + createFileName() + ".amr";
        String fileName = new File(recordFilePath).getName(); // the name of the file just written

        FileOutputStream mergeOutputStream = null;
        try {
            mergeOutputStream = new FileOutputStream(recordFilePath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        FileInputStream recordInputStream = null;
        try {
            // Segments are copied in the order they were recorded. For example, if available()
            // reports each whole file and three segments are 1000, 800 and 600 bytes long, the
            // output is 1000 + 794 + 594 = 2388 bytes.
            for (int i = 0; i < segmentPaths.size(); i++) {
                File file = new File((String) segmentPaths.get(i));
                recordInputStream = new FileInputStream(file);
                int size = recordInputStream.available();
                byte[] inputByte = new byte[size];
                if (i == 0) {
                    while ((recordInputStream.read(inputByte)) != -1) {
                        mergeOutputStream.write(inputByte, 0, size);
                    }
                } else {
                    // 后续分段跳过6字节的AMR文件头
                    while ((recordInputStream.read(inputByte)) != -1) {
                        mergeOutputStream.write(inputByte, 6, size - 6);
                    }
                }
                recordInputStream.close();
            }

            // 4. 保存成功后，添加到列表并刷新
            recordNames.add(fileName);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "录音保存失败，请重新录制", Toast.LENGTH_LONG).show();
            // The segments stay on disk (listed as recordings on the next visit) instead of being deleted below.
            segmentPaths.clear();
        } finally {
            try {
                mergeOutputStream.flush();
                mergeOutputStream.close();
                recordInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resetting the counters here makes the next recording start at 00:00:00.
            minutes = 0;
            hours = 0;
            seconds = 0;
        }
        // 5. 删除临时分段文件
        for (int i = 0; i < segmentPaths.size(); i++) {
            File file = new File((String) segmentPaths.get(i));
            if (file.exists()) {
                file.delete();
            }

        }
    }


    /**
     * A segment shorter than 1100 ms is refused and the recorder keeps running. For example,
     * pressing finish 900 ms after starting shows the toast and changes nothing.
     */
    private void stopRecording() throws InterruptedException {
        // 检查录音时长，至少需要1秒
        long recordDuration = System.currentTimeMillis() - recordStartTime;
        if (recordDuration < 1100) { // 至少1.1秒
            Toast.makeText(this, "录音时长至少需要 1 秒", Toast.LENGTH_SHORT).show();
            return;
        }

        finishButton.setEnabled(true);
        mediaRecorder.stop();
        // mediaRecorder stays non-null after release. hasPendingRecording is what tells
        // onItemClick, onPause and onDestroy that this recorder is already stopped.
        mediaRecorder.release();
        recordTimer.cancel();
        // 标记有待保存的录音，但不立即合并到列表
        hasPendingRecording = true;
        // 将当前录音文件路径保存到segmentPaths（用于合并）
        segmentPaths.add(recordFilePath);

        recordButton.setEnabled(true);
        // Record now reads "继续" to start the next segment, and finish reads "完成" to save.
        recordButton.setText("继续");
        finishButton.setText("完成");

        micImage.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // 正在录音时停止当前分段（可继续录音）
        if (mediaRecorder != null && !hasPendingRecording) {
            try {
                stopRecording();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 暂停播放
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playbackPaused = true;
            pauseButton.setText("继续播放");
            pauseButton.setEnabled(true);
        }
        super.onPause();
    }

    /**
     * A non-null path selects and plays that recording whatever the current state. A null path
     * stops playback and clears the highlight.
     */
    @Subscribe
    public void onPlayEvent(PlayListEvent event) {
        // 收到播放事件，开始播放（无论当前是什么状态）
        if (event.getPath() != null) {
            Log.d("ReconrdActivity", "播放列表项录音: " + event.getPath());
            selectedPath = event.getPath(); // 直接设置为完整路径

            // 设置播放位置，用于显示播放状态
            adapter.setPlayingPosition(event.getPosition());
            adapter.setSelectedPosition(event.getPosition()); // 同时设置选中位置


            // Only the last path segment is kept as the name, which matches how recordNames stores
            // entries.
            selectedName = new File(event.getPath()).getName();
            // 获取对应位置的 View
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // Adapter positions are converted to child indices. For example, with first visible
            // position 3 and event position 5, child 2 is taken; rows scrolled off screen leave
            // selectedView unchanged.
            int position = event.getPosition() - firstVisiblePosition;
            if (position >= 0 && position < listView.getChildCount()) {
                selectedView = listView.getChildAt(position);
            }
            startPlayback();
        } else {
            // 路径为空时停止播放
            Log.d("ReconrdActivity", "停止播放");
            // The player is stopped before it is released, unlike in the stop-button listener.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // 清除播放状态
            adapter.clearPlaying();
            // The row is repainted white with black icons, the same reset that the completion
            // listener performs.
            if (selectedView != null) {
                // 恢复原来的背景色
                selectedView.setBackgroundColor(getResources().getColor(R.color.white));
                // 恢复图标颜色
                ImageView arrow = selectedView.findViewById(R.id.arrow);
                ImageView image = selectedView.findViewById(R.id.image);
                if (arrow != null) {
                    arrow.setColorFilter(getResources().getColor(R.color.black));
                }
                if (image != null) {
                    image.setColorFilter(getResources().getColor(R.color.black));
                }
                selectedView = null;
            }

            // 重置按钮状态
            playButton.setEnabled(true);
            stopPlayButton.setEnabled(false);
            pauseButton.setEnabled(false);
            deleteButton.setEnabled(selectedPath != null);
            recordButton.setEnabled(true);
        }
    }

    /**
     * 开始播放录音
     */
    private void startPlayback() {
        // Recording and deleting are disabled while a player exists. Any earlier player is
        // released so only one plays at a time.
        recordButton.setEnabled(false);
        deleteButton.setEnabled(false);
        stopPlayButton.setEnabled(true);
        playButton.setEnabled(false);

        pauseButton.setEnabled(true);
        playbackPaused = false;
        pauseButton.setText("暂停播放");

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // On natural completion, the player is released and the idle buttons and row
                // highlight are restored.
                mediaPlayer.release();
                mediaPlayer = null;

                // 清除播放状态
                adapter.clearPlaying();
                if (selectedView != null) {
                    // 恢复原来的背景色
                    selectedView.setBackgroundColor(getResources().getColor(R.color.white));
                    // 恢复图标颜色
                    ImageView arrow = selectedView.findViewById(R.id.arrow);
                    ImageView image = selectedView.findViewById(R.id.image);
                    if (arrow != null) {
                        arrow.setColorFilter(getResources().getColor(R.color.black));
                    }
                    if (image != null) {
                        image.setColorFilter(getResources().getColor(R.color.black));
                    }
                    selectedView = null;
                }

                recordButton.setEnabled(true);
                playButton.setEnabled(true);
                stopPlayButton.setEnabled(false);
                deleteButton.setEnabled(selectedPath != null);
                pauseButton.setEnabled(false);
            }
        });

        try {
            // selectedPath is played as a full file path. Any failure while setting the source,
            // preparing or starting releases the player and shows a toast.
            mediaPlayer.setDataSource(selectedPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Toast.makeText(this, "请先选择要播放的录音", Toast.LENGTH_LONG).show();
            stopPlayButton.setEnabled(false);
            deleteButton.setEnabled(true);
            pauseButton.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断是否在录音状态
        if (mediaRecorder == null) {
            // Play and delete are enabled only when mediaRecorder is null. A stopped but unsaved
            // segment keeps the recorder non-null, so the buttons stay as they are until saving.
            playButton.setEnabled(true);
            // 如果正在播放，禁用删除按钮
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }
        }

        // Clicking the row that is already selected clears the selection. Any other row becomes
        // the new selection.
        playButton.setText("播放录音");
        // 获取文件名
        String fileName = adapter.getFileName(position);

        // 如果点击的是已经选中的item，取消选中
        if (selectedView != null && selectedName != null && selectedName.equals(fileName)) {
            // 清除选中状态
            adapter.setSelectedPosition(-1);
            selectedView = null;
            selectedPath = null;
            selectedName = null;
            // 取消选中时禁用删除按钮
            deleteButton.setEnabled(false);
            Log.d("ReconrdActivity", "取消选中录音文件");
        } else {
            // 选中点击的item
            adapter.setSelectedPosition(position);

            // The full path is rebuilt from recordDir and the adapter's file name for that
            // position.
            selectedPath = recordDir + "/" + fileName;
            Log.d("ReconrdActivity", "选中录音文件: " + selectedPath);

            // 存储选中的 View 和文件名，用于后续判断
            selectedName = fileName;
            selectedView = view;
        }
    }

    @Subscribe
    public void onDeleteEvent(DeleteEvent event) {
        // 收到删除事件，根据文件名删除
        Log.d("ReconrdActivity", "删除录音: " + event.getFileName());
        // The event carries only a file name. The full path is rebuilt here, then the shared
        // delete routine runs.
        selectedPath = recordDir + "/" + event.getFileName(); // 拼接为完整路径
        selectedName = event.getFileName();
        deleteSelectedRecord();
    }

    @Subscribe
    public void Event(AppEvent baseEvent){

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recordjianpan);
        // Registration lets onPlayEvent and onDeleteEvent receive posts. onDestroy unregisters.
        EventBus.getDefault().register(this); // 注册EventBus
        ButterKnife.bind(this);
        emptyView = findViewById(R.id.empty_view);
        // 加载录音列表（必须在initViews之前，因为需要recordDir已初始化）
        loadRecordList();
        // 初始化视图
        initViews();
        // micImage and backLayout are found after initViews. Only the recording methods use them,
        // and those run after onCreate returns.
        micImage = findViewById(R.id.mic_img);
        backLayout = findViewById(R.id.back_layout);

        //监听（左上角）
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The banner helper is released and set to null in onDestroy.
        screenHelper = new BannerAd(this);
        screenHelper.bindViews(findViewById(android.R.id.content));
        screenHelper.showBanner();
    }

    /**
     * 加载录音列表
     */
    private void loadRecordList() {
        // 使用App外部存储目录，如果外部存储不可用则使用内部存储
        File externalDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // internal files directory is used.
        if (externalDir != null) {
            recordDir = externalDir.getAbsolutePath() + "/Record";
        } else {
            // 外部存储不可用，使用内部存储
            recordDir = getFilesDir().getAbsolutePath() + "/Record";
        }
        Log.d("ReconrdActivity", "录音目录路径: " + recordDir);
        Log.d("ReconrdActivity", "外部存储状态: " + Environment.getExternalStorageState());

        String sdState = Environment.getExternalStorageState();
        // Files are listed only when storage is mounted. A folder that does not exist yields a
        // null array, which leaves the list empty.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File folder = new File(recordDir);
            Log.d("ReconrdActivity", "录音目录是否存在: " + folder.exists());
            File[] list = folder.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // 只添加录音文件（.mp3, .amr, .mp4）
                    if (list[i].getName().indexOf(".") >= 0) {
                        String ext = list[i].getName().substring(list[i].getName().indexOf("."));
                        if (ext.toLowerCase().equals(".mp3") || ext.toLowerCase().equals(".amr") ||
                                ext.toLowerCase().equals(".mp4")) {
                            recordNames.add(list[i].getName());
                        }
                    }
                }
                // 按最后修改时间倒序排序，最近录制的文件显示在最上方
                Collections.sort(recordNames, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Each name is compared by its file's lastModified, newest first. A file
                        // that cannot be read reports 0 and sorts last.
                        File file1 = new File(recordDir + "/" + (String) o1);
                        File file2 = new File(recordDir + "/" + (String) o2);
                        long time1 = file1.lastModified();
                        long time2 = file2.lastModified();
                        // 降序排列，时间晚的排在前面
                        return Long.compare(time2, time1);
                    }
                });
                Log.d("ReconrdActivity", "录音列表已按时间倒序排序，共 " + recordNames.size() + " 个文件");
            }
        } else {
            Toast.makeText(this, "存储状态异常，暂时无法读取录音",     Toast.LENGTH_LONG).show();
        }

        // adapter is still null on the call from onCreate, since initViews runs afterward.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // 清理分段录音文件
        if (segmentPaths != null && segmentPaths.size() > 0) {
            // Segments still waiting in segmentPaths are deleted, so a stopped but unsaved
            // recording is discarded.
            for (int i = 0; i < segmentPaths.size(); i++) {
                File file = new File((String) segmentPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        // 释放录音资源
        if (mediaRecorder != null) {
            // 已暂停的录音已停止，不能再次停止
            if (!hasPendingRecording) {
                mediaRecorder.stop();
            }
            // The recorder is released whether or not it was stopped above.
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // 释放播放资源
        if (mediaPlayer != null) {
            // The player is stopped and released if one exists.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // 取消定时器
        if (recordTimer != null) {
            // The timer is cancelled if one was ever started.
            recordTimer.cancel();
        }
        if (screenHelper != null) {
            screenHelper.release();
            screenHelper = null;
        }

        // Unregistering matches the register call in onCreate, so the bus stops delivering events
        // to this destroyed activity.
        EventBus.getDefault().unregister(this); // 注销EventBus
        super.onDestroy();
    }

}
