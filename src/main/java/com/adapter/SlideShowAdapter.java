package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager adapter that shows one ImageView per URL in sliderImages.
 */
public class SlideShowAdapter extends PagerAdapter {

    private Context mcontext;
    private String wraapperImage;
    private List<String> sliderImages;

    public SlideShowAdapter(Context context, List<String> sliderImages) {

        this.mcontext=context;
        this.sliderImages = sliderImages;
    }

    @Override
    public int getCount() {
        //here we set how many pages will be there, and here we return url array size.
        // the size of array will be the number of images to show.
        return sliderImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView=new ImageView(mcontext);
        System.out.println("It is here in to show slide show"+sliderImages.get(position));

        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.get().load(sliderImages.get(position)).into(imageView);
        container.addView(imageView,0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((ImageView)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is used as the key, so an identity check is enough.
        return view == object;
    }
}
