/*
 * Replaces bracketed emotion tags in a string with inline images scaled to a TextView's text size.
 * Each regex match is looked up with EmotionUtils.getImgByName for the given type. A found
 * resource is decoded, scaled and laid over the tag's characters as an ImageSpan, while unknown
 * tags stay as text.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {

	public static SpannableString getEmotionContent(int type,
			Context context, TextView tv, String source) {
		SpannableString spannableString = new SpannableString(source);
		Resources res = context.getResources();

		String regex = "\\[([\u4E00-\u9FA5\\w])+\\]";
		Pattern patten = Pattern.compile(regex);
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			int start = matcher.start();
			Integer imgRes = EmotionUtils.getImgByName(type,key);
			if (imgRes != null) {
				// The text size is cast to int before scaling, so a 40.5px text size gives 40 * 13
				// / 10 = 52px square images.
				int size = (int) tv.getTextSize() * 13 / 10;
				Bitmap bitmap=BitmapFactory.decodeResource(res, imgRes);
				bitmap=Bitmap.createScaledBitmap(bitmap, size, size, true);
				ImageSpan span = new ImageSpan(context,bitmap);
				spannableString.setSpan(span, start, start + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

}
