/*
 * Binds a list of recharge options to RecyclerView rows that show each option's point count and
 * price, inflating rechargeforjf_item for each holder. An optional listener receives clicks and
 * long clicks together with the row's current layout position.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.RechargeBean;

import java.util.List;

public class RechargeForjf_RecylerViewAdapter extends RecyclerView.Adapter<RechargeForjf_RecylerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<RechargeBean> mDatas;//充值选项列表
    /**
     * While this is null, bound rows get no click handlers.
     */
    private OnItemClickListener mOnItemClickLitener;
    //自定义Item的点击事件
    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    // 定义一个接口，让使用此Adapter的类能够实现此接口从而提供自己的点击事件处理代码
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * 构造函数，保存上下文和充值选项数据
     *
     * @param context 上下文
     * @param data    充值选项列表
     */
    public RechargeForjf_RecylerViewAdapter(Context context, List<RechargeBean> data) {
        mContext = context;
        // The list reference is kept, not copied; its size drives getItemCount, so changes need a
        // notify call to show.
        mDatas = data;
    }

    /**
     * 持有item中的控件，避免重复查找
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView jfCount,jfPrice;
        public ViewHolder(View convertView) {
            super(convertView);
            jfCount = (TextView) convertView.findViewById(R.id.recharge_jfCount);
            jfPrice = (TextView) convertView.findViewById(R.id.rechargeForjf_price);

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.jfCount.setText(mDatas.get(position).getGiveIntegral());
        holder.jfPrice.setText(mDatas.get(position).getPrice());
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the click handler may
                    // also run when the finger lifts.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rechargeforjf_item, parent, false);
        return new ViewHolder(view);
    }
}
