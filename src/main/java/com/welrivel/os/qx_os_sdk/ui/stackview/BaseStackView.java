/*
 * Inflates a layout found by its resource name. No parent is passed, so the root's layout params
 * stay unresolved until the view is attached. Subclasses reach the inflated view through
 * contentView.
 */
package com.welrivel.os.qx_os_sdk.ui.stackview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.welrivel.os.qx_os_sdk.util.ResIdManger;

/**
 * LoginActivity 中的一页，内容来自按名字查找的布局
 */
public class BaseStackView {
    protected View contentView;

    public BaseStackView(Activity activity, String layoutName) {
        contentView = LayoutInflater.from(activity).inflate(ResIdManger.getResId(activity, "layout", layoutName), null);
    }

    public View getContentView() {
        return contentView;
    }
}
