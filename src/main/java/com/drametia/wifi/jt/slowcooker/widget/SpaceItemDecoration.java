/*
 * Gives every RecyclerView item the same fixed left, right and bottom pixel offsets, whatever its
 * position; the top offset stays 0.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private final int horionZontalWidth;
    private int bottomWidth;
    private int right;

    /**
     * Right matches left, and bottom stays 0.
     */
    public SpaceItemDecoration(int horionZontalWidth) {
       this.horionZontalWidth=horionZontalWidth;
       this.right=horionZontalWidth;
    }
    public  SpaceItemDecoration(int horionZontalWidth,int right,int bottomWidth){
        this.horionZontalWidth=horionZontalWidth;
        this.bottomWidth=bottomWidth;
        this.right=right;
    }
    /**
     * Right copies the left width, and bottom is taken as given.
     */
    public  SpaceItemDecoration(int horionZontalWidth,int bottomWidth,boolean isLeftAndbottom){
        this.horionZontalWidth=horionZontalWidth;
        this.bottomWidth=bottomWidth;
        this.right=horionZontalWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets the rect to zero, so top stays 0 while the other three sides are
        // overwritten.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left=horionZontalWidth;
        outRect.bottom=bottomWidth;
        outRect.right=right;

    }
}
