/*
 * A dialog that shows a layout in a window centered on screen, sized from a width and height given
 * in dp.
 */
package com.misaza.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CenteredDialog extends Dialog {
    public CenteredDialog(Context context, float width, float height, int layout, int style) {
        super(context, style);

        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Converts dp to pixels with rounding: 101 dp at density 1.5 gives 151.5 + 0.5, which
        // truncates to 152 px.
        params.width = (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
        params.height = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
