// Stand-in for TuSDK's filter list: a row of filter codes ("Normal" is the original, no filter);
// a tap goes to the delegate.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lasque.tusdk.core.seles.tusdk.FilterOption;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

public class TuCameraFilterView extends LinearLayout {
    public static final String[] FILTER_CODES = {"Normal", "SkinNature", "Cheerful", "Vivid", "Mono"};

    public interface TuCameraFilterViewDelegate {
        boolean onGroupFilterSelected(TuCameraFilterView view, GroupFilterItem item, boolean isOriginFilter);

        void onGroupFilterShowStateWillChanged(TuCameraFilterView view, boolean isShow);

        void onGroupFilterShowStateChanged(TuCameraFilterView view, boolean isShow);
    }

    private TuCameraFilterViewDelegate delegate;
    public boolean displaySubtitles;

    public TuCameraFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
    }

    public void setDelegate(TuCameraFilterViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDefaultShowState(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setDisplaySubtitles(boolean display) {
        displaySubtitles = display;
    }

    public void loadFilters() {
        removeAllViews();
        for (final String code : FILTER_CODES) {
            TextView item = new TextView(getContext());
            item.setText(code);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) delegate.onGroupFilterSelected(TuCameraFilterView.this,
                            new GroupFilterItem(new FilterOption(code)), "Normal".equals(code));
                }
            });
            addView(item);
        }
    }

    public void showGroupView() {
        if (delegate != null) delegate.onGroupFilterShowStateWillChanged(this, true);
        setVisibility(VISIBLE);
        if (delegate != null) delegate.onGroupFilterShowStateChanged(this, true);
    }

    public View getGroupFilterBar() {
        return this;
    }
}
