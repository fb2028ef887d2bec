/*
 * Tests the live wallpaper engine by calling its callbacks straight from the test. start builds a
 * fresh engine with a 40x20 surface, and each test then calls visibility changes, timer ticks or
 * destroy itself instead of waiting on the timer. The results are read from Robolectric's record
 * of what was drawn on the canvas, from ShadowLog, or from captured System.out. The shared engine
 * field holds only the latest engine, so the timer is cancelled after each test.
 */
package com.dortetra.minecra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class MoviesServiceTest {
    private MoviesService.FerrariEngine engine;
    private SurfaceHolder holder;

    /** Creates the engine as the host does; attach, which Robolectric lacks on SDK 35, is done by hand. */
    private void start(boolean preview, boolean drawingAllowed) throws Exception {
        engine = (MoviesService.FerrariEngine) Robolectric.setupService(MoviesService.class).onCreateEngine();
        // allocateInstance builds the wrapper without running any constructor, so every field is
        // left at its default except mIsPreview, which the engine's isPreview reads.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object wrapper = ((Unsafe) theUnsafe.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        // When this is false the holder hands out no canvas, as the last test uses to get "Canvas
        // null".
        ReflectionHelpers.setField(engine, "mDrawingAllowed", drawingAllowed);
        holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // The 40x20 size here is the width and height that image expects each bitmap to be scaled
        // to.
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 40, 20);
    }

    /** The bitmaps drawn so far on the surface's canvas, one line each. */
    private String drawn() {
        // The description holds every bitmap drawn on the surface so far, which the tick test
        // relies on to get all 17 frames in one string.
        Canvas canvas = holder.getSurface().lockCanvas(null);
        holder.getSurface().unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getDescription();
    }

    /**
     * This is Robolectric's description of a drawable bitmap drawn at the origin and scaled to
     * fill the surface.
     */
    private static String image(String name) {
        return "Bitmap for resource:com.dortetra.minecra:drawable/" + name
                + " at (0.0,0.0) with height=20.0 and width=40.0";
    }

    @After
    public void stopTimer() {
        engine.mTimer.cancel();
    }

    @Test
    public void becomingVisibleDrawsFirstImageStretchedInPreviewAndNot() throws Exception {
        // Each pass builds its own engine, and its timer is cancelled at the end of the pass,
        // because @After only reaches the last engine.
        for (boolean preview : new boolean[] {true, false}) {
            start(preview, true);
            engine.onVisibilityChanged(false);
            assertEquals("", drawn());
            engine.onVisibilityChanged(true);
            assertEquals(image("ferrari_00"), drawn());
            engine.mTimer.cancel();
        }
    }

    @Test
    public void eachTickDrawsNextImageThenWrapsToFirst() throws Exception {
        start(false, true);
        List<String> expected = new ArrayList<>();
        // Frames cycle modulo 16: ticks 1 to 15 draw ferrari_01 to ferrari_15, tick 16 gives 16 %
        // 16 = 0 and draws ferrari_00, and tick 17 draws ferrari_01.
        for (int tick = 1; tick <= 17; tick++) {
            engine.mTimerTask.run();
            expected.add(image(String.format("ferrari_%02d", tick % 16)));
        }
        assertEquals(String.join("\n", expected), drawn());
    }

    @Test
    public void destroyingEngineStopsItsTimer() throws Exception {
        start(false, true);
        engine.onDestroy();
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, which
        // shows that onDestroy cancelled it.
        assertThrows(IllegalStateException.class, () -> engine.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 5000));
    }

    @Test
    public void creatingEngineAsksForNotificationAndIconAds() throws Exception {
        start(false, true);
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController")) {
            messages.add(item.msg);
        }
        // The notification ad must be requested before the icon ad.
        assertEquals(List.of("notification ad YOUR_NOTIFICATION_AD_ID", "icon ad YOUR_ICON_AD_ID"), messages);
    }

    @Test
    public void surfaceNotReadyDrawsNothingAndTimerGoesOn() throws Exception {
        start(false, false);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream autoflushes, and the finally block puts the real System.out back even if a
        // callback throws.
        System.setOut(new PrintStream(printed, true));
        try {
            engine.onVisibilityChanged(true);
            engine.mTimerTask.run();
        } finally {
            System.setOut(out);
        }
        // Both attempts, the visibility change and the tick, print one line each; the carriage
        // return is stripped so the check holds on any line separator.
        assertEquals("Canvas null\nCanvas null\n", printed.toString().replace("\r", ""));
        assertEquals("", drawn());
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.mTimerTask.run();
        // The frame index moved on even when nothing was drawn: the visibility change used frame
        // 00 and the first tick used 01, so this tick draws ferrari_02.
        assertEquals(image("ferrari_02"), drawn());
    }
}
