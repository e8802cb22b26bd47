/*
 * Binds a list of KJJT_Bean entries to ListView rows, reusing row views through a ViewHolder kept
 * in each view's tag. Each row shows title, summary, author and three counts, and loads the cover
 * through Glide when a URL is set. Tapping a row posts a read notice for the entry's id and opens
 * KJJT_Vedio with the bean as an extra.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.KJJT_Vedio;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KJJT_ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<KJJT_Bean> list = new ArrayList<KJJT_Bean>();
	private Context parentContext = null;
	FragmentHelper fh;
	FragmentManager fm;

	public KJJT_ListViewAdapter(Context context, FragmentHelper fh,
			FragmentManager fm, List<KJJT_Bean> list) {
		this.parentContext = context;
		inflater = LayoutInflater.from(context);
		this.fh = fh;
		this.fm = fm;
		// Keeps the caller's list by reference. Both fragments build a new list and a new adapter
		// for each response.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return list.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The row position serves as the id, so an id refers to a row and not to a particular
		// entry.
		return paramInt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is then inflated, its
		// child views are looked up once and stored in the tag, and later binds skip findViewById.
		if (convertView == null) {
			// 加载listview布局文件
			convertView = inflater.inflate(R.layout.sjjt_list_item, null);
			holder = new ViewHolder();
			holder.kjjt_bt = (TextView) convertView.findViewById(R.id.kjjt_bt);
			holder.kjjt_btms = (TextView) convertView.findViewById(R.id.kjjt_btms);
			holder.kjjt_auther = (TextView) convertView.findViewById(R.id.kjjt_author);
			holder.kjjt_said = (TextView) convertView.findViewById(R.id.kjjt_pl);
			holder.kjjt_star = (TextView) convertView.findViewById(R.id.kjjt_ding);
			holder.kjjt_read = (TextView) convertView.findViewById(R.id.kjjt_click);
			holder.kjjt_bttp = (ImageView) convertView.findViewById(R.id.kjjt_bttp);
			holder.kjjt_play = (ImageView) convertView.findViewById(R.id.kjjt_play);
			holder.kjjt_logo = (TextView) convertView.findViewById(R.id.kjjt_logo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything from here on runs for both new and recycled rows. Each shown field is set
		// every time, or a recycled row would keep the previous entry's text.
		holder.kjjt_bt.setText(list.get(position).getJT_BT());
		holder.kjjt_btms.setText(list.get(position).getJT_BTMS());
		holder.kjjt_auther.setText(list.get(position).getJT_AUTHOR());
		holder.kjjt_said.setText(list.get(position).getJT_SAID_COUNT());
		holder.kjjt_read.setText(list.get(position).getJT_READ_COUNT());
		holder.kjjt_star.setText(list.get(position).getJT_STAR_COUNT());

		// 判断是否为空
		if ((list.get(position).getJT_BTTP() != null)
				&& (!list.get(position).getJT_BTTP().equals(""))) {

			Glide.with(parentContext)
					// 上下文
					.load(list.get(position).getJT_BTTP())
					// 资源
					.into(holder.kjjt_bttp);
		} else {
			// The row may be recycled, so clearing matters. Without it, an image still loading or
			// shown for an earlier position could appear in a row whose entry has no cover.
			Glide.with(parentContext).clear(holder.kjjt_bttp);
			holder.kjjt_bttp.setImageDrawable(null);
		}
		// The listener is replaced on every bind so that it captures the current position, not the
		// one the recycled view first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The read notice is only started here, and the video screen opens without waiting
				// for its result.
				submitJTREAD(position);
				Intent intent = new Intent(parentContext, KJJT_Vedio.class);
				// The cast requires KJJT_Bean to implement Serializable, or it throws
				// ClassCastException when the row is tapped.
				intent.putExtra("kjjt_bean", (Serializable) list.get(position));
				parentContext.startActivity(intent);

			}

		});

		return convertView;
	}

	public void submitJTREAD(final int pos) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// postid carries the tapped entry's JT_ID. The response is only printed and a failure is
		// only logged, so the list shows no change either way.
		parameters.add(new RequestParameter("postid", list.get(pos).getJT_ID()));
		AsyncHttpPost asyncLoginHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_JT_Read, parameters, new RequestResultCallback() {

					@Override
					public void onSuccess(String responseString) {
						try {

							System.out.println("===================="
									+ "jt--YUEDU_--COUNT---DIANZANHHHHHHHHHH"
									+ responseString);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncLoginHttpPost);
		BaseRequest.getBaseRequests().add(asyncLoginHttpPost);

	}

	class ViewHolder {
		TextView kjjt_said, kjjt_btms, kjjt_star, kjjt_plt, kjjt_bt, kjjt_logo,
				kjjt_authert, kjjt_read;
		TextView kjjt_auther;
		ImageView kjjt_bttp, kjjt_play;
	}

}
