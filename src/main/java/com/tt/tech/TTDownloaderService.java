/*
 * A download service whose getPublicKey hands back the key held in one static field, which every
 * instance shares.
 */
package com.tt.tech;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class TTDownloaderService extends DownloaderService
{
	/**
	 * The licence key from obb_info.xml, set by TTActivity.onCreate before the service starts.
	 */
	private static String m_publicKey = "";

	public static void setPublicKey(String publicKey)
	{
		m_publicKey = publicKey;
	}

	@Override
	public String getPublicKey()
	{
		return m_publicKey;
	}
}
