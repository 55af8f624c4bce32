/*
 * Butter Knife binding for SimpleHintDialog. The constructor finds the three text views by id in
 * the inflated source and assigns them to the dialog's package-visible fields. unbind clears those
 * fields and rejects a second call.
 */
package com.garreza.camera.photo.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.camera.photo.R;

public class SimpleHintDialog_ViewBinding implements Unbinder {
    private SimpleHintDialog target;

    public SimpleHintDialog_ViewBinding(SimpleHintDialog target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field when the id is missing or the view is of
        // another type.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleHintDialog target = this.target;
        // A null target means unbind already ran, so a repeated call fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields are cleared.
        this.target = null;

        target.mTvContent = null;
        target.mTvCancel = null;
        target.mTvSure = null;
    }
}
