package com.example.jiangyk.lx.bean;

import java.util.List;

/**
 * 科技进展 评论列表 bean 
 * 
 */
public class KJJT_Comment {
	/**
	 * Unlike most beans in this package, this class is not Serializable, so Java serialization
	 * cannot write it as is. The reply list is null until setCmhfList runs.
	 */
	private List<KJJT_CommentHF> cmhfList; 
	private int STAR_COUNT;
	// 用户名称
	private String YH_NAME;
	// 用户图片
	private String YH_IMG;
	// 主键
	private String PL_ID;

	// 外键
	private String YH_ID;
	// 外键
	private String JT_ID;

	// 评论内容
	private String PL_NR;
	// 评论时间
	private String PL_DATE;
	// 是否精选
	private int IS_ELITE;
	// 是否显示
	private String IS_DISPLAY;
	
	
	
	/**
	 * 获取 cmhfList
	 */
	public List<KJJT_CommentHF> getCmhfList() {
		return cmhfList;
	}
	/**
	 * 设置 cmhfList
	 * @param cmhfList
	 */
	public void setCmhfList(List<KJJT_CommentHF> cmhfList) {
		this.cmhfList = cmhfList;
	}
	/**
	 * 获取 sTAR_COUNT
	 */
	public int getSTAR_COUNT() {
		// STAR_COUNT is an int here and reads 0 when unset, while KJJT_Bean keeps its counts as
		// Strings.
		return STAR_COUNT;
	}
	/**
	 * 设置 sTAR_COUNT
	 * @param sTAR_COUNT
	 */
	public void setSTAR_COUNT(int sTAR_COUNT) {
		// The parameter differs from the field only in the case of the first letter, which is why
		// the assignment needs no this. prefix.
		STAR_COUNT = sTAR_COUNT;
	}
	/**
	 * 获取 yH_NAME
	 */
	public String getYH_NAME() {
		return YH_NAME;
	}
	/**
	 * 设置 yH_NAME
	 * @param yH_NAME
	 */
	public void setYH_NAME(String yH_NAME) {
		YH_NAME = yH_NAME;
	}
	/**
	 * 获取 yH_IMG
	 */
	public String getYH_IMG() {
		return YH_IMG;
	}
	/**
	 * 设置 yH_IMG
	 * @param yH_IMG
	 */
	public void setYH_IMG(String yH_IMG) {
		YH_IMG = yH_IMG;
	}
	/**
	 * 获取 pL_ID
	 */
	public String getPL_ID() {
		return PL_ID;
	}
	/**
	 * 设置 pL_ID
	 * @param pL_ID
	 */
	public void setPL_ID(String pL_ID) {
		PL_ID = pL_ID;
	}
	/**
	 * 获取 yH_ID
	 */
	public String getYH_ID() {
		return YH_ID;
	}
	/**
	 * 设置 yH_ID
	 * @param yH_ID
	 */
	public void setYH_ID(String yH_ID) {
		YH_ID = yH_ID;
	}
	/**
	 * 获取 jT_ID
	 */
	public String getJT_ID() {
		return JT_ID;
	}
	/**
	 * 设置 jT_ID
	 * @param jT_ID
	 */
	public void setJT_ID(String jT_ID) {
		JT_ID = jT_ID;
	}
	/**
	 * 获取 pL_NR
	 */
	public String getPL_NR() {
		return PL_NR;
	}
	/**
	 * 设置 pL_NR
	 * @param pL_NR
	 */
	public void setPL_NR(String pL_NR) {
		PL_NR = pL_NR;
	}
	/**
	 * 获取 pL_DATE
	 */
	public String getPL_DATE() {
		return PL_DATE;
	}
	/**
	 * 设置 pL_DATE
	 * @param pL_DATE
	 */
	public void setPL_DATE(String pL_DATE) {
		PL_DATE = pL_DATE;
	}
	/**
	 * 获取 iS_ELITE
	 */
	public int getIS_ELITE() {
		// IS_ELITE is an int that defaults to 0, but IS_DISPLAY is a String, so compare each by
		// its own type.
		return IS_ELITE;
	}
	/**
	 * 设置 iS_ELITE
	 * @param iS_ELITE
	 */
	public void setIS_ELITE(int iS_ELITE) {
		IS_ELITE = iS_ELITE;
	}
	/**
	 * 获取 iS_DISPLAY
	 */
	public String getIS_DISPLAY() {
		return IS_DISPLAY;
	}
	/**
	 * 设置 iS_DISPLAY
	 * @param iS_DISPLAY
	 */
	public void setIS_DISPLAY(String iS_DISPLAY) {
		IS_DISPLAY = iS_DISPLAY;
	}
	
}
