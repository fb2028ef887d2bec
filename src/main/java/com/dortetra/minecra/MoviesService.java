/*
 * A live wallpaper that cycles 16 full-screen drawables named ferrari_00 to ferrari_15, each
 * stretched over the surface. When an engine is created, it sets up its ad controllers, builds the
 * list of resource names and starts a timer. Every 5 seconds the timer advances count and draws
 * the next image. Showing the wallpaper redraws ferrari_00. onSurfaceChanged records the size used
 * as the drawing rectangle, and onDestroy stops the timer. The holder and canvas fields are shared
 * by the timer thread and the main thread, and both draw only while holding the engine's monitor.
 */
package com.dortetra.minecra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pad.android.xappad.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {

        // Each call returns a new engine, so each engine has its own timer, name list and ad
        // controllers.
        return new FerrariEngine();
    }

    class FerrariEngine extends WallpaperService.Engine {
        private SurfaceHolder holder;
        private Bitmap mBackground;
        private Bitmap logo;
        private int width;
        private int height;
        private Canvas canvas;
        private int count;
        private String logoName;
        private AdController notificationController;
        private AdController iconController;
        /**
         * Index i holds the resource name of image i, matching the R.drawable names.
         */
        private List<String> logopathList = new ArrayList<String>();
        Timer mTimer;
        TimerTask mTimerTask;

        FerrariEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // These controllers are created and loaded every time an engine is created.
            notificationController = new AdController(getApplicationContext(), "YOUR_NOTIFICATION_AD_ID");
            notificationController.loadNotification();
            iconController = new AdController(getApplicationContext(), "YOUR_ICON_AD_ID");
            iconController.loadIcon();
            /* make logopath list */
            if ((logopathList == null) || (logopathList != null && logopathList.size() == 0)) {
                for (int i = 0; i < 16; i++) {
                    // The number is padded to two digits: i=3 gives "ferrari_03" and i=12 gives
                    // "ferrari_12".
                    if (i < 10)
                        logoName = "ferrari_0" + i;
                    else
                        logoName = "ferrari_" + i;

                    logopathList.add(logoName);
                }
            }
            /* start with the first logo; the timer cycles through the rest every 5 seconds */
            count = 0;
            // The Timer runs its task on its own background thread, so the periodic draws happen
            // off the main thread.
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (FerrariEngine.this) {
                        // count steps from 1 to 15, and at 15 the else branch resets it to 0 and
                        // draws ferrari_00. A full cycle is therefore 16 ticks, or 80 seconds.
                        if (count < 15) {
                            count += 1;
                            // The resource is looked up by name at run time, and the cast assumes
                            // the drawable is a BitmapDrawable.
                            int resid = getResources().getIdentifier(logopathList.get(count), "drawable", getPackageName());
                            Drawable drawable = getResources().getDrawable(resid);
                            Bitmap src = ((BitmapDrawable) drawable).getBitmap();

                            holder = getSurfaceHolder();
                            // lockCanvas can return null when the surface isn't ready. In that
                            // case drawMainLogo skips the draw, and the canvas is posted only when
                            // it is non-null.
                            canvas = holder.lockCanvas();
                            drawMainLogo(src);
                            if (canvas != null)
                                holder.unlockCanvasAndPost(canvas);
                            else
                                System.out.println("Canvas null");
                        } else {
                            count = 0;
                            int resid = getResources().getIdentifier(logopathList.get(count), "drawable", getPackageName());
                            Drawable drawable = getResources().getDrawable(resid);
                            Bitmap src = ((BitmapDrawable) drawable).getBitmap();

                            holder = getSurfaceHolder();
                            canvas = holder.lockCanvas();
                            drawMainLogo(src);
                            if (canvas != null)
                                holder.unlockCanvasAndPost(canvas);
                            else
                                System.out.println("Canvas null");
                        }
                    }
                }
            };
            // The first tick comes 5000 ms after creation and then every 5000 ms. Until then, the
            // visibility draw of ferrari_00 is what appears.
            mTimer.schedule(mTimerTask, 5000, 5000);
        }

        @Override
        public synchronized void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Both branches do the same thing, so any visible wallpaper, preview or not, is
            // redrawn.
            if (visible && isPreview()) {
                holder = getSurfaceHolder();
                canvas = holder.lockCanvas();
                drawBackground();
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
                else
                    System.out.println("Canvas null");
            } else if (visible && !isPreview()) {
                holder = getSurfaceHolder();
                canvas = holder.lockCanvas();
                drawBackground();
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
                else
                    System.out.println("Canvas null");
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            // These values become the drawing rectangle; until this runs they are 0 and draws
            // cover an empty area.
            this.width = width;
            this.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling stops further ticks, but a task that is already running finishes its
            // draw.
            mTimer.cancel();
        }

        /**
         * Synchronized with drawMainLogo because the timer thread and the main thread both draw
         * through the shared canvas field; each locks, draws and posts under the same monitor.
         */
        private synchronized void drawBackground() {
            try {
                if (canvas != null) {
                    // The bitmap is decoded once, on first need, and reused after that.
                    if (mBackground == null)
                        mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.ferrari_00);
                    // A null source rectangle draws the whole bitmap scaled into the surface size,
                    // without keeping its aspect ratio.
                    canvas.drawBitmap(mBackground, null, new RectF(0, 0, width, height), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private synchronized void drawMainLogo(Bitmap src) {
            try {
                // A missing canvas or bitmap skips the draw instead of throwing.
                if (canvas != null && src != null) {
                    canvas.drawBitmap(src, null, new RectF(0, 0, width, height), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
