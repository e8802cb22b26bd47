/*
 * Binds a list of note beans to list rows, each showing the note title and its body rendered from
 * HTML. Rows are split into two view types based on the numeric BJ_ID. getView fills recycled or
 * newly inflated rows through a holder stored in the view's tag. The list is held by reference, so
 * changes the caller makes appear once the adapter is notified.
 */
package com.example.jiangyk.lx.fxbj;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.utils.MyimageGetter;

import java.util.ArrayList;
import java.util.List;

public class FXBJ_Note1_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context parentContext;
	private List<FXBJ_Note_Bean> list = new ArrayList<FXBJ_Note_Bean>();
	FragmentHelper fh;
	FragmentManager fm;
	public FXBJ_Note1_Adapter(Context context,FragmentHelper ctf,FragmentManager fm,List<FXBJ_Note_Bean> list) {
		parentContext = context;
		inflater = LayoutInflater.from(context);
		this.fh=ctf;
		this.fm=fm;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value that getItemViewType returns, which is 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// BJ_ID must be numeric or valueOf throws. Ids 1 and 2 map to type 0, and every other id,
		// for example 3 or 7, maps to type 1; both types use the same layout.
		int flag=Integer.valueOf(list.get(position).getBJ_ID());
		if(flag==1){
			return 0;
		}else if(flag==2){
			return 0;
		}else if(flag==3){
			return 1;
		}else 
			return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ViewHolder1 holder1;
			// The type decides which holder class is expected in the tag. The list view passes
			// back only a convertView of the same type, so the casts below match.
			switch (getItemViewType(position)) {
			case 0:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.fxbj_note_details_item, null);
					holder = new ViewHolder();
					holder.fxbj_comment_name = (TextView) convertView.findViewById(R.id.fxbj_item_bt);
					holder.fxbj_comment_nr = (TextView) convertView.findViewById(R.id.fxbj_item_nr);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.fxbj_comment_name.setText(list.get(position).getBJ_BT());
				// The image getter is given this row's TextView, and a new getter and tag handler
				// are created on every bind.
				holder.fxbj_comment_nr.setText(Html.fromHtml(list.get(position).getBJ_NR(), new MyimageGetter(parentContext,
						holder.fxbj_comment_nr), new MyTagHandler(parentContext)));
				break;
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.fxbj_note_details_item, null);
					holder1 = new ViewHolder1();
					holder1.fxbj_comment_name1 = (TextView) convertView.findViewById(R.id.fxbj_item_bt);
					holder1.fxbj_comment_nr1 = (TextView) convertView.findViewById(R.id.fxbj_item_nr);
					convertView.setTag(holder1);
				} else {
					holder1 = (ViewHolder1) convertView.getTag();
				}
				holder1.fxbj_comment_name1.setText(list.get(position).getBJ_BT());
				holder1.fxbj_comment_nr1.setText(Html.fromHtml(list.get(position).getBJ_NR(), new MyimageGetter(parentContext,
						holder1.fxbj_comment_nr1), new MyTagHandler(parentContext)));
				break;
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView fxbj_comment_name;
		TextView fxbj_comment_nr;
	}
	
	class ViewHolder1 {
		TextView fxbj_comment_name1;
		TextView fxbj_comment_nr1;
	}
}
