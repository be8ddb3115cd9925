// Stand-in for RxFFmpeg (native FFmpeg, which can't run here). A command writes its output file, the
// last argument that is not an option, from its first "-i" input (copied as is, no re-encoding),
// reporting progress and then finish on the main thread.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A single lazily made instance serves all callers. Each subscription runs the whole copy again on
 * an io thread, and its events are observed on the main thread. A command with no existing -i
 * file, or with no output, makes the subscription throw, which reaches subscribers as onError.
 * Cancelling stops the copy after the current chunk and leaves a partial output file.
 */
public class RxFFmpegInvoke {

    private static final String TAG = "RxFFmpegInvoke";
    private static RxFFmpegInvoke instance;
    private boolean debug;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    public RxFFmpegInvoke setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
                String input = null;
                String output = null;
                for (int i = 0; i < command.length; i++) {
                    if ("-i".equals(command[i]) && i + 1 < command.length && input == null) {
                        input = command[i + 1];
                    } else if (!command[i].startsWith("-") && i > 0 && !"-i".equals(command[i - 1])) {
                        output = command[i];
                    }
                }
                if (debug) {
                    Log.d(TAG, "input " + input + " output " + output);
                }
                if (input == null || output == null || !new File(input).isFile()) {
                    throw new IllegalArgumentException("no input or output file in the command");
                }
                File out = new File(output);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                long total = new File(input).length();
                long done = 0;
                try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !emitter.isCancelled()) {
                        os.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, (int) (total == 0 ? 100 : done * 100 / total), done));
                    }
                }
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, done));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
