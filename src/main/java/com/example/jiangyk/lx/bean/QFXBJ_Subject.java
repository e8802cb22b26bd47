/*
 * Holds a subject's KM_BM code and KM_MC name along with its list of QFXBJ_Chapter objects; the
 * list reference is stored and returned as given, so changes a caller makes to it show through
 * this object.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

public class QFXBJ_Subject {

	private String KM_BM; // 编码
	private String KM_MC; // 名称
	private List<QFXBJ_Chapter> chapterList;

	public List<QFXBJ_Chapter> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<QFXBJ_Chapter> chapterList) {
		this.chapterList = chapterList;
	}

	public String getKM_BM() {
		return KM_BM;
	}

	public void setKM_BM(String kM_BM) {
		KM_BM = kM_BM;
	}

	public String getKM_MC() {
		return KM_MC;
	}

	public void setKM_MC(String kM_MC) {
		KM_MC = kM_MC;
	}

}
