/*
 * Lays out a category header above a grid of clickable sub-category cells, each of which opens
 * DealActivity with a category extra. The constructor adds the header as child 0 and then the
 * cells, padding the last row with blank cells to a full row of columns. Because cells start at
 * child index 1, both onMeasure and onLayout treat any index where i % columns == 1 as the first
 * cell of a row. onMeasure fixes every cell to a quarter of the inner width and 42dp high, and
 * onLayout places cells left to right in rows below the header.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.DealActivity;
import net.teldemex.tg.service.model.Category3;

/**
 * Custom view showing a category and its sub-categories in a grid.
 */
public class CategoryIndexView extends ViewGroup {
	
	Context context;
	Category3 category;
	private int columns = 4;
	ArrayList<Category3> subCategories;
	private int padding = 20;

	public CategoryIndexView(Context context, final Category3 category) {
		super(context);
		this.context = context;
		this.category = category;
    	View view = LayoutInflater.from(context).inflate(R.layout.category_index_layout, null);
		((TextView) view.findViewById(R.id.categor_father_item_text)).setText(category.name);
		this.addView(view);
		subCategories = category.subCategories;
		// With no sub-categories, a single cell with the parent's id and a blank name stands in
		// for the category itself, so the grid still has one row.
		if(null == subCategories || subCategories.size() < 1){
			subCategories = new ArrayList<Category3>();
			Category3 selfCategory = new Category3();
			selfCategory.id = category.id;
			selfCategory.name = "";
			subCategories.add(selfCategory);
		}
		if(subCategories.size() > 0){
			// alignToColumns rounds the count up to whole rows. For example, 6 sub-categories give
			// 8 iterations: 6 real cells and 2 blanks.
			for(int i=0; i<alignToColumns(subCategories.size()) ; i++){
				// With more than 12 sub-categories, only 11 text cells are added, then an image
				// cell opens the whole category and the loop stops. For 14 sub-categories, that is
				// 11 cells plus the image, which makes exactly 3 rows.
				if(i == 11 && subCategories.size() > 12){
					View childView = LayoutInflater.from(context).inflate(R.layout.category_child_image_layout, null);
					childView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CategoryIndexView.this.context, DealActivity.class); 
				            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", category);
				            CategoryIndexView.this.context.startActivity(intent);
						}
					});
					this.addView(childView);
					break;
				}
				addChildView(i, subCategories);
			}
		}
	}
	
    /**
     * Returns count rounded up to a multiple of columns. For example, 6 % 4 = 2, so it returns 6 +
     * 4 - 2 = 8.
     */
    final int alignToColumns(int count) {
        int rest = count % columns;
        return rest == 0 ? count : count + columns - rest;
    }
    
	final void addChildView(int i, final List<Category3> subCategories) {
		final Category3 child;
		// An index past the list inflates an empty cell with no click handler, so it only fills
		// out the row.
		if(i < subCategories.size()){
			child = subCategories.get(i);
	    	View view = LayoutInflater.from(context).inflate(R.layout.category_child_index_layout, null);
	    	view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DealActivity.class);
					if(child.id.equals(category.id)){
			            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", category);
					}else{
			            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", child);
					}
		            context.startActivity(intent);
				}
			});
	    	((TextView)view.findViewById(R.id.text)).setText(child.name);
	    	this.addView(view);
		}else{
	    	this.addView(LayoutInflater.from(context).inflate(R.layout.category_child_index_layout,null, false));
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentChild = 0;
		final View topView = getChildAt(currentChild);
		final int count = getChildCount();
        if (topView != null) { 
        	topView.layout(0 + padding, 0 + padding, 
        			0 + padding + topView.getMeasuredWidth(),
        			0 + padding + topView.getMeasuredHeight());
		}
        // The first row starts below the header plus padding above and below it.
        int currTop = 0 + topView.getMeasuredHeight() + padding * 2;
        // each pass lays out one row; the inner loop leaves i at the first child of the next row
        for (int i=1; i<count; ) {
        	final View child = getChildAt(i);
            if(i%columns == 1){
            	// Each row starts at the left padding. The inner loop then places the following
            	// cells side by side using their measured widths.
            	child.layout(padding, currTop, padding + child.getMeasuredWidth(), currTop + child.getMeasuredHeight());
                int currLeft = padding + child.getMeasuredWidth();
                // The loop keeps advancing i past count until the next row-start index, which is
                // what ends the outer loop. Blank slots beyond count are simply skipped.
                for (i=i+1; i%columns != 1; i++) {
                	if(i < count){
                		final View childAfter = getChildAt(i);
                		childAfter.layout(currLeft, currTop, currLeft + childAfter.getMeasuredWidth(), currTop + childAfter.getMeasuredHeight());
	                    currLeft += childAfter.getMeasuredWidth();
                	}
                }
                // Rows are all the same height, so the row-start cell's height moves currTop down
                // one row.
                currTop += child.getMeasuredHeight();
            }
        }
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        
        // With no width constraint, the view reports 0 by 0, because cell widths are derived from
        // the available width.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
        	setMeasuredDimension(0, 0);
        } else {
        	final View topView = getChildAt(0);
        	if(topView != null){
        		topView.measure(MeasureSpec.makeMeasureSpec(widthSize - padding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        		height += topView.getMeasuredHeight() + padding;
        	}
        	
        	// For example, a 1000px width with 20px padding gives cells (1000 - 40) / 4 = 240px
        	// wide.
        	int itemWidth = (widthSize - padding * 2) / columns;
    		final int cellWidth = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
    		final int cellHeight = MeasureSpec.makeMeasureSpec((int) (42 * context.getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
    		final int count = getChildCount();
    		for (int i=1; i<count; i++) {
    			final View child = getChildAt(i);
    			child.measure(cellWidth, cellHeight);
    			// Height adds one cell height per row-start child. The total is the header,
    			// padding, the rows, and then padding again at 205.
    			if(i%columns == 1){
    				height += child.getMeasuredHeight();
    			}
            }
            setMeasuredDimension(widthSize, height + padding);
        }
	}

}
