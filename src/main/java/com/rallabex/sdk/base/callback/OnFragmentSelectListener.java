/*
 * Receives the full fragment list together with the one fragment just chosen from it.
 */
package com.rallabex.sdk.base.callback;

import android.support.v4.app.Fragment;

import java.util.List;

public interface OnFragmentSelectListener {
    void onSelect(List<Fragment> fragments, Fragment fragmentSelect);
}
