package com.example.jiangyk.lx.kqmn;

import com.example.jiangyk.lx.ztzc.ZTZC_Topic_Details;

/**
 * 答题页，与真题自测的答题页相同（extras "topic"、"showJiaojuan"，showJX()，交卷发 "ztzc_jiaojuan"）。
 */
public class KQMN_Topic_Details extends ZTZC_Topic_Details {
}
