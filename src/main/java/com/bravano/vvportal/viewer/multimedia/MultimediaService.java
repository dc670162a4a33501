/*
 * Plays a course's lessons through one MediaPlayer and reports what happens to bound screens
 * through PlayerCallback. switchLesson is the central path: it checks the lesson number, saves the
 * outgoing lesson's position and hands the lesson to playLesson. An audio lesson (type 2) is
 * downloaded if missing, decoded on the application executor and announced by broadcast, and only
 * then prepared. A video lesson (type 3) is set from the local file or streamed from a URL.
 * onPrepared then seeks to playPosition and starts. A Handler-run ProgressUpdater polls the
 * position every 500 ms, and the NetworkGuard listener methods pause, resume or lower the volume.
 */
package com.bravano.vvportal.viewer.multimedia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.exception.LessonException;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.network.NetworkUtil;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.statistic.StatisticsRecorder;
import com.bravano.vvportal.viewer.NetworkGuard;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.pdf.decode.AudioDecoder;

import java.io.File;
import java.io.IOException;

/**
 * The service is itself the listener for all five MediaPlayer events, so createPlayer registers
 * this instance for each one and a recreated player needs no further wiring.
 */
public class MultimediaService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        NetworkGuard.ViewerListener {

    /**
     * Full-scale value of the progress passed to onPlayProgress, read from resources in onCreate;
     * ProgressUpdater also compares the buffer value against it.
     */
    private int seekBarMax;
    /**
     * One-based number of the current lesson, -1 until a lesson is switched to or restored;
     * savePlaybackProgress skips while it is negative.
     */
    public int lessonNo = -1;
    /**
     * Position in ms that resumePlayback seeks to. It is set by playLesson from the saved position
     * or 0, by the seek methods, and from the player while it plays.
     */
    public int playPosition;
    public int videoWidth;
    public int videoHeight;
    /**
     * Length in ms, taken from the player in onPrepared or from the lesson in restoreLesson; 0
     * means unknown, and ProgressUpdater then reports progress 0.
     */
    public int duration;
    private int courseId;
    /**
     * Last percent from onBufferingUpdate, read only by ProgressUpdater for video lessons.
     */
    private int bufferPercent;

    private IBinder binder = new LocalBinder();

    private MediaPlayer mediaPlayer;
    private PlayerCallback playerCallback;

    private Handler handler;
    private ProgressUpdater progressUpdater;

    private LessonReceiver lessonReceiver;
    private NoisyReceiver noisyReceiver;

    private NetworkGuard networkGuard;

    public Lesson currentLesson;
    public CourseData course;
    public CourseInfo courseInfo;

    /**
     * The current audio lesson's file on disk and its decoded copy; decodedFile is written on the
     * executor thread and read by onAudioDecodeSuccess.
     */
    private File lessonFile, decodedFile;
    /**
     * Kept so the decoded copy of an earlier lesson file is deleted once a different file is
     * decoded.
     */
    private File previousLessonFile, previousDecodedFile;

    private boolean audioOnly, videoOnly, detached;

    /** The screen that plays shows the video full size, and is in the background: kept here while the screen is made again. */
    public boolean zoomIn, paused;

    /**
     * Lesson whose data source was last given to prepareAsync; onPrepared starts only if it still
     * matches currentLesson, so a late prepare of a replaced lesson is ignored.
     */
    private int pendingLessonId;

