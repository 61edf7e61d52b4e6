/*
 * Row of page indicators for a ScrollLayout: bindScrollViewGroup reads the page count and listens
 * for screen changes, and each change rebuilds the whole row, one inflated indicator per page,
 * with the current page showing the selected image and the rest the normal one. Title, images,
 * icon width and padding are held in fields read only during a rebuild, so setting them takes
 * effect on the next bind or screen change.
 */
package com.calrora.varietyyoyowallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Utils;

public class PageControlView extends LinearLayout{

	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Taken from the bound layout's child count at bind time; pages added later are not counted.
	 */
	private int mCount = 0;
	private int indicate_normal_img_res = 0;
	private int indicate_select_img_res = 0;
	/**
	 * Padding in pixels applied to each indicator view, not to this layout itself.
	 */
	public int paddingLeft = 5;
	public int paddingRight = 5;
	public int paddingTop = 0;
	public int paddingBottom = 0;
	
	private int tilte_res = 0;
	private int imgIcon_width = 0;

	public PageControlView(Context context){
		super(context);
		init(context);
	}
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Draws the row at once for the layout's current screen, then again on each screen change the
	 * layout reports.
	 */
	public void bindScrollViewGroup(final ScrollLayout scrollViewGroup){
		this.mCount = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}
	
	private void init(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	private void generatePageControl(int currentIndex) {
		// Clearing first keeps one indicator per page instead of appending a new set on each
		// change.
		removeAllViews();
		// One-based so it can be compared with i+1; currentIndex 2 selects the third indicator.
		int pageNo = currentIndex + 1;
		int pageSum = mCount;
		
		for (int i = 0;i<pageSum ;i++){
			// With fewer than two pages no indicator is added at all, so the row stays empty.
			if (i+1 > pageSum || pageSum < 2)
				break;
			
			View mainView = mInflater.inflate(R.layout.layout_pagecontrol_indicate, null);
			// Zero means no title was set, and the title view keeps its layout default.
			if (tilte_res != 0){
				TextView textView = (TextView) mainView.findViewById(R.id.tag_title);
				textView.setVisibility(View.VISIBLE);
				textView.setText(tilte_res);
			}
			ImageView imageView = (ImageView) mainView.findViewById(R.id.tag_icon);
			if (imgIcon_width > 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
			}
			// A zero image resource leaves the layout's own image in place for that state.
			if (i+1 == pageNo){
				if (indicate_select_img_res != 0)
					imageView.setImageResource(indicate_select_img_res);
			}else{
				if (indicate_normal_img_res != 0)
					imageView.setImageResource(indicate_normal_img_res);
			}
			mainView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			addView(mainView);
		}
	}
	
	public int getPageNum(){
		return mCount;
	}
	
	/**
	 * 设置图标
	 * @param normalImgRes
	 * @param selectImgRes
	 */
	public void setIndicateImgRes(int normalImgRes, int selectImgRes){
		this.indicate_normal_img_res = normalImgRes;
		this.indicate_select_img_res = selectImgRes;
	}
	
	/**
	 * 添加title
	 * @param titleRes
	 */
	public void setTitleRes(int titleRes){
		this.tilte_res = titleRes;
	}
	
	/**
	 * 设置控制视图的图标、文字之间的左边距
	 * @param paddingLeft
	 */
	public void setPaddingLeft(int paddingLeft){
		this.paddingLeft = paddingLeft;
	}
	/**
	 * 设置控制视图的图标、文字之间的右边距
	 * @param paddingRight
	 */
	public void setPaddingRight(int paddingRight){
		this.paddingRight = paddingRight;
	}
	
	/**
	 * 设置控制视图的图标、文字之间的上边距
	 * @param paddingTop
	 */
	public void setPaddingTop(int paddingTop){
		this.paddingTop = paddingTop;
	}
	/**
	 * 设置控制视图的图标、文字之间的底边距
	 * @param paddingBottom
	 */
	public void setPaddingBottom(int paddingBottom){
		this.paddingBottom = paddingBottom;
	}
	
	public void setImgIconWidth(int width){
		this.imgIcon_width = width;
	}
	
}
