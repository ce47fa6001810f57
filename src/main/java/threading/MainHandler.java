package threading;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.b_2;

import f1.e_2;

import g1.h_2;

public final class MainHandler {
    public MainHandler(h_2 engineJob, e_2 dataFetcher, b_2 cache) {
        // A handler on the main looper is created but not kept
        new Handler(Looper.getMainLooper());
    }
}
