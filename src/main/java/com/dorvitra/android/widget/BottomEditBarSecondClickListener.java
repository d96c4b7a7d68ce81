/*
 * Click listener that calls the bar's deleteSelected on every click, whichever view was clicked.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class BottomEditBarSecondClickListener 
  implements View.OnClickListener
{
  final MRBottomEditBar bar;
  
  BottomEditBarSecondClickListener(MRBottomEditBar bar)
  { this.bar = bar; }
  
  public final void onClick(View view)
  { bar.deleteSelected(); }
}
