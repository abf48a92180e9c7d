/*
 * Runs two callbacks on one main-looper Handler. step moves every bubble and redraws, then reposts
 * itself. done is posted once after config.duration ms and opens DoneActivity with the junk size,
 * sets RESULT_OK and finishes. The bubbles list is shared with BubbleView, which draws the current
 * positions each time it is invalidated. onDestroy removes both callbacks, so neither one runs
 * after the screen is gone.
 */
package com.lordaro.clearlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lordaro.clearlib.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Cleaning screen: bubbles drift to the centre for config.duration ms, then DoneActivity opens and
 * the result closes BoostActivity.
 */
public class SimpleActivity extends AppCompatActivity {
    public static final String KEY_JUNK_SIZE = "KEY_JUNK_SIZE";
    /**
     * A main-looper handler runs step and done on the UI thread, where the views are changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CleanBubble> bubbles = new ArrayList<>();
    private final Random random = new Random();
    private Config config;
    private View bubbleView;

    /**
     * A bubble is replaced in place with set, so the list stays at bubbleNum entries.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < bubbles.size(); i++) {
                CleanBubble bubble = bubbles.get(i);
                bubble.decrease();
                // A bubble that reached the centre starts again from the edge.
                if (!(bubble.distance > 0)) {
                    bubbles.set(i, newBubble());
                }
            }
            bubbleView.invalidate();
            // At least 16 ms between steps. With drawFrequency 0, as in a default Config, a step
            // runs every 16 ms.
            handler.postDelayed(this, Math.max(16, config.drawFrequency));
        }
    };

    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SimpleActivity.this, DoneActivity.class).putExtra(KEY_JUNK_SIZE, config.junkSize));
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity_simple);
        // Without this extra, a default all-zero Config is used: no bubbles are created, and done
        // runs with no delay.
        config = (Config) getIntent().getSerializableExtra("KEY_PARAMS1");
        if (config == null) {
            config = new Config();
        }
        ((CounterView) findViewById(R.id.clean_size)).setText(StorageUtil.format(config.junkSize));
        for (int i = 0; i < config.bubbleNum; i++) {
            bubbles.add(newBubble());
        }
        bubbleView = new BubbleView(this, bubbles);
        ((FrameLayout) findViewById(R.id.clean_bubbles)).addView(bubbleView, 0);
        // step is queued before done, so even with a duration of 0 the first frame runs before the
        // screen finishes.
        handler.post(step);
        handler.postDelayed(done, config.duration);
    }

    private CleanBubble newBubble() {
        // Each bubble gets a random angle and a distance of 40% to 100% of half the screen width.
        // For a 1080 px width, maxDistance is 540 and the distance falls between 216 and 540. The
        // radius is 3 to 8 dp, since nextInt(6) gives 0 to 5.
        float density = getResources().getDisplayMetrics().density;
        float maxDistance = getResources().getDisplayMetrics().widthPixels / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        CleanBubble bubble = new CleanBubble();
        bubble.distance = maxDistance * (0.4f + 0.6f * random.nextFloat());
        // cx and cy are offsets from the centre, because BubbleView moves the canvas origin to its
        // centre before drawing.
        bubble.cx = (float) (bubble.distance * Math.cos(angle));
        bubble.cy = (float) (bubble.distance * Math.sin(angle));
        bubble.radius = density * (3 + random.nextInt(6));
        bubble.decrement = config.rate;
        return bubble;
    }

    @Override
    protected void onDestroy() {
        // Removes both the repeating step and the pending done, so DoneActivity does not open
        // after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Draws the bubbles around the view's centre. */
    static class BubbleView extends View {
        private final List<CleanBubble> bubbles;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BubbleView(Context context, List<CleanBubble> bubbles) {
            super(context);
            this.bubbles = bubbles;
            // Semi-transparent white, with alpha 160 of 255.
            paint.setColor(Color.argb(160, 255, 255, 255));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            for (CleanBubble bubble : bubbles) {
                canvas.drawCircle(bubble.cx, bubble.cy, bubble.radius, paint);
            }
        }
    }
}
