// Stand-in for TuSDK's editor step (no renderer here, so the image is shown unchanged): the
// image, a parameter slider and a Done button.
package org.lasque.tusdk.impl.components.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class TuEditFragment extends TuFragment {
    private TuEditMultipleComponent component;
    private Bitmap image;
    private ConfigView configView;
    public final float[] parameters = new float[1];

    public void setEditing(TuEditMultipleComponent component, Bitmap image) {
        this.component = component;
        this.image = image;
    }

    @Override
    protected ViewGroup buildRootView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        root.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1));
        configView = new ConfigView(context);
        root.addView(configView);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                component.onStepDone(TuEditFragment.this);
            }
        });
        root.addView(done);
        return root;
    }

    public View getConfigView() {
        return configView;
    }

    protected void onParameterConfigDataChanged(ParameterConfigViewInterface view, int index, float value) {
        parameters[index] = value;
    }

    /** Applies an action of the step; this stand-in has no renderer to apply it to. */
    protected void handleAction(int action) {
    }

    private class ConfigView extends SeekBar implements ParameterConfigViewInterface {
        ConfigView(Context context) {
            super(context);
            setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) onParameterConfigDataChanged(ConfigView.this, 0, progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        @Override
        public void seekTo(float progress) {
            setProgress(Math.round(progress * 100));
        }
    }
}
