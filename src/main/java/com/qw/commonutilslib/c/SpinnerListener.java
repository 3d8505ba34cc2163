/*
 * Callback that mirrors AdapterView item selection and adds a cancel handler with no arguments.
 */
package com.qw.commonutilslib.c;

import android.view.View;
import android.widget.AdapterView;

public interface SpinnerListener {

    void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    void onCancel();
}
