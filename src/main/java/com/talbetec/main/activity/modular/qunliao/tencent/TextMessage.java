/*
 * Chat text message that converts an editable input holding expression image spans into an IM
 * message made of face and text elements. It also turns such elements back into spannable text for
 * the chat bubble and the conversation summary. The Editable constructor splits the input at image
 * spans. getString walks the elements in order, renders face indexes as first-frame GIF images
 * from DynamicExpressionFactory, and cuts each text element at the mention marker.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.DynamicExpression;
import com.talbetec.main.activity.modular.qunliao.model.DynamicExpressionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 文本消息: text with expressions. An expression travels as a face element whose index is the
 * expression number; the @-mention tail "〆id曱..." is sent as text and never shown.
 */
public class TextMessage extends Message {

    /**
     * indexOf finds only the first marker in each text element, so everything from it to the end
     * of that element is dropped.
     */
    private static final String ATTENT_TAIL = "〆";

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Each expression span (its text is the expression number) becomes a face element, the text
     * between them text elements.
     */
    public TextMessage(Editable s) {
        message = new TIMMessage();
        final Editable text = s;
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        // getSpans does not promise position order, so the spans are sorted by start offset to
        // emit elements in the order they appear.
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        // current is the end of the last consumed span, and text between it and the next span
        // becomes a text element. For example, "hi" followed by a span over "3" and then "!" gives
        // text "hi", face 3, text "!".
        int current = 0;
        for (ImageSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (current < start) {
                addText(s.subSequence(current, start).toString());
            }
            TIMFaceElem face = new TIMFaceElem();
            // The text covered by the span must be a decimal number, or parseInt throws
            // NumberFormatException.
            face.setIndex(Integer.parseInt(s.subSequence(start, end).toString()));
            message.addElement(face);
            current = end;
        }
        // Text after the last span, or the whole input when there are no spans, becomes the final
        // text element; empty input adds no elements.
        if (current < s.length()) {
            addText(s.subSequence(current, s.length()).toString());
        }
    }

    private void addText(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * The text of the elements with expressions as images, without the @-mention tail.
     */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            switch (elem.getType()) {
                case Face:
                    builder.append(getFace(((TIMFaceElem) elem).getIndex(), context));
                    break;
                case Text:
                    String text = ((TIMTextElem) elem).getText();
                    // For example, text "ab〆12曱x" has the marker at 2 and contributes only "ab".
                    int tail = text.indexOf(ATTENT_TAIL);
                    builder.append(tail >= 0 ? text.substring(0, tail) : text);
                    break;
                default:
                    break;
            }
        }
        return builder;
    }

    /**
     * The expression numbered index as an image span over its number; the bare number when there
     * is no such expression.
     */
    private static CharSequence getFace(int index, Context context) {
        String number = String.valueOf(index);
        DynamicExpressionFactory factory = DynamicExpressionFactory.getInstance();
        // Expressions are loaded lazily the first time the factory list is found empty.
        if (factory.getExpressTools().isEmpty()) {
            factory.initExpressions(context);
        }
        for (DynamicExpression expression : factory.getExpressTools()) {
            if (expression.getPosition() == index) {
                GifDrawable gif = DynamicExpressionFactory.createDrawable(context, expression.getId());
                // When no drawable can be created, the loop stops and the bare number is returned.
                if (gif == null) break;
                // Only frame 0 is kept as a still bitmap and the GIF is recycled right away, so
                // the shown expression does not animate.
                Bitmap bitmap = gif.seekToFrameAndGet(0);
                gif.recycle();
                SpannableString span = new SpannableString(number);
                // The image span covers the number's own characters, so toString on the result, as
                // in getSummary, yields the digits.
                span.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        }
        return number;
    }

    /**
     * Copies the message's elements by index into a list, the form getString takes.
     */
    private List<TIMElem> getElems() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // When checkRevoke returns true, nothing more is drawn for this message.
        if (checkRevoke(viewHolder)) return;
        // Text colour and bubble background depend on isSelf: white text on one background for the
        // current user's messages, dark grey on the other.
        TextView tv = new TextView(ExampleApplication.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(isSelf() ? Color.WHITE : Color.parseColor("#333333"));
        tv.setBackgroundResource(isSelf() ? R.drawable.text_backgroud1 : R.drawable.text_right_bg1);
        // Ten density-independent pixels converted to pixels; for example, density 2 gives 20 px
        // on every side.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(getString(getElems(), context));
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoke summary takes precedence. Otherwise the summary is the rendered text, where
        // expressions come out as their digits because toString drops spans.
        String str = getRevokeSummary();
        if (str != null) return str;
        return getString(getElems(), ExampleApplication.getContext()).toString();
    }

    @Override
    public void save() {
    }
}
