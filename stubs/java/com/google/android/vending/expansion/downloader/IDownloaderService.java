/*
 * Part of a small replacement for the expansion downloader library, which no registry here
 * serves: the requests a client sends the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService
{
	/**
	 * Lets the download use mobile data.
	 */
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	/**
	 * Unlike the library's interface, there is no requestAbortDownload or requestDownloadStatus.
	 */
	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags(int flags);

	/**
	 * Registers the client's Messenger, which gets the current state at once and each change after.
	 */
	void onClientUpdated(Messenger clientMessenger);
}
