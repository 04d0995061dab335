/*
 * A compound view pairing an icon with a text label, inflated from a layout and optionally styled
 * from the simpletext XML attributes. The public setters change the text, size, color and icon
 * afterwards. Each setter checks that its child view exists. The size, color and icon setters
 * catch resource lookup failures and print them instead of throwing.
 */
package com.ice.babysleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.babysleep.R;

public class SimpleImageText extends LinearLayout {

    TextView textTv;
    ImageView iconIv;

    public SimpleImageText(Context context) {
        super(context);

        init(context, null);
    }

    public SimpleImageText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_simple_text_image, this);

        textTv = view.findViewById(R.id.tv_text);
        iconIv = view.findViewById(R.id.iv_icon);

        // Only the XML constructor supplies attrs; a view built in code skips styling and keeps
        // the layout's defaults. Missing attributes fall back to a transparent color as icon,
        // text_size_14 and dark_gray.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.simpletext);

            int iconRes = typedArray.getResourceId(R.styleable.simpletext_icon, R.color.transparent);
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            float textSize = typedArray.getDimension(R.styleable.simpletext_textSize, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            int textColor = typedArray.getColor(R.styleable.simpletext_textColor, getResources().getColor(R.color.dark_gray));
            String text = typedArray.getString(R.styleable.simpletext_text);

            iconIv.setImageResource(iconRes);
            textTv.setTextColor(textColor);
            textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textTv.setText(text);

            typedArray.recycle();
        }

        // This runs after the superclass constructor has applied any XML background, so the white
        // background replaces it on both constructor paths.
        setBackgroundResource(R.drawable.bg_white);
    }

    public void setText(String text) {
        if (textTv != null) {
            textTv.setText(text);
        }
    }

    /**
     * Takes a dimension resource id, not a size; its pixel value is applied as px. An unknown id
     * is caught and the size stays unchanged.
     */
    public void setTextSize(int dimenRes) {
        if (textTv != null) {
            try {
                textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a color resource id, not an ARGB value.
     */
    public void setTextColor(int colorRes) {
        if (textTv != null) {
            try {
                textTv.setTextColor(getResources().getColor(colorRes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIcon(int iconRes) {
        if (iconIv != null) {
            try {
                iconIv.setImageResource(iconRes);
                iconIv.setVisibility(VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so the text does not shift when the icon is
     * hidden.
     */
    public void hideIcon() {
        if (iconIv != null) {
            iconIv.setVisibility(INVISIBLE);
        }
    }
}
