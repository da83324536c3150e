package com.sg.garrobex.activity.subActivity.fragments;

import android.support.v4.app.Fragment;

/**
 * 页面片段基类
 */
public class BaseFragment extends Fragment {
}
