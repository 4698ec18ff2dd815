/*
 * Shows goods grouped by category as one flat list: each category adds a title row, followed by
 * one row for each of its goods. Every position lookup walks the category list. For each category
 * it subtracts one title row plus that category's goods count, so that a flat index maps back to a
 * category or a goods entry. onCreateViewHolder chooses the title or goods layout from
 * getItemViewType, and onBindViewHolder fills that layout. Tapping a goods row hands its
 * GoodsEntity to the registered listener.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Paint;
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

public class GoodsAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Shared Glide options: a default image while loading and on error, disk caching of the
     * decoded resource, centre crop and no fade-in.
     */
    RequestOptions mRequestOptions ;
    private List<GoodsCategoryEntity> mGoodsCategoryEntities;
    //菜单类型的id
    private final int MENU_TYPE = 0;
    //菜品的id
    private final int DISH_TYPE = 1;
    //点击回调
    private OnItemClickListener mOnItemClickListener;


    public GoodsAdapter(Context mContext, List<GoodsCategoryEntity> mGoodsCategoryEntities) {
        this.mContext = mContext;
        this.mGoodsCategoryEntities = mGoodsCategoryEntities;

        mRequestOptions = new RequestOptions().placeholder(R.mipmap.default_merchant_orderdemo)
                .error(R.mipmap.default_merchant_orderdemo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();
    }

    /**
     * 当我们传进一个数据的集合的时候，需要加上所属的菜单类别的size
     */
    public int getItemCount(){
        // The count is recomputed on every call. Example: categories with 2 and 3 goods give 2
        // titles plus 5 goods, so 7 rows.
        int sum = mGoodsCategoryEntities.size();
        for( GoodsCategoryEntity foodMenu :mGoodsCategoryEntities){
            sum+=foodMenu.getDishes().size();
        }
        return sum;
    }

    /**
     * 根据当前位置得到所有栏目集合中，当前选择的具体哪一个菜单当中
     */
    public GoodsCategoryEntity getMenuOfMenuByPosition(int position){
        // Matches both a category's title row and its goods rows. With sizes 2 and 3, positions 0
        // to 2 return the first category. At position 3 the index drops to 0 in the second
        // category, and position 7 runs past the end and returns null.
        int  tempIndex = position;
        for(GoodsCategoryEntity foodMenu : mGoodsCategoryEntities){
            if(tempIndex ==0){
                return foodMenu;
            }
            if(tempIndex >0 && tempIndex<=foodMenu.getDishes().size()){
                return foodMenu;
            }
            tempIndex-=(foodMenu.getDishes().size()+1);
        }
        return  null;
    }
    /**
     * 根据该位置getItemViewType方法获得该类型是菜单类型还是菜品类型
     */
    public int getItemViewType(int position){
        // Only an index that reaches exactly zero is a title; every other position, including one
        // past the end, is treated as goods. With sizes 2 and 3, position 3 becomes 0 at the
        // second category and is a title. Position 2 becomes -1 and then -5, so it is goods.
        int tempIndex = position;
        for (GoodsCategoryEntity foodMenu : mGoodsCategoryEntities){
            if(tempIndex==0){
                return MENU_TYPE;
            }
            tempIndex-=(foodMenu.getDishes().size()+1);
        }
        return DISH_TYPE;
    }
    /**
     * 根据当前位置返回菜名
     */
    public GoodsCategoryEntity getMenuByPosition(int position){
        // Unlike getMenuOfMenuByPosition, this matches only title rows, so a goods position
        // returns null.
        int tempIndex = position;
        for(GoodsCategoryEntity foodMenu: mGoodsCategoryEntities){
            if(tempIndex==0){
                return foodMenu;
            }
            tempIndex-=(foodMenu.getDishes().size()+1);
        }
        return null;
    }
    /**
     *  由于我们采用的是一个list中的类别实体中含有着对应的菜单，但是我们在设置itemSize的时候将菜品和菜品类别以一个集合的方式
     * 返回，所以在需要获取菜品的时候需要经过逻辑处理（详细的过程请看代码）

     */
    public GoodsEntity getDishByPosition(int position){
        // Inside a category, local index 0 is the title, and 1 to size picks goods item index
        // minus 1. With sizes 2 and 3, position 5 becomes 2 in the second category and returns its
        // item at index 1. Title positions return null.
        int tempIndex = position;
        for( GoodsCategoryEntity foodMenu : mGoodsCategoryEntities){
            if(tempIndex >0 && tempIndex<= foodMenu.getDishes().size()){
                return foodMenu.getDishes().get(tempIndex-1);

            }
            tempIndex-=(foodMenu.getDishes().size()+1);
        }
        return  null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==MENU_TYPE){

            // The cast relies on onCreateViewHolder having built a title holder for MENU_TYPE.
            GoodsCategoryTitleViewHolder titleHolder = (GoodsCategoryTitleViewHolder)holder;
            if(titleHolder!= null){
                GoodsCategoryEntity goodsType = getMenuByPosition(position);
                titleHolder.tv_goods_title.setText(goodsType.getKindName());
                // Each title and goods container carries its flat position as text in its content
                // description.
                titleHolder.ll_goods_title.setContentDescription(position+"");
            }

        }
        //判断当前加载的是菜系还是菜名
        else{
            GoodsViewHolder viewHolder = (GoodsViewHolder)holder;
            if(viewHolder!= null){
                final GoodsEntity entity = getDishByPosition(position);

                String url = entity.getPicUrl();
                // Loads the picture as a bitmap, showing a thumbnail at a tenth of full size first
                // and using the shared options.
                Glide.with(mContext).asBitmap().load(url).apply(mRequestOptions).thumbnail(0.1F).into(viewHolder.iv_goods_image);
                /**
                 * 设置商品名称
                 */
                String goodsName = entity.getName();
                if (StringUtils.isNotBlank(goodsName))
                {
                    viewHolder.tv_goods_name.setText(goodsName);
                } else {
                    // A blank name shows a fixed placeholder text.
                    viewHolder.tv_goods_name.setText("name is empty");
                }
                /**
                 * 设置规格
                 */
                String descriptor = entity.getDescriptor();
                if(StringUtils.isNotBlank(descriptor)){
                    viewHolder.tv_goods_make.setVisibility(View.VISIBLE);
                    viewHolder.tv_goods_make.setText(descriptor);
                } else {
                    viewHolder.tv_goods_make.setVisibility(View.GONE);
                }
                /**
                 * 设置商品金额
                 */
                String price = entity.getPrice();
                String specPrice = entity.getSpecPrice();
                // When a special price exists, it becomes the main amount and the regular price is
                // shown struck through beside it. Without one, the special label and the struck
                // price are INVISIBLE, so they keep their space in the layout.
                if(StringUtils.isNotBlank(specPrice)){
                    viewHolder.tv_spec_price.setVisibility(View.VISIBLE);
                    viewHolder.tv_goods_amount.setText(String.format("￥%s",specPrice));
                    viewHolder.tv_goods_spece_amount.setVisibility(View.VISIBLE);
                    viewHolder.tv_goods_spece_amount.setText(String.format("￥%s",price));
                    viewHolder.tv_goods_spece_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                    // This second setFlags overwrites the first and keeps anti-aliasing on
                    // together with the strike-through.
                    viewHolder.tv_goods_spece_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    viewHolder.tv_spec_price.setVisibility(View.INVISIBLE);
                    viewHolder.tv_goods_amount.setText(String.format("￥%s",price));
                    viewHolder.tv_goods_spece_amount.setVisibility(View.INVISIBLE);
                }

                viewHolder.rl_goods.setContentDescription(""+position);

                // The goods entry is looked up again at tap time from the position captured at
                // bind time.
                viewHolder.rl_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view,getDishByPosition(position));
                    }
                });
            }
            // This runs only for goods rows. When there are more than three rows, the last row
            // gets an 80 dp bottom margin. Every other row resets it to zero, because holders are
            // reused.
            if(getItemCount() > 3 && position == getItemCount()-1){
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.rl_goods.getLayoutParams();
                layoutParams.setMargins(0,0,0, CmppApp.dpToPx(80.0F));
                viewHolder.rl_goods.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.rl_goods.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                viewHolder.rl_goods.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType value comes from getItemViewType, which returns only MENU_TYPE or
        // DISH_TYPE.
        if(viewType == MENU_TYPE){
            View goodsMenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_goods_title,parent,false);

            return new GoodsCategoryTitleViewHolder(goodsMenu);
        } else{
            View goods = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_goods,parent,false);

            return new GoodsViewHolder(goods);
        }
    }

    /**
     * Holds a goods row's views, looked up once by id when the row is created.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_goods_image;
        private TextView tv_goods_name;
        private TextView tv_goods_make;
        private TextView tv_goods_amount;
        private TextView tv_goods_spece_amount;
        private TextView tv_spec_price;
        private RelativeLayout rl_goods;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rl_goods = itemView.findViewById(R.id.rl_goods);
            iv_goods_image = itemView.findViewById(R.id.iv_goods_image);
            tv_spec_price = itemView.findViewById(R.id.tv_spec_price);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_make = itemView.findViewById(R.id.tv_goods_make);
            tv_goods_amount = itemView.findViewById(R.id.tv_goods_amount);
            tv_goods_spece_amount = itemView.findViewById(R.id.tv_goods_spece_amount);
        }
    }

    /**
     * Holds a category title row's container and text.
     */
    private class GoodsCategoryTitleViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_goods_title;
        private TextView tv_goods_title;

        public GoodsCategoryTitleViewHolder(View itemView) {
            super(itemView);
            ll_goods_title = itemView.findViewById(R.id.ll_goods_title);
            tv_goods_title = itemView.findViewById(R.id.tv_goods_title);
        }
    }

    /**
     * The goods click handler calls this listener directly, so it has to be set before any goods
     * row is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view,GoodsEntity goodsEntity);
    }

}
