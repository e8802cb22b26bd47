/*
 * Pager adapter for KJJT_Viewpager items that makes one ImageView per position, stretches it with
 * FIT_XY and loads getJTVP_URL through Glide. The ImageView doubles as the page key, so
 * isViewFromObject is an identity check and destroyItem removes that same view from the container.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.bean.KJJT_Viewpager;

import java.util.List;

public class JtvpAdapter extends PagerAdapter {
    private Context parentContext;
    private List<KJJT_Viewpager> views;

    public JtvpAdapter(Context context, List<KJJT_Viewpager> data) {
        views = data;
        parentContext = context;
    }

    /**
     * Replaces the list without notifying; the pager keeps its old count until
     * notifyDataSetChanged is called.
     */
    public void setData(List<KJJT_Viewpager> data) {
        views = data;
    }

    @Override
    public int getCount() {      
        // Throws if the list passed in is null.
        return views.size();
    }  
    
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgview = new ImageView(parentContext);
        // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(parentContext).load(views.get(position).getJTVP_URL())
                .into(imgview                );
        container.addView(imgview);
        return imgview;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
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
       // The object is the ImageView from instantiateItem, so the cast always matches.
       container.removeView((View) object);  
    }

    @Override  
    public Parcelable saveState() {
        // Null means the pager keeps no saved state for this adapter.
        return null;  
    }
    
    @Override  
    public void restoreState(Parcelable state, ClassLoader loader) {  
  
    }
}
