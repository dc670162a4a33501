/*
 * Shows the log file's contents and live log messages in a text view. When the view is created,
 * the fragment subscribes to EventBus and starts a background thread that reads the log file line
 * by line, posting each line to the UI thread for appending. LogEvent posts arrive on the main
 * thread and either append their text or, when the text is null, clear both the view and the log
 * file. Subscription starts in onCreateView and ends in onDestroyView, so events are only handled
 * while the view exists.
 */
package com.bravano.vvportal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPBaseFragment;
import com.bravano.vvportal.logs.LogTool;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogFragment extends VVPBaseFragment {
    private TextView tv;

    public static LogFragment newInstance() {
        Bundle args = new Bundle();
        LogFragment fragment = new LogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    public void onDestroyView() {
        // Ends the subscription made in onCreateView, so onLogPush stops writing to tv once its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log, container, false);

        tv = view.findViewById(R.id.tv_log);
        // Registered only after tv is assigned, because onLogPush writes to it.
        EventBus.getDefault().register(this);

        // Load the existing log file in the background and append it line by line
        new Thread() {
            @Override
            public void run() {
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(LogTool.file))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Checked on every line: once getActivity returns null, the thread stops
                        // reading.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // Copied into a local that never changes, because the lambda cannot
                            // capture line, which is reassigned on each loop.
                            String logLine = line;
                            activity.runOnUiThread(() -> tv.append(logLine + "\n"));
                        } else {
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogPush(LogEvent logEvent) {
        // Null text is the clear signal: it empties the view and the log file.
        if (logEvent.text == null) {
            tv.setText("");
            LogTool.clearLogFile();
        } else {
            tv.append(logEvent.text + "\n");
        }
    }

    public static class LogEvent {
        public String text;

        public LogEvent(String text) {
            this.text = text;
        }
    }
}
