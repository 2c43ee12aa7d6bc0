/*
 * Part of a small replacement for the expansion downloader library, which no registry here
 * serves: one progress report of the download service.
 */
package com.google.android.vending.expansion.downloader;

/**
 * Unlike the library's class, this one is not Parcelable.
 */
public class DownloadProgressInfo
{
	/** Bytes of all files. */
	public long mOverallTotal;
	/** Bytes downloaded so far. */
	public long mOverallProgress;
	/** Milliseconds left. */
	public long mTimeRemaining;
	/** Kilobytes per second. */
	public float mCurrentSpeed;
}
