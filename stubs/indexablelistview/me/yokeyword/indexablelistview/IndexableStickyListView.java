// Stands in for me.yokeyword.indexablelistview.IndexableStickyListView (not served): entities sorted
// and grouped by first letter, a title row a group, the current group's title stuck on top.
package me.yokeyword.indexablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library's view, this stub draws no side letter bar to jump between groups.
 */
public class IndexableStickyListView extends FrameLayout {
    public interface OnItemContentClickListener {
        void onItemClick(View v, IndexEntity indexEntity);
    }

    private final ListView listView;
    private final List<Object> rows = new ArrayList<>();
    private IndexableAdapter adapter;
    private TextView sticky;
    private OnItemContentClickListener listener;

    public IndexableStickyListView(Context context) {
        this(context, null);
    }

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setAdapter(rowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && rows.get(position) instanceof IndexEntity) {
                    listener.onItemClick(view, (IndexEntity) rows.get(position));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updateSticky(first);
            }
        });
    }

    public void setAdapter(IndexableAdapter adapter) {
        this.adapter = adapter;
        if (sticky != null) {
            removeView(sticky);
        }
        sticky = adapter.onCreateTitleViewHolder(this);
        addView(sticky);
        updateSticky(listView.getFirstVisiblePosition());
        rowAdapter.notifyDataSetChanged();
    }

    public <T extends IndexEntity> void bindDatas(List<T> datas) {
        List<T> sorted = new ArrayList<>(datas);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int byIndex = key(a.getIndex()).compareTo(key(b.getIndex()));
                return byIndex != 0 ? byIndex : String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            }
        });
        rows.clear();
        for (T entity : sorted) {
            if (rows.isEmpty() || !entity.getIndex().equals(section(rows.size() - 1))) {
                rows.add(entity.getIndex());
            }
            rows.add(entity);
        }
        rowAdapter.notifyDataSetChanged();
        updateSticky(listView.getFirstVisiblePosition());
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    private static String key(String index) {
        return index.equals("#") ? "\uffff" : index;
    }

    private String section(int position) {
        Object row = rows.get(position);
        return row instanceof String ? (String) row : ((IndexEntity) row).getIndex();
    }

    private void updateSticky(int first) {
        if (sticky != null) {
            sticky.setVisibility(first < rows.size() ? VISIBLE : GONE);
            if (first < rows.size()) {
                sticky.setText(section(first));
            }
        }
    }

    private final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof String) {
                TextView title = convertView != null ? (TextView) convertView : adapter.onCreateTitleViewHolder(parent);
                title.setText((String) row);
                return title;
            }
            IndexableAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = adapter.onCreateViewHolder(parent);
                holder.itemView.setTag(holder);
            } else {
                holder = (IndexableAdapter.ViewHolder) convertView.getTag();
            }
            adapter.onBindViewHolder(holder, (IndexEntity) row);
            return holder.itemView;
        }
    };
}
