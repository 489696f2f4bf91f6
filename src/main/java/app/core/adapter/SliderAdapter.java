/*
 * Feeds a ViewPager one centred TextView per slider item, coloured from resources and showing the
 * item's title. instantiateItem returns the page view itself as the key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import animate.me.R;
import app.api.model.SliderItem;

/**
 * One page a slider item, showing its title.
 */
public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SliderItem> items;

    public SliderAdapter(Context context, ArrayList<SliderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Built in code each time; pages are not reused.
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(ContextCompat.getColor(context, R.color.slider_text));
        page.setBackgroundColor(ContextCompat.getColor(context, R.color.slider_background));
        page.setText(items.get(position).getTitle());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Each item is one page; an empty list shows none.
        return items.size();
    }
}
