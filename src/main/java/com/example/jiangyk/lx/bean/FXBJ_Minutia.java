/*
 * Leaf record of the FXBJ_Subject, FXBJ_Chapter, FXBJ_Minutia tree, kept in FXBJ_Chapter's
 * minutiaList and sharing the ZJ_ID field name with it. XJ_ID is also a field of FXBJ_Note_Bean
 * and FXBJ_NotebtDt, and every field here is a String with an unchecked accessor.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

/**
 * Title: Minutia
 *
 */
public class FXBJ_Minutia implements Serializable {
	// 信息id，主键
			private String XJ_ID;
			
			// 子串表id，外键引用科目表ID
			private String ZJ_ID;
			// 小题干描述
			private String XJ_MC;
			// 内容 一般为id
			private String XJ_MS;
			//排序
			private String ORDER;
			//是否考频
			private String IS_KP;


			public String getXJ_ID() {
				return XJ_ID;
			}


			public void setXJ_ID(String xJ_ID) {
				XJ_ID = xJ_ID;
			}


			public String getZJ_ID() {
				return ZJ_ID;
			}


			public void setZJ_ID(String zJ_ID) {
				ZJ_ID = zJ_ID;
			}

			public String getXJ_MC() {
				return XJ_MC;
			}


			public void setXJ_MC(String xJ_MC) {
				XJ_MC = xJ_MC;
			}


			public String getXJ_MS() {
				return XJ_MS;
			}


			public void setXJ_MS(String xJ_MS) {
				XJ_MS = xJ_MS;
			}


			/**
			 * ORDER is text here too, so compare after parsing if numeric order is meant.
			 */
			public String getORDER() {
				return ORDER;
			}


			public void setORDER(String ORDER) {
				this.ORDER = ORDER;
			}


			public String getIS_KP() {
				return IS_KP;
			}


			public void setIS_KP(String IS_KP) {
				this.IS_KP = IS_KP;
			}
}
