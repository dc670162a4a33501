/*
 * Static fan-out helpers that pass one player event to every MultimediaViewController in a set
 * supplied by the caller, in the set's iteration order. Each void method calls the controller
 * method of the same name, passing its arguments on unchanged, and does nothing for an empty set.
 * The two boolean queries return true at the first controller that reports true and false for an
 * empty set. No state is kept here, and the caller owns the set; if a callback adds or removes a
 * controller during the loop, a fail-fast set such as HashSet throws
 * ConcurrentModificationException.
 */
package com.bravano.vvportal.multimedia.playback;

import androidx.annotation.NonNull;

import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.multimedia.subtitle.VVPLrc;
import com.bravano.vvportal.multimedia.subtitle.VVPSubtitleModel;

import java.util.Set;

public class MultimediaServiceHelper {

    public static void onQueryNewBook(Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onQueryNewBook();
        }
    }

    /**
     * 播放器释放
     */
    public static void onPlayerRelease(@NonNull Set<MultimediaViewController> controllerCache) {
        // Every controller is told in turn; an exception thrown by one stops the loop, and the
        // controllers after it are not called.
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayerRelease();
        }
    }

    //    播放器暂停
    public static void onPlayerPause(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayerPause();
        }
    }

    //    播放器重新开始
    public static void onPlayerStart(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayerStart();
        }
    }

    /**
     * 播放器出错
     */
    public static void onPlayerError(@NonNull Set<MultimediaViewController> controllerCache, boolean doReset) {
        // The same doReset flag goes to every controller.
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayerError(doReset);
        }
    }

    /**
     * 已经是第一节了
     */
    public static void tipsFirstLesson(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.tipsFirstLesson();
        }
    }

    /**
     * 已经是最后一节了
     */
    public static void tipsLastLesson(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.tipsLastLesson();
        }
    }

    /**
     * All controllers receive the same Lesson object, so a change one of them makes to it is
     * visible to the others.
     */
    public static void onPlayLesson(@NonNull Set<MultimediaViewController> controllerCache, Lesson lesson) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayLesson(lesson);
        }
    }

    public static void enablePlaybackBtn(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.enablePlaybackBtn();
        }
    }

    public static void disablePlaybackBtn(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.disablePlaybackBtn();
        }
    }

    /**
     * Stops at the first controller that reports true, so the later ones are not asked; e.g. a set
     * whose second controller reports true queries only two.
     */
    public static boolean isZoomIn(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            if (controller.isZoomIn()) {
               return true;
            }
        }
        return false;
    }

    /**
     * Same short-circuit rule as isZoomIn: true if at least one controller has a prepared surface,
     * false for an empty set.
     */
    public static boolean surfaceIsPrepared(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            if (controller.surfaceIsPrepared()) {
                return true;
            }
        }
        return false;
    }

    public static void enableVideoDisplay(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.enableVideoDisplay();
        }
    }

    /**
     * The parsed lrc and its lesson are shared by reference among all controllers.
     */
    public static void onParseLrcFile(@NonNull Set<MultimediaViewController> controllerCache, VVPLrc lrc, Lesson lesson) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onParseLrcFile(lrc, lesson);
        }
    }

    /**
     * 设置下载状态为停止
     */
    public static void setVideoBtnDownloadStop(@NonNull Set<MultimediaViewController> controllerCache, int downloadStatus) {
        for (MultimediaViewController controller : controllerCache) {
            controller.setVideoBtnDownloadStop(downloadStatus);
        }
    }

    /**
     * 设置下载状态为未下载
     */
    public static void setVideoBtnDownloadDef(@NonNull Set<MultimediaViewController> controllerCache, int downloadStatus) {
        for (MultimediaViewController controller : controllerCache) {
            controller.setVideoBtnDownloadDef(downloadStatus);
        }
    }

    /**
     * 设置下载状态为隐藏
     */
    public static void setVideoBtnDownloadHide(@NonNull Set<MultimediaViewController> controllerCache, int downloadStatus) {
        for (MultimediaViewController controller : controllerCache) {
            controller.setVideoBtnDownloadHide(downloadStatus);
        }
    }

    /**
     * 切换下载状态
     */
    public static void setVideoTvDownloadStatus(@NonNull Set<MultimediaViewController> controllerCache, int downloadStatus) {
        for (MultimediaViewController controller : controllerCache) {
            controller.setVideoTvDownloadStatus(downloadStatus);
        }
    }

    /**
     * 设置二级进度条
     * @param duration 二级进度条长度
     */
    public static void setSeekBarSecondaryProgress(@NonNull Set<MultimediaViewController> controllerCache, int duration) {
        // Passes a duration value, whereas onPublishBuffer passes a buffer percentage; each value
        // is handed on without conversion.
        for (MultimediaViewController controller : controllerCache) {
            controller.setSeekBarSecondaryProgress(duration);
        }
    }

    /**
     * 更新播放进度
     */
    public static void onUpdateProgress(@NonNull Set<MultimediaViewController> controllerCache, int time) {
        // Takes the same int time as publishProgress but calls a different controller method.
        for (MultimediaViewController controller : controllerCache) {
            controller.onUpdateProgress(time);
        }
    }

    /**
     * Passes the previous download status, not the new one, to each controller.
     */
    public static void changeDownloadStatusAndView(@NonNull Set<MultimediaViewController> controllerCache, int lastDownloadStatus) {
        for (MultimediaViewController controller : controllerCache) {
            controller.changeDownloadStatusAndView(lastDownloadStatus);
        }
    }

    /**
     * 二级进度条
     * @param percent 百分比
     */
    public static void onPublishBuffer(@NonNull Set<MultimediaViewController> controllerCache, int percent) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onPublishBuffer(percent);
        }
    }

    /**
     * 更新播放进度
     * @param time 进度时间
     */
    public static void publishProgress(@NonNull Set<MultimediaViewController> controllerCache, int time) {
        for (MultimediaViewController controller : controllerCache) {
            controller.publishProgress(time);
        }
    }

    /**
     * The same width and height go to every controller.
     */
    public static void setSurfaceHolderSize(@NonNull Set<MultimediaViewController> controllerCache, int width, int height) {
        for (MultimediaViewController controller : controllerCache) {
            controller.setSurfaceHolderSize(width, height);
        }
    }

    public static void onPlayerPrepared(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onPlayerPrepared();
        }
    }

    /**
     * 播放结束回调
     */
    public static void onLessonPlayCompleted(@NonNull Set<MultimediaViewController> controllerCache, Lesson lessonPlayHis) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onLessonPlayCompleted(lessonPlayHis);
        }
    }

    /**
     * 显示字幕
     */
    public static void onSrtShow(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onSrtShow();
        }
    }

    /**
     * 隐藏字幕
     */
    public static void onSrtHide(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onSrtHide();
        }
    }

    /**
     * 获取srt模型
     */
    public static void onGetSrt(@NonNull Set<MultimediaViewController> controllerCache, VVPSubtitleModel model) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onGetSrt(model);
        }
    }

    /**
     * 清除srt
     */
    public static void onClearSrt(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onClearSrt();
        }
    }

    /**
     * 清除歌词
     */
    public static void onClearLrc(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onClearLrc();
        }
    }

    /**
     * 显示歌词
     */
    public static void onLrcShow(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onLrcShow();
        }
    }

    /**
     * 隐藏歌词
     */
    public static void onLrcHide(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onLrcHide();
        }
    }


    /**
     * 设置歌词的位置
     */
    public static void onGetLrcIndex(@NonNull Set<MultimediaViewController> controllerCache, Integer pos) {
        // The boxed pos is passed as it is and may be null; any unboxing happens inside each
        // controller.
        for (MultimediaViewController controller : controllerCache) {
            controller.onGetLrcIndex(pos);
        }
    }

    /**
     * 登录
     */
    public static void doLogin(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.doLogin();
        }
    }

    /**
     * 跳转购买逻辑
     */
    public static void doBuy(@NonNull Set<MultimediaViewController> controllerCache, Lesson lesson) {
        // Every controller receives the lesson the purchase is for.
        for (MultimediaViewController controller : controllerCache) {
            controller.doBuy(lesson);
        }
    }

    /**
     * 完成并播放下一节
     */
    public static void onCompleteAndPlayNext(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.onCompleteAndPlayNext();
        }
    }

    /**
     * Tells every controller to show its loading tip.
     */
    public static void loadingTips(@NonNull Set<MultimediaViewController> controllerCache) {
        for (MultimediaViewController controller : controllerCache) {
            controller.loadingTips();
        }
    }
}
