/*
 * Circular progress bar drawn in onDraw. It always draws a full ring; style 0 then adds centred
 * percentage text and a stroked arc, style 1 a filled sector, and other styles nothing more.
 * Colours, sizes, max, text visibility and style come from styled attributes.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dorvitra.android.StyleableIds;

public class RoundProgressBar extends View
{
  private Paint paint =  new Paint();
  private int ringColor;
  private int progressColor;
  private int textColor;
  private float textSize;
  private float strokeWidth;
  private int max;
  private int progress;
  private boolean textVisible;
  private int style;

  public RoundProgressBar(Context context)
  {
    this(context, null, 0);
  }
  
  public RoundProgressBar(Context context, AttributeSet attrs) 
  {
    this(context, attrs, 0);
  }
  
  public RoundProgressBar(
    Context context, 
    AttributeSet attrs, 
    int defStyle) 
  {
    super(context, attrs, defStyle);
    
    TypedArray ta = context.obtainStyledAttributes(attrs, 
      StyleableIds.swipeAttrs);
    ringColor = ta.getColor(0, 
      0xffff0000);
    progressColor = ta.getColor(1, 
      0xff00ff00);
    textColor = ta.getColor(3, 
      0xff00ff00);
    textSize = ta.getDimension(4, 
      15);
    strokeWidth = ta.getDimension(2, 
      5);
    max = ta.getInteger(5, 100);
    textVisible = ta.getBoolean(6, 
      true);
    style = ta.getInt(7, 0);
    ta.recycle();
  }
  
  /**
   * Pairing synchronized with postInvalidate lets progress be set from any thread; values above
   * max are stored as max, and negative values throw.
   */
  public final synchronized void setProgress(int progress) 
  {
    if (progress < 0) 
    { throw new IllegalArgumentException("progress not less than 0"); }
    if (progress > max) { progress = max; }
    
    if (progress <= max)
    {
      this.progress = progress;
      postInvalidate();
    }
  }
  
  @Override 
  protected void onDraw(Canvas canvas) 
  {
    super.onDraw(canvas);
    
    // Width alone sets the centre and radius: a 100 px view with a 5 px stroke gets centre 50 and
    // radius 47.
    int centre = getWidth() / 2;
    int radius = (int) (centre - strokeWidth / 2);
    paint.setColor(ringColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setAntiAlias(true);
    canvas.drawCircle(centre, centre, radius, paint);
    
    paint.setStrokeWidth(0);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    
    // The percentage truncates, so 33 of 70 shows 47; with max 0, the raw progress is shown
    // instead.
    int percent = max == 0
      ? progress
      : (int) (((float) progress / max) * 100);
    float textWidth = paint.measureText(percent + "%"); 
    
    if (textVisible && percent != 0 && style == 0) 
    {
      // Centred horizontally by the measured width, and vertically by half the text size.
      canvas.drawText(percent + "%", centre - textWidth / 2, 
        centre + textSize / 2, paint);
    }
    
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(progressColor);
    RectF oval = new RectF(centre - radius, centre - radius, 
      centre + radius, centre + radius);
    
    switch (style) 
    {
    case 0:
      paint.setStyle(Paint.Style.STROKE);
      // The sweep starts at 0 degrees, on the right, and runs clockwise; 25 of 100 sweeps 90
      // degrees.
      canvas.drawArc(oval, 0, 360 * progress / max, false, paint);
      break;
    case 1:
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      if(progress != 0)
      { canvas.drawArc(oval, 0, 360 * progress / max, true, paint); }
      break;
    default:
    }
  }
}
