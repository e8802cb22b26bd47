/*
 * Binds a list of BKGL_Comment to plitem_expand_level1 rows showing date, an avatar picked from
 * YhimgUtils.yhimg_Array1, star count, name, reply count, and comment and last-reply text run
 * through SpanStringUtils. Tapping the text or the reply button opens
 * GlplhfListBottomSheetDialogFragment1 for that comment through the given FragmentManager. Tapping
 * the star cycles IS_ELITE on the shared BKGL_Comment object, and only the first tap from 0 posts
 * pl_id to URL_Comment_Star.
 */
package com.example.jiangyk.lx.bkgl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.hyzx.YhimgUtils;
import com.example.jiangyk.lx.keyboard.SpanStringUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BKGL_CommentAdapter1 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor's list without copying; getCount tolerates null, but getItem and
	 * getView would throw on it.
	 */
	private List<BKGL_Comment> treeNodes = new ArrayList<BKGL_Comment>();
	private Context parentContext;
	FragmentManager fm;
	private BKGL_Container mActivity;
	public BKGL_CommentAdapter1(List<BKGL_Comment> nodes,Context context,FragmentManager fm){
		inflater = LayoutInflater.from(context);
		treeNodes = nodes;
		parentContext = context;
		this.fm = fm;
	}

	@Override
	public int getCount() {
		if(treeNodes == null)
			return 0;
		else
			return treeNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return treeNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returns the first index whose element equals the one at groupPosition; with default equality
	 * and the same object at 0 and 2, passing 2 returns 0.
	 */
	public int GetGroupIndex(int groupPosition)
    {
        return treeNodes.indexOf(treeNodes.get(groupPosition));
    }
	@Override
	public View getView(final int Position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.plitem_expand_level1,null);
			holder = new ViewHolder();
			holder.pl_txt = (TextView)convertView.findViewById(R.id.pl_txt);
			holder.onehf_txt = (TextView)convertView.findViewById(R.id.one_hf_txt);
			holder.pl_starNum = (TextView) convertView.findViewById(R.id.pl_starNum);
			holder.pl_time = (TextView)convertView.findViewById(R.id.pl_time);
			holder.plhf_num = (TextView)convertView.findViewById(R.id.plhf_num);
			holder.plhf_bn = (TextView)convertView.findViewById(R.id.plhf_bn);
			holder.pl_yhname = (TextView)convertView.findViewById(R.id.pl_yhname);
			holder.pl_yhimg = (ImageView)convertView.findViewById(R.id.pl_yhimg);
			holder.pl_star = (ImageView)convertView.findViewById(R.id.pl_star);
			holder.pl_star_down = (ImageView)convertView.findViewById(R.id.pl_star_down);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}	
		holder.pl_time.setText(treeNodes.get(Position).getPL_DATE());
		// YH_IMG must be numeric text within the array's range: "3" selects yhimg_Array1[3], while
		// non-numeric text throws NumberFormatException.
		int yhimg = Integer.valueOf(treeNodes.get(Position).getYH_IMG());
		holder.pl_yhimg.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);
		holder.pl_starNum.setText(treeNodes.get(Position).getSTAR_COUNT());
		holder.pl_yhname.setText(treeNodes.get(Position).getYH_NAME());
		holder.plhf_num.setText(treeNodes.get(Position).getHF_COUNT());
		holder.pl_txt.setText(SpanStringUtils.getEmotionContent(
				1, 
				parentContext, 
				holder.pl_txt,
				treeNodes.get(Position).getPL_NR()));
		holder.onehf_txt.setText(SpanStringUtils.getEmotionContent(
				1, 
				parentContext, 
				holder.onehf_txt, 
				treeNodes.get(Position).getHF_LAST()));
		// Final copy so the anonymous listeners can reach this row's views; all listeners are
		// reassigned on each bind so a recycled row acts on its current Position.
		final ViewHolder holdert = holder;
		holder.pl_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitGLPL(Position);
			}

		});
		holder.plhf_bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitGLPL(Position);
			}

		});
		// Read once per bind. The listener below reads the current value again on each click.
		final int isElite = treeNodes.get(Position).getIS_ELITE();
		mActivity = new BKGL_Container();
		holder.pl_star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Held in a local, so only one branch runs per click even though each branch
				// changes IS_ELITE. With STAR_COUNT "5": from state 0 the row animates, shows 6
				// and posts; the next tap goes to state 2 and shows 5; the one after returns to
				// state 1 and shows 6. STAR_COUNT itself is never changed.
				int isElite = treeNodes.get(Position).getIS_ELITE();
				if(isElite==0){
					holdert.pl_star_down.setBackgroundResource(R.drawable.ic_taiyang);
					ObjectAnimator translate = ObjectAnimator.ofFloat(holdert.pl_star_down,
							"scaleX", 1f, 6f, 1f);
					ObjectAnimator translate1 = ObjectAnimator.ofFloat(holdert.pl_star_down,
							"scaleY", 1f, 6f, 1f);
					ObjectAnimator rotate = ObjectAnimator.ofFloat(holdert.pl_star_down,
							"rotation", 0f, 360f);
					AnimatorSet animatorSet = new AnimatorSet();
					// Each animator plays seven times at 100 ms (the set's duration applies to
					// each child), about 700 ms, scaling 1 to 6 to 1 and spinning a full turn per
					// cycle.
					translate.setRepeatCount(6);
					translate1.setRepeatCount(6);
					rotate.setRepeatCount(6);
					animatorSet.setDuration(100);
					animatorSet.playTogether(translate, translate1, rotate);
					animatorSet.start();
					holdert.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
					// STAR_COUNT must be numeric text here, or Integer.valueOf throws.
					holdert.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(Position).getSTAR_COUNT())+1));
					treeNodes.get(Position).setIS_ELITE(1);
					submitGLPLSTAR(Position);
				}
				if(isElite==1){
					holdert.pl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
					holdert.pl_starNum.setText(String.valueOf(treeNodes.get(Position).getSTAR_COUNT()));
					treeNodes.get(Position).setIS_ELITE(2);
				}
				if(isElite==2){
					holdert.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
					holdert.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(Position).getSTAR_COUNT())+1));
					treeNodes.get(Position).setIS_ELITE(1);
				}
			}   		
		});
		return convertView;
	}


	private void submitGLPL(int Position) {
		// Uses the FragmentManager passed to the constructor and the fixed tag "1".
		GlplhfListBottomSheetDialogFragment1.newInstance(treeNodes.get(Position)).show(fm, "1");
	}
	/**
	 * Runs the post on DefaultThreadPool and registers it in BaseRequest.getBaseRequests();
	 * success only logs and failure only prints the trace, so the star state already set on the
	 * row stays as it is.
	 */
	private void submitGLPLSTAR(int Position) {

		ArrayList<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("pl_id", treeNodes.get(Position).getPL_ID()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_Comment_Star, requestParameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							System.out.println("====================JTDIANZANHHHHHHHHHH");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception result) {
						result.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}


	class ViewHolder {
		TextView plhf_bn,pl_txt,onehf_txt,pl_starNum,pl_yhname,pl_time,plhf_num;
		ImageView pl_star,pl_star_down,pl_yhimg;
	}
}
