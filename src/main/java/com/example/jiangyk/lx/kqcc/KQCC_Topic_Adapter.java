/*
 * Adds nothing of its own: it passes the page views and topic groups straight to
 * KQMN_Topic_Adapter.
 */
package com.example.jiangyk.lx.kqcc;

import android.view.View;

import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.kqmn.KQMN_Topic_Adapter;

import java.util.List;

/**
 * 题组页卡适配器，与模拟考试的相同：页卡 i 对应题组 i。
 */
public class KQCC_Topic_Adapter extends KQMN_Topic_Adapter {
	public KQCC_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
		super(mListViews, topicList);
	}
}
