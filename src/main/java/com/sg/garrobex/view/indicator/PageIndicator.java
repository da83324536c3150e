/*
 * Extends the ViewPager page-change listener with calls to attach a ViewPager (with or without an
 * extra int), select an item by int, chain another page-change listener and refresh after the data
 * changes.
 */
package com.sg.garrobex.view.indicator;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager paramViewPager);
  
  public abstract void setViewPager(ViewPager paramViewPager, int paramInt);
  
  public abstract void setCurrentItem(int paramInt);
  
  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener);
  
  public abstract void notifyDataSetChanged();
}
