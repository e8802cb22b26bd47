/*
 * Serializable audio entry holding JT_ID, AU_ID, AU_NAME, AU_NUM, JT_YY, JT_SRT, ORDER and IS_KP
 * as Strings, plus a jtviewList of KJJT_Viewpager items. JT_ID, JT_YY and JT_SRT share names with
 * fields of KJJT_Bean, and nothing here checks that the two agree.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科技进展详情界中的语音列表的访问方法
 * 
 *
 */
public class KJJT_AudioMenu implements Serializable {
	
	//语音走廊中的list《vu表》
	private List<KJJT_Viewpager> jtviewList;
			//语音中的主键
		   private String JT_ID ;
		   //音频ID
		   private String AU_ID;
		   //名称
			private String AU_NAME;
			//总词数
			private String AU_NUM;
			//读音
			private String JT_YY;
			//语音字幕
			private String JT_SRT;
			//顺序
			private String ORDER;
			//是否考频
			private String IS_KP;


			public String getJT_ID() {
				return JT_ID;
			}


			public void setJT_ID(String jT_ID) {
				JT_ID = jT_ID;
			}


			public String getAU_ID() {
				return AU_ID;
			}


			public void setAU_ID(String aU_ID) {
				AU_ID = aU_ID;
			}


			/**
			 * AU_NUM is kept as text, so arithmetic on it needs Integer.parseInt, which throws
			 * NumberFormatException on null or non-digit input.
			 */
			public String getAU_NUM() {
				return AU_NUM;
			}


			public void setAU_NUM(String aU_NUM) {
				AU_NUM = aU_NUM;
			}

			public String getAU_NAME() {
				return AU_NAME;
			}


			public void setAU_NAME(String aU_NAME) {
				AU_NAME = aU_NAME;
			}


			public String getJT_YY() {
				return JT_YY;
			}


			public void setJT_YY(String jT_YY) {
				JT_YY = jT_YY;
			}


			public String getJT_SRT() {
				return JT_SRT;
			}


			public void setJT_SRT(String jT_SRT) {
				JT_SRT = jT_SRT;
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


			/**
			 * Returns the list as stored, and null until setJtviewList is called.
			 */
			public List<KJJT_Viewpager> getJtviewList() {
				return jtviewList;
			}


			public void setJtviewList(List<KJJT_Viewpager> jtviewList) {
				this.jtviewList = jtviewList;
			}


}
