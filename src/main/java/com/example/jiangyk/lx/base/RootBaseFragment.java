/*
 * Abstract fragment base whose lifecycle overrides only delegate to Fragment, giving subclasses a
 * common parent. It also declares OnFragmentStateChangeListener, a callback interface with a
 * single onDestroy method.
 */
package com.example.jiangyk.lx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class RootBaseFragment extends Fragment {
	
	public interface OnFragmentStateChangeListener {
		void onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
