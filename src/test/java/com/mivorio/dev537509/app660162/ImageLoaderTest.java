/*
 * Repeats, 300 times, a race between a fresh ImageLoader finishing its only job and being handed a
 * second path. Each round waits until the first path reaches the loader's cache, then asks for the
 * second. It polls up to 200 times at 5 ms, about one second, before asserting that the second
 * path arrived too.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /** A thumbnail asked for just as the loader thread runs out of work is still loaded. */
    @Test
    public void aThumbnailAskedForAsTheLoaderFinishesStillArrives() throws Exception {
        MivorioActivity activity = Screens.open("Gallery100924");
        String first = Screens.assetPath(activity, "Gallery100924", 0);
        String second = Screens.assetPath(activity, "Gallery100924", 1);
        for (int round = 0; round < 300; round++) {
            ImageLoader loader = ImageLoader.create(activity);
            loader.load(first, null);
            while (!loader.cache.contains(first)) Thread.yield();
            loader.load(second, null);
            for (int i = 0; i < 200 && !loader.cache.contains(second); i++) Thread.sleep(5);
            assertTrue("round " + round, loader.cache.contains(second));
        }
    }
}
