/*
 * Shows a goods style's parameters as rows for a list adapter, each with a key name and its value
 * text with the outer brackets cut off. Row views are reused by keeping the holder in the view's
 * tag.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.StyleGoodsMoudle;

import java.util.List;

public class StyleGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<StyleGoodsMoudle.ParamsBean> params;

    public StyleGoodsAdapter(Context context, List<StyleGoodsMoudle.ParamsBean> params) {
        mContext = context;
        this.params = params;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new holder inflates its own row view, and the tag lets later recycled views give back
        // the same holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = viewHolder.mView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.styleName.setText(params.get(i).getK());
        // The value's text must start with one character and contain ']'; the text between them is
        // shown, for example "[red, blue]" becomes "red, blue". Without ']' indexOf returns -1 and
        // substring throws.
        String s = params.get(i).getV().toString();
        String substring = s.substring(1, s.indexOf("]"));
        viewHolder.content.setText(substring);
        return convertView;
    }

    class ViewHolder {
        /**
         * Field initialisers run in the order written, so the layout is inflated before the two
         * lookups read from it.
         */
        private View mView = View.inflate(mContext, R.layout.layout_style_goods, null);
        private TextView styleName = (TextView) mView.findViewById(R.id.style_text);
        private TextView content = (TextView) mView.findViewById(R.id.style_content);
    }
}
