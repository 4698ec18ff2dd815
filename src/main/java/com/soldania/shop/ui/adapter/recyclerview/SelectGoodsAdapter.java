/*
 * Flattens GoodsCategoryEntity categories into one list where each category has a title row
 * followed by one row per GoodsEntity, with each category taking its goods count plus one
 * positions. The row total is recomputed from the current lists on each getItemCount call. Tapping
 * a goods row hands that row's GoodsEntity to the OnItemClickListener. The listener must be set
 * before any tap, because the click handler calls it without a null check. One RequestOptions
 * instance, built in the constructor, is shared by every image load.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.GoodsCategoryEntity;
import com.soldania.shop.models.entity.GoodsEntity;
import com.soldania.shop.util.StringUtils;

import java.util.List;

/**
 * 产品二级列表RecyclerViewAdapter
 */
public class SelectGoodsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<GoodsCategoryEntity> mGoodsCategoryEntities;
    /**
     * Built once and applied to every picture load: default image as placeholder and on error,
     * transformed resource cached on disk, centre crop and no fade.
     */
    private RequestOptions mRequestOptions;
    private final int MENU_TYPE = 0;
    private final int DISH_TYPE = 1;

    public SelectGoodsAdapter(Context context, List<GoodsCategoryEntity> goodsCategoryEntities) {
        mContext = context;
        mGoodsCategoryEntities = goodsCategoryEntities;
        mRequestOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_goods_default)
                .error(R.mipmap.ic_goods_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();
    }

    /**
     * Offset 0 in a category is its title, and 1 to size are its goods. With categories of 2 and 4
     * goods, position 4 becomes 4 - 3 = 1 in the second category and returns its first goods.
     * Title positions 0 and 3 return null.
     */
    public GoodsEntity getDishByPosition(int pos) {
        for (GoodsCategoryEntity goodsCategoryEntity : mGoodsCategoryEntities) {
            if (pos > 0 && pos <= goodsCategoryEntity.getDishes().size()) {
                return goodsCategoryEntity.getDishes().get(pos - 1);
            } else {
                pos = pos - goodsCategoryEntity.getDishes().size() - 1;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One title per category plus every goods entry: categories of 2 and 4 give 2 + 2 + 4 = 8
        // rows. The walk is repeated on each call, so changes to the lists count at once.
        int itemCount = mGoodsCategoryEntities.size();
        for (GoodsCategoryEntity goodsCategoryEntity : mGoodsCategoryEntities) {
            itemCount += goodsCategoryEntity.getDishes().size();
        }
        return itemCount;
    }

    /**
     * Title rows are at the running totals 0, size0 + 1 and so on; categories of 2 and 4 put
     * titles at 0 and 3.
     */
    @Override
    public int getItemViewType(int position) {
        int pos_tmp = 0;
        for (GoodsCategoryEntity goodsCategoryEntity : mGoodsCategoryEntities) {
            if (position == pos_tmp) {
                return MENU_TYPE;
            } else {
                pos_tmp = pos_tmp + goodsCategoryEntity.getDishes().size() + 1;
            }
        }
        return DISH_TYPE;
    }

    /**
     * Returns a category only at its exact title position, otherwise null.
     */
    public GoodsCategoryEntity getMenuByPosition(int pos) {
        int pos_tmp = 0;
        for (GoodsCategoryEntity goodsCategoryEntity : mGoodsCategoryEntities) {
            if (pos == pos_tmp) {
                return goodsCategoryEntity;
            } else {
                pos_tmp = pos_tmp + goodsCategoryEntity.getDishes().size() + 1;
            }
        }
        return null;
    }

    /**
     * Returns the category that owns pos, whether it is a title or a goods row; returns null past
     * the end.
     */
    public GoodsCategoryEntity getMenuOfMenuByPosition(int pos) {
        for (GoodsCategoryEntity goodsCategoryEntity : mGoodsCategoryEntities) {
            if (pos == 0) {
                return goodsCategoryEntity;
            } else if (pos > 0 && pos <= goodsCategoryEntity.getDishes().size()) {
                return goodsCategoryEntity;
            } else {
                pos = pos - goodsCategoryEntity.getDishes().size() - 1;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast matches the holder that onCreateViewHolder built for the same type.
        if (getItemViewType(position) == MENU_TYPE) {
            GoodsCategoryTitleViewHolder menuHolder = (GoodsCategoryTitleViewHolder) holder;
            if (menuHolder != null) {
                menuHolder.tv_goods_title.setText(getMenuByPosition(position).getKindName());
                menuHolder.ll_goods_title.setContentDescription(position + "");
            }
        } else {
            GoodsViewHolder dishHolder = (GoodsViewHolder) holder;
            if (dishHolder != null) {
                GoodsEntity dish = getDishByPosition(position);

                String picUrl = dish.getPicUrl();
                Glide.with(mContext).asBitmap().load(picUrl).apply(mRequestOptions).thumbnail(0.1f).into(dishHolder.iv_goods_image);
                String name = dish.getName();
                if (StringUtils.isNotEmpty(name)) {
                    dishHolder.tv_goods_name.setText(name);
                } else {
                    // A missing or empty name shows fixed text, so a recycled row never keeps an
                    // old name.
                    dishHolder.tv_goods_name.setText("name is empty");
                }

                String descriptor = dish.getDescriptor();
                if (StringUtils.isNotEmpty(descriptor)) {
                    // The description view is hidden when empty, so it takes no space.
                    dishHolder.tv_goods_make.setVisibility(View.VISIBLE);
                    dishHolder.tv_goods_make.setText(descriptor);
                } else {
                    dishHolder.tv_goods_make.setVisibility(View.GONE);
                }
                // The price follows the ￥ sign and is formatted with %s, so the value's own string
                // form is shown as is.
                dishHolder.tv_goods_amount.setText(String.format("￥%s", dish.getPrice()));
                dishHolder.rl_goods.setContentDescription(position + "");
                // Replaced on each bind; at tap time the entity is looked up again from the
                // position captured at this bind.
                dishHolder.rl_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回调传参，itemView的点击事件
                        mOnItemClickListener.onItemClick(view, getDishByPosition(position));
                    }
                });
            }

            // In a list of more than 3 rows, the last row gets an 80 dp bottom margin; with 8
            // rows, only position 7 gets it. The else branch resets the margin to zero, because a
            // recycled holder may still carry it from an earlier bind. This block runs for goods
            // rows only.
            if (getItemCount() > 3 && position == getItemCount() - 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) dishHolder.rl_goods.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, CmppApp.dpToPx(80.0F));
                dishHolder.rl_goods.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) dishHolder.rl_goods.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                dishHolder.rl_goods.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // MENU_TYPE gets the title layout; every other type gets the goods layout.
        if (viewType == MENU_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_category, parent, false);
            return new GoodsCategoryTitleViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_shopcart, parent, false);
            return new GoodsViewHolder(v);
        }
    }

    /**
     * 一级分类标题类
     */
    private class GoodsCategoryTitleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_goods_title;
        private TextView tv_goods_title;

        /**
         * Looks up the title container and text view once per holder.
         */
        public GoodsCategoryTitleViewHolder(View itemView) {
            super(itemView);
            this.ll_goods_title = (LinearLayout) itemView.findViewById(R.id.ll_goods_title);
            this.tv_goods_title = (TextView) itemView.findViewById(R.id.tv_goods_title);
        }
    }

    /**
     * 产品类
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_goods;
        private ImageView iv_goods_image;
        private TextView tv_goods_name, tv_goods_make, tv_goods_amount;

        /**
         * Looks up the goods row views once per holder for reuse on every bind.
         */
        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.rl_goods = itemView.findViewById(R.id.rl_goods);
            this.iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            this.tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            this.tv_goods_make = itemView.findViewById(R.id.tv_goods_make);
            this.tv_goods_amount = (TextView) itemView.findViewById(R.id.tv_goods_amount);
        }
    }

    /**
     * Null until setOnItemClickListener is called; the row click reads this field directly.
     */
    private OnItemClickListener mOnItemClickListener;




    //定义接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked row view and the GoodsEntity bound at that position.
         */
        void onItemClick(View view, GoodsEntity goodsEntity);
    }


    //创建暴露给外部的设置监听的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; rows already bound use the new one, because their click
        // handler reads this field at tap time.
        mOnItemClickListener = listener;
    }


}
