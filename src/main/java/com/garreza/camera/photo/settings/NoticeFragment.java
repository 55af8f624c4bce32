/*
 * Shows a list of notice texts loaded from notice.json. onCreate fills the notices list,
 * onCreateView inflates the screen and attaches NoticeAdapter, and the adapter reads that list
 * directly, so it has to be loaded before the view is built.
 */
package com.garreza.camera.photo.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.util.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoticeFragment extends Fragment {
    private ArrayList<String> notices;
    private ListView noticeList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notices = MediaUtils.loadContentList(getContext(), "notice.json");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View noticeItem = inflater.inflate(R.layout.fragment_notice, container, false);

        noticeList = (ListView) noticeItem.findViewById(R.id.notice_listview);
        NoticeAdapter adapter = new NoticeAdapter();
        noticeList.setAdapter(adapter);

        return noticeItem;
    }

    /**
     * Backed by the fragment's notices list; getItem and getItemId both return the position, not
     * the notice text.
     */
    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder = new NoticeViewHolder();
            // A row is inflated and its views looked up only when there is no recycled view;
            // otherwise the holder stored in the recycled view's tag is used.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.notice_item, parent, false);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.actionView = (TextView) convertView.findViewById(R.id.viewitnow);

                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            final String content = notices.get(position);
            holder.contentView.setText(content);
            // The time label shows the moment the row is bound, formatted as year-month-day then
            // hour and minute on a 24-hour clock, not a time read from the notice.
            String filter = "yyyy-MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(filter);
            String time = sdf.format(new Date(System.currentTimeMillis()));
            holder.timeView.setText(time);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

        /**
         * Caches the row's three text views in the row's tag so recycled rows skip findViewById.
         */
        class NoticeViewHolder {
            TextView contentView;
            TextView timeView;
            TextView actionView;
        }
    }


}
