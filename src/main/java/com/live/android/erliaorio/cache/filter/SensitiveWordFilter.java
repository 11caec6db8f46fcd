/*
 * Marks chat text as sensitive by wrapping it in <mgc> tags when it is all digits, contains one of
 * four fixed substrings, or exactly equals a word from one of two asset dictionaries. The
 * dictionaries are read lazily on first use from the app's assets through the Context given to
 * setContext, which must be called before any dictionary getter. Loading also fills two maps from
 * a word's first character to the longest word length seen for that character.
 */
package com.live.android.erliaorio.cache.filter;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SensitiveWordFilter {

    private Context context;

    private HashMap<String, String> wfcWords = null;// wfc.dic 中的词
    private HashMap<String, String> fqcWords = null;// fqc.dic 中的词及其替换文本
    private HashMap<String, Integer> otherPrefixLengths = new HashMap<>();// wfc.dic 词的首字及最大长度
    private HashMap<String, Integer> fqcPrefixLengths = new HashMap<>();// fqc.dic 词的首字及最大长度

    private SensitiveWordFilter() {
    }

    private static final class SensitiveWordFilterHolder {
        public static final SensitiveWordFilter instance = new SensitiveWordFilter();
    }

    public static SensitiveWordFilter getInstance() {
        return SensitiveWordFilterHolder.instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }


    private HashMap<String, String> loadDictionary(String file, String strs) {
        InputStream is = null;
        BufferedReader br = null;
        HashMap<String, String> map = new HashMap<>();
        try {
            is = context.getAssets().open(file);
            if (is == null)
                System.out.println(file + " not found!!!");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 512);
            String temp = null;
            String items[] = null;
            HashMap<String, Integer> otherPrefixLengths = getOtherPrefixLengths();
            HashMap<String, Integer> fqcPrefixLengths = getFqcPrefixLengths();
            if (file.equals("fqc.dic")) {
                while ((temp = br.readLine()) != null) {
                    if ("".equals(temp.trim())) {
                        continue;
                    }
                    temp = temp.trim().toLowerCase();
                    items = temp.split("@@");
                    if (items[0] != null && !items[0].equals("")) {
                        // Keeps the longest length per first character: with "abc" then "ab", the
                        // entry for 'a' stays 3, since 3 <= 2 is false; with "ab" then "abc" it
                        // rises to 3.
                        if (!fqcPrefixLengths.containsKey("" + items[0].toCharArray()[0]) || fqcPrefixLengths.get("" + items[0].toCharArray()[0]) <= items[0].length()) {// 当前词是长词
                            fqcPrefixLengths.put("" + items[0].toCharArray()[0], items[0].length());
                        }
                        String replacement = items.length == 1 ? "" : items[1];
                        map.put(items[0], replacement);
                    }
                }

            } else {
                while ((temp = br.readLine()) != null) {
                    if ("".equals(temp.trim())) {
                        continue;
                    }
                    temp = temp.trim().toLowerCase();
                    // Same longest-length rule as for fqc.dic, written inverted: a word shorter
                    // than the stored length leaves the entry alone.
                    if (otherPrefixLengths.containsKey("" + temp.toCharArray()[0]) && otherPrefixLengths.get("" + temp.toCharArray()[0]) > temp.length()) {// 当前词是短词

                    } else {
                        otherPrefixLengths.put("" + temp.trim().toLowerCase().toCharArray()[0], temp.length());
                    }
                    map.put(temp.trim().toLowerCase(), strs);
                }
            }

        } catch (IOException e) {
            if (is == null) {
                System.err.println(file + " not found!!!");
            } else {
                System.err.println(file + " loading exception.");
            }
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public synchronized HashMap<String, Integer> getOtherPrefixLengths() {
        if (otherPrefixLengths == null) {
            otherPrefixLengths = new HashMap<>();
        }
        return otherPrefixLengths;
    }

    public synchronized HashMap<String, Integer> getFqcPrefixLengths() {
        if (fqcPrefixLengths == null) {
            fqcPrefixLengths = new HashMap<>();
        }
        return fqcPrefixLengths;
    }

    /**
     * Synchronized so each dictionary is loaded once per instance even with concurrent callers;
     * loadDictionary re-enters this monitor through the prefix getters, which Java's reentrant
     * locks allow.
     */
    public synchronized HashMap<String, String> getWfcWords() {
        if (wfcWords == null) {
            wfcWords = loadDictionary("wfc.dic", "wfc.dic");
        }
        return wfcWords;
    }

    public synchronized HashMap<String, String> getFqcWords() {
        if (fqcWords == null) {
            fqcWords = loadDictionary("fqc.dic", "");
        }
        return fqcWords;
    }

    public String markIfSensitive(String str, String yellow, String ads, String bold_on, String bold_end,
                                  String coloron, String coloroff) {

        // TextUtils.isDigitsOnly is true for an empty string as well, so an empty message comes
        // back as "<mgc></mgc>". The two Latin substrings are matched case-insensitively and the
        // two Chinese ones exactly as written.
        if (TextUtils.isDigitsOnly(str)
                || str.contains("微信")
                || str.contains("扣扣")
                || str.toLowerCase().contains("wx")
                || str.toLowerCase().contains("qq")) {
            return "<mgc>" + str + "</mgc>";
        }

        HashMap<String, String> wfcWords = getWfcWords();
        HashMap<String, String> fqcWords = getFqcWords();

        // Only a whole-message match counts here: str is looked up as given, while the dictionary
        // keys were lowercased at load.
        if (wfcWords.containsKey(str) || fqcWords.containsKey(str)) {
            return "<mgc>" + str + "</mgc>";
        }
        return str;
    }
}
