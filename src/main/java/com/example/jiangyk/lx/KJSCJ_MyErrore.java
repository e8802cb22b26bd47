/*
 * Wires three texts so that a tap either opens SCJ_Container1 with that text's id or asks the user
 * to log in or pay first. initEvent sets up the click listeners. Each listener passes a fixed id
 * string to scj_click, which branches on the shared GetAuth.authType. Only LOGIN_AUTH opens the
 * screen. The other three checked states show a RootBaseDialog whose confirm button opens Login or
 * Recharge_JFBD, while its other button just dismisses it.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseLazyFragment;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.scj.SCJ_Container1;

public class KJSCJ_MyErrore extends RootBaseLazyFragment {
	private TextView scj_elx, scj_elxv;
	private TextView scj_ezt, scj_eztv;
	private TextView scj_ecc, scj_eccv;
	private LoadingDialog loadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.scj_frame_error, null);
		return view;
	}

	@Override
	public void initEvent() {

		initUI();
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	private void initUI() {

		// Views are looked up through the activity rather than the fragment's own view, so these
		// ids must be present in the activity's hierarchy when initEvent runs. A missing id leaves
		// a null, and the setOnClickListener calls below then throw.
		scj_elx = (TextView) getActivity().findViewById(R.id.lx_error_txt);
		scj_elxv = (TextView) getActivity().findViewById(R.id.lx_view);
		scj_ezt = (TextView) getActivity().findViewById(R.id.zt_error_txt);
		scj_eztv = (TextView) getActivity().findViewById(R.id.zt_view);
		scj_ecc = (TextView) getActivity().findViewById(R.id.cc_error_txt);
		scj_eccv = (TextView) getActivity().findViewById(R.id.cc_view);
		scj_elx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each text sends a fixed id: lx_error_txt sends "11", zt_error_txt sends "9" and
				// cc_error_txt sends "10". The id reaches SCJ_Container1 only in the LOGIN_AUTH
				// case.
				scj_click("11");
			}

		});
		scj_ezt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				scj_click("9");
			}

		});
		scj_ecc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				scj_click("10");
			}

		});

	}

	/**
	 * Holds the dialog most recently built, so its button listeners can dismiss it.
	 */
	RootBaseDialog rootBaseDialog;
	FragmentManager fm;

	private void scj_click(String scj_id) {

		// Branches on the app-wide authType. A value that matches none of the four checks makes
		// the tap do nothing.
		if (GetAuth.authType == GetAuth.Auth.NO_LOGIN) {
			rootBaseDialog = new RootBaseDialog("宝典会员中心", "专属于您的错题集，登录后方可使用，是否现在登录？", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(), Login.class);
					getActivity().startActivity(intent);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();

				}
			});
			rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(this.getFragmentManager(), "1");
		} else if (GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH) {
			// Both LOGIN_NO_AUTH and LOGIN_OVER_AUTH send the current profession name and id to
			// Recharge_JFBD. Only the prompt text differs.
			rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员，高效复习，无忧通关，是否现在加入？", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("professionName", MyApplication.profession_name);
					intent.putExtra("professionID", MyApplication.profession_id);
					intent.setClass(getActivity(), Recharge_JFBD.class);
					getActivity().startActivity(intent);

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();

				}
			});
			rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(this.getFragmentManager(), "1");

		} else if (GetAuth.authType == GetAuth.Auth.LOGIN_OVER_AUTH) {
			rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("professionName", MyApplication.profession_name);
					intent.putExtra("professionID", MyApplication.profession_id);
					intent.setClass(getActivity(), Recharge_JFBD.class);
					getActivity().startActivity(intent);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					rootBaseDialog.dismiss();

				}
			});
			rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(this.getFragmentManager(), "1");
		} else if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
			Intent intent = new Intent(getActivity(), SCJ_Container1.class);
			// scj_id is passed on as a string under the "scj_id" extra.
			intent.putExtra("scj_id", scj_id);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Nothing is loaded lazily here. All setup happens in initEvent.
	 */
	@Override
	public void onLazyLoad() {}
}
