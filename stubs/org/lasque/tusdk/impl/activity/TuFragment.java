// Stand-in for TuSDK's fragment base: inflates its root layout, then calls loadView and viewDidLoad.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;
    private boolean paused;

    public void setRootViewLayoutId(int layoutId) {
        rootViewLayoutId = layoutId;
    }

    /** The root view, made from the root layout unless a subclass builds its own. */
    protected ViewGroup buildRootView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = buildRootView(inflater, container);
        loadView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDidLoad(rootView);
    }

    protected void loadView(ViewGroup view) {
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    public View getViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void showViewIn(View view, boolean show) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public int getResColor(int id) {
        return getResources().getColor(id);
    }

    public boolean isFragmentPause() {
        return paused;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
}
