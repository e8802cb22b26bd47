/*
 * Unit checks on the comment text codecs: emojiConvert on the input fragment, the emojiRecovery of
 * three classes, and SpanStringUtils.getEmotionContent, which draws emoticon names as pictures.
 */
package com.example.jiangyk.lx.bkgl;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.example.jiangyk.lx.keyboard.SpanStringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** How comment text keeps emoji on the way to the server and back, and which emoticon names become pictures. */
public class EmojiRulesTest extends StrategyTestBase {

    @Test
    public void emojiAreEncodedForTheServerAndRecovered() {
        String typed = "好\uD83D\uDE04文[微笑] 100%";
        // The emoji becomes its UTF-8 bytes percent-encoded inside [[ ]]. The Chinese text, the
        // emoticon name and the literal "100%" pass through untouched, and each of the three
        // emojiRecovery methods restores the exact input.
        String sent = InputBottomSheetDialogFragment.emojiConvert(typed);
        assertEquals("好[[%F0%9F%98%84]]文[微笑] 100%", sent);
        assertEquals(typed, InputBottomSheetDialogFragment.emojiRecovery(sent));
        assertEquals(typed, GlplListBottomSheetDialogFragment1.emojiRecovery(sent));
        assertEquals(typed, GlplhfListBottomSheetDialogFragment1.emojiRecovery(sent));
    }

    @Test
    public void onlyKnownEmoticonNamesBecomePictures() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        SpannableString s = SpanStringUtils.getEmotionContent(1, RuntimeEnvironment.getApplication(), tv, "好[微笑][不存在][加油]");
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // The spans start at 1 for [微笑] and at 10 for [加油]: 好 is one char, [微笑] four and [不存在]
        // five, so 1+4+5 gives 10. The starts are sorted because the order of getSpans is not
        // relied on.
        assertEquals(java.util.Arrays.asList(1, 10), java.util.Arrays.asList(
                Math.min(s.getSpanStart(spans[0]), s.getSpanStart(spans[1])), Math.max(s.getSpanStart(spans[0]), s.getSpanStart(spans[1]))));
        // The string itself is unchanged; pictures are only laid over the names, and [不存在] gets
        // none.
        assertEquals("好[微笑][不存在][加油]", s.toString());
    }
}
