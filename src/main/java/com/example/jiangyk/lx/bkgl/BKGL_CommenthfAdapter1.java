/*
 * Binds reply items (BKGL_CommentHF) to reusable list rows that show avatar, date, like count,
 * name and emotion-rendered text, and gives each row a like button. IS_ELITE on each item works as
 * a three-state like toggle. The row's click listener reads it and writes it back into the shared
 * list. Only a first like from state 0 plays the animation and calls submitGLHFSTAR, which posts
 * the reply id on a background pool.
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
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.hyzx.YhimgUtils;
import com.example.jiangyk.lx.keyboard.SpanStringUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级评论支持树 一级
 */
public class BKGL_CommenthfAdapter1 extends BaseAdapter {
	//要展示的评论数据，评论树
	private List<BKGL_CommentHF> treeNodes = new ArrayList<>();
	private LayoutInflater inflater;
	private Context parentContext;
	FragmentManager fm;
	//回复点赞的地址（讲堂的回复列表用讲堂的地址）
	protected String starUrl = InterfaceUrl.URL_CommentHF_Star;

	/**
	 * Stores the caller's list itself, not a copy, so IS_ELITE updates land in that list and its
	 * later changes show on the next bind.
	 */
	public BKGL_CommenthfAdapter1(List<BKGL_CommentHF> nodes, Context parentContext, FragmentManager fm) {
		inflater = LayoutInflater.from(parentContext);
		this.treeNodes = nodes;
		this.parentContext=parentContext;
		this.fm=fm;
	}

	@Override
	public int getCount() {
		return treeNodes==null?0:treeNodes.size();
	}

	@Override
	public Object getItem(int Position) {
		return treeNodes.get(Position);
	}

	@Override
	public long getItemId(int Position) {
		return Position;
	}
	/**
	 * indexOf returns the first element equal to the one at position, so the result is position
	 * unless an earlier element is equal to it by equals.
	 */
	public int GetGroupIndex(int position){
		return  treeNodes.indexOf(treeNodes.get(position));
	}

	class ViewHolder{
		TextView pl_txt;
		TextView pl_starNum;
		TextView pl_time;
		TextView plhf_bn;
		TextView pl_yhname;
		ImageView pl_yhimg;
		ImageView pl_star;
		ImageView pl_star_down;
	}
	private BKGL_Container mActivity;
	@Override
	public View getView(int Position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.plitem_expand_level1_hf, null);
			holder = new ViewHolder();
			holder.pl_txt = (TextView) convertView.findViewById(R.id.pl_txt1);
			holder.pl_starNum = (TextView) convertView.findViewById(R.id.pl_starNum1);
			holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time1);
			holder.plhf_bn = (TextView) convertView.findViewById(R.id.plhf_bn1);
			holder.pl_yhname = (TextView) convertView.findViewById(R.id.pl_yhname1);
			holder.pl_yhimg = (ImageView) convertView.findViewById(R.id.pl_yhimg1);
			holder.pl_star = (ImageView) convertView.findViewById(R.id.pl_star1);
			holder.pl_star_down = (ImageView) convertView.findViewById(R.id.pl_star1_down);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// YH_IMG is a decimal string used as an index into YhimgUtils.yhimg_Array1; a non-numeric
		// value makes Integer.valueOf throw NumberFormatException.
		holder.pl_yhimg.setBackgroundResource(YhimgUtils.yhimg_Array1[Integer.valueOf(treeNodes.get(Position).getYH_IMG())]);
		holder.pl_time.setText(treeNodes.get(Position).getPLHF_DATE());
		// A stored count of "0" is displayed as "1"; any other string, e.g. "7", is displayed as
		// is.
		holder.pl_starNum.setText(("0".equals(treeNodes.get(Position).getSTAR_COUNT())?"1":treeNodes.get(Position).getSTAR_COUNT()));
		holder.pl_yhname.setText(treeNodes.get(Position).getYH_NAME());
		holder.pl_txt.setText(SpanStringUtils.getEmotionContent(1,parentContext, holder.pl_txt, treeNodes.get(Position).getPLHF_NR()));
		// Read once per bind. The listener below reads the current value again on each tap.
		final int isElite = treeNodes.get(Position).getIS_ELITE();
		mActivity = new BKGL_Container();

		// Each bind replaces the listener, so a recycled row acts on the Position of its latest
		// bind; the final copy lets the listener reach the holder.
		final ViewHolder holderCopy = holder;
		holder.pl_star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//isElite=1 原始值0 本次赞
				//isElite=2 原始值1 本次取消赞
				int isElite = treeNodes.get(Position).getIS_ELITE();
				// All three ifs test the value read before any update, so one tap runs only one
				// branch. With STAR_COUNT "5", the first tap shows 6 and sends the request, the
				// second shows 5, and the third shows 6 again.
				if (isElite == 0) {
					holderCopy.pl_star_down.setBackgroundResource(R.drawable.ic_taiyang1);
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(holderCopy.pl_star_down, "scaleX", 1.0f, 6.0f, 1.0f);//一个属性动画作用对象的X属性
					ObjectAnimator animator2 = ObjectAnimator.ofFloat(holderCopy.pl_star_down, "scaleY", 1.0f, 6.0f, 1.0f);//一个属性动画作用对象的y属性
					ObjectAnimator animator3 = ObjectAnimator.ofFloat(holderCopy.pl_star_down, "rotation", 0f, 360f);
					ObjectAnimator animator4 = ObjectAnimator.ofFloat(holderCopy.pl_star_down, "alpha", 1f, 0f, 1f);
					animator1.setRepeatCount(6);//重复播放6次
					animator2.setRepeatCount(6);//重复播放6次
					animator3.setRepeatCount(6);//重复播放6次
					animator4.setRepeatCount(1);//重复播放1次
					AnimatorSet set = new AnimatorSet();
					// The set's duration applies to all four animators, so each cycle lasts 100
					// ms; scale and rotation run seven cycles in total (setRepeatCount(6)) and
					// alpha runs two.
					set.setDuration(100);//时长为100毫秒
					set.playTogether(animator1, animator2, animator3, animator4);//同时播放
					set.start();//启动动画

					holderCopy.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
					// STAR_COUNT is never updated here, so the +1 is display only and is
					// recomputed from the stored count on each tap.
					holderCopy.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(Position).getSTAR_COUNT()) + 1));
					treeNodes.get(Position).setIS_ELITE(1);
					submitGLHFSTAR(Position);
				}
				if (isElite == 1) {
					holderCopy.pl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
					holderCopy.pl_starNum.setText(String.valueOf(treeNodes.get(Position).getSTAR_COUNT()));
					treeNodes.get(Position).setIS_ELITE(2);
				}
				if (isElite == 2) {
					holderCopy.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
					holderCopy.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(Position).getSTAR_COUNT()) + 1));
					treeNodes.get(Position).setIS_ELITE(1);
				}
			}
		});
		return convertView;
	}

	/**
	 * Posts the reply's PLHF_ID as hf_id to starUrl on DefaultThreadPool and also adds the request
	 * to BaseRequest's shared list. The response is only logged and a failure only prints its
	 * trace, so the local like state set before the call is kept.
	 */
	private void submitGLHFSTAR(int Postion) {
		List<RequestParameter> list = new ArrayList<>();
		list.add(new RequestParameter("hf_id",treeNodes.get(Postion).getPLHF_ID()));


		AsyncHttpPost httpPost = new AsyncHttpPost(starUrl, list, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {

					System.out.println("====================JTDIANZANHHHHHHHHHH");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);

	}




}
