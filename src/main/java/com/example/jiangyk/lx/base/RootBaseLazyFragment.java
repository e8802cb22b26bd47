/*
 * Fragment base that holds back its data load until the fragment is both attached to a created
 * activity and visible to the user. onActivityCreated calls initEvent and arms isFirstLoad. The
 * load then runs once: immediately if the fragment is already visible, otherwise on the first
 * setUserVisibleHint(true), after which the flag is cleared.
 */
package com.example.jiangyk.lx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class RootBaseLazyFragment extends Fragment {

    public interface OnFragmentStateChangeListener {
        void onDestroy();
    }

    /**
     * True only between onActivityCreated and the first load. onDestroyView clears it, so a
     * visibility hint arriving without a view triggers nothing, and a recreated view arms it
     * again.
     */
    private boolean isFirstLoad = false; // 是否是第一次加载数据

    public abstract void initEvent();

    public abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        isFirstLoad = true;
        if (getUserVisibleHint()) {
            onLazyLoad();
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isFirstLoad || !isVisibleToUser) {
            return;
        }
        onLazyLoad();
        isFirstLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
