/*
 * Stacks an image above a centered label in a clickable, focusable vertical LinearLayout with the
 * system default button background; setSrc swaps the image by resource id.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageButton_center extends LinearLayout{
	private ImageView imageViewbutton;
	private TextView textView;
	public ImageButton_center(Context context, AttributeSet attrs) {
		super(context, attrs);	   		
    	// Both children get this layout's XML attributes, so any they recognise apply to them too,
    	// which is why their paddings are cleared right after.
    	imageViewbutton = new ImageView( context , attrs);
    	imageViewbutton.setPadding(0, 0, 0, 0);//图片内边距
    			
    	textView = new TextView(context, attrs);
    	textView.setGravity(Gravity.CENTER_HORIZONTAL);
    	textView.setPadding(0, 0, 0, 0);//文本框内边距
    	
    	LinearLayout.LayoutParams locationparams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT
    			);//文本框填充父容器
    	locationparams.setMargins(0, 5, 0, 0);//文本上边距
    	textView.setLayoutParams(locationparams);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(android.R.drawable.btn_default);
		setOrientation(LinearLayout.VERTICAL);
		addView(imageViewbutton);
		addView(textView);
	}	
	public void setSrc(int dr){
		imageViewbutton.setImageResource(dr);
	}
}
