/*
 * A fragment with no view that holds a video screen's subtitle download and parse tasks, its audio
 * download task and a blurred cover bitmap, so they outlive the activity being rebuilt. Each field
 * is null until its setter runs, and it is only stored and returned here.
 */
package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bravano.vvportal.download.SubtitleDownloadTask;
import com.bravano.vvportal.viewer.audio.AudioDownloadTask;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;

/** Keeps a viewer's running subtitle and audio text tasks, and its blurred cover, while the screen is made again (no view). */
public class VideoDataFragment extends Fragment {
    private SubtitleDownloadTask subtitleDownloadTask;
    private SubtitleParseTask subtitleParseTask;
    private AudioDownloadTask audioTask;
    private Bitmap blurBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across the activity being rebuilt, as on
        // rotation, instead of losing the tasks and bitmap with a fresh fragment.
        setRetainInstance(true);
    }

    public SubtitleDownloadTask getSubtitleDownloadTask() {
        return subtitleDownloadTask;
    }

    public void setSubtitleDownloadTask(SubtitleDownloadTask subtitleDownloadTask) {
        this.subtitleDownloadTask = subtitleDownloadTask;
    }

    public SubtitleParseTask getSubtitleParseTask() {
        return subtitleParseTask;
    }

    public void setSubtitleParseTask(SubtitleParseTask subtitleParseTask) {
        this.subtitleParseTask = subtitleParseTask;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    public AudioDownloadTask getAudioTask() {
        return audioTask;
    }

    public void setAudioTask(AudioDownloadTask audioTask) {
        this.audioTask = audioTask;
    }
}
