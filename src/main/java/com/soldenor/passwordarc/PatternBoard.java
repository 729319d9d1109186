package com.soldenor.passwordarc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The board of activity_pattern: five rows of five cells, imageView1 to imageView25. The pattern
 * screens listen to touches on it and hit-test the cells against its position.
 */
public class PatternBoard extends LinearLayout {

	/**
	 * The constructor with AttributeSet is what lets activity_pattern inflate this view from XML.
	 */
	public PatternBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
