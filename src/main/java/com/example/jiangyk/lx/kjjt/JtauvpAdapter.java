/*
 * Pager adapter that makes one ImageView per VU_IMG, loads its getVKM_URL image with Glide and
 * adds the view to the pager's container. The view itself serves as the page key, so identity
 * comparison matches pages and destroyItem removes the same view.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.bean.VU_IMG;

import java.util.List;

public class JtauvpAdapter extends PagerAdapter {
    private Context parentContext;
    private List<VU_IMG> views;

    public JtauvpAdapter(Context context, List<VU_IMG> data) {
        views = data;
        parentContext = context;
    }

    /**
     * Only swaps the list reference; ViewPager notices the new count after notifyDataSetChanged is
     * called.
     */
    public void setData(List<VU_IMG> data) {
        views = data;
    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built per page with no recycling; Glide fills it asynchronously after
        // it is returned.
        ImageView imgview = new ImageView(parentContext);
        Glide.with(parentContext).load(views.get(position).getVKM_URL())
                .into(imgview);
        container.addView(imgview);
        return imgview;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the view it added.
        return arg0 == arg1;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved or restored for this adapter.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
