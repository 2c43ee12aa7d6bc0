/*
 * Robolectric tests of TTActivity's expansion-file path: which obb_info values reach the engine,
 * where the main file is looked for, and the download screen shown while it is missing. setUp
 * ships an obb_info.xml asset for every test. downloadScreen binds a recording Handler as the
 * download service, and report and send use the client Messenger it captured to play the service's
 * messages into the activity. The main looper is idled after each step so the activity has handled
 * a message before the asserts. The last test binds TTDownloaderService's own binder instead of
 * the recorder.
 */
package com.tt.tech;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.wb.lego.tcs.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest
{
	/**
	 * A main file of version 7 and 5 bytes, no patch, no key.
	 */
	private static final String OBB_INFO = "<?xml version=\"1.0\"?><obb_info><a value=\"7\"/><b value=\"5\"/>"
			+ "<c value=\"7\"/><d value=\"0\"/><e value=\"\"/><f value=\"0\"/><g value=\"1\"/></obb_info>";
	/**
	 * The name joins the version 7 from OBB_INFO and the package; the tests put this file under
	 * Android/obb/<package> on external storage or under TTGames/<package>/obb.
	 */
	private static final String MAIN_FILE = "main.7.com.wb.lego.tcs.obb";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the main looper by downloadScreen's handler, in arrival order, and compared whole
	 * in the button test.
	 */
	private final List<Integer> requests = new ArrayList<>();
	/**
	 * Null until downloadScreen has connected the activity, so report and send need downloadScreen
	 * to run first.
	 */
	private Messenger client;

	@Before
	public void setUp() throws IOException
	{
		// Each call zips a new asset path, so a test can add more assets on top of this one.
		Host.addAsset("obb_info.xml", OBB_INFO.getBytes());
	}

	@Test
	public void missingMainFileStartsTheDownloadInsteadOfTheEngine()
	{
		// A non-empty key set beforehand lets the last assert show that onCreate overwrote it with
		// the key from OBB_INFO.
		TTDownloaderService.setPublicKey("stale");

		TTActivity activity = Robolectric.buildActivity(TTActivity.class).create().get();

		// The numbers come from OBB_INFO; TTActivityTest, which has no such asset, sees 1000 1
		// 1000 0 and a last 0 instead.
		assertTrue(Host.logged("TTapp").contains("nativeSetObbInfo 7 5 7 0 1.0.0 1"));
		// With the main file missing, the engine is not started.
		assertFalse(Host.logged("TTapp").contains("nativeOnCreate"));
		// The cellular prompt stays hidden until a reported state asks for it.
		assertEquals(View.GONE, activity.findViewById(R.id.approveCellular).getVisibility());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TTDownloaderService.class.getName(), started.getComponent().getClassName());
		// DownloaderClientMarshaller puts the activity's PendingIntent under this extra, so the
		// service can reopen the activity.
		assertTrue(started.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT) instanceof PendingIntent);
		// The key is static, so a freshly built instance still shows what onCreate stored.
		assertEquals("", Robolectric.buildService(TTDownloaderService.class).get().getPublicKey());
	}

	@Test
	public void withoutExternalStorageTheInternalFolderStandsInAndTheDownloadStarts()
	{
		// With storage in MEDIA_UNKNOWN, both engine paths fall back to the internal files folder,
		// and the file check still fails, so the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);

		Robolectric.buildActivity(TTActivity.class).create();

		String internal = app.getFilesDir().getAbsolutePath();
		assertTrue(Host.logged("TTapp").contains("nativeSetPaths " + internal + " " + internal));
		assertEquals(TTDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void mainFileInTheAssetsTheStandardFolderOrTheDevelopmentFolderStartsTheGame() throws IOException
	{
		File standard = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.wb.lego.tcs/" + MAIN_FILE);
		String external = app.getExternalFilesDir(null).getAbsolutePath();
		// The development folder sits beside Android/ on the same storage: for an external files
		// dir /sd/Android/data/pkg/files it is /sd/TTGames/com.wb.lego.tcs/obb.
		File development = new File(external.substring(0, external.indexOf("Android/")), "TTGames/com.wb.lego.tcs/obb/" + MAIN_FILE);

		// 4 bytes differs from OBB_INFO's size of 5, so this file does not count.
		write(standard, 4);
		assertFalse("a file of another size", startsTheGame());
		write(standard, 5);
		assertTrue("the standard file", startsTheGame());
		// Each location is removed before the next is tried, so only one can start the game.
		standard.delete();
		// The development copy counts with a single byte, so its size is not checked against 5.
		write(development, 1);
		assertTrue("the development copy", startsTheGame());
		development.delete();
		// With both files gone, only this asset, named main.<version>.0000.jpg, can start the
		// game.
		Host.addAsset("main.7.0000.jpg", new byte[1]);
		assertTrue("the copy in the assets", startsTheGame());
	}

	@Test
	public void stateReportsUpdateTheDownloadScreenWhileTheStubIsConnected()
	{
		ActivityController<TTActivity> controller = downloadScreen();
		TTActivity activity = controller.get();

		// Each report goes through the IStub's handler to onDownloadStateChanged, and assertScreen
		// reads the status text, dashboard, cellular prompt, pause label and bar mode.
		report(IDownloaderClient.STATE_DOWNLOADING);
		assertScreen(activity, R.string.state_downloading, View.VISIBLE, View.GONE, "Pause", false);
		report(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
		assertScreen(activity, R.string.state_paused_wifi_unavailable, View.GONE, View.VISIBLE, "Resume", false);
		report(IDownloaderClient.STATE_FAILED_UNLICENSED);
		assertScreen(activity, R.string.state_failed_unlicensed, View.GONE, View.GONE, "Resume", false);
		// 99 is no known state, so it reaches the fallback text with an indeterminate bar.
		report(99);
		assertScreen(activity, R.string.state_unknown, View.VISIBLE, View.GONE, "Resume", true);
		// Stopping disconnects the IStub, which unbinds the one connection that start made.
		controller.stop();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void progressReportFillsTheDashboard()
	{
		TTActivity activity = downloadScreen().get();
		DownloadProgressInfo progress = new DownloadProgressInfo();
		// 3 GiB total and 1 GiB done make one third, shown as 33% and as 1024.00MB / 3072.00MB.
		progress.mOverallTotal = 3L << 30;
		progress.mOverallProgress = 1L << 30;
		// 3 723 000 ms is 1 h 2 min 3 s, shown as 1:02:03.
		progress.mTimeRemaining = 3723000;
		progress.mCurrentSpeed = 512.5f;

		send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, progress));

		assertEquals("512.50 KB/s", text(activity, R.id.progressAverageSpeed));
		assertEquals("Time left: 1:02:03", text(activity, R.id.progressTimeRemaining));
		assertEquals("33%", text(activity, R.id.progressAsPercentage));
		assertEquals("1024.00MB / 3072.00MB", text(activity, R.id.progressAsFraction));
		ProgressBar bar = activity.findViewById(R.id.progressBar);
		// 3 << 30 bytes is past Integer.MAX_VALUE, so the bar holds the byte counts divided by
		// 256: 3 << 22 and 1 << 22.
		assertEquals(3 << 22, bar.getMax());
		assertEquals(1 << 22, bar.getProgress());
	}

	@Test
	public void buttonsPauseResumeOpenWifiSettingsAndResumeOverCellular()
	{
		TTActivity activity = downloadScreen().get();
		report(IDownloaderClient.STATE_DOWNLOADING);

		// The first click pauses and relabels the button Resume; the second click continues.
		click(activity, R.id.pauseButton);
		assertEquals("Resume", text(activity, R.id.pauseButton));
		click(activity, R.id.pauseButton);
		report(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
		// Resume over cellular sends the download flags with value 1, then a continue, and hides
		// the prompt again.
		click(activity, R.id.resumeOverCellular);
		// The Wi-Fi button sends nothing to the service; it only starts the system settings
		// activity.
		click(activity, R.id.wifiSettingsButton);

		// MSG_REQUEST_CLIENT_UPDATE was recorded first, when the activity connected during
		// downloadScreen.
		assertEquals(asList(DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE,
				DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD,
				DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD,
				DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS * 10 + 1,
				DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD), requests);
		assertEquals(View.GONE, activity.findViewById(R.id.approveCellular).getVisibility());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void completedDownloadRecreatesTheActivityWhichStartsTheGame() throws IOException
	{
		TTActivity downloading = downloadScreen().get();
		// The file appears only after the download screen is up, so only a new activity can find
		// it.
		write(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.wb.lego.tcs/" + MAIN_FILE), 5);
		// Clearing the log ties the nativeOnCreate check to the recreated activity.
		ShadowLog.clear();

		report(IDownloaderClient.STATE_COMPLETED);

		// TTActivity.instance is static, and the new activity replaces it.
		assertNotSame(downloading, TTActivity.instance);
		assertTrue(Host.logged("TTapp").contains("nativeOnCreate"));
	}

	@Test
	public void downloadScreenKeepsLifecycleTouchesAndSensorReadingsFromTheEngine()
	{
		ActivityController<TTActivity> controller = Robolectric.buildActivity(TTActivity.class).create();
		SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		// A bare Handler answers the bind, so start connects without recording anything.
		bindService(new Messenger(new Handler(Looper.getMainLooper())));
		ShadowLog.clear();
		// On the download screen, start and resume must not call nativeOnStart or nativeOnResume,
		// so the empty log also covers them.
		controller.start().resume();

		// The touch is still consumed, yet no touch line reaches the engine.
		assertTrue(controller.get().dispatchTouchEvent(TTActivityTest.touch(MotionEvent.ACTION_DOWN, 0, 7)));
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());

		assertEquals(asList(), Host.logged("TTapp"));
	}

	@Test
	public void alarmBroadcastStartsTheDownloadService()
	{
		// A bare broadcast intent is enough for the receiver to start the download service.
		new TTAlarmReceiver().onReceive(app, new Intent(app, TTAlarmReceiver.class));

		assertEquals(TTDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void downloadServiceReportsItsStateAndTheLicenceCheckRefuses()
	{
		ServiceController<TTDownloaderService> service = Robolectric.buildService(TTDownloaderService.class).create();
		// The activity binds TTDownloaderService's own binder here rather than the recorder.
		bindService(new Messenger(service.get().onBind(null)));
		TTActivity activity = Robolectric.buildActivity(TTActivity.class).create().start().get();
		// Idling delivers the connection and the service's first state report.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.state_idle), text(activity, R.id.statusText));

		// The pause goes to the service, which answers with the paused-by-request state.
		click(activity, R.id.pauseButton);
		assertEquals(activity.getString(R.string.state_paused_by_request), text(activity, R.id.statusText));

		// Starting the service runs its licence check, which refuses and reports the unlicensed
		// state.
		service.startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.state_failed_unlicensed), text(activity, R.id.statusText));
	}

	/**
	 * Starts the download screen, bound to a stand-in for a licensed download service that records
	 * each request (flags as what * 10 + flags) and keeps the client's Messenger.
	 */
	private ActivityController<TTActivity> downloadScreen()
	{
		// The binder is registered before the activity exists, so the bind made by start finds it.
		bindService(new Messenger(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Each request is recorded; for MSG_SET_DOWNLOAD_FLAGS, 10 * what + arg1 keeps the
				// flag value in the recorded number.
				requests.add(msg.what == DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS ? msg.what * 10 + msg.arg1 : msg.what);
				// Only messages that set replyTo hand over the client, and the latest one wins.
				if (msg.replyTo != null)
					client = msg.replyTo;
			}
		}));
		// The main file is missing, so create shows the download screen; start binds, and idling
		// delivers onServiceConnected.
		ActivityController<TTActivity> controller = Robolectric.buildActivity(TTActivity.class).create().start();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Binding the download service hands over this Messenger's binder, as a device would.
	 */
	private void bindService(Messenger service)
	{
		// Robolectric answers every bind to this component with the given binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TTDownloaderService.class), service.getBinder());
	}

	private void report(int state)
	{
		// arg1 carries the state, as the IStub's handler reads it.
		send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
	}

	private void send(Message message)
	{
		try
		{
			client.send(message);
		}
		catch (android.os.RemoteException e)
		{
			// RemoteException is checked, so it is rethrown as a test failure.
			throw new AssertionError(e);
		}
		// Idling runs the activity's handler before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean startsTheGame()
	{
		// The log is cleared first, so a nativeOnCreate from an earlier launch cannot count.
		ShadowLog.clear();
		Robolectric.buildActivity(TTActivity.class).create();
		return Host.logged("TTapp").contains("nativeOnCreate");
	}

	private static void write(File file, int size) throws IOException
	{
		// Missing parent folders are created; the file holds size zero bytes, so only its length
		// matters.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
	}

	private static void click(TTActivity activity, int id)
	{
		activity.findViewById(id).performClick();
		// Idling lets any message the click sent reach the service and its answer reach the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(TTActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Expects, in order, the status string id, the dashboard and cellular prompt visibilities, the
	 * pause button label, and whether the bar is indeterminate.
	 */
	private static void assertScreen(TTActivity activity, int status, int dashboard, int cellMessage, String pauseButton,
			boolean indeterminate)
	{
		assertEquals(activity.getString(status), text(activity, R.id.statusText));
		assertEquals(dashboard, activity.findViewById(R.id.downloaderDashboard).getVisibility());
		assertEquals(cellMessage, activity.findViewById(R.id.approveCellular).getVisibility());
		assertEquals(pauseButton, text(activity, R.id.pauseButton));
		assertEquals(indeterminate, ((ProgressBar) activity.findViewById(R.id.progressBar)).isIndeterminate());
	}
}
