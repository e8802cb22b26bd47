/*
 * Root of the FXBJ tree: a KM_ID record whose chapterList holds FXBJ_Chapter objects. Each of
 * those carries the same KM_ID field name and its own FXBJ_Minutia list.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Title: Subject
 *
 */
public class FXBJ_Subject implements Serializable {
	// 科目表id，主键
		private String KM_ID;
		// 目录描述
		private String KM_MC;
		private String ORDER;
		private String IS_KP;

		/**
		 * Returns the stored list as is. It is null until setChapterList is called, so code
		 * walking the tree needs a null check here and at each level below.
		 */
		public List<FXBJ_Chapter> getChapterList() {
			return chapterList;
		}

		public void setChapterList(List<FXBJ_Chapter> chapterList) {
			this.chapterList = chapterList;
		}

		private List<FXBJ_Chapter> chapterList;

		public String getKM_ID() {
			return KM_ID;
		}

		public void setKM_ID(String kM_ID) {
			KM_ID = kM_ID;
		}

		public String getKM_MC() {
			return KM_MC;
		}

		public void setKM_MC(String kM_MC) {
			KM_MC = kM_MC;
		}

		public String getORDER() {
			return ORDER;
		}

		public void setORDER(String oRDER) {
			ORDER = oRDER;
		}

		public String getIS_KP() {
			return IS_KP;
		}

		public void setIS_KP(String iS_KP) {
			IS_KP = iS_KP;
		}

}
