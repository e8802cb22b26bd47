/*
 * Adds nothing of its own: the score page's answer grid is KQMN_Result_Adapter, built from the
 * topic list, topic count and context.
 */
package com.example.jiangyk.lx.kqcc;

import android.content.Context;

import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.kqmn.KQMN_Result_Adapter;

import java.util.List;

/**
 * 成绩页答题格，与模拟考试的相同：答对 datika_right，答错红色，未答或未加载 ededed。
 */
public class KQCC_Result_Adapter extends KQMN_Result_Adapter {
	public KQCC_Result_Adapter(List<TopicBean> list, int topicCount, Context ctx) {
		super(list, topicCount, ctx);
	}
}