    //开始或恢复播放
    @Override
    public void onGain() {
        // 播放器没有创建
        if (mediaPlayer == null) {
            // A released player is rebuilt and the current lesson reloaded with resume true, so
            // playback continues from its saved position. ensurePlayerCreated inside switchLesson
            // then finds a player and does not fire onPlayerCreated.
            createPlayer();
            playCurrentLesson(true);
        } else if (!isPlaying()) {
            resumePlayback(); // 开始或恢复播放
        }

        // This restores full volume after onDuck lowered it; a reload that failed has released the player.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    //设置当前的courseId
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    //设置课程和课程信息
    public void setCourseData(CourseData course, CourseInfo courseInfo) {
        this.course = course;
        this.courseInfo = courseInfo;
    }

    //设置回调
    public void setPlayerCallback(final PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    //只播放音频
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    //根据lessonNo切换课程
    public boolean switchLesson(int lessonNo, boolean resume) {
        // Cleared on every switch; playVideoLesson sets it again only when it falls back to
        // streaming, and the no-wifi-deny broadcast reads it.
        VVPApplication.instance.streamingLesson = false;
        // stopAndNotify releases the player, so a switch after an error must recreate it before
        // any reset or setDataSource.
        ensurePlayerCreated();
        notifyLoadingStarted();

        // With ten lessons, 0 reports onNoPreviousLesson and 11 reports onNoNextLesson. Both
        // return false without touching the current lesson.
        if (lessonNo < 1) {
            // 没有上一课
            if (playerCallback != null) {
                playerCallback.onNoPreviousLesson();
            }
            notifyStateChanged();
            return false;
        } else if (lessonNo > course.lessons.size()) {
            // 没有下一课
            if (playerCallback != null) {
                playerCallback.onNoNextLesson();
            }
            notifyStateChanged();
            return false;
        } else {
            try {
                //获取了对应lession数据
                Lesson lesson = findLesson(lessonNo);
                if (lesson == null) {
                    // 没有获取
                    notifyStateChanged();
                    return false;
                }

                // playableLessonCount can be smaller than the number of lessons in the course.
                // Lessons past it are reported as invalid and are not played.
                if (lesson.lessonNo <= 0 || lesson.lessonNo > courseInfo.playableLessonCount) {
                    // 课程无效了
                    if (playerCallback != null) {
                        playerCallback.onLessonInvalid(lesson.lessonNo);
                    }
                    notifyStateChanged();
                    return false;
                }
                // 取消并重新UI更新
                cancelProgressUpdate();
                // Runs while currentLesson is still the outgoing lesson, so its position is stored
                // under its own number before being replaced.
                savePlaybackProgress();
                currentLesson = lesson;
                //设置当前lessoon
                this.lessonNo = currentLesson.lessonNo;
                // course.currentLessonNo is kept equal to lessonNo so playCurrentLesson and
                // restoreLesson reload the same lesson.
                course.currentLessonNo = this.lessonNo;
                //开始播放这个课
                playLesson(currentLesson, resume);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in lookup or playLesson, LessonException included, releases the
                // player and reports onReset(true).
                stopPlayback();

                return false;
            }
            // A separate try, so a callback failure after the lesson has started loading also
            // stops playback but still returns true.
            try {
                //通知到ui
                if (playerCallback != null) {
                    playerCallback.onLessonStarted(currentLesson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopPlayback();
            }
        }
        return true;
    }

    //暂停
    @Override
    public void onLoss() {
        // Pauses, and so saves the position and drops the guard, only when the player is actually
        // playing.
        if (mediaPlayer != null && isPlaying()) {
            pausePlayback();
        }
    }

    //跳转
    public void seekTo(int seekPosition) {
        if (mediaPlayer != null) {
            try {
                // Stored before seeking, so if the player is in a state that rejects seekTo, the
                // next resumePlayback still seeks here.
                this.playPosition = seekPosition;
                mediaPlayer.seekTo(seekPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void setVideoOnly(boolean videoOnly) {
        this.videoOnly = videoOnly;
    }

    //暂时中断：暂停播放
    @Override
    public void onTransientLoss() {
        // isPlaying returns false for a missing player, so no null check is needed here.
        if (isPlaying()) {
            pausePlayback();
        }
    }

    //跳转到指定播放位置
    public void seekToPosition(int position) {
        // While playing, the seek goes straight to the player. Otherwise the position is written
        // into the lesson at index lessonNo-1 and the lesson is reloaded with resume true, which
        // makes playLesson take that position. For example, lessonNo 3 and 60000 set lesson index
        // 2 to 60000 before the reload.
        this.playPosition = position;

        if (mediaPlayer != null && isPlaying()) {
            //在播放
            mediaPlayer.seekTo(position);
        } else {
            final Lesson lesson = LessonUtil.getLesson(course, lessonNo - 1);
            if (lesson != null) {
                lesson.position = playPosition;
                playCurrentLesson(true);
            }
        }
    }

    // 播放当前课
    public void playCurrentLesson(boolean resume) {
        // Does nothing until setCourseData has supplied a course.
        if (course != null) {
            switchLesson(course.currentLessonNo, resume);
        }
    }

    // 降低播放音量
    @Override
    public void onDuck() {
        if (mediaPlayer != null && isPlaying()) {
            // Lowered to a tenth while playing; onGain sets it back to full.
            mediaPlayer.setVolume(0.1f, 0.1f);
        }
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps at most one updater pending, however often playback is started.
        cancelProgressUpdate();
        handler.postDelayed(progressUpdater, 500);
    }

    private void cancelProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
    }

    private void prepareLesson(final Lesson lesson) {
        // Audio path: a missing file triggers a download, and onLessonDownloadOk resumes this path
        // once the download broadcast arrives.
        lessonFile = getLessonFile(lesson.bookId, lesson.fileName);

        if (!lessonFile.exists()) {
            //课程文件不存在了
            if (isPlaying()) {
                // 暂停了先
                pausePlayback();
            }
            //先下载ok再说
            DownloadManager.getInstance().downloadLesson(course.id, course.bookId, 2, courseInfo.sourceType,
                    course.currentLessonNo);

        } else {
            // 文件存在了就解密
            decodeLessonAudio(lesson);
        }
    }

    private static File getLessonFile(int bookId, String fileName) {
        return FileUtil.getMediaFile(bookId, fileName);
    }

    private void decodeLessonAudio(final Lesson lesson) {
        // Decoding runs on the shared executor so it does not block the main thread; the result
        // returns as a lesson_audio_decode_success broadcast handled by onAudioDecodeSuccess.
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (lesson == null) {
                        throw new LessonException("lesson is null");
                    }

                    // Only a different lesson file causes the old decoded copy to be deleted;
                    // decoding the same file again keeps it.
                    if (previousLessonFile != null && previousDecodedFile != null
                            && !previousLessonFile.equals(lessonFile)) {
                        previousDecodedFile.delete();
                    }
                    String password = DemoTool.socialEIrelia(new int[]{0});

                    decodedFile = AudioDecoder.decodeFile(course.id, lessonFile.getAbsolutePath(), password);
                    previousLessonFile = lessonFile;
                    previousDecodedFile = decodedFile;

                    // A missing decoder result is turned into a LessonException so the single
                    // catch below handles it.
                    if (decodedFile == null || !decodedFile.exists()) {
                        throw new LessonException("decode file not exist");
                    }

                    // 课程没发生变化
                    if (lesson.lessonId == currentLesson.lessonId) {
                        // The play is recorded and announced only if the user has not moved to
                        // another lesson during decoding; a stale decode just leaves its file.
                        StatisticsRecorder.recordLocalPlay(lesson.bookId, courseId, lesson.lessonNo, courseInfo.openTime,
                                lesson.lessonId, 8);

                        //通知解码完成
                        Intent intent = new Intent("lesson_audio_decode_success");
                        intent.putExtra("KEY_LESSON_ID", lesson.lessonId);
                        BroadcastUtil.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // 如果还是当前课，就停止。不是就算了 (on the main thread, where the player and the screen live)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentLesson != null && lesson != null && lesson.lessonId == currentLesson.lessonId) {
                                stopPlayback();
                            }
                        }
                    });
                }
            }
        });
    }

