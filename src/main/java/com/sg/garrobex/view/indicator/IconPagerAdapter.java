/*
 * Pairs an item count with an icon resource id looked up by an int argument.
 */
package com.sg.garrobex.view.indicator;

public abstract interface IconPagerAdapter
{
  public abstract int getIconResId(int paramInt);
  
  public abstract int getCount();
}
