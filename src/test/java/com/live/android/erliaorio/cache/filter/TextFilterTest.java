/*
 * Runs TextFilter over short messages and checks which ones come back wrapped in <mgc> tags, with
 * the text inside left unchanged.
 */
package com.live.android.erliaorio.cache.filter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFilterTest {

    private String filter(String text) {
        // The shared SensitiveWordFilter is given the application context on every call, before
        // TextFilter runs.
        SensitiveWordFilter.getInstance().setContext(RuntimeEnvironment.getApplication());
        return new TextFilter().filter(text);
    }

    @Test
    public void marksContactsDigitsAndDictionaryWordsOnly() {
        // Phone digits, contact words in either script, and dictionary words are each marked when
        // they make up the whole message.
        assertEquals("<mgc>13800138000</mgc>", filter("13800138000"));
        assertEquals("<mgc>加我微信吧</mgc>", filter("加我微信吧"));
        assertEquals("<mgc>My WX id</mgc>", filter("My WX id"));
        assertEquals("<mgc>赌博</mgc>", filter("赌博"));
        assertEquals("<mgc>约炮</mgc>", filter("约炮"));
        // only a whole-message hit is marked
        assertEquals("今晚去赌博吗", filter("今晚去赌博吗"));
        assertEquals("你好", filter("你好"));
    }
}