    //设置视频播放
    private void playVideoLesson(Lesson lesson) throws LessonException {
        try {
            // reset returns the player to idle, the only state in which setDataSource is allowed.
            mediaPlayer.reset();

            // Check if local file exist
            File localFile = getLessonFile(lesson.bookId, lesson.fileName);
            // A local copy is preferred; only when none exists is the lesson streamed.
            if (localFile != null && localFile.exists()) {
                mediaPlayer.setDataSource(this, Uri.parse(localFile.getAbsolutePath()));
            } else {
                // Set before the network check, so the no-wifi-deny handler sees that the current
                // video is streaming.
                VVPApplication.instance.streamingLesson = true;
                if (NetworkUtil.shouldBlockStreaming()) {
                    // Releases the player and reports onReset(false), not an error, and returns
                    // normally, so switchLesson still returns true.
                    stopAndNotify(false);
                    return;
                }

                String lessonUrl = buildLessonUrl(lesson.fileName);
                mediaPlayer.setDataSource(this, Uri.parse(lessonUrl));
                StatisticsRecorder.recordOnlinePlay(lesson.bookId, courseId, lesson.lessonNo, courseInfo.openTime,
                        lesson.lessonId, 8);
            }

            // Recorded before prepareAsync so onPrepared can tell whether this preparation is
            // still wanted.
            pendingLessonId = lesson.lessonId;
            //准备mplayer
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures from setDataSource surface as LessonException, which switchLesson
            // catches and turns into stopPlayback.
            throw new LessonException("play video io exception");
        }
    }

