/*
 * Records microphone audio as AMR segments, lets the user pause and resume, and on finish joins
 * the segments into one timestamped file shown in the list. The record, pause/finish and playback
 * buttons share state through isPause, mPauseList, mRecorder, mPlayer and the selection fields
 * parFileName, fileName and mView. The handlers re-enable buttons to match the next allowed step.
 * A Timer thread counts elapsed seconds and posts to a main-thread Handler that redraws the time.
 * Row play and delete requests arrive through EventBus while the activity is started, and onCreate
 * must load the folder and list before bindViews hands them to the adapter.
 */
package com.bramelia.pianoplay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.AppEvent;
import event.DeleteEvent;
import event.PlayListEvent;

import effect.EffectPlayer;
import effect.FallingHelper;

import app.sound.SoundPlayer;

import ui.MainScreen;
import ui.MainViewModel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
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
import androidx.lifecycle.ViewModelProvider;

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

/**
 * Serves as click listener for the record, pause/finish and pause-play buttons; setupListeners
 * later replaces it on play, stop and delete, so clicks on those ids never reach onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private FallingHelper fallingHelper;

    private MainViewModel viewModel;

    private Button mRecord, mPlay, mPause, mStop, mDelete, mPause_play;

    private TextView mTime;

    private ListView mList;

    private RecordingListAdapter adapter;

    private ImageView mAnim;

    /**
     * Holds the path of the segment being recorded; saveRecording reuses it for the merged file's
     * path.
     */
    private String mRecordPath = null;//当前录音文件路径
    private String mFolder = "";//录音文件夹路径
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;

    private boolean isPause = false;//录音暂停状态
    private boolean isPause_play = false;//录音回放暂停状态
    /**
     * Segments are kept in recording order, and saveRecording joins them in that order; onDestroy
     * deletes any that are still listed.
     */
    private ArrayList<String> mPauseList = new ArrayList<String>();//多段录音文件路径列表
    private ArrayList<String> mList_name = new ArrayList<String>();//文件名列表
    private String fileName = null;//选中的录音文件名
    private String parFileName = null;//要播放的录音文件路径
    /**
     * hour, minute and second are written by the timer thread and read by the handler on the main
     * thread; they keep counting across pause and resume and return to zero only in saveRecording.
     */
    private int second = 0;//录音时 秒
    private int minute = 0;//录音时 分
    private int hour = 0;//录音时 时
    /**
     * Kept so the end or stop of playback can restore this row's background and icon tint; it can
     * be null when no row is held, and the restore code checks for that.
     */
    private View mView = null;//当前选中项item的View

    private RelativeLayout bt_back;

    /**
     * Set after each segment's recorder starts; stopRecording compares it with the clock to
     * enforce the minimum segment length.
     */
    private long startTime = 0; // 开始录音的时间

    private RelativeLayout bt_keyboard;

    private long lastTime = 0L;
    //用于刷新时间
    private Timer timer;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there even
     * though startTimer's task posts from the Timer thread; the message carries nothing and the
     * text is rebuilt from the shared fields.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // handler刷新时间相关控件
            mTime.setVisibility(View.VISIBLE);
            // Pads each field to two digits, e.g. hour 0, minute 1, second 5 gives 00:01:05.
            mTime.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute, second));
            super.handleMessage(msg);
        }

    };


    /**
     * Picks one of three paths: if permission is granted, recording starts after a storage check;
     * if it was never requested, the request dialog shows; if it was requested before, the dialog
     * that points to system settings shows.
     */
    private void checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Log.d("MainActivity", "录音权限已授予，准备开始录音");
            // The external storage state is checked even when mFolder fell back to internal
            // storage; if storage is not mounted, no recording starts.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "存储状态异常，请检查后重试", Toast.LENGTH_LONG).show();
                return;
            }
            startRecording();
            startTimer();
        } else if (shouldRequestPermission()) {
            showPermissionRequest();
        } else {
            showPermissionRationale();
        }
    }

    /**
     * Deletes the file at parFileName, removes its name from the list, and disables play and
     * delete. parFileName must be non-null because new File(String) throws on null; onDeleteEvent
     * sets it just before calling. The list removal matches fileName and drops only the first
     * equal entry.
     */
    private void deleteSelectedRecording() {
        File f = new File(parFileName);
        if (f.exists()) {
            f.delete();
            mList_name.remove(fileName);
            adapter.setSelectedPosition(-1);
            mView = null;
            parFileName = null;
            fileName = null;
            adapter.notifyDataSetChanged();
            mTime.setVisibility(View.GONE);
            mTime.setText("");
        } else {
            // 即使文件不存在，也要删除列表中的记录，保持数据一致
            mList_name.remove(fileName);
            // Here the selection is cleared only when a row view is held; without one, parFileName
            // and fileName keep the deleted name.
            if (mView != null) {
                mView = null;
                parFileName = null;
                fileName = null;
                adapter.setSelectedPosition(-1);
            }
            adapter.notifyDataSetChanged();
        }
        mPlay.setEnabled(false);
        mDelete.setEnabled(false);
        mRecord.setEnabled(true);
        mTime.setVisibility(View.GONE);
        mTime.setText("");
    }

    /**
     * Builds a 14-digit local-time stamp from year down to second, used as the file name stem; two
     * calls within the same second return the same string.
     */
    private String createTimestamp() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        return f.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Opens this app's page in system settings so the user can grant the microphone; if that
     * screen cannot be started, a toast shows instead.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开系统设置，请手动前往设置页面", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets mFolder to a Record subfolder of the app's external files dir, or of internal storage
     * when that dir is null, then fills mList_name with matching file names. Must run before
     * bindViews, which passes mFolder and mList_name to the adapter; names are appended, so it is
     * meant to run once.
     */
    private void loadRecordings() {
        // 记录目录
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir != null) {
            mFolder = externalFilesDir.getAbsolutePath() + "/Record";
        } else {
            mFolder = this.getFilesDir().getAbsolutePath() + "/Record";
        }
        Log.d("MainActivity", "录音目录路径: " + mFolder);
        Log.d("MainActivity", "外部存储状态: " + Environment.getExternalStorageState());

        // 先判断当前外部存储是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The early return leaves mFolder set, so recording can still target it later, but the
            // list stays empty.
            Toast.makeText(this, "存储状态异常，暂时无法读取录音", Toast.LENGTH_LONG).show();
            return;
        }

        // 录音文件列表
        File dir = new File(mFolder);
        Log.d("MainActivity", "录音目录是否存在: " + dir.exists());
        // listFiles returns null when the folder does not exist yet, as on first run, and the list
        // then stays empty.
        File[] files = dir.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The suffix starts at the first dot, so take.amr matches but a.b.amr yields
                // .b.amr and is skipped; names with no dot are skipped too, and the comparison
                // ignores case.
                int index = files[i].getName().indexOf(".");
                if (index >= 0) {
                    String suffix = files[i].getName().substring(index);
                    if (suffix.toLowerCase().equals(".mp3") || suffix.toLowerCase().equals(".amr") || suffix.toLowerCase().equals(".mp4")) {
                        mList_name.add(files[i].getName());
                    }
                }
            }

            // 按文件修改时间倒序排序：最新的在最上方
            Collections.sort(mList_name, new java.util.Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    File file1 = new File(mFolder + "/" + o1);
                    File file2 = new File(mFolder + "/" + o2);
                    // 按最后修改时间倒序：时间越新的在前面
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });

            Log.d("MainActivity", "录音列表已按时间倒序排序，共 " + mList_name.size() + " 个文件");
        }
    }

    /**
     * Looks up the controls and leaves every button except record disabled until a recording or
     * selection exists. The adapter wraps the same mList_name list, so later adds and removes need
     * only notifyDataSetChanged. setupListeners then replaces the play, stop and delete listeners
     * set here.
     */
    private void bindViews() {
        // 绑定操作按钮
        mDelete = findViewById(R.id.btn_delete);
        mDelete.setOnClickListener(this);
        mDelete.setEnabled(false);

        mPause_play = findViewById(R.id.btn_pause_play);
        mPause_play.setOnClickListener(this);
        mPause_play.setEnabled(false);

        mRecord = findViewById(R.id.btn_record);
        mRecord.setOnClickListener(this);
        mPause = findViewById(R.id.btn_pause);
        mPause.setOnClickListener(this);
        mPause.setEnabled(false);
        mPlay = findViewById(R.id.btn_play);
        mPlay.setOnClickListener(this);
        mPlay.setEnabled(false);
        mStop = findViewById(R.id.btn_stop);
        mStop.setOnClickListener(this);
        mStop.setEnabled(false);
        mTime = findViewById(R.id.time);
        mList = findViewById(R.id.record_list);

        // 初始化 Adapter 并设置文件夹路径，再绑定到列表
        adapter = new RecordingListAdapter(this, mList_name);
        adapter.setFolderPath(mFolder);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);

        // 设置按钮点击事件（在所有按钮初始化完成后设置）
        setupListeners();
    }

    /**
     * Returns true until markPermissionRequested stores the flag, so the in-app request dialog
     * appears only on the first attempt and later attempts go to the settings dialog.
     */
    private boolean shouldRequestPermission() {
        android.content.SharedPreferences prefs = getSharedPreferences("permission_prefs", MODE_PRIVATE);
        return !prefs.getBoolean("record_audio_permission_requested", false);
    }

    /**
     * Starts the falling effect from the btn_falling click; the view argument is not used.
     */
    private void onViewClicked(View view) {
        fallingHelper.start(this);
    }

    private void onSettingsDialogPositive(DialogInterface dialog, int which) {
        openAppSettings();
        dialog.dismiss();
    }

    private void onPermissionDialogPositive(DialogInterface dialog, int which) {
        // The flag is stored before the system request so the next check takes the settings path;
        // request code 1 is what onRequestPermissionsResult matches.
        markPermissionRequested();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        dialog.dismiss();
    }

    private void markPermissionRequested() {
        getSharedPreferences("permission_prefs", MODE_PRIVATE).edit().putBoolean("record_audio_permission_requested", true).apply();
    }

    /**
     * Ends the current segment, not the whole recording: the file is closed, its path queued in
     * mPauseList and isPause set, so the next record click starts a new segment and the next pause
     * click merges. Example: a click 800 ms after start gives 800 < 1100, so only a toast shows
     * and capture and the timer keep running.
     */
    private void stopRecording() throws InterruptedException {
        // 检查录音时长，不足1秒不停止录音
        long recordDuration = System.currentTimeMillis() - startTime;
        if (recordDuration < 1100) {
            // 录音时长不足1.1秒，提示并继续录音
            Toast.makeText(this, "录音时长至少需要 1 秒", Toast.LENGTH_SHORT).show();
            return;
        }

        // 点击暂停按钮，将录到的音频文件保存到ArrayList中
        mPause.setEnabled(true);//录音暂停后 继续 开启

//		暂停录音
        mRecorder.stop();
        mRecorder.release();
        // A cancelled Timer cannot be scheduled again, which is why startTimer creates a new one
        // each time.
        timer.cancel();//停止计时器
        isPause = true;

        //    先保存录到的音频到容器中
        mPauseList.add(mRecordPath);

//		在播放录音的界面显示当前录音的状态
        mRecord.setEnabled(true);//录音点击一次暂停后，继续可以点击
        mRecord.setText("继续");
        mPause.setText("完成");
        mAnim.setVisibility(View.GONE);
        bt_back.setVisibility(View.GONE);
    }

    /**
     * Plays parFileName with a synchronous prepare, so the caller must have set an existing path.
     * Buttons switch to the playing state first; the completion listener restores them, or the
     * catch block does on failure.
     */
    private void startPlayback() {
        mRecord.setEnabled(false);
        mDelete.setEnabled(false);
        mStop.setEnabled(true);
        mPlay.setEnabled(false);
        mPause_play.setEnabled(true);
        isPause_play = false;
        mPause_play.setText("暂停播放");

        // 确保之前的播放器已释放
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成，释放播放器
                mPlayer.release();
                mPlayer = null;
                adapter.clearPlaying();
                // 恢复图标样式为未播放状态
                if (mView != null) {
                    mView.setBackgroundColor(getResources().getColor(R.color.translucent_black_40));
                    android.widget.ImageView iconMic = mView.findViewById(R.id.icon_mic);
                    android.widget.ImageView iconPlay = mView.findViewById(R.id.icon_play);
                    if (iconMic != null) {
                        iconMic.setColorFilter(getResources().getColor(R.color.white));
                    }
                    if (iconPlay != null) {
                        iconPlay.setColorFilter(getResources().getColor(R.color.white));
                    }
                    mView = null;
                }
                mRecord.setEnabled(true);
                mPlay.setEnabled(true);
                mStop.setEnabled(false);
                mDelete.setEnabled(parFileName != null);
                mPause_play.setEnabled(false);
            }
        });
        //设置音频文件到MediaPlayer对象中
        try {
            mPlayer.setDataSource(parFileName);
            // prepare blocks until the file is ready; an unreadable or unsupported file throws
            // here and falls to the catch.
            mPlayer.prepare();
            //开始播放
            mPlayer.start();
        } catch (Exception e) {
            // 播放出错时释放播放器
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mStop.setEnabled(false);
            mDelete.setEnabled(true);
            mPause_play.setEnabled(false);
        }

    }

    //    开始计时
    private void startTimer() {
        // Ticks once a second on the Timer thread, starting one second after scheduling, updates
        // the shared counters and asks handler to redraw.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                second++;
                // Rolls 60 seconds into a minute and 60 minutes into an hour, e.g. 0:59:59 plus
                // one tick becomes 1:00:00.
                if (second >= 60) {
                    second = 0;
                    minute++;
                    if (minute >= 60) {
                        minute = 0;
                        hour++;
                    }
                }
                handler.sendEmptyMessage(1);


            }
        };
        // 创建一个计时器
        timer = new Timer();

        /**
         *
         * public void schedule(TimerTask task, long delay,long period)
         *  delay : 表示延迟多少ms才执行
         *  period : 时间间隔(让timer对象间隔多少ms执行)
         *
         */
        timer.schedule(timerTask, 1000, 1000);
    }

