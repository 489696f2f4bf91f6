// Stand-in for EnchantedViewPager: a ViewPager whose side pages shrink and/or fade
// by their distance from the centre.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {
    private boolean scaleOn;
    private boolean alphaOn;

    public EnchantedViewPager(Context context) {
        this(context, null);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float d = Math.min(Math.abs(position), 1f);
                float scale = scaleOn ? 1f - 0.15f * d : 1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(alphaOn ? 1f - 0.5f * d : 1f);
            }
        });
    }

    public void useScale() {
        scaleOn = true;
    }

    public void useAlpha() {
        alphaOn = true;
    }
}
