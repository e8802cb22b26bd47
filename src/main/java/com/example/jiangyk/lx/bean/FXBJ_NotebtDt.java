/*
 * Serializable record with a DT_ID key, DT_MC and DT_MS text, ORDER, IS_KP and the XJ_ID it shares
 * with FXBJ_Minutia and FXBJ_Note_Bean, all Strings with unchecked accessors.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

public class FXBJ_NotebtDt implements Serializable {
	    // 知识点笔记id，主键
		private String DT_ID;
	
		// 小题干描述
		private String DT_MC;
		// 内容 一般为id
		private String DT_MS;
		// 排序
		private String ORDER;
		
		/**
		 * IS_KP is a String, so any flag test must compare text values rather than a boolean.
		 */
		private String IS_KP;
		//小题干id信息id
		private String XJ_ID;
		
		public String getXJ_ID() {
			return XJ_ID;
		}
		public void setXJ_ID(String xJ_ID) {
			XJ_ID = xJ_ID;
		}
		public String getDT_ID() {
			return DT_ID;
		}
		public void setDT_ID(String dT_ID) {
			DT_ID = dT_ID;
		}
		public String getDT_MC() {
			return DT_MC;
		}
		public void setDT_MC(String dT_MC) {
			DT_MC = dT_MC;
		}
		public String getDT_MS() {
			return DT_MS;
		}
		public void setDT_MS(String dT_MS) {
			DT_MS = dT_MS;
		}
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
