/*
 * A stage cell that shows a title and an image chosen by selection. The adapter calls setPosition
 * with the selected index and then bindData with this cell's index, and the two are compared to
 * load either the stage's selected or its normal image through ImageLoader, each with its own
 * display options.
 */
package com.braneza.feed.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.feed.protocol.DIARY_STAGE;
import com.braneza.gaibianjia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhaseCell extends LinearLayout {

	private int mPosition; 
	private TextView mText;	
	private ImageView mImg;
	private LinearLayout mCell;
	
	public PhaseCell(Context context) {
		super(context);
	}
	
	public PhaseCell(Context context, AttributeSet attr) {
		super(context, attr);
		
	}
	
	public PhaseCell(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public PhaseCell(Context context, AttributeSet attr, int defStyle, int defStyle1) {
		super(context, attr, defStyle, defStyle1);
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    private void init()
    {
    	// The null checks mean each child is looked up at most once, even if init runs again.
    	if ( mText == null ) {
    		mText = (TextView) findViewById(R.id.phase_cell_text);
    	}
    	
    	if ( mImg == null ) {
    		mImg = (ImageView) findViewById(R.id.phase_cell_img);
    	}
    	
    	if ( mCell == null ) {
    		mCell = (LinearLayout) findViewById(R.id.phase_cell_layout);
    	}
    }
    
    public void setPosition(int position) {
    	mPosition = position;
    }
    
	public void bindData(DIARY_STAGE phase, int position)
	{
		mText.setText(phase.title);
		// For example, with selected index 2, the cell bound at position 2 loads phase.selected
		// and the one at position 3 loads phase.normal.
		if ( mPosition == position ) {
			ImageLoader.getInstance().displayImage(phase.selected, mImg, ZalteZaApp.options_phase_sel);
		} else {
			ImageLoader.getInstance().displayImage(phase.normal, mImg, ZalteZaApp.options_phase_unsel);
		}
	}

}
