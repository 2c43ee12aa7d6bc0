/*
 * Part of a small replacement for the expansion downloader library, which no registry here
 * serves: the download service. Each attempt asks the licence-server stand-in, which always
 * refuses, so an attempt ends in STATE_FAILED_UNLICENSED and nothing is downloaded.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.licensing.LicenseServer;

/**
 * Only getPublicKey is abstract here, while the library's service also has getSALT and
 * getAlarmReceiverClassName.
 */
public abstract class DownloaderService extends Service
{
	private int m_state = IDownloaderClient.STATE_IDLE;
	private Messenger m_client;

	private final Messenger m_messenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// MSG_SET_DOWNLOAD_FLAGS falls through unhandled, and no progress is ever sent.
			switch (msg.what)
			{
			case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
				setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
				attemptDownload();
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
				m_client = msg.replyTo;
				sendState();
				break;
			}
		}
	});

	/**
	 * The key that the licence check is made with.
	 */
	public abstract String getPublicKey();

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		attemptDownload();
		return START_NOT_STICKY;
	}

	private void attemptDownload()
	{
		setState(IDownloaderClient.STATE_FETCHING_URL);
		if (!LicenseServer.allowsAccess(getPublicKey()))
		{
			setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
	}

	private void setState(int state)
	{
		m_state = state;
		sendState();
	}

	private void sendState()
	{
		if (m_client == null)
			return;
		try
		{
			m_client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, m_state, 0));
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}