    private static String buildLessonUrl(String fileName) {
        return Const.url(fileName);
    }

    //课程下载失败
    private void onLessonDownloadError(Intent intent) {
        // Missing extras read as 0; the broadcast only stops playback when it names this course,
        // the current lesson and an audio lesson.
        int courseId = intent.getIntExtra("KEY_PARAM_COURSE_ID", 0);
        int lessonNo = intent.getIntExtra("KEY_PARAM_LESSON_NO", 0);

        if (courseId == course.id && lessonNo == this.lessonNo && currentLesson.type == 2) {
            stopPlayback();
        }
    }

    //课程下载完毕
    private void onLessonDownloadOk(Intent intent) {
        int courseId = intent.getIntExtra("KEY_PARAM_COURSE_ID", 0);
        int lessonNo = intent.getIntExtra("KEY_PARAM_LESSON_NO", 0);

        if (courseId == course.id && lessonNo == this.lessonNo && currentLesson.type == 2) {
            // lessonFile was set by prepareLesson for this lesson; if the download still left no
            // file, playback stops with an error.
            if (lessonFile.exists()) {
                decodeLessonAudio(currentLesson);
                //通知可以继续播放
                if (playerCallback != null) {
                    // onResumed is sent as soon as decoding is queued, before the decoded file
                    // exists.
                    playerCallback.onResumed();
                }
            } else {
                stopPlayback();
            }
        }
    }

