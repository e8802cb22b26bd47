/*
 * An Html tag callback that acts only on closing tr tags, appending a newline so each table row
 * ends its line. The context argument is not stored.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：系统不认识的标签（如 table、tr、td）不显示标签本身，只保留其文字；
 * 每行之后换行。
 */
public class MyTagHandler implements Html.TagHandler {

	public MyTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!opening && "tr".equalsIgnoreCase(tag)) {
			output.append("\n");
		}
	}
}
