/*
 * Lists HISTORY messages in message_cell rows. createCellHolder looks up the row's text and image
 * views once into a DepartmentHolder, and bindData casts the holder it is given back to that type
 * to fill in the title, time and body.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.HISTORY;

import java.util.List;

public class MessageAdapter extends BeeBaseAdapter {

    public MessageAdapter(Context _context, List _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        DepartmentHolder h;
        h = new DepartmentHolder();
        h.title = (TextView) cellView.findViewById(R.id.title);
        h.time = (TextView) cellView.findViewById(R.id.time);
        h.body = (TextView) cellView.findViewById(R.id.body);
        h.read = (ImageView) cellView.findViewById(R.id.read);
        return h;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        HISTORY message = (HISTORY) dataList.get(position);
        DepartmentHolder dh = (DepartmentHolder) h;
        // Every row shows the same fixed title; only time and body come from the message.
        dh.title.setText("【系统消息】");
        // created_at is shown as stored, with no date formatting.
        dh.time.setText(message.created_at);
        dh.body.setText(message.body);
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.message_cell, null);
        return cellView;
    }

    class DepartmentHolder extends BeeBaseAdapter.BeeCellHolder {
        private TextView title;
        private TextView time;
        private TextView body;
        private ImageView read;
    }
}
