/*
 * A bare Dialog that adds nothing to the base class.
 */
package com.syvilix.mirrorLab.ui;

import android.app.Dialog;
import android.content.Context;

public class CategoriesDialog extends Dialog {
    public CategoriesDialog (Context context) {
        super(context);
    }
}
