/*
 * Stand-in for the licence server, which can't be had here. It refuses every check, whatever the
 * key, so nothing is ever downloaded behind it.
 */
package com.google.android.vending.licensing;

public final class LicenseServer
{
	public static boolean allowsAccess(String publicKey)
	{
		return false;
	}
}
