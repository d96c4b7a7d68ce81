/*
 * Click listener that calls the bar's toggleSelectAll on every click, whichever view was clicked.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class BottomEditBarFirstClickListener 
  implements View.OnClickListener 
{
  final MRBottomEditBar bar;
  
  BottomEditBarFirstClickListener(MRBottomEditBar bar)
  { this.bar = bar; }
  
  public final void onClick(View view)
  { bar.toggleSelectAll(); }
}
