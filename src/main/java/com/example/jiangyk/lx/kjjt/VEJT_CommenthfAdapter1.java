/*
 * Reuses the guide reply list adapter unchanged, except for the like endpoint held in the
 * inherited starUrl.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.bkgl.BKGL_CommenthfAdapter1;

import java.util.List;

/**
 * 讲堂评论的回复列表：同攻略的回复列表，点赞走讲堂的地址
 */
public class VEJT_CommenthfAdapter1 extends BKGL_CommenthfAdapter1 {

	public VEJT_CommenthfAdapter1(List<BKGL_CommentHF> nodes, Context parentContext, FragmentManager fm) {
		super(nodes, parentContext, fm);
		// Assigned after super(), so it replaces whatever value the parent constructor leaves.
		starUrl = InterfaceUrl.URL_CommentHF_Star_jt;
	}
}
