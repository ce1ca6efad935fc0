package com.talbetec.main.activity.modular.qunliao.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.activity.AtMemberActivity;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.fragment.ExpressionFragment1;
import com.talbetec.main.activity.modular.qunliao.model.AttentChat;
import com.talbetec.main.activity.modular.qunliao.model.InsertModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天界面输入控件: text (with expressions and @-mentions), hold-to-talk voice, and a "more"
 * panel for album, camera and video.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    public enum InputMode {
        NONE,
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
    }

    private static final int REQUEST_VIDEO = 1;
    private EditText editText;
    private TextView btnVoice, btnSpeak, btnEmoticon, btnAdd, btnSend;
    private View emoticonPanel, morePanel;
    private ChatView chatView;
    private FragmentManager fragmentManager;
    private InputMode inputMode = InputMode.NONE;
    private List<InsertModel> attentList = new ArrayList<>();
    private boolean inserting;
    private int atIndex = -1;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = (EditText) findViewById(R.id.chat_input_text);
        btnVoice = (TextView) findViewById(R.id.chat_input_voice);
        btnSpeak = (TextView) findViewById(R.id.chat_input_speak);
        btnEmoticon = (TextView) findViewById(R.id.chat_input_emoticon);
        btnAdd = (TextView) findViewById(R.id.chat_input_add);
        btnSend = (TextView) findViewById(R.id.chat_input_send);
        emoticonPanel = findViewById(R.id.chat_input_emoticon_panel);
        morePanel = findViewById(R.id.chat_input_more_panel);
        for (View v : new View[]{btnVoice, btnEmoticon, btnAdd, btnSend, editText,
                findViewById(R.id.chat_input_image), findViewById(R.id.chat_input_photo), findViewById(R.id.chat_input_video)}) {
            v.setOnClickListener(this);
        }
        editText.addTextChangedListener(this);
        btnSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ChatRoomActivity.checkAUDIO()) {
                            btnSpeak.setText(R.string.chat_release_send);
                            chatView.startSendVoice();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        btnSpeak.setText(R.string.chat_press_talk);
                        if (event.getY() < 0) {
                            chatView.cancelSendVoice();
                        } else {
                            chatView.endSendVoice();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        btnSpeak.setText(R.string.chat_press_talk);
                        chatView.cancelSendVoice();
                        break;
                }
                return true;
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        btnSpeak.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        btnVoice.setText(mode == InputMode.VOICE ? R.string.chat_keyboard : R.string.chat_voice);
        emoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (mode == InputMode.EMOTICON && fragmentManager.findFragmentById(R.id.chat_input_emoticon_panel) == null) {
            ExpressionFragment1 fragment = new ExpressionFragment1();
            fragment.setOnExpressionClick(new ExpressionFragment1.ExpressionOnclick() {
                @Override
                public void Onclick(SpannableString spannableString) {
                    editText.getText().insert(editText.getSelectionStart(), spannableString);
                }
            });
            fragmentManager.beginTransaction().add(R.id.chat_input_emoticon_panel, fragment).commit();
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        inserting = true;
        editText.setText(text);
        inserting = false;
    }

    /**
     * Types text at the cursor.
     */
    public void addEditText(String text) {
        inserting = true;
        editText.getText().insert(editText.getSelectionStart(), text);
        inserting = false;
    }

    /**
     * Types "@name " at the cursor and remembers whom it mentions.
     */
    public void setAttent(AttentChat attentChat) {
        String text = "@" + attentChat.getName() + " ";
        attentList.add(new InsertModel(attentChat.getId(), text));
        addEditText(text);
    }

    /**
     * The mentions (InsertModel) whose text is still in the input.
     */
    public List getAttentIDList() {
        String text = editText.getText().toString();
        for (Iterator<InsertModel> it = attentList.iterator(); it.hasNext(); ) {
            if (!text.contains(it.next().getText())) it.remove();
        }
        return attentList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_input_voice) {
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (id == R.id.chat_input_emoticon) {
            setInputMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        } else if (id == R.id.chat_input_add) {
            setInputMode(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        } else if (id == R.id.chat_input_text) {
            setInputMode(InputMode.TEXT);
        } else if (id == R.id.chat_input_send) {
            chatView.sendText();
        } else if (id == R.id.chat_input_image) {
            chatView.sendImage();
        } else if (id == R.id.chat_input_photo) {
            if (ChatRoomActivity.checkCAMERA()) chatView.sendPhoto();
        } else if (id == R.id.chat_input_video) {
            VideoPicker picker = new VideoPicker();
            picker.chatView = chatView;
            fragmentManager.beginTransaction().add(picker, "video").commit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * A typed "@" opens the member picker; it comes back as "@name " (or as "@" when cancelled).
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasText = s.length() > 0;
        btnSend.setVisibility(hasText ? VISIBLE : GONE);
        btnAdd.setVisibility(hasText ? GONE : VISIBLE);
        if (!inserting && count == 1 && s.charAt(start) == '@') {
            atIndex = start;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (atIndex >= 0 && getContext() instanceof Activity) {
            int at = atIndex;
            atIndex = -1;
            s.delete(at, at + 1);
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), AtMemberActivity.class),
                    ChatRoomActivity.REQUEST_USER_CODE_CLICK);
        }
    }

    /**
     * Picks a video and copies it into the video cache, then has the chat send it. A fragment so
     * that the pick result comes back here rather than to the activity.
     */
    public static class VideoPicker extends Fragment {
        ChatView chatView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (chatView == null) return;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(intent, REQUEST_VIDEO);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String name = System.currentTimeMillis() + ".mp4";
                if (FileUtil.copy(getActivity(), uri, FileUtil.getCacheVideoPath(name))) {
                    chatView.sendVideo(name);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
