/*
 * Shows which page of a paged view is current, as a horizontal row of sixteen PageIndicatorView
 * slots. initLandsacapePageindicator must run first to build the slots.
 * refreshLandscapePageindicator then hides slots beyond the page total and marks one slot as
 * current, labelled with its one-based page number. With more than sixteen pages, the current page
 * sits in slot 8, or further right once fewer than eight pages follow it.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elvoro.bc.realplay.PreviewPlayer;
import com.elvoro.swannone.MainActivity;

import java.util.ArrayList;

public class LandsacapePageindicator extends LinearLayout{
	/**
	 * Holds the same children added to the layout, in order, so index i is slot i.
	 */
	private ArrayList<PageIndicatorView> mPageIndicatorViews =  new ArrayList<PageIndicatorView>();
	private Context mContext;
	private MainActivity mActivity;

	private LayoutInflater mLayoutInflater;
	
	public LandsacapePageindicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only this constructor sets mActivity, which initLandsacapePageindicator and getPreviewPlayer
	 * use.
	 */
	public LandsacapePageindicator(MainActivity mainActivity) {
		super(mainActivity);
		mContext = mainActivity;
		this.mActivity = mainActivity;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/***
	 * 初始化横屏指示视图的内容
	 */
	public void initLandsacapePageindicator(){
		// Clearing both the layout and the list lets this run again without doubling the slots.
		removeAllViews();
		mPageIndicatorViews.clear();
		for (int i = 0; i < 16; i++) {
			PageIndicatorView pageIndicatorView = new PageIndicatorView(mActivity);
			mPageIndicatorViews.add(pageIndicatorView);
			this.addView(pageIndicatorView);
		}
	}
	
	/****
	 * 刷新横屏指示视图
	 * @param pageTotal
	 * @param pageIndex
	 */
	public void refreshLandscapePageindicator(int pageTotal, int pageIndex){
		showPageINdicatorViews(pageTotal);
		showCurPage(pageTotal,pageIndex);
	}
	
	public void showPageINdicatorViews(int pageTotal){
		// With fewer than 16 pages, slots from pageTotal on are gone: with pageTotal 5, only slots
		// 0 to 4 show.
		if(pageTotal >= 16){
			for(int i = 0; i < mPageIndicatorViews.size(); i++){
				mPageIndicatorViews.get(i).setVisibility(VISIBLE);
			}
		}else{
			for(int i = 0; i < mPageIndicatorViews.size(); i++){
				if (i>= pageTotal) {
					mPageIndicatorViews.get(i).setVisibility(GONE);
				}else{
					mPageIndicatorViews.get(i).setVisibility(VISIBLE);
				}
			}
		}
	}
	
	public void showCurPage(int pagecount,int curPage){
		if(pagecount <= 16){
			for(int i = 0; i < mPageIndicatorViews.size(); i++){
				if(curPage == i){
					mPageIndicatorViews.get(i).setToCurPageStatus(i+1);
				}else{
					mPageIndicatorViews.get(i).setToOtherPageSatus();
				}
			}
		}else{
			if(curPage <= 8){
				for(int i = 0; i < mPageIndicatorViews.size(); i++){
					if(curPage == i){
						mPageIndicatorViews.get(i).setToCurPageStatus(i+1);
					}else{
						mPageIndicatorViews.get(i).setToOtherPageSatus();
					}
				}	
			}else if (curPage > 8) {
				for(int i = 0; i < mPageIndicatorViews.size(); i++){
					// number of pages after the current one
					int remaining = pagecount - (curPage + 1);
					if (remaining < 8) {
						// With 20 pages and curPage 15, remaining is 4, so slot 16-4-1 = 11 gets
						// label 16, leaving four slots for the later pages.
						if(mPageIndicatorViews.size()-remaining -1 == i){
							mPageIndicatorViews.get(i).setToCurPageStatus(curPage+1);
						}else{
							mPageIndicatorViews.get(i).setToOtherPageSatus();
						}
					}else {
						// With 30 pages and curPage 12, slot 8 gets label 13.
						if(8 == i){
							mPageIndicatorViews.get(i).setToCurPageStatus(curPage+1);
						}else{
							mPageIndicatorViews.get(i).setToOtherPageSatus();
						}
					}
				}
			}
		}
	}
	public PreviewPlayer getPreviewPlayer(){
		return mActivity.getPlayerFragment().getPreviewFragment().getPreviewPlayer();
		
	}
}
