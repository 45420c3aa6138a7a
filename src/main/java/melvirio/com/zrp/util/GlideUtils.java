/*
 * Wraps Glide request chains so callers load a URL into an ImageView in one call, with each
 * variant adding one option. The options are no memory cache, circle crop, rounded corners in dp,
 * placeholder and error drawables, fixed size, GIF decoding, center crop, a listener, blur, or
 * center crop followed by rounding. Every request is tied to the given Context through Glide.with,
 * and clearMemory empties Glide's memory cache on the main thread.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import melvirio.com.zrp.view.GlideRoundImage;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide工具类，优点不需要写回调
 */

public class GlideUtils {

    /**
     * 加载图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageViewClear(Context context, String url, ImageView imageView) {
        // Skipping the memory cache forces a fresh decode, so a changed image behind the same URL
        // is not served from memory; the disk cache still applies.
        Glide.with(context).load(url).skipMemoryCache(true).into(imageView);
    }

    /**
     * 加载图片圆圈图
     * @param context
     * @param url
     * @param imageView
     * @param default_pic 未使用
     */
    public static void loadRoundImageView(Context context, String url, ImageView imageView, int default_pic) {
        // default_pic is ignored, so this behaves like the three-argument overload.
        Glide.with(context).load(url).bitmapTransform(
                new CropCircleTransformation(context)).into(imageView);
    }

    public static void loadRoundImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).bitmapTransform(
                new CropCircleTransformation(context)).into(imageView);
    }

    /**
     * 加载图片带圆角效果
     * @param context
     * @param url
     * @param value 圆角大小(dp)
     * @param imageView
     */
    public static void loadImageView(Context context, String url,int value, ImageView imageView) {
        // The radius is converted from dp to pixels with DensityUtil.dip2px, with margin 0 and all
        // four corners rounded. dontAnimate shows the result without the fade-in.
        Glide.with(context).load(url)
                .bitmapTransform(new RoundedCornersTransformation(context,
                        DensityUtil.dip2px(context,value), 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载图片默认
     * @param context
     * @param url
     * @param imageView
     * @param default_pic
     * @param error_pic
     */
    public static void loadImageView(Context context, String url, ImageView imageView, int default_pic,int error_pic) {
        // default_pic shows while loading, and error_pic replaces it if the load fails.
        Glide.with(context).load(url).placeholder(default_pic).error(error_pic).into(imageView);
    }

    /**
     * 加载固定图片尺寸
     * @param context
     * @param url
     * @param width 宽度
     * @param height 高度
     * @param imageView
     */
    public static void loadImageView(Context context, String url, int width, int height, ImageView imageView) {
        // Decodes to the given pixel width and height instead of the view's size.
        Glide.with(context).load(url).override(width,height).into(imageView);
    }

    /**
     * 加载gif图
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageViewGif(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asGif().into(imageView);
    }

    /**
     * 剪裁
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageViewCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 回调方法
     * @param context
     * @param url
     * @param imageView
     * @param listener
     */
    public static void loadImageView(Context context, String url, ImageView imageView, RequestListener<String, GlideDrawable> listener) {
        // The listener sees both success and failure, and if it returns true it takes over setting
        // the result instead of Glide.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    /**
     * 清除缓存
     * @param context
     */
    public static void clearMemory(Context context) {
        try {
            // Glide requires clearMemory on the main thread, so calls from other threads do
            // nothing, and any exception is swallowed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        }catch (Exception e){
        }
    }

    //模糊加载图片
    public static void fuzzyLoadImageView(Context context, String url, ImageView iv) {
        // Uses blur radius 25 with sampling 4, so the image is scaled down fourfold before
        // blurring.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new BlurTransformation(context,25,4))
                .into(iv);
    }

    /**
     * 加载大图圆角
     * @param mContext
     * @param imageUrl
     * @param toImageView
     * @param radius
     */
    public static void loadBigRound(Context mContext, String imageUrl, ImageView toImageView, int radius) {
        // Cropping runs before GlideRoundImage, so the corners are rounded on the already cropped
        // bitmap rather than cut off by a later crop.
        Glide.with(mContext)
                .load(imageUrl)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundImage(mContext, radius)})
                .into(toImageView);
    }

    public static void loadBigRoundClear(Context mContext, String imageUrl, ImageView toImageView, int radius) {
        // Same as loadBigRound, but bypassing the memory cache.
        Glide.with(mContext)
                .load(imageUrl)
                .skipMemoryCache(true)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundImage(mContext, radius)})
                .into(toImageView);
    }
}
