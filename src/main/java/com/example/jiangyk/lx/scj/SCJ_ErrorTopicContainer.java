/*
 * Reuses the favourites container. Its detailsFragment passes list.size() where the base passes
 * the sx extra.
 */
package com.example.jiangyk.lx.scj;

import androidx.fragment.app.Fragment;

/**
 * 错题集题目容器：按 extras（groupName、topicList、type）展示 SCJ_ErrorTopicDetails。
 */
public class SCJ_ErrorTopicContainer extends SCJ_MyTopicContainer {

	@Override
	protected Fragment detailsFragment() {
		return new SCJ_ErrorTopicDetails(list, list.size(), type);
	}
}
