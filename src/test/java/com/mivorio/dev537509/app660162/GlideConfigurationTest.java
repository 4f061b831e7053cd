package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideConfigurationTest {

    @Test
    public void glideAppliesTheManifestModuleAndDecodesPhotosAsArgb8888() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String path = "Gallery100924/gallery_660162_537509_100924/"
                + application.getResources().getStringArray(R.array.Gallery100924_photo_files)[0];
        // into(16, 16) returns a FutureTarget whose get() waits for the decoded bitmap.
        final FutureTarget<Bitmap> target = Glide.with(application)
                .load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(16, 16);

        // get() must not block the main thread, which delivers the result.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // The worker waits at most 10 seconds, then get() throws, so a stuck load fails the test
        // rather than hanging it.
        Future<Bitmap> bitmap = background.submit(() -> target.get(10, TimeUnit.SECONDS));
        // The test thread keeps idling the main looper every 5 ms until the worker's future
        // completes.
        while (!bitmap.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        background.shutdown();
        // bitmap.get() rethrows any failure from the worker, including a timeout, before the
        // config is compared.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.get().getConfig());
    }
}
