package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK: the bubble's click callback. The stand-in bubble is never drawn,
 * so nothing calls it.
 */
public interface PopupClickListener {
}
