/*
 * Dialog fragment that shows a web page between an OK and a cancel button, using the
 * root_dialog_webview layout. The constructor stores a title, a page address and two listeners.
 * initUI puts the title text on the OK button, loads the address into the WebView and wires up the
 * buttons; the listener interface methods are empty.
 */
package com.example.jiangyk.lx.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentExitListener;

public class RootBaseDialogWebview extends DialogFragment implements View.OnClickListener,FragmentExitListener {
	
	private TextView dialog_cancel,dialog_ok;
	private TextView dialog_title;
	private TextView dialog_content;
	private View dialog_fenge;
	private String title,content;
	private View.OnClickListener okListener,cancelListener;
	
	private WebView dialog_nr;
	private String content1;
	private String bjnr;
	private String content2;

	public RootBaseDialogWebview (){
	}

	@SuppressLint("ValidFragment")
	public RootBaseDialogWebview (String title,String content,View.OnClickListener okListener,View.OnClickListener cancelListener){
		this.title=title;
		this.content=content;
		this.okListener=okListener;
		this.cancelListener=cancelListener;
	}
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.root_dialog_webview, container, false);
		initUI(view);
		return view;
	}
	
	private void initUI(View view){
		dialog_ok=(TextView) view.findViewById(R.id.dialog_qdw);
		dialog_ok.setText(title);
		dialog_cancel=(TextView) view.findViewById(R.id.dialog_qxw);
		// Unlike RootBaseDialog, a null cancel listener hides only the cancel button; no divider
		// is looked up.
		if(cancelListener==null){
			dialog_cancel.setVisibility(View.GONE);
		}else{
			dialog_cancel.setOnClickListener(cancelListener);
		}
		dialog_nr=(WebView) view.findViewById(R.id.about_webview_description);

		dialog_nr.loadUrl(content);
		// Loading the URL into the same view and returning true keeps link navigation inside the
		// dialog instead of handing it to another app.
		dialog_nr.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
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
