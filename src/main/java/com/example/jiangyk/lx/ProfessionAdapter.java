/*
 * Binds a list of Profession_Bean items to rows that show each item's ZY_MC text, and paints gray
 * the row whose numeric ZY_ID equals the id given to setSelectId. The selected id is kept in
 * proId, which starts at -1, so no row is highlighted until setSelectId is called; that call also
 * redraws the list.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import java.util.List;

public class ProfessionAdapter extends BaseAdapter
{
	
	private List<Profession_Bean> professionList;
	private LayoutInflater inflater;
	SharedPrenfenceUtil sp;
	/**
	 * -1 means nothing is selected, and in that case getView leaves every row's background
	 * untouched.
	 */
	private int proId = -1;
	
	public ProfessionAdapter(List<Profession_Bean> professionList,
							 Context context)
	{
		
		this.professionList = professionList;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * proId must parse as a decimal int, or parseInt throws NumberFormatException before any
	 * redraw; for example "12" highlights the row whose ZY_ID is "12".
	 */
	public void setSelectId(String proId) {
		this.proId = Integer.parseInt(proId);
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return professionList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return professionList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row brings its holder back through the tag, so findViewById runs only once
		// per inflated row.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.sysmain_profession_item, null);
			holder = new ViewHolder();
			holder.mc = (TextView)convertView.findViewById(R.id.sysmain_profession_mc);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// 高亮当前选中的专业
		if(proId != -1) {
			// Each item's ZY_ID must also parse as an int while a selection is set, because it is
			// compared numerically, not as a string.
			if (Integer.parseInt(professionList.get(position).getZY_ID()) == proId) {
				convertView.setBackgroundColor(Color.GRAY);
			} else {
				// Colour 0 is fully transparent, which clears the gray left on a recycled row that
				// is no longer the selected one.
				convertView.setBackgroundColor(0);
			}
		}
			holder.mc.setText(professionList.get(position).getZY_MC());

		return convertView;
	}
	
	class ViewHolder
	{
		TextView mc;
	}

}
