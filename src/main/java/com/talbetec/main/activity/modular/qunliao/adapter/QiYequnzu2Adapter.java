package com.talbetec.main.activity.modular.qunliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.model.QiYequnBean;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageFactory;
import com.talbetec.main.activity.modular.qunliao.tencent.TimeUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.Util;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

public class QiYequnzu2Adapter extends BaseAdapter {

    private List<QiYequnBean.ResultBean> list;
    private Context mContext;
    private String name;
    private List<Integer> listcomment;
    private int paths;

    public QiYequnzu2Adapter(Context mContext, List<QiYequnBean.ResultBean> list, List<Integer> listcomment, int paths) {
        this.mContext = mContext;
        this.list = list;
        this.listcomment = listcomment;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qiye_qunzu2, null);
            holder = new ViewHolder();
            holder.tv_course_num = convertView.findViewById(R.id.tv_course_num);
            holder.iv_qunzu_tubiao = convertView.findViewById(R.id.iv_qunzu_tubiao);
            holder.tv_qunzu_name = convertView.findViewById(R.id.tv_qunzu_name);
            holder.tv_qunzu_attent = convertView.findViewById(R.id.tv_qunzu_attent);
            holder.tv_qunzu_time = convertView.findViewById(R.id.tv_qunzu_time);
            holder.tv_qunzu_xiaoxi = convertView.findViewById(R.id.tv_qunzu_xiaoxi);
            holder.isreadnum = convertView.findViewById(R.id.isreadnum);
            holder.swcontent = (LinearLayout) convertView.findViewById(R.id.swcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_course_num.setText("(" + list.get(position).getMembercount() + ")人");


        holder.swcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (
                        list.size() >= 0 && position < list.size()
                        ) {
                    Intent intent = new Intent(mContext, ChatRoomActivity.class);
                    Log.e("tt", "---" + list.get(position).getCUID() + "____" + list.get(position).getID() + "----");
                    intent.putExtra("CUID", list.get(position).getCUID());
                    intent.putExtra("GroupID", list.get(position).getID());
                    intent.putExtra("peopleCount", list.get(position).getMembercount());
                    mContext.startActivity(intent);
                }


            }
        });


        holder.tv_qunzu_name.setText(list.get(position).getGroupName());
        holder.tv_qunzu_time.setText("");
        holder.tv_qunzu_xiaoxi.setText("暂无最新消息");
        long isread = list.get(position).getNoReadNum();

        if (isread == 0) {
            holder.isreadnum.setVisibility(View.GONE);
        } else {
            holder.isreadnum.setVisibility(View.VISIBLE);
            if (isread > 99) {
                holder.isreadnum.setText("99+");
            } else {
                holder.isreadnum.setText(isread + "");
            }
        }
        if (paths == 0) {
            if (mContext != null) {
                GlideDownLoadImage.getInstance().loadCircleImagequn(mContext.getApplicationContext(),list.get(position).getLogo(),
                        holder.iv_qunzu_tubiao);
            }
        } else {
            GlideDownLoadImage.getInstance().loadCircleImagequn(mContext, list.get(position).getLogo(), holder.iv_qunzu_tubiao);
        }
        try {
            int i = 1;
            int lastTimsize = 0;
            boolean isWhile = true;
            List<TIMMessage> last = new ArrayList<TIMMessage>();
            // Fetch more messages until the newest one is not a custom message
            while (isWhile) {
                last.clear();
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(list.get(position).getID()));
                TIMConversationExt conversationExt = new TIMConversationExt(conversation);
                last.addAll(conversationExt.getLastMsgs(i));
                if (last.size() == lastTimsize) {
                    break;
                }
                lastTimsize = last.size();
                if (last.size() == 0) {
                    break;
                }
                TIMMessage msg = last.get(last.size() - 1);
                Message mMessage = MessageFactory.getMessage(msg);
                if (Util.messageIsCustomMsg(mMessage)) {
                    i++;
                    continue;
                } else {
                    if (msg.getElementCount() > 0) {
                        for (int m = 0; m < msg.getElementCount(); m++) {
                            TIMElem elem = msg.getElement(m);
                            TIMElemType elemType = elem.getType();
                            list.get(position).setLastMessageTime(msg.timestamp());
                            String timestemp = TimeUtil.getChatTimeStr(msg.timestamp());
                            holder.tv_qunzu_time.setText(TimeUtil.getChatTimeStr(msg.timestamp()));
                            LogUtils.i("timestamp", timestemp);
                            if (msg.isSelf()) {
                                name = "您";
                            } else {
                                // name is shared by the rows, so each row starts it afresh.
                                name = "";
                                if (msg.getSenderGroupMemberProfile() != null) {
                                    name = msg.getSenderGroupMemberProfile().getNameCard();
                                }
                                if ((name == null || name.equals("")) && msg.getSenderProfile() != null) {
                                    name = msg.getSenderProfile().getNickName();
                                }
                                if (name == null || name.equals("")) {
                                    name = msg.getSender();
                                }
                            }

                            if (msg.status() == TIMMessageStatus.HasRevoked) {
                                if (msg.isSelf()) {
                                    holder.tv_qunzu_xiaoxi.setText("你撤回了一条消息");
                                } else {
                                    holder.tv_qunzu_xiaoxi.setText(name + "撤回了一条消息");
                                }
                            } else if (elemType == TIMElemType.Text) {
                                //处理文本消息
                                TIMTextElem textelem = (TIMTextElem) elem;
                                LogUtils.i("messtext", textelem.getText());
                                if (textelem.getText().contains("〆")) {
                                    String[] content = textelem.getText().split("〆");
                                    String text = content[0];
                                    holder.tv_qunzu_xiaoxi.setText(name + ": " + text);
                                    if (msg.isSelf()) {
                                        holder.tv_qunzu_xiaoxi.setText(text);
                                    }
                                    holder.tv_qunzu_attent.setVisibility(View.GONE);
                                    if (showAttent(content)) {
                                        boolean read = new TIMMessageExt(msg).isRead();
                                        list.get(position).setRead(false);
                                        if (!read) {
                                            list.get(position).setRead(false);
                                            holder.tv_qunzu_attent.setVisibility(View.VISIBLE);
                                            holder.tv_qunzu_attent.setText("[有人@我]");
                                            holder.tv_qunzu_xiaoxi.setText(name + ":@" + list.get(position).getGroupName());
                                        } else {
                                            holder.tv_qunzu_attent.setVisibility(View.GONE);
                                            holder.tv_qunzu_xiaoxi.setText(name + ": [文字消息]");
                                        }
                                    }
                                } else {
                                    holder.tv_qunzu_attent.setVisibility(View.GONE);
                                    holder.tv_qunzu_xiaoxi.setText(name + ": " + textelem.getText());
                                }

                            } else if (elemType == TIMElemType.Image) {
                                //处理图片消息
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                TIMImageElem imgelem = (TIMImageElem) elem;
                                LogUtils.i("messtext", imgelem.getType().toString());
                                holder.tv_qunzu_xiaoxi.setText(name + ": [图片消息]");
                            } else if (elemType == TIMElemType.Sound) {
                                //处理语音消息
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                TIMSoundElem soundelem = (TIMSoundElem) elem;
                                LogUtils.i("messtext", soundelem.getType().toString());
                                holder.tv_qunzu_xiaoxi.setText(name + ": [语音消息]");
                            } else if (elemType == TIMElemType.Face) {
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                TIMFaceElem faceelem = (TIMFaceElem) elem;
                                LogUtils.i("messtext", faceelem.getType().toString());
                                if (!list.get(position).isRead()) {
                                    holder.tv_qunzu_attent.setVisibility(View.VISIBLE);
                                    holder.tv_qunzu_attent.setText("[有人@我]");
                                    holder.tv_qunzu_xiaoxi.setText(name + ":@" + list.get(position).getGroupName());
                                } else {
                                    holder.tv_qunzu_xiaoxi.setText(name + ": [表情消息]");
                                }
                            } else if (elemType == TIMElemType.Video) {
                                //处理视频消息
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                holder.tv_qunzu_xiaoxi.setText(name + ": [视频消息]");
                            } else if (elemType == TIMElemType.Custom) {
                                //处理自定义消息
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                TIMCustomElem timCustomElem = (TIMCustomElem) elem;//自定义消息
                                String messageType = Util.getMessageTye(timCustomElem.getData());
                                if (!StringUtils.isEmpty(messageType) && "library".equalsIgnoreCase(messageType)) {
                                    holder.tv_qunzu_xiaoxi.setText("[文件消息]");
                                }
                            } else {
                                holder.tv_qunzu_attent.setVisibility(View.GONE);
                                holder.tv_qunzu_xiaoxi.setText("暂无最新消息");
                            }
                        }
                    }
                }
                break;
            }
            if (last == null || last.size() == 0) {
                holder.tv_qunzu_attent.setVisibility(View.GONE);
                holder.tv_qunzu_xiaoxi.setText("暂无最新消息");
            } else {
                holder.tv_qunzu_xiaoxi.setText(last.get(i).getMsgId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private boolean showAttent(String[] content) {
        if (content[1] != null) {
            String[] attent = content[1].split("\u66f1");
            for (int i = 0; i < attent.length; i++) {
                String userID = ExampleApplication.sharedPreferences.readUserId();
                if (attent[i].equals(userID)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class ViewHolder {
        private TextView isreadnum;
        private TextView tv_course_num;
        private TextView tv_qunzu_name;
        private TextView tv_qunzu_time;
        private TextView tv_qunzu_attent;
        private TextView tv_qunzu_xiaoxi;
        private ImageView iv_qunzu_tubiao;
        private TextView txtv_delete;
        private LinearLayout swcontent;

    }
}
