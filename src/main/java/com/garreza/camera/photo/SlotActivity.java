/*
 * Runs a slot machine game over ten digit images, zero through nine, and shows a win or lose
 * overlay after each round. Start begins a round only while spinning is false, and passes the
 * SlotMachine either a random image index or -1. The listener's three-int callback clears
 * spinning, resets the status text and picks the overlay by whether all three values are equal.
 * The lose overlay also shows an interstitial and closes on tap. The win overlay hides itself
 * after two seconds through the handler, whose pending work onDestroy removes.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.ad.AdHelper;
import com.garreza.camera.photo.views.GradientTextView;
import com.github.jinatonic.confetti.slotmachine.SlotMachine;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlotActivity extends SimpleBaseActivity {

	RelativeLayout startButton;

	GradientTextView statusText;

	SlotMachine slotMachine;

	ImageView resultImage;

    FrameLayout resultLayout;

    private Random random;

	/**
	 * Set when start begins a round and cleared in the listener's three-int callback; while it is
	 * true, further taps on start only change the status text.
	 */
	private boolean spinning;

	private boolean canFinish = true;

    private void handleIntent(@Nullable Intent intent) {

	}

    private Handler handler = new Handler();

	private void initViews() {
		startButton = (RelativeLayout) findViewById(R.id.start);
		statusText = (GradientTextView) findViewById(R.id.text);
		slotMachine = (SlotMachine) findViewById(R.id.slotmachine);
		resultImage = (ImageView) findViewById(R.id.iv_result);
		resultLayout = (FrameLayout) findViewById(R.id.fl_result);
	}

	/**
	 * The image stays enabled, so its click listener lets a tap close the lose overlay.
	 */
	private void showFailResult() {
		AdHelper.showInterstitial("老虎机出结果");
		resultImage.setImageResource(R.drawable.slot_fail);
		resultLayout.setVisibility(View.VISIBLE);
		resultImage.setEnabled(true);
	}

	/**
	 * The image is disabled so taps cannot close the win overlay early; the overlay hides itself
	 * 2000 ms later instead.
	 */
	private void showSuccessResult() {
		resultImage.setImageResource(R.drawable.slot_success);
		resultLayout.setVisibility(View.VISIBLE);
		resultImage.setEnabled(false);
		// Dropping any earlier hide first means only the latest win's timer runs, so an old post
		// cannot close a newer overlay early.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resultLayout.setVisibility(View.GONE);
			}
		}, 2000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot);

        initViews();

        handleIntent(getIntent());

		AdHelper.showInterstitial("游戏界面进入");

		random = new Random();

        // Images are added in digit order, so index i shows digit i and
        // random.nextInt(bitmaps.size()) yields 0 through 9.
        final CopyOnWriteArrayList<Bitmap> bitmaps = new CopyOnWriteArrayList<Bitmap>();
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.zero));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.one));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.two));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.three));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.four));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.five));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.six));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.seven));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.eight));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.nine));

        slotMachine.setData(bitmaps);
        slotMachine.setScrollUP(true);
        slotMachine.setMarqueeSpeed(200);
        SlotMachine.a(5000, 5500, 6000);
        slotMachine.setSlotMachineListener(new SlotMachine.a_2() {
            @Override
            public void a(int value1, int value2, int value3) {
				spinning = false;
				canFinish = true;
                statusText.setText(getResources().getString(R.string.start));
                // For example, 7, 7, 7 shows the win overlay, and 7, 7, 3 shows the lose overlay
                // with its interstitial.
                if(value1 == value2 && value1 == value3) {
					// 匹配了，显示结果
					showSuccessResult();
				} else {
					showFailResult();
				}
            }

            @Override
            public boolean a(int index) {
                return true;
            }
        });


        // The overlay starts hidden until the first round ends.
        resultLayout.setVisibility(View.GONE);
        resultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultLayout.setVisibility(View.GONE);
            }
        });
        // Returning true consumes every touch on the overlay, so the views beneath it, such as
        // start, cannot be used while it shows.
        resultLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

        startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The status text switches to the stop string on every tap, including taps made
				// while a round is already running.
				statusText.setText(getResources().getString(R.string.stop));
				setFinishOnTouchOutside(false);
				if (!spinning) {
					spinning = true;
					canFinish= false;
					// nextInt(2) returns 0 or 1 with equal odds: 0 passes an index from 0 to 9,
					// and 1 passes -1.
					if (random.nextInt(2) == 0)
                        slotMachine.a(random.nextInt(bitmaps.size()));
					else
						slotMachine.a(-1);

					AnalyticsLogger.logEvent("游戏界面", "点击启动");
				}
			}
		});

	  AnalyticsLogger.logEvent("自定义日活", "游戏界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Removes a pending win-overlay hide so it does not run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
}
