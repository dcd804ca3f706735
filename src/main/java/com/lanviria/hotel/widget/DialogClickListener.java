/*
 * Abstract base that adds nothing to DialogInterface.OnClickListener; subclasses supply onClick.
 */
package com.lanviria.hotel.widget;

import android.content.DialogInterface;

public abstract class DialogClickListener implements DialogInterface.OnClickListener {
}
