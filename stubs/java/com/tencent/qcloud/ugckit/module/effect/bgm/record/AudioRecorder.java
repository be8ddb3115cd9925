// Stand-in for UGCKit's AudioRecorder (the microphone is a device that can't be used here): a
// recording lasts from startRecord to stopRecord and is written as silent 16 kHz mono PCM in a WAV
// file at RecordFileUtil's path; the listener gets the start, the stop and the recorded track.
package com.tencent.qcloud.ugckit.module.effect.bgm.record;

import android.os.SystemClock;

import com.tencent.qcloud.ugckit.module.record.MusicInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder {

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START
    }

    private static final int SAMPLE_RATE = 16000;
    private static AudioRecorder instance;
    private Status status = Status.STATUS_NO_READY;
    private RecordStreamListener listener;
    private String fileName;
    private long startDuration;
    private long endDuration;
    private long startedAt;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * The video span the recording goes to (ms).
     */
    public void setDuration(long start, long end) {
        startDuration = start;
        endDuration = end;
    }

    public void setListener(RecordStreamListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void createDefaultAudio(String name) {
        fileName = name;
        status = Status.STATUS_READY;
    }

    public void startRecord() {
        if (status != Status.STATUS_READY) {
            throw new IllegalStateException("not ready");
        }
        startedAt = SystemClock.elapsedRealtime();
        status = Status.STATUS_START;
        if (listener != null) {
            listener.onStartRecord();
        }
    }

    public void stopRecord() {
        if (status != Status.STATUS_START) {
            return;
        }
        long length = Math.max(0, SystemClock.elapsedRealtime() - startedAt);
        if (endDuration > startDuration) {
            length = Math.min(length, endDuration - startDuration);
        }
        status = Status.STATUS_NO_READY;
        String path = RecordFileUtil.getWavFileAbsolutePath(fileName);
        try {
            writeSilentWav(path, length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onStopRecord();
            MusicInfo info = new MusicInfo(1);
            info.name = fileName;
            info.path = path;
            info.duration = length;
            info.bgmStartTime = 0;
            info.bgmEndTime = length;
            info.setStartTime(startDuration);
            info.setEndTime(startDuration + length);
            info.setTimestamp(System.currentTimeMillis());
            listener.onRecordComplete(info);
        }
    }

    private static void writeSilentWav(String path, long lengthMs) throws IOException {
        int dataSize = (int) (SAMPLE_RATE * 2L * lengthMs / 1000);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + dataSize);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * 2);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, dataSize);
            out.write(new byte[dataSize]);
        }
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
