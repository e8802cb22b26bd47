/*
 * Builds a paged emoji panel in which each page is a 7-column GridView holding up to 20 keys from
 * the emoji map chosen by the EMOTION_MAP_TYPE argument. onCreateView inflates the layout, then
 * initView reads that argument and builds the pages and the dot indicator, then initListener makes
 * page changes move the indicator. That order matters, because the listener uses the ViewPager and
 * indicator that initView looks up. Taps on emoji cells go to the listener that the shared
 * GlobalOnItemClickManagerUtils instance returns for the same map type.
 */
package com.example.jiangyk.lx.bkgl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.keyboard.DisplayUtils;
import com.example.jiangyk.lx.keyboard.EmojiIndicatorView;
import com.example.jiangyk.lx.keyboard.EmotionGridViewAdapter;
import com.example.jiangyk.lx.keyboard.EmotionPagerAdapter;
import com.example.jiangyk.lx.keyboard.EmotionUtils;
import com.example.jiangyk.lx.keyboard.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 完整的表情布局
 *
 */
public class EmotiomComplateFragment extends RootBaseFragment{
	private ViewPager vp_complate_emotion_layout;//显示表情的viewPager
	private EmojiIndicatorView ll_point_group;//指示器
	private EmotionPagerAdapter emotionPagerGvAdapter;
 	private int emotion_map_type;
	protected Bundle args;

	/**
	 * Creates the fragment through clz's no-argument constructor, so clz must be this class or a
	 * subclass or the cast fails. The args bundle has to carry an int under EMOTION_MAP_TYPE,
	 * because initView reads it.
	 */
	public static EmotiomComplateFragment newInstance(Class<?> clz, Bundle args)
	{
		EmotiomComplateFragment instance = null;
		try
		{
			instance = (EmotiomComplateFragment) clz.newInstance();

		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		instance.setArguments(args);
		return instance;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_input_fragment_complate_emotion, container, false);
		//初始化布局
		initView(view);
		//监听
		initListener();
		return view;
	}
	

	
	/**
	 * 初始化布局
	 */
	protected void initView(View view) {
		vp_complate_emotion_layout = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
		ll_point_group = (EmojiIndicatorView) view.findViewById(R.id.ll_point_group);
		//读取表情类型
		this.emotion_map_type=getArguments().getInt("EMOTION_MAP_TYPE");
		//初始化表情
		initEmotion();
	}
	
	/**
	 * 监听
	 */
	protected void initListener() {
		//设置viewpager滑动事件
		vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Remembers the last selected page, starting at 0, so the indicator can animate from
			// the previous dot to the new one.
			int oldPagerPos = 0;
			@Override
			public void onPageSelected(int newPagerPos) {
				ll_point_group.playByStartPointToNext(oldPagerPos, newPagerPos);
				oldPagerPos = newPagerPos;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	
	private void initEmotion() {
		// 计算gridview的宽度
		int screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());// 屏幕宽
		int spacingWidth = DisplayUtils.dp2px(getActivity(), 12);
		// Seven columns need 8 spacings: padding on both sides plus 6 gaps. For example, with a
		// 1080 px screen and a 36 px spacing, itemWidth is (1080 - 288) / 7 = 113 after integer
		// division.
		int itemWidth = (screenWidth - spacingWidth * 8) / 7;
		// Three rows need a padding above and below plus two vertical gaps of twice the padding,
		// which makes 6 spacings. With the example numbers this is 113 * 3 + 36 * 6 = 555 px.
		int gvHeight = itemWidth * 3 + spacingWidth * (2 * 3);
		// 每页一个GridView
		List<GridView> ems = new ArrayList<GridView>();
		List<String> emotionNames = new ArrayList<String>();
		//遍历所有的表情的key
		for(String emojiKey : EmotionUtils.getEmojiMap(this.emotion_map_type).keySet()) {
			emotionNames.add(emojiKey);
			// 每20个表情作为一组,同时添加到ViewPager对应的view list中
			if (emotionNames.size() == 20) {
				GridView gv = createEmotionGridView(emotionNames, screenWidth, spacingWidth, itemWidth, gvHeight);
				ems.add(gv);
				// 添加完一组表情,重置emotionNames
				emotionNames = new ArrayList<String>();
			}
		}
		// 判断最后是否有不完整的一组表情
		if (emotionNames.size() > 0) {
			GridView gv = createEmotionGridView(emotionNames, screenWidth, spacingWidth, itemWidth, gvHeight);
			ems.add(gv);
		}

		/**
		 * 初始化指示器
		 */
		ll_point_group.initIndicator(ems.size());
		// 将多个GridView添加显示到ViewPager中
		emotionPagerGvAdapter = new EmotionPagerAdapter(ems);
		vp_complate_emotion_layout.setAdapter(emotionPagerGvAdapter);
		// 设置ViewPager的宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvHeight);
		vp_complate_emotion_layout.setLayoutParams(params);
	}
	
	/**
	 * 创建显示表情的GridView
	 * @param emotionNames 本页的表情key
	 * @param gvWidth GridView的宽度
	 * @param padding 间距
	 * @param itemWidth 每个表情的宽度
	 * @param gvHeight GridView的高度
	 * @return
	 */
	private GridView createEmotionGridView(List<String> emotionNames , int gvWidth, int padding, int itemWidth, int gvHeight) {
		// 创建GridView  
        GridView gv = new GridView(getActivity());  
		//设置点击背景透明
        gv.setSelector(android.R.color.transparent);
        //设置7列
        gv.setNumColumns(7);
        //设置GridView的内边距和间距
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        // The doubled vertical spacing matches the 2 * 3 spacing term used when gvHeight is
        // computed.
        gv.setVerticalSpacing(padding*2);
        //设置GridView的宽、高
        gv.setLayoutParams(new ViewGroup.LayoutParams(gvWidth, gvHeight));
		//给GridView设置表情图片
 		EmotionGridViewAdapter emotionGvAdapter = new EmotionGridViewAdapter(getActivity(), emotionNames, itemWidth, this.emotion_map_type);
  		gv.setAdapter(emotionGvAdapter);
 	    //注册item点击事件
		GlobalOnItemClickManagerUtils gloabalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
		// The click listener depends on the map type, so taps are handled against the same emoji
		// map that the adapter draws from.
		gv.setOnItemClickListener(gloabalOnItemClickManager.getOnItemClickListener(this.emotion_map_type));
		return gv;

	}
}
