/*
 * Bottom sheet of comments for the strategy in kjjt_bean, which the caller sets directly before
 * showing it. The sheet is two thirds of the display tall and lists comments in an
 * ExpandableListView through JTPL_TreeViewAdapter. Tapping its edtv view opens an InputDialog,
 * built with the same bean, for writing a comment or reply.
 */
package com.example.jiangyk.lx.kjjt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.InputDialog;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@SuppressLint("ValidFragment")
public class ListBottomSheetDialogFragment extends BottomSheetDialogFragment {
    KJJT_Bean kjjt_bean;
    LocalActivityManager manager=null;
    FragmentHelper fh;
    BKGL_Bean bkgl_bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no frame plus the custom bottom-sheet theme. The style is set in onCreate because
        // the dialog is created later, in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // ADJUST_NOTHING keeps the soft keyboard from resizing or moving the sheet's window.
        window.setSoftInputMode(params.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. The root's height is then fixed to two
        // thirds of the display, so a 1920 px display gives a 1280 px sheet.
        View view = inflater.inflate(R.layout.dialog_bottomsheet, container, false);
        //获取屏幕高度
        int screenHeight = getScreenHeight(getActivity());
        //指定BottomSheet的高度
        int height = screenHeight * 2 / 3;
        //获取到BottomSheet的根布局，并设置高度
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ExpandableListView rv = view.findViewById(R.id.rv);
        rv.setAdapter(new JTPL_TreeViewAdapter(getActivity()));
        view.findViewById(R.id.edtv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, carrying the bean, and set to show the
                // keyboard as soon as it appears.
                InputDialog inputDialog = new InputDialog(getActivity(), "评论或回复", kjjt_bean);
                Window window = inputDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setSoftInputMode(params.SOFT_INPUT_STATE_VISIBLE);
                inputDialog.show();
            }
        });
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Returns the height of the default display in pixels, taken through WindowManager.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getHeight();
    }
}
