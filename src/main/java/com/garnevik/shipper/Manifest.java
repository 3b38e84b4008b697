/*
 * Holds one constant permission name string for the push provider.
 */
package com.garnevik.shipper;

public final class Manifest {

	public static final class permission {
		public static final String shipper ="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.garnevik.shipper";
	}

}