    private void onAudioDecodeSuccess(Intent intent) {
        int lessonId = intent.getIntExtra("KEY_LESSON_ID", -1);

        // -1 is the default when the extra is missing. Only a decode for the current lesson
        // reloads the player, and onPrepared then starts it at playPosition.
        if (lessonId != -1 && currentLesson != null && lessonId == currentLesson.lessonId) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(decodedFile.getAbsolutePath());
                pendingLessonId = lessonId;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                stopPlayback();
            }
        }
    }

    //播放指定课程（类型2为音频，3为视频）
    private void playLesson(Lesson lesson, boolean resume) throws LessonException {
        // Same range rule as switchLesson; here it also guards direct calls, throwing so the
        // caller's catch stops playback.
        if (lesson == null || lesson.lessonNo <= 0 || lesson.lessonNo > courseInfo.playableLessonCount) {
            throw new LessonException("lessonNo illegal or overhead the validLessonNo");
        }

        // For example, a lesson saved at 42000 ms sets playPosition to 42000, and resumePlayback
        // seeks there after preparation.
        if (resume) {
            // 恢复课程的最后播放位置
            this.playPosition = lesson.position;
        } else {
            this.playPosition = 0;
        }

        // Type 2 goes through download and decode; type 3 is prepared directly; any other type
        // throws.
        if (lesson.type == 2)
            prepareLesson(lesson);
        else if (lesson.type == 3)
            playVideoLesson(lesson);
        else
            throw new LessonException("lesson type illegal");
    }

    //找到指定lession的data
    private Lesson findLesson(int lessonNo) {
        // lessonNo is one-based, so index lessonNo-1 is used; a missing lesson returns null at
        // once.
        Lesson lesson = LessonUtil.getLesson(course, lessonNo - 1);

        if (lesson == null)
            return null;

        // In audio-only mode a current video lesson is paused and the indexed lesson kept.
        // Otherwise the audio lesson with this number is looked up.
        if (audioOnly) {
            if (isVideoLesson())
                pausePlayback();
            else
                lesson = LessonUtil.getLessonOfType(course, lessonNo, 2);
        } else if (videoOnly) {
            // In video-only mode a lesson number with no video reports onNoNextLesson, and the
            // null return makes switchLesson return false.
            lesson = LessonUtil.getLessonOfType(course, lessonNo, 3);
            if (lesson == null && playerCallback != null) {
                playerCallback.onNoNextLesson();
            }
        }

        return lesson;
    }

    //停止并且重置播放器
    private void stopAndNotify(boolean isError) {
        // The player is released first, so callbacks that query the service already see no player.
        releasePlayer();
        notifyStateChanged();

        if (playerCallback != null) {
            playerCallback.onReset(isError);
        }
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        // Partial wake lock keeps the CPU running while playing with the screen off; this needs
        // the WAKE_LOCK permission.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    private void registerReceivers() {
        // Lesson broadcasts go through BroadcastUtil while the noisy intent uses the service's own
        // registerReceiver; onDestroy unregisters each the same way.
        lessonReceiver = new LessonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("lesson_download_ok");
        filter.addAction("lesson_download_error");
        filter.addAction("multimedia_play_btn_enable");
        filter.addAction("lesson_audio_decode_success");
        filter.addAction("action_no_wifi_deny_click");
        BroadcastUtil.registerReceiver(lessonReceiver, filter);

        noisyReceiver = new NoisyReceiver();
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            // Starts only when the guard grants the request; a refusal is handled as an error stop
            // rather than leaving the player prepared but silent.
            if (networkGuard.request()) {
                scheduleProgressUpdate(); // 设置进度监听
                try {
                    mediaPlayer.start(); // 更换状态
                    if (playerCallback != null) {
                        playerCallback.onPlayStarted();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                stopPlayback();
            }
        }
    }

    private void releasePlayer() {
        // Progress is saved before release because savePlaybackProgress needs the player; nulling
        // it makes later calls recreate one.
        networkGuard.abandon();
        savePlaybackProgress();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        cancelProgressUpdate();
    }

    private void stopPlayback() {
        stopAndNotify(true);
    }

    //播放下一节课，模式2下重新播放当前课
    private boolean advanceLesson() {
        // Repeat mode 2 replays the same lesson; otherwise the next one. With lessonNo 4 that is 4
        // or 5.
        final int next = AppMode.getRepeatMode() == 2 ? lessonNo : lessonNo + 1;
        return switchLesson(next, false);
    }

    private void notifyLoadingStarted() {
        if (playerCallback != null) {
            playerCallback.onLoadingStarted();
        }
    }

    private void notifyStateChanged() {
        if (playerCallback != null) {
            playerCallback.onPlayButtonEnable();
        }
    }


    //保存现在播放的位置
    private void savePlaybackProgress() {
        // Needs a current lesson and a player; the position is stored under index lessonNo-1 of
        // the course.
        if (lessonNo >= 0 && currentLesson != null && mediaPlayer != null) {
            course.currentLessonNo = lessonNo;
            // While playing, the player's own position is the one reached; resumePlayback seeks to it.
            if (isPlaying()) {
                playPosition = mediaPlayer.getCurrentPosition();
            }
            int position = playPosition;
            if (duration > 0) {
                // Positions within a second of the end count as finished. With duration 300000 and
                // position 299500 the gap of 500 saves 0, so the lesson restarts from the
                // beginning.
                if (Math.abs(duration - position) < 1000) {
                    position = 0;
                }
            }
            currentLesson.position = position;
            LessonUtil.savePosition(course, currentLesson.lessonNo - 1, currentLesson.position);
        }
    }

    //当现在是视频的播放
    private boolean isVideoLesson() {
        return currentLesson != null && currentLesson.type == 3;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    //现在是正在播放的状态麽
    public boolean isPlaying() {
        // A player in a state that rejects isPlaying is treated as not playing.
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //进度更新
    class ProgressUpdater implements Runnable {

        /**
         * Reports buffering for video as bufferPercent times 1000 (100 percent gives 100000), and
         * play progress converted by LessonUtil.convertValue against seekBarMax. The task reposts
         * itself every 500 ms until both values reach seekBarMax; for audio the buffer value stays
         * 0, so only progress can end it.
         */
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int percent = 0;
                if (currentLesson.type == 3) {
                    percent = bufferPercent * 1000;
                    if (playerCallback != null) {
                        playerCallback.onBufferProgress(percent);
                    }
                }
                //拿到当前播放位置
                int position = mediaPlayer.getCurrentPosition();
                if (position == 0) {
                    // Before the first frame the player reports 0, so the pending seek target is
                    // shown instead.
                    position = playPosition;
                }
                //设置播放进度
                int progress = 0;
                if (duration != 0) {
                    progress = LessonUtil.convertValue(position, duration, seekBarMax);
                }
                //该位置是正在播放的
                if (isPlaying() && playerCallback != null) {
                    playerCallback.onPlayProgress(progress);
                }
                //未结束则继续更新: a fully buffered stream goes on playing
                if (percent < seekBarMax || progress < seekBarMax) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    }

    public void markDetached() {
        // detached is only set here and reset in onCreate; isDetached reports it.
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setZoomIn(boolean zoomIn) {
        this.zoomIn = zoomIn;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** A screen has bound the player: it hears that the player can take its play button. */
    public void notifyBound() {
        notifyStateChanged();
    }

    //恢复播放
    public void resumePlayback() {
        // In audio-only mode a video lesson stays paused.
        if (currentLesson != null && currentLesson.type == 3 && audioOnly) {
            // 只播放音频时视频课不恢复
            return;
        }

        if (mediaPlayer != null) {
            try {
                // Seeks before starting so playback continues from the saved or requested
                // position, 0 for a fresh lesson.
                mediaPlayer.seekTo(playPosition);
                startPlayback();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    //暂停
    public void pausePlayback() {
        // Progress updates are cancelled even without a player, so no stale updater runs.
        cancelProgressUpdate();
        if (mediaPlayer != null) {
            networkGuard.abandon();
            // Saved before pause while isPlaying is still true, so the player's current position
            // is captured.
            savePlaybackProgress();
            try {
                //暂停对应方法
                mediaPlayer.pause();
                //回调暂停
                if (playerCallback != null) {
                    playerCallback.onPaused();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    //还原课程信息
    public void restoreLesson() {
        // Rebuilds the lesson state from course.currentLessonNo without touching the player; the
        // range checked is the course's lesson count, not the playable count.
        final Lesson lesson = LessonUtil.getLesson(course, course.currentLessonNo - 1);
        if (lesson != null && lesson.lessonNo > 0 && lesson.lessonNo <= course.lessons.size()) {
            currentLesson = lesson;
            lessonNo = currentLesson.lessonNo;
            playPosition = currentLesson.position;
            duration = currentLesson.duration;
        }
    }

    //播放下一节课
    public boolean playNext() {
        // On the last lesson this reports onNoNextLesson and returns false.
        return switchLesson(lessonNo + 1, false);
    }

    //播放上一节课
    public boolean playPrevious() {
        // From lesson 1 this asks for lesson 0, which reports onNoPreviousLesson.
        return switchLesson(lessonNo - 1, false);
    }

    //查询下一节课
    public Lesson peekNextLesson() {
        // The one-based lessonNo is the zero-based index of the following lesson, so this returns
        // the next lesson or whatever LessonUtil gives past the end.
        return LessonUtil.getLesson(course, lessonNo);
    }

    //如果播放器没创建就创建
    public boolean ensurePlayerCreated() {
        // Returns true only when a new player was made; onPlayerCreated is sent only for a video
        // lesson.
        if (mediaPlayer == null) {
            createPlayer();
            if (isVideoLesson() && playerCallback != null) {
                playerCallback.onPlayerCreated();
            }
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only stored; ProgressUpdater reads it on its next run.
        this.bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Position is zeroed before saving so a finished lesson restarts from the beginning next
        // time.
        currentLesson.position = 0;
        playPosition = 0;
        savePlaybackProgress();

        if (playerCallback != null && currentLesson != null) {
            playerCallback.onLessonCompleted(currentLesson);
        }

        // When no next lesson can be started, as after the last one, the player is paused instead.
        if (!advanceLesson()) {
            pausePlayback();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard, handler and updater are made before receivers and the player, since their
        // callbacks use them; the Handler binds to the main looper that onCreate runs on.
        seekBarMax = getResources().getInteger(R.integer.seek_bar_max);
        //默认是false
        detached = false;
        networkGuard = new NetworkGuard(this, this);
        handler = new Handler();
        progressUpdater = new ProgressUpdater();
        //生成receiver
        registerReceivers();
        createPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing saves the current position before the service goes away.
        releasePlayer();
        //卸载所有receiver
        BroadcastUtil.unregisterReceiver(lessonReceiver);
        this.unregisterReceiver(noisyReceiver);
        // Clears any ProgressUpdater still posted so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and advance to the next lesson.
        stopPlayback();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //播放准备完毕
        notifyStateChanged();
        //是同一个课
        if (pendingLessonId != -1 && currentLesson != null && pendingLessonId == currentLesson.lessonId) {
            //更新视频的尺寸
            updateVideoSize(mp);
            // Duration is known only once prepared; ProgressUpdater and savePlaybackProgress
            // depend on it.
            duration = mp.getDuration();
            //开始播放
            resumePlayback();
            //回调已经准备完毕
            if (playerCallback != null) {
                playerCallback.onLessonPrepared();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    //视频尺寸变化
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size passed in is ignored; updateVideoSize reads it back from the player.
        updateVideoSize(mp);
    }

    //更新视频的尺寸
    private void updateVideoSize(MediaPlayer mp) {
        // Only video lessons report a size, and a 0 width or height, meaning not yet known, is not
        // sent.
        if (isVideoLesson()) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0 && playerCallback != null) {
                playerCallback.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    }

    //暂停或播放
    public void togglePlayPause() {
        // Ensures a player exists so isPlaying reflects a real player, not a released one.
        ensurePlayerCreated();

        if (isPlaying()) {
            pausePlayback();
        } else {
            // Starting goes through a full reload with resume true rather than a plain start, so a
            // released player or a missing audio file takes the normal load path.
            switchLesson(lessonNo, true);
        }
    }

    class LessonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Download events are ignored until setCourseData has supplied a course, since their
            // handlers compare against course.id.
            switch (action) {
                case "lesson_download_ok":
                    if (course != null) {
                        onLessonDownloadOk(intent);
                    }
                    break;
                case "lesson_download_error":
                    if (course != null) {
                        onLessonDownloadError(intent);
                    }
                    break;
                case "lesson_audio_decode_success":
                    onAudioDecodeSuccess(intent);
                    break;
                case "multimedia_play_btn_enable":
                    if (playerCallback != null) {
                        playerCallback.onPlayButtonEnable();
                    }
                    break;
                case "action_no_wifi_deny_click":
                    // Only a streaming video lesson is released; a local video and any audio
                    // lesson keep playing.
                    if (currentLesson != null && currentLesson.type == 3) {
                        if (VVPApplication.instance.streamingLesson) {
                            releasePlayer();
                            notifyStateChanged();
                        }
                    }
                    break;
            }
        }
    }

    class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Becoming noisy means audio output is about to move to the speaker, so playback is
            // paused.
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                pausePlayback();
            }
        }
    }

    //回调
    public interface PlayerCallback {
        /**
         * Every method has an empty default, so a screen overrides only the events it uses.
         */
        default void onReset(boolean isError) {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onLessonStarted(Lesson currentLesson) {
        }

        default void onLessonCompleted(Lesson currentLesson) {
        }

        default void onBufferProgress(int percent) {
        }

        default void onLoadingStarted() {
        }

        default void onPlayProgress(int progress) {
        }

        default void onPlayButtonEnable() {
        }

        default void onLessonInvalid(int lessonNo) {
        }

        default void onPlayStarted() {
        }

        default void onPaused() {
        }

        default void onResumed() {
        }

        default void onNoPreviousLesson() {
        }

        default void onNoNextLesson() {
        }

        default void onPlayerCreated() {
        }

        default void onLessonPrepared() {
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Gives a client in the same process direct access to this service instance.
         */
        public MultimediaService getService() {
            return MultimediaService.this;
        }
    }
}
