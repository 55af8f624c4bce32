/*
 * Non-cancellable two-button hint dialog whose three texts come from string resource ids. showHint
 * creates the dialog and stores the fragment manager, the ids and the callback. It then adds the
 * dialog through a transaction that allows state loss. onViewCreated fills in the texts and wires
 * the buttons: cancel calls callback.reset and confirm calls callback.accept(null), each after
 * dismissing. Without a callback, both buttons do nothing. dismiss removes the fragment through
 * the stored manager before running the base dismiss.
 */
package com.garreza.camera.photo.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.base.BaseDialogFragment;
import com.garreza.camera.photo.util.CrashReporter;

public class SimpleHintDialog extends BaseDialogFragment {

    private FragmentManager fragmentManager;

    private int contentResId;

    private int cancelResId;

    private int sureResId;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_sure)
    TextView mTvSure;

    /**
     * Returns null only when construction itself throws; if the transaction fails, the unattached
     * dialog is still returned.
     */
    public static SimpleHintDialog showHint(FragmentManager fragmentManager, int contentResId, int cancelResId, int sureResId, BaseDialogFragment.Callback callback) {
        SimpleHintDialog dialog = null;
        try {
            dialog = new SimpleHintDialog();
            dialog.fragmentManager = fragmentManager;
            dialog.contentResId = contentResId;
            dialog.cancelResId = cancelResId;
            dialog.sureResId = sureResId;
            dialog.callback = callback;
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
            // host's state is saved, at the cost that the add may be lost on restore.
            dialog.fragmentManager.beginTransaction().add(dialog, "SimpleHintDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple_hint;
    }

    @Override
    public void dismiss() {
        try {
            if (fragmentManager != null) {
                // fragmentManager is null unless the dialog came from showHint; then only the base
                // dismiss runs.
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press and outside touches no longer close the dialog, leaving the two buttons as
        // the only way out.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            // getString throws for an unknown id such as 0; the catch logs it and skips the
            // remaining setText calls, so a bad content id also leaves both button texts as the
            // layout's defaults.
            mTvContent.setText(getString(contentResId));
            mTvCancel.setText(getString(cancelResId));
            mTvSure.setText(getString(sureResId));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The dialog is dismissed before the callback runs.
                    dismiss();
                    callback.reset();
                }
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    dismiss();
                    callback.accept(null);
                }
            }
        });
    }
}
