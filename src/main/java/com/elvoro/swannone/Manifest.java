/*
 * Holds this package's cloud-to-device message permission name as a constant.
 */
package com.elvoro.swannone;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.elvoro.swannone.permission.C2D_MESSAGE";
	}
}
