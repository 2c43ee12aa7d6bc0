/*
 * Part of a small replacement for the expansion downloader library, which no registry here
 * serves: starts the download service and gives the client its end of the connection.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	private static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * What the service sends its client: a new state in arg1, or a DownloadProgressInfo as obj.
	 */
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int MSG_ONDOWNLOADPROGRESS = 11;

	/**
	 * The extra that hands the service the pending intent that reopens the activity.
	 */
	public static final String EXTRA_PENDING_INTENT = "EPI";

	/**
	 * Returns NO_DOWNLOAD_REQUIRED only when the service could not be started.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException
	{
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
		// Always starts the service, whereas the library first checks whether the files still need
		// downloading.
		return context.startService(intent) != null ? DOWNLOAD_REQUIRED : NO_DOWNLOAD_REQUIRED;
	}

	/**
	 * For a broadcast: hands on the pending intent that the broadcast's intent carries.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException
	{
		return startDownloadServiceIfRequired(context, (PendingIntent) notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT), serviceClass);
	}

	/**
	 * The stub's Messenger turns the service's messages into the client's callbacks; connect binds
	 * to the service and hands the client the service's Messenger, disconnect unbinds.
	 */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService)
	{
		return new IStub()
		{
			private boolean m_bound;

			private final Messenger m_messenger = new Messenger(new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					case MSG_ONDOWNLOADSTATE_CHANGED:
						// The library sends the state in the message's data bundle; this stub
						// reads arg1.
						client.onDownloadStateChanged(msg.arg1);
						break;
					case MSG_ONDOWNLOADPROGRESS:
						client.onDownloadProgress((DownloadProgressInfo) msg.obj);
						break;
					}
				}
			});

			private final ServiceConnection m_connection = new ServiceConnection()
			{
				@Override
				public void onServiceConnected(ComponentName name, IBinder service)
				{
					client.onServiceConnected(new Messenger(service));
				}

				@Override
				public void onServiceDisconnected(ComponentName name)
				{
				}
			};

			@Override
			public Messenger getMessenger()
			{
				return m_messenger;
			}

			@Override
			public void connect(Context c)
			{
				// Unlike the library, the bind intent carries no client Messenger.
				m_bound = c.bindService(new Intent(c, downloaderService), m_connection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context c)
			{
				if (m_bound)
				{
					c.unbindService(m_connection);
					m_bound = false;
				}
			}
		};
	}
}
