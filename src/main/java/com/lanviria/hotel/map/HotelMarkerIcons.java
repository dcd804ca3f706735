/*
 * Renders a hotel's map marker as a bitmap. It fills one inflated overlay layout with the hotel's
 * brand, price and optional promotion icon, and styles it by status and selection. It then
 * measures the layout to a hand-computed width and copies its drawing cache. The layout view is
 * held behind a weak reference and reused across calls, so each call overwrites the previous
 * hotel's texts and colours before drawing, and calls must not overlap.
 */
package com.lanviria.hotel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.ColorMatrices;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;

import java.lang.ref.WeakReference;

/**
 * 酒店Marker 透明矩形 Marker
 *
 */
public final class HotelMarkerIcons {

    /**
     * Shared overlay view; once the garbage collector reclaims it, the next call inflates a fresh
     * one and sets wrap-content params on it.
     */
    static WeakReference<View> cachedView;
    /**
     * 创建酒店对应的 marker bitmap
     */
    public static Bitmap createHotelMarkerBitmap(Context context, Hotel hotel, boolean selected) {

        if (hotel == null) {
            return null;
        }

        View v = null;
        if (cachedView != null) {
            v = cachedView.get();
        }
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.mapoverlay, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cachedView = new WeakReference<View>(v);
        }
        TextView txtName = (TextView) v.findViewById(R.id.name);
        TextView txtPrice = (TextView) v.findViewById(R.id.price);
        ImageView proIcon = (ImageView) v.findViewById(R.id.proIcon);
        View contentView = v.findViewById(R.id.content);

        // 限制酒店的名称长度
        String brand = hotel.getBrand();
        // Brands longer than five characters are cut to five plus "..", so "ABCDEFG" becomes
        // "ABCDE..".
        if (brand != null && brand.length() > 5) {
            brand = brand.substring(0, 5) + "..";
        }

        if(brand == null){
            brand = " ";
        }
        String minPriceDesc = hotel.getMinPriceDesc();
        // TextUtils.isEmpty is also true for null, so afterwards minPriceDesc has at least one
        // character and the charAt calls below stay in range.
        if(TextUtils.isEmpty(minPriceDesc)){
            brand = " "+brand+" ";
            minPriceDesc = " ";
        }
        txtName.setText(brand);
        SpannableString priceString = new SpannableString( minPriceDesc);
        // A leading ￥ and a trailing 起 each get their own text appearance; for "￥199起" the spans
        // cover index 0 and index 4.
        if(minPriceDesc.charAt(0) == '￥' ){
            priceString.setSpan(new TextAppearanceSpan(context, R.style.mapoverlay_rmb_text), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(minPriceDesc.charAt(minPriceDesc.length()-1) == '起'){
            priceString.setSpan(new TextAppearanceSpan(context, R.style.mapoverlay_qi_text), minPriceDesc.length()-1, minPriceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtPrice.setText(priceString);

        Bitmap proBitmap = null;
        // The icon comes only from the memory cache; on a miss a load is started and this bitmap
        // is drawn without the icon.
        if (!TextUtils.isEmpty(hotel.getAct())) {
            if (HotelApp.getInstance().getMemoryCacheManager().isCached(hotel.getAct())) {
                proBitmap = HotelApp.getInstance().getMemoryCacheManager().getBitmap(hotel.getAct());
            } else {
                HotelApp.getInstance().getMemoryCacheManager().loadBitmap(hotel.getAct(), true, null);
            }
        }
        if (proBitmap != null) {
            proIcon.setVisibility(View.VISIBLE);
            proIcon.setImageBitmap(proBitmap);
        } else {
            proIcon.setVisibility(View.GONE);
        }

        float priceSizeValue = 0;
        // Status 1 picks the idle background and the normal price size; any other status picks the
        // full background and the full price size, which the width estimate below reuses.
        if(hotel.getStatus() == 1){

            contentView.setBackgroundResource(R.drawable.map_hotel_idle);
            txtName.setTextColor(0xffd9eeda);
            priceSizeValue = contentView.getResources()
                    .getDimensionPixelSize(R.dimen.mapoverlay_pricetext);
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    priceSizeValue);
            txtPrice.setTextColor(0xffffffff);
        }else{

            contentView.setBackgroundResource(R.drawable.map_hotel_full);
            txtName.setTextColor(0xff9ca6b0);
            txtPrice.setTextColor(0xff9ca6b0);
            priceSizeValue = contentView.getResources()
                    .getDimensionPixelSize(R.dimen.mapoverlay_full_pricetext);
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    priceSizeValue);
        }

        // A selected or available hotel keeps its colours; an unselected one without rooms is greyed.
        if (selected || hotel.getStatus() == 1) {
            Drawable drawable = contentView.getBackground();
            drawable.setColorFilter(new ColorMatrixColorFilter(ColorMatrices.available));
            contentView.setBackgroundDrawable(drawable);
        } else {
            Drawable drawable = contentView.getBackground();
            drawable.setColorFilter(new ColorMatrixColorFilter(ColorMatrices.soldOut));
            contentView.setBackgroundDrawable(drawable);
        }

        // Width estimate is the wider text plus 10 px for the icon, two price margins and two
        // paddings, e.g. widths 60 and 80, margin 4 and padding 6 give 80 + 10 + 8 + 12 = 110 px.
        TextPaint paint = new TextPaint();
        paint.setTextSize(context.getResources()
                .getDimensionPixelSize(R.dimen.mapoverlay_nametext));
        float nameWidth = paint.measureText(brand);
        paint.setTextSize(priceSizeValue);
        float priceWidth = paint.measureText(minPriceDesc);
        float maxWidth = Math.max(priceWidth, nameWidth);
        float priceMarginLeft = context.getResources()
                .getDimensionPixelSize(R.dimen.mapoverlay_pricemarginLeft) * 2.0F;// 左右各用一个间距
        float contentpadding = 2.0F * context.getResources()
                .getDimensionPixelSize(R.dimen.mapoverlay_content_margin); // 左右两边共用一个padding
        float iconwidth = 10;// 实在没法计量icon的宽度了
        float realHotelInfoWidth = maxWidth + iconwidth + priceMarginLeft + contentpadding;

        float layoutWidth = context.getResources()
                .getDimension(R.dimen.mapoverlay_minwidth);// 最小尺寸要求

        // The estimate is raised to the minimum width, so 110 against a 120 minimum gives 120. The
        // view is measured at exactly that width with free height, then laid out so the drawing
        // cache has content.
        int realWidth = (int) Math.max(realHotelInfoWidth, layoutWidth);
        v.measure(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        v.destroyDrawingCache();
        return b;
    }

}
