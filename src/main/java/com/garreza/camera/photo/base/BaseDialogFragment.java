/*
 * Base for dialog fragments: the subclass supplies a layout, the dialog's title bar is removed,
 * and views are bound with ButterKnife once created and unbound when the view is torn down.
 */
package com.garreza.camera.photo.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置标题样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(getLayoutId(), container, false);
    }

    public Callback callback;
    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view just created and released in onDestroyView, so a binding never
        // outlives its view.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Both methods do nothing here, so a subclass overrides only the ones it needs.
     */
    public static class Callback<T> {
        public void accept(T value) {
        }

        public void reset() {

        }
    }
}
