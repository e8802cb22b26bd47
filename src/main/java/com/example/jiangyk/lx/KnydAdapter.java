/*
 * Shows reading items in a RecyclerView, choosing a layout from each item's YD_TMXSLX value and
 * loading its image with Glide. getItemViewType turns that value into type 1, 2 or 3, and
 * onCreateViewHolder picks a holder for the type. onBindViewHolder then fills it: type 1 rows look
 * for their image among the app assets before falling back to a server path, and type 2 rows open
 * a login or membership dialog on click, depending on GetAuth.authType. The adapter shows the list
 * passed to its constructor directly, so callers change that list and then notify the adapter.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.bean.KNYD_Bean;
import com.example.jiangyk.lx.hyzx.Recharge;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KnydAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's own, and a null list makes getItemCount
     * throw.
     */
    private List<KNYD_Bean> dataItems = new ArrayList<>();
    private Context context;
    /**
     * All rows share this field. Each type 2 click stores a new dialog here, and the dialog
     * buttons dismiss whichever dialog the field holds when they are tapped.
     */
    private RootBaseAlertDialog alertDialog;

    FragmentManager fm;
    FragmentHelper fh;
    SharedPrenfenceUtil sp;

    public KnydAdapter(Context context, List<KNYD_Bean> dataBeans) {
        this.context = context;
        sp = new SharedPrenfenceUtil(context);
        this.dataItems = dataBeans;
        notifyDataSetChanged();
    }


    /**
     * 根据YD_TMXSLX来判断Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        String t = dataItems.get(position).getYD_TMXSLX();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric value. For
        // example, "1" gives type 1, "2" gives type 2, and "0" or "7" gives type 3.
        int tup = Integer.valueOf(t);

        if (tup == 1) {
            return 1;
        } else if (tup == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 get their own holders; any other type gets an unbound one-picture holder.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item1, parent, false);
            return new OnePicViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item2, parent, false);
            return new MorePicViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item1, parent, false);
        return new OnePicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == 1) {
            final OnePicViewHolder onePicViewHolder = (OnePicViewHolder) holder;
            KNYD_Bean bean = dataItems.get(position);
            onePicViewHolder.tvContent.setText(bean.getYD_BT());
            onePicViewHolder.tvSource.setText(bean.getYD_JJ());
            onePicViewHolder.tvTime.setText(bean.getGL_UPDATE_TIME());

            onePicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            Bitmap bitmap = getLoacalBitmapByAssets(holder.itemView.getContext(), bean.getYD_IMGURL());
            if (bitmap != null) {
                Glide.with(holder.itemView.getContext()).load("file:///android_asset/" + bean.getYD_IMGURL()).into(onePicViewHolder.ivPic);
            } else {
                Glide.with(holder.itemView.getContext()).load(ApplicationGlobal.imgUrl + bean.getYD_IMGURL()).into(onePicViewHolder.ivPic);
            }

        } else if (type == 2) {
            final MorePicViewHolder morePicViewHolder = (MorePicViewHolder) holder;
            final KNYD_Bean bean = dataItems.get(position);
            morePicViewHolder.tvContent.setText(bean.getYD_BT());
            morePicViewHolder.tvSource.setText(bean.getYD_JJ());

            GetAuth.Auth auth = GetAuth.authType;
            // tvCount shows the title again, the same text as tvContent.
            morePicViewHolder.tvCount.setText(bean.getYD_BT());

            morePicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the two auth states checked here open a dialog; for any other authType
                    // the click does nothing.
                    if (GetAuth.authType == GetAuth.Auth.NO_LOGIN) {

                        alertDialog = new RootBaseAlertDialog(context);
                        alertDialog.setdd(" 注册登录", "快捷登录，高效复习，无忧通关！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                Intent intent = new Intent();
                                // The login request goes out as a broadcast with the action
                                // "OPEN_RIGHT", and whatever receiver is registered for that
                                // action handles it.
                                intent.setAction("OPEN_RIGHT");
                                context.sendBroadcast(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        }, "现在登录");
                        alertDialog.showDialog();

                    } else if (GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH) {
                        alertDialog = new RootBaseAlertDialog(context);
                        alertDialog.setdd("VIP通道", "加入宝典会员，高效复习，无忧通关！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                Intent intent = new Intent();
                                // The profession name and id come from shared preferences and
                                // default to empty strings when they were never saved.
                                intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
                                intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
                                intent.setClass(context, Recharge.class);
                                context.startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        }, "现在加入");
                        alertDialog.showDialog();
                    }
                }
            });

            // Unlike type 1, the image value is loaded as given, with no asset check and no server
            // prefix.
            Glide.with(holder.itemView.getContext()).load(bean.getYD_IMGURL()).into(morePicViewHolder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    /**
     * Returns null when the asset cannot be opened or decoded; an IOException is printed and not
     * rethrown.
     */
    public static Bitmap getLoacalBitmapByAssets(Context context, String url) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getResources().getAssets()
                    .open(url);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If open failed, is is still null and close throws a NullPointerException, which this
            // catch also absorbs, so the method still returns null.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * ViewHolder类
     * 默认实现一张图片
     */
    static class OnePicViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvContent, tvSource, tvTime;

        public OnePicViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * ViewHolder 实现多张图片
     */
    static class MorePicViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvSource, tvCount;
        ImageView ivPic;


        public MorePicViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        }
    }

}
