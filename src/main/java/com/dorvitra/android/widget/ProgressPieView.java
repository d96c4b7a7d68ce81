/*
 * Round progress view drawn entirely in onDraw. It paints a background disc, then the progress
 * fill as a pie slice or a centred circle depending on fillType, then optional centred text, a
 * centred icon and a border ring. Settings come from styled attributes at construction;
 * setBackgroundColor changes only the background paint. Typefaces loaded from assets are shared
 * across instances through a static cache keyed by font path.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.StyleableIds;

public class ProgressPieView extends View
{
  private int max = 100;
  private int progress = 0;
  /**
   * Degrees where the slice starts; 0 points right and angles grow clockwise, so -90 starts at the
   * top.
   */
  private int startAngle = -90;
  private boolean showBorder = true;
  private float borderWidth = 3;
  private boolean showText = true;
  private float textSize = 16;
  private boolean showIcon = true;
  /**
   * A value of 0 draws a pie slice and 1 draws a growing circle; any other value makes onDraw
   * throw.
   */
  private int fillType = 0;
  private RectF rect;
  private Rect iconBounds;
  private Paint bgPaint;
  private Paint textPaint;
  private Paint fillPaint;
  private Paint borderPaint;
  private DisplayMetrics metrics;
  private String fontPath;
  private String text;
  private Drawable icon;
  
  /**
   * Shared by all instances and holds up to eight typefaces, so each font path is read from assets
   * again only after it has been evicted.
   */
  private static LruCache<String, Typeface> typefaceCache
    = new LruCache<String, Typeface>(8);
  
  public ProgressPieView(Context context, AttributeSet attrs)
  { this(context, attrs, 0); }
  
  public ProgressPieView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    
    metrics = context.getResources().getDisplayMetrics();
    // The defaults are scaled from dp and sp to pixels before the attributes are read, so an
    // attribute value replaces the scaled default; a 3 dp border at density 2 becomes 6 px.
    borderWidth *= metrics.density;
    textSize *= metrics.scaledDensity;
    
    TypedArray a = context.obtainStyledAttributes(attrs, 
      StyleableIds.flowLayoutAttrs);
    Resources resources = getResources();
    
    max = a.getInteger(4, max);
    progress = a.getInteger(3, progress);
    startAngle = a.getInt(5, startAngle);
    borderWidth = a.getDimension(6, borderWidth);
    fontPath = a.getString(12);
    textSize = a.getDimension(0, textSize);
    text = a.getString(2);
    showBorder = a.getBoolean(10, showBorder);
    showText = a.getBoolean(11, showText);
    icon = a.getDrawable(13);
    
    int bgColor = a.getColor(7, 
      resources.getColor(R.color.color_black_20));
    int fillColor = a.getColor(8, 
      resources.getColor(R.color.color_black_20));
    int borderColor = a.getColor(9, 
      resources.getColor(R.color.color_black_20));
    int textColor = a.getColor(1, 
      resources.getColor(R.color.color_black_20));
    
    fillType = a.getInteger(14, fillType);
    a.recycle();

    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setColor(bgColor);
    bgPaint.setStyle(Paint.Style.FILL);
    
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setColor(fillColor);
    fillPaint.setStyle(Paint.Style.FILL);
    
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);
    
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setTextAlign(Paint.Align.CENTER);
    
    rect = new RectF();
    iconBounds = new Rect();
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The oval fills the canvas, inset by half the border width so the stroke stays inside; a 6 px
    // stroke gives 3.5, truncated to 3.
    rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
    
    int inset = (int)(borderPaint.getStrokeWidth() / 2f + .5f);
    rect.inset(inset, inset);
    
    canvas.drawArc(rect, 0, 360, true, bgPaint);
    
    switch(fillType)
    {
      case 0:
        // Integer maths: progress 25 of max 100 gives 9000 / 100 = 90 degrees.
        int angle = 360 * progress / max;
        canvas.drawArc(rect, startAngle, angle, true, fillPaint);
        break;
      case 1:
        // With a 200 px canvas, progress 50 of 100 and a 6 px border, the radius is 100 * 0.5 +
        // 0.5 - 6 = 44.5.
        float radius = canvas.getWidth() / 2 
          * ((float) progress / max) + .5f - borderPaint.getStrokeWidth();
        canvas.drawCircle(canvas.getWidth() / 2, 
          canvas.getHeight() / 2, radius, fillPaint);
        break;
      default:
        throw new IllegalArgumentException("Invalid Progress Fill = " + fillType);
    }
    
    if(!TextUtils.isEmpty(text) && showText == true)
    {
      if(!TextUtils.isEmpty(fontPath))
      {
        Typeface typeFace = typefaceCache.get(fontPath);
        // On a cache miss the font is loaded and cached; without assets the typeface stays null,
        // which resets the paint to the default.
        if (typeFace == null && getResources() != null)
        {
          AssetManager assets = getResources().getAssets();
          if (assets != null)
          {
            typeFace = Typeface.createFromAsset(assets, 
              fontPath);
            typefaceCache.put(fontPath, typeFace);
          }
        }
        
        textPaint.setTypeface(typeFace);
      }
      
      int _x = canvas.getWidth() / 2;
      // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
      // enough to centre the glyphs vertically.
      int _y = (int)(canvas.getHeight() / 2 
        - ((textPaint.descent() + textPaint.ascent()) / 2f));
      canvas.drawText(text, _x, _y, textPaint);
    }
    
    if((icon != null) && (showIcon == true))
    {
      int w = icon.getIntrinsicWidth();
      // The icon is sized as a square of its intrinsic width and then centred in the view.
      iconBounds.set(0, 0, w, w);
      iconBounds.offset((getWidth() - iconBounds.width()) / 2, 
        (getHeight() - iconBounds.height()) / 2);
      icon.setBounds(iconBounds);
      icon.draw(canvas);
    }
    
    // The border is drawn last, so it sits over the fill, text and icon.
    if(showBorder == true)
    { canvas.drawOval(rect, borderPaint); }
  }
  
  /**
   * Changes only the disc paint and redraws; the super method is not called, so the view's own
   * background is left unchanged.
   */
  public void setBackgroundColor(int color)
  {
    bgPaint.setColor(color);
    this.invalidate();
  }
}
