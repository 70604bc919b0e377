/*
 * Callback that passes a new boolean checked state to a listener.
 */
package com.elvoro.bc.component;

public interface OnChangedListener {
	public void OnChanged(boolean checkState);
}
