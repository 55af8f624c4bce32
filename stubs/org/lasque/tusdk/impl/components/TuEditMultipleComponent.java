// Stand-in for TuSDK's multi-step editor: shows the image in the configured skin fragment, then
// the sharpness fragment; when that one is done the image is saved as a new JPEG in the folder
// named by ImageSqlInfo.path and the delegate hears a result whose imageSqlInfo.path is the file.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.lasque.tusdk.impl.components.filter.TuEditFragment;
import org.lasque.tusdk.impl.components.filter.TuEditSharpnessFragment;
import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TuEditMultipleComponent {
    private final Activity activity;
    private final TuSdkComponent.TuSdkComponentDelegate delegate;
    private final Option option = new Option();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private boolean autoDismiss;

    public TuEditMultipleComponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public Option componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean dismiss) {
        autoDismiss = dismiss;
        return this;
    }

    public void showComponent() {
        TuFragmentActivity.present(activity, step(option.skin.create(TuEditSkinFragment.class)));
    }

    private TuEditFragment step(TuEditFragment fragment) {
        fragment.setEditing(this, image);
        return fragment;
    }

    /** Called by an editor fragment when its step is done. */
    public void onStepDone(TuEditFragment fragment) {
        TuFragmentActivity host = (TuFragmentActivity) fragment.getActivity();
        if (fragment instanceof TuEditSkinFragment) {
            host.show(step(option.sharpness.create(TuEditSharpnessFragment.class)));
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        Error error = null;
        try {
            File file = new File(imageSqlInfo.path, "edit_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            result.imageFile = file;
            result.imageSqlInfo = new ImageSqlInfo();
            result.imageSqlInfo.path = file.getPath();
        } catch (IOException e) {
            error = new Error(e);
        }
        delegate.onComponentFinished(result, error, fragment);
        if (autoDismiss) host.finish();
    }

    public static class Option {
        private final StepOption skin = new StepOption();
        private final StepOption sharpness = new StepOption();
        private final StepOption filter = new StepOption();

        public StepOption editSkinOption() {
            return skin;
        }

        public StepOption editSharpnessOption() {
            return sharpness;
        }

        public StepOption editFilterOption() {
            return filter;
        }
    }

    public static class StepOption {
        private Class<? extends TuFragment> clazz;
        public boolean enableFilterConfig;

        public void setComponentClazz(Class<? extends TuFragment> clazz) {
            this.clazz = clazz;
        }

        public void setEnableFilterConfig(boolean enable) {
            enableFilterConfig = enable;
        }

        TuEditFragment create(Class<? extends TuEditFragment> fallback) {
            try {
                return (TuEditFragment) (clazz != null ? clazz : fallback).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
