/*
 * Vertical index bar that draws 28 labels evenly down its height. A touch down or move turns the
 * finger's y position into a label, shows it in a centred toast and passes it to the listener;
 * lifting the finger clears the background and cancels the toast.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class IndexScrollBar extends View {
	
	/**
	 * Label order fixes which touch row maps to which entry.
	 */
	private static final String[] LABELS = new String[] { "当前", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N","O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
	int viewHeight;
	float textSize;
	float itemHeight;
	StringCallback listener;
	
	Toast hintToast;
	TextView hintText;
	
	Paint paint = new Paint();

	public IndexScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setColor(Color.parseColor("#0aaad2"));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.scroll_toastview, null);

		hintText = (TextView) toastView.findViewById(R.id.text);

		hintToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		hintToast.setGravity(Gravity.CENTER, 0, 0);
		hintToast.setView(toastView);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewHeight = getMeasuredHeight();
		int width = getMeasuredWidth();
		// Both operands are int, so the division truncates: a 600 px view gives 21 px rows,
		// filling 588 px. The text size is then 15.75.
		itemHeight = viewHeight / LABELS.length;
		textSize = itemHeight * 3 / 4;
		paint.setTextSize(textSize);
		
		for (int i = 0; i < LABELS.length; i++) {
			float xPos = width / 2;
			// The baseline sits one text size below each row's top.
			float yPos = i * itemHeight + textSize;
			
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(LABELS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			
			this.setBackgroundResource(R.drawable.scrollbarbackground);

			// For example, y=100 with 21 px rows gives row 4, "C". Clamping keeps touches above or
			// below the bar on the first or last label.
			int position = (int) (event.getY() / itemHeight);
			position = Math.min(position, LABELS.length - 1);
			position = Math.max(position, 0);
			String hint = LABELS[position];
			hintText.setText(hint);
			hintToast.show();
		
			if (listener != null) {
				listener.accept(hint);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.setBackgroundResource(android.R.color.transparent);
			hintToast.cancel();
		}

		// Consumes every event so the up event also reaches this view.
		return true;
	}

}
