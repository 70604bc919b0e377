/*
 * Caches the add-button row's views on the row's tag for reuse.
 */
package com.elvoro.bc.deviceconfig;

import android.widget.Button;
import android.widget.LinearLayout;

class AddButtonHold
{
	public LinearLayout addButtonLayout;
	public Button addButton;
}
