/*
 * Retained fragment that supplies card content to CourseCardActivity and reports results on
 * EventBus. startDownloadCardDetailZip makes sure a card detail file is on disk, downloading it
 * once and posting a CardContentDownloadOKEvent for every request, including those queued while
 * the download ran. handleCardDetailContent reads a card's front and back byte ranges from that
 * file through a 2 MiB LRU cache, wraps them in the group's header and footer text, and posts a
 * CardContentReadyEvent. prepareHeaderFooterZip fills that header and footer text, and onDestroy
 * disposes pending downloads.
 */
package com.bravano.vvportal.course.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.bravano.vvportal.VVPBaseFragment;
import com.bravano.vvportal.course.CourseCardWorker;
import com.bravano.vvportal.course.datasource.local.CourseCardGroup;
import com.bravano.vvportal.course.datasource.local.CourseCardItem;
import com.bravano.vvportal.course.event.CardContentDownloadOKEvent;
import com.bravano.vvportal.course.event.CardContentReadyEvent;
import com.bravano.vvportal.network.RequestWorker;
import com.bravano.vvportal.network.framework.NetworkTool;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class CardDataFragment extends VVPBaseFragment {

    /**
     * Guards headerMap and the whole of prepareHeaderFooterZip.
     */
    private final Object headerFooterLock = new Object();
    private CompositeDisposable compositeDisposable;
    /**
     * For each file, true while its download runs and false once it finishes; no entry means no
     * download has started.
     */
    private HashMap<File, Boolean> downloadingStatus;
    /** The ready events of the requests made while the file downloads, posted once it is there. */
    private HashMap<File, ArrayList<CardContentDownloadOKEvent>> waitingEvents;
    private HashMap<String, String> headerMap;
    private HashMap<String, String> footerMap;
    private LruCache<String, byte[]> lruCache;
    private CourseCardActivity mActivity;

    @Override
    protected void onAttachContext(Context context) {
        // The host must be a CourseCardActivity; the cast throws otherwise.
        mActivity = (CourseCardActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // Disposing pending downloads keeps their callbacks from posting or toasting after the
        // fragment is gone.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the maps, the cache and running downloads across
        // configuration changes.
        setRetainInstance(true);
        compositeDisposable = new CompositeDisposable();
        downloadingStatus = new HashMap<>();
        waitingEvents = new HashMap<>();
        headerMap = new HashMap<>();
        footerMap = new HashMap<>();
        // sizeOf counts bytes, so the bound is 2 MiB of content: a 1.5 MiB entry and a 1 MiB entry
        // cannot both stay, and the least recently used one is evicted.
        lruCache = new LruCache<String, byte[]>(2 * 1024 * 1024) {
            @Override
            protected int sizeOf(@NonNull String key, @NonNull byte[] value) {
                return value.length;
            }
        };
    }

    /**
     * Synchronized so that one caller's status check, marking and queueing for a file don't
     * interleave with another's.
     */
    public synchronized void startDownloadCardDetailZip(File file, String url,
                                                        final int pageIndex, final int innerIndex,
                                                        final CourseCardGroup cardGroup,
                                                        final int textPlayMode) {
        Boolean downloading = downloadingStatus.get(file);
        if (downloading == null || !downloading) {
            if (!file.exists()) {
                // Marking the file before the request makes a second call for it queue its event
                // instead of starting another download.
                downloadingStatus.put(file, true);

                Disposable disposable = NetworkTool.getRx(url, file.getAbsolutePath())
                        .subscribe((s, throwable) -> {
                            // The queue is taken in both outcomes, so after a failed download its
                            // queued events are dropped rather than posted.
                            ArrayList<CardContentDownloadOKEvent> waiting = waitingEvents.remove(file);
                            // Only the result "OK" counts as success; any other result, or a null
                            // one with an error, shows a network error toast.
                            if (s != null && s.equals("OK")) {
                                // The caller that started the download is answered first, then
                                // queued callers in arrival order.
                                EventBus.getDefault().post(new CardContentDownloadOKEvent(pageIndex, innerIndex
                                        , file, cardGroup));
                                for (int i = 0; waiting != null && i < waiting.size(); i++) {
                                    EventBus.getDefault().post(waiting.get(i));
                                }
                            } else {
                                mActivity.errToastNetwork();
                            }
                            // Clearing the flag lets a later call start over: it posts at once if
                            // the file now exists and downloads again if not.
                            downloadingStatus.put(file, false);
                        });

                compositeDisposable.add(disposable);
            } else {
                // The file is already on disk, so the event is posted at once without any request.
                EventBus.getDefault().post(new CardContentDownloadOKEvent(pageIndex, innerIndex
                        , file, cardGroup));
            }
        } else {
            // While a download is in flight the ready event waits for the file to be complete.
            if (!waitingEvents.containsKey(file)) {
                waitingEvents.put(file, new ArrayList<>());
            }
            waitingEvents.get(file).add(new CardContentDownloadOKEvent(pageIndex, innerIndex
                    , file, cardGroup));
        }
    }

    private byte[] getCacheData(String key) {
        return lruCache.get(key);
    }

    private void putCacheData(String key, byte[] data) {
        lruCache.put(key, data);
    }

    public synchronized void handleCardDetailContent(
            File file,
            CourseCardGroup group,
            CourseCardItem item,
            int pageIndex) {
        // front and back stay null when a side is disabled, yields no data, or an exception
        // occurs, and the ready event is still posted with them.
        String front = null;
        String back = null;
        byte[] frontData, backData;
        try {
            // A header or footer not loaded yet adds nothing.
            String header = Objects.toString(getHeader(group.headerZip), "");
            String footer = Objects.toString(getFooter(group.footerZip), "");

            if (item.isFrontEnable()) {
                // item.position holds start and length pairs, [0] and [1] for the front and [2]
                // and [3] for the back; the cache key joins the file path and the start offset,
                // e.g. /cards/a.zip/128.
                String cacheKey = file.getAbsolutePath() + "/" + item.position[0];
                frontData = getCacheData(cacheKey);
                if(frontData == null){
                    frontData = getDetailData(file, group, item.position[0], item.position[1]);
                    if(frontData != null){
                        putCacheData(cacheKey, frontData);
                    }
                }

                if(frontData != null) {
                    // Decoded with the platform default charset, then wrapped in the header and
                    // footer.
                    front = header + new String(frontData) + footer;
                }
            }

            if (item.isBackEnable()) {
                String cacheKey = file.getAbsolutePath() + "/" + item.position[2];
                backData = getCacheData(cacheKey);
                if(backData == null){
                    backData = getDetailData(file, group, item.position[2], item.position[3]);
                    if(backData != null){
                        putCacheData(cacheKey, backData);
                    }
                }

                if(backData != null){
                    back = header + new String(backData) + footer;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new CardContentReadyEvent(pageIndex, front, back));
    }

    private byte[] getDetailData(File file, CourseCardGroup cardGroup, int startIndex, int length) {
        byte[] data = null;
        // A start of -1 or a length of 0 means the side has no stored range, so nothing is read
        // and data goes on as null.
        if (startIndex != -1 && length != 0) {
            try(RandomAccessFile randomFile = new RandomAccessFile(file, "r")) {
                data = new byte[length];
                // readFully reads exactly length bytes from startIndex: a start of 100 and a
                // length of 50 read bytes 100 to 149.
                randomFile.seek(startIndex);
                randomFile.readFully(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] zipContent = CourseCardWorker.getDetailZipContent(cardGroup, data);
        return zipContent;
    }

    public String getHeader(String key) {
        synchronized (headerFooterLock) {
            return headerMap.get(key);
        }
    }

    private void setHeader(String key, String value) {
        synchronized (headerFooterLock) {
            headerMap.put(key, value);
        }
    }

    public String getFooter(String key) {
        return footerMap.get(key);
    }

    private void setFooter(String key, String value) {
        footerMap.put(key, value);
    }

    /**
     * The whole method holds headerFooterLock, but the download callback runs later, outside it.
     */
    public void prepareHeaderFooterZip(final int index,
                                       String url,
                                       final File filePath,
                                       final boolean isHeader,
                                       final CourseCardGroup group) {
        synchronized (headerFooterLock) {
            if (!filePath.exists()) {
                // Without a network no request is made and the text stays unset for this group.
                if (RequestWorker.networkIsAvailable()) {
                    Disposable disposable = NetworkTool.getRx(url, filePath.getAbsolutePath())
                            .subscribe((s, throwable) -> {
                                if (s != null && s.equals("OK")) {
                                    handleHeaderFooterZip(filePath, isHeader, group);
                                } else {
                                    mActivity.errToastNetwork();
                                }
                            });
                    compositeDisposable.add(disposable);
                } else {
                    mActivity.errToastNetwork();
                }

            } else {
                handleHeaderFooterZip(filePath, isHeader, group);
            }
        }
    }

    private void handleHeaderFooterZip(final File filePath, final boolean isHeader, final CourseCardGroup group) {
        // The text is stored under the group's headerZip or footerZip, the same key that
        // handleCardDetailContent looks it up by.
        String content = CourseCardWorker.getFileContent(filePath.getAbsolutePath());
        if (isHeader) {
            setHeader(group.headerZip, content);
        } else {
            setFooter(group.footerZip, content);
        }
    }
}
