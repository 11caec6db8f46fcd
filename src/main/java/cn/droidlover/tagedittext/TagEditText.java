/*
 * An EditText that finds tags in its text with a regular expression built from a prefix and a
 * suffix (#...# by default) and colours each match by wrapping it in a TagSpan. A TextWatcher
 * reruns the match after every edit, keeps only tags listed in tagFilter when one is set, and
 * rebuilds the text with spans. The updating flag makes the watcher ignore the change it causes
 * itself. The setters change the delimiters, pattern and colour that later edits use. addTag
 * prepends a tag and records it as currentTag, which getContent strips out, while getTagList and
 * clearTags reuse the same pattern.
 */
package cn.droidlover.tagedittext;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagEditText extends EditText {
    private boolean updating;
    private String currentTag;
    private List<String> tagFilter;
    private String tagPrefix = "#";
    private String tagSuffix = "#";
    private String tagPattern = "(#.+?#)";
    /**
     * -1 means no colour was chosen, so TagSpan falls back to its own default colour.
     */
    private int tagColor = -1;

    public TagEditText(Context context) {
        super(context);
        setupTextWatcher();
    }

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    public TagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) return;
                if (updating) return;
                // A cheap check before compiling the regex, since only text that contains a
                // delimiter can hold a tag.
                if (s.toString().contains(tagPrefix) || s.toString().contains(tagSuffix)) {
                    if (TextUtils.isEmpty(tagPattern)) {
                        tagPattern = "(#.+?#)";
                    }
                    Pattern pattern = Pattern.compile(tagPattern);
                    Matcher matcher = pattern.matcher(s);
                    ArrayList<String> subs = new ArrayList<String>();
                    while (matcher.find()) {
                        // Group 1 is the whole match including delimiters, e.g. "#x#", so entries
                        // in tagFilter must include the delimiters too.
                        String sub = matcher.group(1);
                        subs.add(sub);
                    }
                    if (tagFilter != null) {
                        Iterator<String> iterator = subs.iterator();
                        while (iterator.hasNext()) {
                            if (!tagFilter.contains(iterator.next())) {
                                iterator.remove();
                            }
                        }
                    }
                    if (subs.isEmpty()) return;
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    int lastIndex = 0;
                    // Each tag replaces text of the same length, so indices into s stay valid in
                    // builder. lastIndex moves past the previous tag so that a repeated tag finds
                    // its next occurrence. For "a#x#b#y#", "#x#" is found at 1, lastIndex becomes
                    // 4, and "#y#" is found at 5.
                    for (String sub : subs) {
                        int index = s.toString().indexOf(sub, lastIndex);
                        SpannableString tag = TagSpan.create(tagColor, sub, sub, null);
                        builder = builder.delete(index, index + tag.length());
                        builder.insert(index, tag);
                        lastIndex = index + tag.length();
                    }
                    int selection = getSelectionStart();
                    // guards against re-entering this watcher while the text is replaced
                    updating = true;
                    setText(builder);
                    updating = false;
                    // Replacing the text resets the cursor, so it is moved back to its previous
                    // position to keep typing where the user was.
                    setSelection(Math.min(Math.max(selection, 0), builder.length()));
                    invalidate();
                }
            }
        });
    }

    /**
     * default is "#".
     */
    public TagEditText setTagDelimiters(String tagPrefix, String tagSuffix) {
        if (TextUtils.isEmpty(tagPrefix) || TextUtils.isEmpty(tagSuffix)) return this;
        this.tagPrefix = tagPrefix;
        this.tagSuffix = tagSuffix;
        // Delimiters are quoted so they are matched literally in the regex.
        this.tagPattern = "(" + Pattern.quote(tagPrefix) + ".+?" + Pattern.quote(tagSuffix) + ")";
        return this;
    }

    public TagEditText setTagColor(int tagColor) {
        this.tagColor = tagColor;
        return this;
    }

    /**
     * Setting the text runs the watcher, which turns the prepended tag into a span if it matches
     * the pattern and passes the filter; the cursor is then put at the end.
     */
    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        currentTag = tag;
        SpannableStringBuilder builder = new SpannableStringBuilder(tag);
        builder.append(getText());
        setText(builder);
        setSelection(getText().length());
    }

    public void setTagFilter(List<String> tagFilter) {
        this.tagFilter = tagFilter;
    }

    public void clearTags() {
        if (getTagList() != null) {
            getTagList().clear();
        }
        // This uses tagPattern, so tags with custom delimiters are removed as well.
        setText(getText().toString().replaceAll(tagPattern, ""));
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * String.replace removes every occurrence of currentTag, not only the prepended one.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(currentTag) && getText().toString().contains(currentTag)) {
            return getText().toString().replace(currentTag, "");
        }
        return getText().toString();
    }

    public List<String> getTagList() {
        Pattern pattern = Pattern.compile(tagPattern);
        Matcher matcher = pattern.matcher(getText());
        Set<String> set = new HashSet<String>();
        List<String> tagList = new ArrayList<String>();
        while (matcher.find()) {
            String sub = matcher.group(1);
            // Delimiters are stripped and duplicates merged by the HashSet, so "#a# #a# #b#"
            // yields a and b in no fixed order.
            set.add(sub.replace(tagPrefix, "").replace(tagSuffix, ""));
        }
        tagList.clear();
        tagList.addAll(set);
        return tagList;
    }
}
