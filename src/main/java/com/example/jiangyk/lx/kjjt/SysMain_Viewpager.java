/*
 * Builds the home banner entirely in code. initialize creates a ViewPager with its own adapter,
 * and invalidate copies a new guide list into the field list and tells the adapter to rebuild.
 * Each page is a FrameLayout holding a center-cropped cover loaded by Glide and a title strip
 * along the bottom. Tapping a page starts BKGL_Container with that page's guide bean. The adapter
 * reads list and mActivity from the outer object, so initialize must run before any page is built.
 */
package com.example.jiangyk.lx.kjjt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bkgl.BKGL_Container;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播：每页一篇攻略（封面 + 标题），点击打开攻略
 */
public class SysMain_Viewpager {

    private WeakReference<? extends Activity> mActivity;
    private ViewPager viewPager;
    /**
     * Final, so the adapter always sees the same list object, which invalidate refills in place.
     */
    private final List<BKGL_Bean> list = new ArrayList<>();

    /** 生成轮播视图；list 可为 null，数据到了再 invalidate */
    public View initialize(WeakReference<? extends Activity> activity, List<BKGL_Bean> bkglList) {
        mActivity = activity;
        viewPager = new ViewPager(activity.get());
        // Height is 160 dp converted to pixels, e.g. 320 px at density 2.0; width fills the
        // parent.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * activity.get().getResources().getDisplayMetrics().density)));
        viewPager.setAdapter(new BannerAdapter());
        invalidate(bkglList);
        return viewPager;
    }

    /** 换成新的攻略列表 */
    public void invalidate(List<BKGL_Bean> bkglList) {
        // Cleared first, so a null argument leaves the banner empty rather than keeping the old
        // guides.
        list.clear();
        if (bkglList != null) {
            list.addAll(bkglList);
        }
        // Covers calls made before initialize has built the pager; the copied data is still kept.
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page be destroyed and rebuilt after
            // notifyDataSetChanged, so new titles and covers show.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Activity activity = mActivity.get();
            FrameLayout page = new FrameLayout(activity);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(activity);
            title.setText(list.get(position).getGL_BT());
            title.setTextColor(Color.WHITE);
            // Half-transparent black behind the white title keeps it readable over any cover.
            title.setBackgroundColor(0x80000000);
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            Glide.with(activity).load(list.get(position).getGL_cover()).error(R.drawable.sysmain_bg).into(cover);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BKGL_Container.class);
                    intent.putExtra("bkgl_bean", list.get(position));
                    activity.startActivity(intent);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
