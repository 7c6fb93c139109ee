/*
 * Static helpers that each show a tap-to-close image dialog sized from the display metrics. The
 * dialog has no title and a transparent background, and Glide shows the placeholder until the
 * image loads. seeLarge loads a URL at full screen size. seeLargeInt loads a drawable resource
 * into a different layout that is 100 pixels narrower. seeLargeMasic loads a URL through a
 * pixelation transformation.
 */
package lc.com.sdinvest.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;

import lc.com.sdinvest.R;

public class SeeLargeImg {
    public static void seeLarge(String url, final Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.see_large_dialog,null);
        final Dialog dialog=new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        // The size is in raw pixels, so a 1080x1920 display gives a 1080x1920 content area.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(dm2.widthPixels,dm2.heightPixels);
        dialog.setContentView(view,layoutParams);
        // The dialog is shown before loading starts, so the placeholder appears first and Glide
        // swaps in the image when it arrives.
        dialog.show();
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_see_large);
        Glide.with(context).load(url).placeholder(R.mipmap.logo_icon).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void seeLargeInt(int url,final Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.see_large_dialog_chang,null);
        final Dialog dialog=new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        // Subtracting 100 pixels narrows the content, so a 1080-pixel-wide display gives 980.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(dm2.widthPixels-100,dm2.heightPixels);
        dialog.setContentView(view,layoutParams);
        dialog.show();
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_see_large);
        // Here load receives an int, so Glide treats it as a resource id rather than a URL.
        Glide.with(context).load(url).placeholder(R.mipmap.logo_icon).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void seeLargeMasic(String url,final Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.see_large_dialog,null);
        final Dialog dialog=new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(dm2.widthPixels,dm2.heightPixels);
        dialog.setContentView(view,layoutParams);
        dialog.show();
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_see_large);
        Glide.with(context).load(url).placeholder(R.mipmap.logo_icon)
                .bitmapTransform(new PixelationFilterTransformation(context)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
