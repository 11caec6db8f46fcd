/*
 * A ClickableSpan that draws a run of text in a chosen colour, with optional text size, bold and
 * underline, and passes its data object to a listener when clicked. create builds one through
 * Builder and attaches it to a SpannableString that covers the whole text.
 */
package cn.droidlover.tagedittext;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TagSpan<T> extends ClickableSpan {

    public interface TagClickListener<T> {

        void onTagClick(T obj);
    }

    public static class Builder<T> {

        int color = Color.parseColor("#1fabf3");

        /**
         * -1 leaves the paint's text size unchanged in updateDrawState.
         */
        float textSize = -1;

        boolean underline;

        boolean bold;

        T data;

        TagClickListener<T> listener;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setData(T data) {
            this.data = data;
            return this;
        }

        public Builder setListener(TagClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public TagSpan build() {
            TagSpan span = new TagSpan(color, textSize, underline, bold, data, listener);
            return span;
        }
    }

    int color = Color.parseColor("#1fabf3");

    int defaultColor = color;

    float textSize = -1;

    boolean underline;

    boolean bold;

    T data;

    TagClickListener<T> listener;

    public TagSpan(int color, float textSize, boolean underline, boolean bold, T data, TagClickListener<T> listener) {
        // defaultColor copies the field's initial value, so passing -1 (as TagEditText does when
        // no colour is set) gives that built-in colour.
        this.color = color == -1 ? defaultColor : color;
        this.textSize = textSize;
        this.underline = underline;
        this.bold = bold;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onTagClick(data);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies ClickableSpan's link colour and underline, and the lines after it
        // override both with this span's own settings.
        super.updateDrawState(ds);
        ds.setColor(color);
        if (textSize > -1) {
            ds.setTextSize(textSize);
        }
        ds.setFakeBoldText(bold);
        ds.setUnderlineText(underline);
        ds.clearShadowLayer();
    }

    public static <T> SpannableString create(int color, String text, T data, TagClickListener<T> listener) {
        SpannableString spannableString = new SpannableString(text);
        TagSpan span = new Builder<T>(color)
                .setData(data).setListener(listener).build();
        // EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the span outside it.
        spannableString.setSpan(span, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
