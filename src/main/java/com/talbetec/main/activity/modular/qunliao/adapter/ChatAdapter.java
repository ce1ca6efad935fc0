/*
 * Turns each chat Message into a list row: getView inflates or reuses the row layout, caches its
 * child views in a ViewHolder and lets the message draw itself into that holder. For the user's
 * own messages that carry a MsgNoReadBean, it then writes the unread count or an all-read text.
 */
package com.talbetec.main.activity.modular.qunliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;

import com.talbetec.main.activity.modular.qunliao.model.MsgNoReadBean;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;

import java.util.List;

/**
 * 聊天界面adapter: each row is drawn by its message; own messages also show how many members
 * have not read them.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * The row layout passed to the constructor; every row inflates this one layout, which must
     * hold all the ids looked up below.
     */
    private int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with parent but not attaching gives the row the list's layout params; the
            // list adds it itself.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            viewHolder.sending = (ProgressBar) view.findViewById(R.id.sending);
            viewHolder.error = (ImageView) view.findViewById(R.id.sendError);
            viewHolder.sender = (TextView) view.findViewById(R.id.sender);
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            viewHolder.rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            viewHolder.mTextViewReadPeopleCount = (TextView) view.findViewById(R.id.readCount);
            viewHolder.sender_img = (ImageView) view.findViewById(R.id.sender_img);
            viewHolder.user_sender_img = (ImageView) view.findViewById(R.id.user_sender_img);
            // The holder rides on the view, so a recycled row skips the lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Message message = getItem(position);
        // A recycled row may still show the previous message's count, so it is blanked before this
        // message is drawn.
        viewHolder.mTextViewReadPeopleCount.setText("");
        message.showMessage(viewHolder, getContext());
        MsgNoReadBean noRead = message.getMsgNoReadBean();
        if (noRead != null && message.isSelf()) {
            // The count comes as text: "3" shows chat_no_read_count with 3, while "0" or a
            // negative value shows chat_all_read; text that is not an integer throws
            // NumberFormatException.
            int count = Integer.parseInt(noRead.getNoReadCount());
            viewHolder.mTextViewReadPeopleCount.setText(count > 0
                    ? getContext().getString(R.string.chat_no_read_count, count)
                    : getContext().getString(R.string.chat_all_read));
        }
        return view;
    }

    /**
     * Public so each Message subclass's showMessage can fill the views it needs.
     */
    public static class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView systemMessage;
        public TextView rightDesc;
        public TextView mTextViewReadPeopleCount;
        public ImageView sender_img;
        public ImageView user_sender_img;
    }
}
