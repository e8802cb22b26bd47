/*
 * Custom alert dialog that inflates its own layout once in the constructor, fills it through
 * setdd, and shows it through showDialog.
 */
package com.example.jiangyk.lx.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

/**
 * 
 * @Description: 自定义对话框
 */
public class RootBaseAlertDialog extends AlertDialog {
	LayoutInflater inflater = null;
	View view;

	public RootBaseAlertDialog(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.root_base_alertdialog, null);
	}

	/**
	 * Title, content and the OK listener are always set. The OK label changes only when oktext is
	 * non-null, and a null cancel listener hides both the cancel button and the divider.
	 */
	public void  setdd(String title,String content,View.OnClickListener okonclick,
						  View.OnClickListener Cancelonclick,String oktext){

		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_content)).setText(content);
		((TextView) view.findViewById(R.id.dialog_ok)).setOnClickListener(okonclick);

		if(oktext!=null){
			((TextView) view.findViewById(R.id.dialog_ok)).setText(oktext);
		}

		if(Cancelonclick==null){
			view.findViewById(R.id.dialog_fenge).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
		}else{
			((TextView) view.findViewById(R.id.dialog_cancel)).setOnClickListener(Cancelonclick);
		}
	}
	public void showDialog() {
		// show runs before setContentView because AlertDialog installs its own content while it is
		// first shown, which would replace a view set earlier.
		this.show();
		this.getWindow().setContentView(view);
	}
}
