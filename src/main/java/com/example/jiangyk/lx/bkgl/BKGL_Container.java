/*
 * Activity that shows a guide's content as a stack of fragments. onCreate reads the serialized
 * BKGL_Bean from the "bkgl_bean" extra and installs BKGL_Content_HTML as the first page in
 * content_frame through a FragmentHelper. The header back view later pops that stack. Activity
 * results with request codes 1 to 3 are forwarded to the first GlplListBottomSheetDialogFragment
 * found among the added fragments.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.BKGL_ItemClickToHideList;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.BKGL_Bean;

/**
 * 攻略内容容器
 * 提供显示攻略HTML
 * 采用Fragment堆栈管理方式
 */
public class BKGL_Container extends RootBaseFragmentActivity implements View.OnClickListener {
	/**
	 * Created in onCreate and passed to the first fragment, so the activity and that fragment use
	 * the same helper for the content_frame stack.
	 */
	FragmentHelper ctf;

	BKGL_Bean bkgl_bean;
	private BKGL_ItemClickToHideList bkgl_itemClickToHideList;
	private CustomListener4Fragment customListener4Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		this.setHeaderName("攻略", this);
		//实例化FragmentHelper类
		ctf = new FragmentHelper(this);

		//从上个activity传过来数据
		Intent mIntent = getIntent();
		// If the extra is absent this is null, and it is passed to the fragment unchanged.
		bkgl_bean = (BKGL_Bean) mIntent.getSerializableExtra("bkgl_bean");

		//首先创建BKGL_Content_HTML Fragment 作为首页
		Fragment fm = new BKGL_Content_HTML(ctf, bkgl_bean);
		ctf.replace(R.id.content_frame, fm, getSupportFragmentManager());

		initUI();
	}

	private void initUI() {

	}

	@Override
	public void onAttachFragment(Fragment fragment) {

		super.onAttachFragment(fragment);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The header back view pops the helper's fragment stack.
			case R.id.global_backLinear:
				ctf.pop(getSupportFragmentManager());
				break;
		}
	}

	/**
	 * 当弹出界面时，通过该方法返回结果，并转交给GlplListBottomSheetDialogFragment处理
	 */
	@Override
	protected void onActivityResult(int RequestCode, int resultCode, Intent intent) {
		super.onActivityResult(RequestCode, resultCode, intent);
		// Other request codes get only the base class handling; these three are also sent to the
		// dialog when one is found.
		if (RequestCode == 1 || RequestCode == 2 || RequestCode == 3) {
			GlplListBottomSheetDialogFragment glplb = findGlplDialog(getSupportFragmentManager());
			if (glplb != null) {
				glplb.onActivityResult(RequestCode, resultCode, intent);
			}
		}
	}

	/**
	 * Depth-first search: checks each added fragment, then searches its child fragments before the
	 * next sibling. It returns the first match or null, and skips null and not-added entries.
	 */
	private GlplListBottomSheetDialogFragment findGlplDialog(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f == null || !f.isAdded()) {
				continue;
			}
			if (f instanceof GlplListBottomSheetDialogFragment) {
				return (GlplListBottomSheetDialogFragment) f;
			}
			GlplListBottomSheetDialogFragment found = findGlplDialog(f.getChildFragmentManager());
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
