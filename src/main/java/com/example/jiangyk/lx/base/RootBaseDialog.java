/*
 * Dialog fragment built from the root_base_dialog layout, with a title, a message and OK/cancel
 * listeners passed to its constructor. onCreateView inflates the layout, and initUI copies the
 * stored values into it. The click and FragmentExitListener methods have empty bodies.
 */
package com.example.jiangyk.lx.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentExitListener;

@SuppressLint("ValidFragment")
public class RootBaseDialog extends DialogFragment implements View.OnClickListener,FragmentExitListener {
	
	private TextView dialog_cancel,dialog_ok;
	private TextView dialog_title;
	private TextView dialog_content;
	private View dialog_fenge;
	private String title,content;
	private View.OnClickListener okListener,cancelListener;
	
	/**
	 * The framework uses this empty constructor when it recreates the fragment, which leaves
	 * title, content and both listeners null.
	 */
	public RootBaseDialog (){
	}
	
	/**
	 * These values live only in fields, not in fragment arguments, so only an instance built
	 * through this constructor has them.
	 */
	@SuppressLint("ValidFragment")
	public RootBaseDialog (String title,String content,View.OnClickListener okListener,View.OnClickListener cancelListener){
		this.title=title;
		this.content=content;
		this.okListener=okListener;
		this.cancelListener=cancelListener;
	}
	
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.root_base_dialog, container, false);
		initUI(view);
		return view;
	}
	
	private void initUI(View view){
		dialog_content=(TextView) view.findViewById(R.id.dialog_content);
		dialog_content.setText(this.content);
		
		dialog_title=(TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setText(this.title);
		
		dialog_cancel=(TextView) view.findViewById(R.id.dialog_cancel);
		// Without a cancel listener, the cancel button and its divider are both hidden, leaving
		// only OK.
		if(cancelListener==null){
			dialog_cancel.setVisibility(View.GONE);
			dialog_fenge=view.findViewById(R.id.dialog_fenge);
			dialog_fenge.setVisibility(View.GONE);
		}else{
			dialog_cancel.setOnClickListener(cancelListener);
		}
		
		dialog_ok=(TextView) view.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(okListener);
	}

	public void onClick(View v) {
		
	}

	public void setListener(FragmentExitListener listener) {
		
		
	}

	public void onExitFragment() {
		
		
	}

	public void setShowDialog(boolean showDialog) {
		
		
	}

	public void showDialog() {
		
		
	}

}