//    麦克风权限不足 弹框dialog
    private void showPermissionRationale() {
        // Shown when the permission was requested before. Only the positive button leads anywhere,
        // to the settings page, and the dialog cannot be cancelled with back or an outside touch.
        new AlertDialog.Builder(this)
                .setTitle("需要开启麦克风权限")
                .setMessage("当前尚未获得麦克风权限，暂时无法使用录音功能。\n\n如需录制演奏音频，请前往系统设置开启麦克风权限。")
                .setPositiveButton("前往设置", (dialog, which) -> onSettingsDialogPositive(dialog, which))
                .setNegativeButton("暂不开启", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    //    麦克风权限首先申请弹框
    private void showPermissionRequest() {
        // Shown before the first system request. Continuing records the request in preferences and
        // asks the system; declining leaves the flag unset, so this dialog appears again next
        // time.
        new AlertDialog.Builder(this)
                .setTitle("允许使用麦克风")
                .setMessage("麦克风权限仅用于录制您主动开始的演奏音频。\n\n录音内容保存在本机，未经您的主动操作不会上传或用于其他用途。")
                .setPositiveButton("继续", (dialog, which) -> onPermissionDialogPositive(dialog, which))
                .setNegativeButton("暂不使用", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    // 设置点击事件监听器
    private void setupListeners() {
        // 播放按钮点击事件
        mPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the selection and that the file exists before playing, so a file removed
                // outside the list gives a toast instead of a failing prepare.
                Log.d("MainActivity", "=== 点击播放按钮 ===");
                Log.d("MainActivity", "playFileName: " + parFileName);
                // 先判断是否已选中录音文件
                if (parFileName == null || parFileName.isEmpty()) {
                    Log.e("MainActivity", "未选中任何录音文件");
                    Toast.makeText(MainActivity.this, "请先选择要播放的录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断文件是否存在
                File file = new File(parFileName);
                if (!file.exists()) {
                    Log.e("MainActivity", "录音文件不存在: " + parFileName);
                    Toast.makeText(MainActivity.this, "录音文件不存在或已被删除", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("MainActivity", "开始播放录音...");
                startPlayback();
            }
        });

        //停止对录音文件的回放
        mStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops by releasing the player outright, so a later play builds a new one; delete
                // is re-enabled only while a selection is still held.
                mPlay.setEnabled(true);
                mStop.setEnabled(false);
                mRecord.setEnabled(true);
                mPause_play.setEnabled(false);
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                mDelete.setEnabled(parFileName != null);
            }
        });

        //删除当前选中项
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSelectedRecording();
            }
        });
    }

    private void startRecording() {
        // Begins a new segment file named by the current timestamp. mPauseList is cleared only for
        // a fresh recording; when resuming after a pause, isPause is still true at this point, so
        // earlier segments are kept, and it is reset further down.
        Log.d("MainActivity", "=== startRecord 方法被调用 ===");
        mPause.setText("暂停");
        //    录音时界面上方显示当前状态
        mRecord.setText("录音中");
        mAnim.setVisibility(View.GONE);
        bt_back.setVisibility(View.GONE);
//		设置录音时，其他可点击按钮的状态
        mRecord.setEnabled(false);
        mPlay.setEnabled(false);
        mPause.setEnabled(true);//开始按钮已点击，其他按钮改变状态，音频暂停按钮需要改变
        mDelete.setEnabled(false);
//		清空容器
        if (!isPause)
            mPauseList.clear();

        File dir = new File(mFolder);
        Log.d("MainActivity", "检查目录: " + mFolder);

        if (!dir.exists()) {
            Log.d("MainActivity", "目录不存在，正在创建...");
            // If mkdirs fails, the parent and then the folder are created step by step; the result
            // is only logged.
            boolean result = dir.mkdirs();
            if (result) {
                Log.d("MainActivity", "目录创建成功");
            } else {
                Log.e("MainActivity", "目录创建失败！尝试再次创建...");
                // 再次尝试创建父目录
                if (!dir.getParentFile().exists()) {
                    dir.getParentFile().mkdirs();
                }
                dir.mkdir();
                Log.d("MainActivity", "目录是否存在: " + dir.exists());
            }
        } else {
            Log.d("MainActivity", "目录已存在");
        }

//		创建一个输出路径，用来存放录音文件
        mRecordPath = mFolder + "/" + createTimestamp() + ".amr";
        Log.d("MainActivity", "录音文件路径: " + mRecordPath);


        isPause = false;
//		相关配置
        mRecorder = new MediaRecorder();
        Log.d("MainActivity", "MediaRecorder 对象创建成功");
//		录音机一般使用MIC
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
//		录音文件保存为amr格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mRecordPath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        Log.d("MainActivity", "MediaRecorder 配置完成，准备 prepare...");

        try {
            mRecorder.prepare();
            Log.d("MainActivity", "MediaRecorder prepare 成功");
        } catch (Exception e) {
            // On failure every control is disabled, the recorder is dropped and the activity
            // finishes; mRecorder becomes null, so the start below is skipped.
            Log.e("MainActivity", "MediaRecorder prepare 失败: " + e.getMessage(), e);
            Toast.makeText(this, "录音启动失败，请稍后重试", Toast.LENGTH_LONG).show();
            mPlay.setEnabled(false);
            mStop.setEnabled(false);
            mDelete.setEnabled(false);
            mRecord.setEnabled(false);
            mPause.setEnabled(false);
            mRecorder.release();
            mRecorder = null;
            finish();
        }

//		开始录音
        if (mRecorder != null) {
            Log.d("MainActivity", "开始录音...");
            mRecorder.start();
            // Taken after start, so the 1.1 s minimum in stopRecording counts from when capture
            // began.
            startTime = System.currentTimeMillis(); // 记录开始时间
            Log.d("MainActivity", "录音已启动");
        }
    }

    /**
     * Finishes a paused recording: joins every segment in mPauseList into a new timestamp-named
     * .amr file, adds it to the list and deletes the segments. It runs only from the pause button
     * while isPause is true, so the last segment has already been stopped and queued.
     */
    private void saveRecording() {
        mRecorder.release();
        mRecorder = null;
        isPause = false;
        //将多段音频合并，保存到一个文件中
//		点击完成，暂停录音，将暂停前录的多段音频保存成一个文件，并刷新列表
        mRecord.setEnabled(true);
        mRecord.setText("");
        mAnim.setVisibility(View.VISIBLE);
        bt_back.setVisibility(View.VISIBLE);
        mPause.setVisibility(View.GONE);
        Toast.makeText(MainActivity.this, "录音已保存到列表", Toast.LENGTH_LONG).show();

        mPause.setEnabled(false);
        // The timer was already stopped when the last segment ended; a second cancel has no
        // effect.
        timer.cancel();//停止计时器
        // A fresh timestamp names the merged file, so it differs from segment names taken in
        // earlier seconds.
        String timestamp = createTimestamp();
        //    合并后保存文件到的路径
        mRecordPath = mFolder + "/" + timestamp + ".amr";
        //    合并后的文件名
        String list_name = timestamp + ".amr";
        // 创建一个合并后的文件
        FileOutputStream fileOutputStream = null;
        //读取合并的音频文件
        FileInputStream fileInputStream = null;
        //向合并后的文件写入音频流
        try {
            // If the file cannot be opened the stream stays null; the first write then throws into
            // the catch below and the failure toast shows.
            fileOutputStream = new FileOutputStream(mRecordPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // 读取mPauseList中所有分段音频文件，写入合并后的文件
            for (int i = 0; i < mPauseList.size(); i++) {
                File f = new File(mPauseList.get(i));
//	        将文件数据输入到文件输入流中
                fileInputStream = new FileInputStream(f);
//		    创建一个音频字节数组
                byte[] buf = new byte[fileInputStream.available()];
                // The first segment is copied whole, header included; each later segment has its
                // first 6 bytes skipped, so the output holds one header followed by the audio of
                // every segment.
                if (i == 0) {//第一段
                    while (fileInputStream.read(buf) != -1) {
//				写数据到文件
                        fileOutputStream.write(buf, 0, buf.length);
                    }
                } else {
                    // 后续段跳过开头6字节的文件头
                    while (fileInputStream.read(buf) != -1) {
//				写数据到文件
                        fileOutputStream.write(buf, 6, buf.length - 6);
                    }
                }
                fileInputStream.close();

            }
            //刷新列表
            mList_name.add(list_name);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "录音保存失败，请重新录制", Toast.LENGTH_LONG).show();
            // The segments stay on disk (listed as recordings on the next visit) instead of being deleted below.
            mPauseList.clear();
        } finally {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The counters reset in every outcome, so the next recording's display starts from
            // 00:00:00.
            minute = 0;
            hour = 0;
            second = 0;
        }
        // 录制完成 将容器中的音频文件删除
        for (int i = 0; i < mPauseList.size(); i++) {
            // Deletes the segment files that were merged; the list itself is not cleared here, so
            // the paths stay until the next fresh recording clears them.
            File file = new File(mPauseList.get(i));
            if (file.exists())
                file.delete();
        }
    }

    @Subscribe
    public void Event(AppEvent event) {
    }

    @Override
    public void onClick(View v) {
        // Only record, pause/finish and pause-play arrive here. The pause button's meaning depends
        // on isPause: false ends the current segment, true merges and saves.
        int id = v.getId();
        if (id == R.id.btn_record) {
            // 开始录音
            mTime.setVisibility(View.GONE);
            // mPause is made visible again because saveRecording hides it after each finished
            // recording.
            mPause.setVisibility(View.VISIBLE);
            checkRecordPermission();
        } else if (id == R.id.btn_pause) {
            // 完成
            if (isPause) {
                saveRecording();
                mTime.setText("");
            } else {
                // 暂停当前这段录音
                try {
                    stopRecording();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        } else if (id == R.id.btn_pause_play) {
            // 录音回放 暂停，继续
            if (isPause_play) {
                // 继续 录音回放
                mPause_play.setText("暂停播放");
                mPause_play.setEnabled(true);
                isPause_play = false;
                mPlayer.start();
            } else {
                // 暂停 录音回放
                if (mPlayer != null) {
                    // The flag and label change even with no player, so the button still
                    // alternates between its two labels.
                    mPlayer.pause();//暂停播放
                }
                mPause_play.setText("继续播放");
                mPause_play.setEnabled(true);
                isPause_play = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // 从外部存储的路径中读取录音列表
        loadRecordings();
        // bindViews reads mFolder and mList_name, so it follows loadRecordings; mAnim and bt_back
        // are looked up afterwards and used only once a click starts recording.
        bindViews();

        mAnim = findViewById(R.id.anim_back);

        SoundPlayer.init(this);
        // Makes the hardware volume keys adjust the media stream used for playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        MainScreen.setContent(findViewById(R.id.compose_view), viewModel, null, null);
        fallingHelper = new FallingHelper(findViewById(R.id.falling_view), this);

//        部分点击事件
        findViewById(R.id.btn_falling).setOnClickListener(view -> onViewClicked(view));
        bt_back = findViewById(R.id.btn_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_keyboard = findViewById(R.id.btn_keyboard);

        bt_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用Intent来跳转
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ReconrdAvctivityjianpan.class);
                startActivity(intent);
            }
        });
    }

    //接收listview删除事件
    @Subscribe
    public void onDeleteEvent(DeleteEvent event) {
        // Builds the path from mFolder and the event's name, then reuses deleteSelectedRecording,
        // which clears whatever selection was held.
        Log.d("MainActivity", "删除录音: " + event.getFileName());
        // 设置要删除的文件路径
        parFileName = mFolder + "/" + event.getFileName();
        fileName = event.getFileName();
        // 执行删除操作
        deleteSelectedRecording();
    }

    //接收listview播放事件
    @Subscribe
    public void onPlayEvent(PlayListEvent event) {
        // A non-null path plays the given row and a null path stops playback; position indexes
        // mList_name, so it must match the adapter's current order.
        if (event.getPath() != null) {
            Log.d("MainActivity", "播放列表项录音: " + event.getPath());
            parFileName = event.getPath();
            adapter.setPlayingPosition(event.getPosition());
            adapter.setSelectedPosition(event.getPosition());
            fileName = mList_name.get(event.getPosition());
            // 获取对应的View
            mView = mList.getChildAt(event.getPosition() - mList.getFirstVisiblePosition());
            startPlayback();
        } else {
            // 停止播放
            Log.d("MainActivity", "停止播放");
            if (mPlayer != null) {
                // The player is stopped before release so the audio ends at once; the tint reset
                // below matches the completion listener's.
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            adapter.clearPlaying();
            // 恢复图标样式
            if (mView != null) {
                mView.setBackgroundColor(getResources().getColor(R.color.translucent_black_40));
                android.widget.ImageView iconMic = mView.findViewById(R.id.icon_mic);
                android.widget.ImageView iconPlay = mView.findViewById(R.id.icon_play);
                if (iconMic != null) {
                    iconMic.setColorFilter(getResources().getColor(R.color.white));
                }
                if (iconPlay != null) {
                    iconPlay.setColorFilter(getResources().getColor(R.color.white));
                }
                mView = null;
            }
            mPlay.setEnabled(true);
            mStop.setEnabled(false);
            mPause_play.setEnabled(false);
            mDelete.setEnabled(parFileName != null);
            mRecord.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes segments of a recording that was never finished, so a paused, unfinished take is
        // discarded when the activity is destroyed.
        if (mPauseList != null && mPauseList.size() > 0) {
            for (int i = 0; i < mPauseList.size(); i++) {
                File file = new File(mPauseList.get(i));
                if (file.exists())
                    file.delete();
            }
        }

        // 释放录音资源
        if (mRecorder != null) {
            try {
                // stop throws IllegalStateException when the recorder is not recording, e.g. one
                // already stopped for a pause; the exception is logged so release still runs.
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e("MainActivity", "停止录音机失败: " + e.getMessage());
            }
            try {
                mRecorder.release();
            } catch (Exception e) {
                Log.e("MainActivity", "释放录音机失败: " + e.getMessage());
            }
            mRecorder = null;
        }

        // 释放播放资源
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e("MainActivity", "停止播放器失败: " + e.getMessage());
            }
            try {
                mPlayer.release();
            } catch (Exception e) {
                Log.e("MainActivity", "释放播放器失败: " + e.getMessage());
            }
            mPlayer = null;
        }

        // 取消计时器
        if (timer != null) {
            timer.cancel();
        }

        EffectPlayer.release();
        super.onDestroy();
    }

    // Registered only while visible, so a list under another screen does not act on that screen's row events.
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Play and delete are enabled only when no recorder is held; mRecorder stays non-null
        // through a paused multi-segment take, so selection then changes without enabling them.
        if (mRecorder == null) {
            mPlay.setEnabled(true);
            if (mPlayer != null && mPlayer.isPlaying()) {
                //正在播放录音文件
                mDelete.setEnabled(false);
            } else {
                mDelete.setEnabled(true);
            }
        }

        mPlay.setText("播放录音");
        // Clicking the already selected row deselects it; any other row becomes the selection. The
        // match is by name and needs a held row view.
        String name = mList_name.get(position);
//		判断当前项是否为选中状态
        // 如果当前点击的是已选中的项，则取消选中
        if (mView != null && fileName != null && fileName.equals(name)) {
            // 取消选中状态
            adapter.setSelectedPosition(-1);
            mView = null;
            parFileName = null;
            fileName = null;
            mDelete.setEnabled(false);
            Log.d("MainActivity", "取消选中录音文件");
        } else {
            // 选中新项
            adapter.setSelectedPosition(position);
            parFileName = mFolder + "/" + mList_name.get(position);
            Log.d("MainActivity", "选中录音文件: " + parFileName);
            fileName = mList_name.get(position);
            mView = view;
        }

    }

    @Override
    protected void onPause() {
        // 录音时切换到后台，暂停录音
        if (mRecorder != null && !isPause) {
            try {
                // A running segment ends the same way as with the pause button, so it is queued
                // and can be resumed or finished later; under 1.1 s, stopRecording returns early
                // and capture continues.
                stopRecording();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // 录音机状态异常时，直接释放资源
                Log.e("MainActivity", "暂停录音失败: " + e.getMessage());
                // If stopping fails, the recorder is dropped and mRecorder becomes null, so list
                // clicks afterwards treat recording as ended.
                try {
                    mRecorder.release();
                    mRecorder = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // 暂停播放
        if (mPlayer != null) {
            // Playback is paused, not released, and the button offers to resume when the user
            // returns.
            mPlayer.pause();
            isPause_play = true;
            mPause_play.setText("继续播放");
            mPause_play.setEnabled(true);
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made from the permission dialog; only the first result is
        // checked because only RECORD_AUDIO was requested. A grant starts recording at once, after
        // the same storage check as checkRecordPermission.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意授予权限
                Log.d("MainActivity", "录音权限已授予");
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "存储状态异常，请检查后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                startRecording();
                startTimer();
            } else {
                // 用户拒绝授予权限
                Toast.makeText(this, "未获得麦克风权限，暂时无法录音", Toast.LENGTH_SHORT).show();
                Log.d("MainActivity", "录音权限被拒绝");
            }
        }
    }
}
