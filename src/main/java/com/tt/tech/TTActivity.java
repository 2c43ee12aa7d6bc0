/*
 * Runs a native game inside a full-screen activity and, when needed, first fetches its expansion
 * files. At class load it loads the native library, and in onCreate it reads expansion parameters
 * from an obb_info.xml asset or built-in defaults. It then looks for the main and patch files in
 * assets, in the standard expansion location and in a development folder. If any are missing, it
 * starts a downloader service and shows a progress layout instead of the game surface, then
 * recreates the activity once the download completes. The m_downloadUIInitialised flag is the
 * shared switch: lifecycle, surface and sensor callbacks reach native code only while it is false,
 * and touch events are dropped while it is true.
 */
package com.tt.tech;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.wb.lego.tcs.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TTActivity extends Activity implements SurfaceHolder.Callback, SensorEventListener, IDownloaderClient
{
	/**
	 * Log tag for every message in this class, and the bracketed prefix that most messages start
	 * with.
	 */
	private static final String PLATFORM_NAME_SDK = "TT";

	/**
	 * Each construction overwrites this static reference, so it points to the newest activity,
	 * including the one made by recreate().
	 */
	public static TTActivity instance = null;

	/**
	 * Index into m_libLoaded for the main library. At 0, only slot 0 is written by the static
	 * initializer, and every lifecycle gate reads that slot.
	 */
	static int m_libTTAppID = 0;
	/**
	 * Size of the touch slot arrays. A touch that starts while all 16 slots are taken gets no
	 * slot, so its later moves and ups are ignored.
	 */
	static int m_maxSimultanouesTouches = 16;
	/**
	 * Load result for each library. It is false if System.loadLibrary threw, and then every
	 * lifecycle and surface call into native code is skipped.
	 */
	static boolean m_libLoaded[] = new boolean[2];
	/**
	 * True once the download layout has replaced the game surface. It stays true for this
	 * instance, because only recreate() brings the game path back.
	 */
	private boolean m_downloadUIInitialised;
	/**
	 * Last downloader state shown. SetState compares against it so the status text is only
	 * rewritten when the state really changes.
	 */
	private int m_State;
	/**
	 * Proxy to the downloader service, set in onServiceConnected. The pause, resume and cellular
	 * buttons call it.
	 */
	private IDownloaderService m_remoteService;
	/**
	 * Non-null only when a download was started in onCreate. onStart and onStop use that to
	 * connect and disconnect the client.
	 */
	private IStub m_downloaderClientStub;
	private TextView m_StatusText;
	private TextView m_ProgressFraction;
	private TextView m_ProgressPercent;
	private TextView m_AverageSpeed;
	private TextView m_TimeRemaining;
	private ProgressBar m_PB;
	private Button m_PauseButton;
	private Button m_WiFiSettingsButton;
	private View m_Dashboard;
	private View m_CellMessage;
	/**
	 * Mirrors the pause button: true means the label reads resume and the next click requests a
	 * continue.
	 */
	private boolean m_StatePaused;

	private SurfaceView m_surfaceView;
	private SurfaceHolder m_surfaceHolder;
	private NuGamePadHandler m_gamePadHandler;
	private SensorManager m_sensorManager;
	/**
	 * Slot table for touches: an entry is true while its slot holds a pointer. The slot index is
	 * what native code gets as touchIndex.
	 */
	private boolean[] m_trackedTouches;
	/**
	 * Pointer id held by each slot. Ids stay stable across a gesture while pointer indexes shift,
	 * so move and up events match on these.
	 */
	private int[] m_trackedTouchIds;
	/**
	 * Full display size in pixels, set by setRealDeviceSizeInPixels, which onCreate calls only on
	 * the game path.
	 */
	private int m_realWidthPixels;
	private int m_realHeightPixels;

	/**
	 * Runs once when the class is loaded, before any instance exists, so the load result is known
	 * before onCreate calls any native method.
	 */
	static
	{
		// Load the main native library
		m_libLoaded[m_libTTAppID] = LoadLibrary("TTapp");
	}

	/**
	 * Returns false instead of propagating UnsatisfiedLinkError.
	 */
	private static boolean LoadLibrary(String libName)
	{
		// Starts true so that only the catch below can clear it.
		boolean libraryLoaded = true;
		String statusStr = "";
		try
		{
			// On Android this resolves "TTapp" to libTTapp.so in the app's native library folder.
			System.loadLibrary(libName);
		}
		catch (UnsatisfiedLinkError e)
		{
			libraryLoaded = false;
		}
		if (libraryLoaded)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] " + libName + " loaded";
			Log.v(PLATFORM_NAME_SDK, statusStr);
		}
		else
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] " + libName + " failed to load";
			Log.v(PLATFORM_NAME_SDK, statusStr);
		}
		return libraryLoaded;
	}

	/**
	 * Publishes the new object in the static field before any lifecycle callback runs.
	 */
	public TTActivity()
	{
		instance = this;
	}

	/**
	 * Absolute path of the app's private internal files folder, handed to native code in onCreate.
	 */
	private String getInternalDataPath()
	{
		File directory = getFilesDir();
		return directory.getAbsolutePath();
	}

	/**
	 * Without external storage getExternalFilesDir returns null, and the internal files folder
	 * stands in for it.
	 */
	private String getExternalDataPath()
	{
		File directory = getExternalFilesDir(null);
		if (directory == null)
			directory = getFilesDir();
		return directory.getAbsolutePath();
	}

	/**
	 * Returns a reader over the obb_info.xml asset, or over the built-in XML below if that asset
	 * can't be opened, or null if even the encoding step fails.
	 */
	private InputStreamReader openObbInfo()
	{
		InputStreamReader inputStreamReader = null;
		try
		{
			// Built-in defaults: a is the main version 1000, b the main size 1, c the patch
			// version 1000, d the patch size 0, and e is empty. With b at 1,
			// ExpansionFilesDelivered skips its size test, so nothing counts as missing and no
			// download starts. onCreate never reads f.
			String data = "" +
				        "<?xml version=\"1.0\"?>" +
				        "<obb_info>" +
				        "  <a value=\"1000\"/>" +
				        "  <b value=\"1\"/>" +
				        "  <c value=\"1000\"/>" +
				        "  <d value=\"0\"/>" +
				        "  <e value=\"\"/>" +
				        "  <f value=\"0\"/>" +
				        "  <g value=\"0\"/>" +
		                "</obb_info>";

			// The bytes are made once so that the fallback below can build a fresh stream from
			// them.
			byte[] bytes = data.getBytes("UTF-8");
			InputStream inputStream = new ByteArrayInputStream(bytes);
			try
			{
				// AssetManager.open throws IOException when no such asset exists, which sends
				// control to the fallback.
				inputStream = this.getAssets().open("obb_info.xml");
			}
			catch (Exception exception)
			{
				String statusStr = "["+PLATFORM_NAME_SDK+"] openObbInfo - failed to open obb_info.xml, using default params";
				Log.v(PLATFORM_NAME_SDK, statusStr);
				inputStream = new ByteArrayInputStream(bytes);
			}
			// InputStreamReader uses the platform default charset here, which is UTF-8 on Android.
			inputStreamReader = new InputStreamReader(inputStream);
		}
		catch (Exception exception)
		{
			String statusStr = "["+PLATFORM_NAME_SDK+"] openObbInfo - exception";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			// A null reader makes the parse in parseObbInfo fail. Its empty catch then leaves the
			// document null, and the result is an empty map.
			inputStreamReader = null;
		}
		return inputStreamReader;
	}

	/**
	 * Parses the obb_info XML into a map from tag name to value attribute. Any parse error is
	 * swallowed, and the map is then empty.
	 */
	private Map<String, String> parseObbInfo()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] parseObbInfo";
		Log.v(PLATFORM_NAME_SDK, statusStr);

		InputStreamReader inputStreamReader = openObbInfo();

		InputSource inputSource = new InputSource(inputStreamReader);
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		Document document = null;
		try
		{
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.parse(inputSource);
		} catch (Exception exception)
		{
		}

		// Collect the children of obb_info as tag name -> value attribute
		Map<String,String> obbInfo = new HashMap<String,String>();
		if (document != null)
		{
			// getElementsByTagName finds obb_info elements at any depth, but only their direct
			// child elements are read.
			NodeList nodeList = document.getElementsByTagName("obb_info");
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				NodeList childNodeList = node.getChildNodes();
				for (int j = 0; j < childNodeList.getLength(); j++)
				{
					Node childNode = childNodeList.item(j);
					// Skips the whitespace text nodes between elements.
					if (childNode.getNodeType() == Node.ELEMENT_NODE)
					{
						Element element = (Element)childNode;
						String key = element.getTagName();
						// An element with no value attribute maps to the empty string, since DOM
						// getAttribute returns "" for a missing attribute.
						String value = element.getAttribute("value");
						// A repeated tag overwrites the earlier entry, so the last one wins.
						obbInfo.put(key,value);
					}
				}
			}
		}
		return obbInfo;
	}

	/**
	 * Builds the development path. It takes the external files path up to the first "Android/",
	 * adds the fixed folder and then "<package>/obb/<name>.<version>.<package>.obb". Example:
	 * /sdcard/Android/data/pkg/files with main and 1000 gives /sdcard/ plus that folder plus
	 * /pkg/obb/main.1000.pkg.obb. If "Android/" is absent, as in the internal stand-in for
	 * missing external storage, the folder is taken whole.
	 */
	private String GetDevExpansionAPKFileName( String name ,int versionCode)
	{
		String dataFolder = getExternalDataPath();

		String prefix = "Android/";
		int indexOf = dataFolder.indexOf(prefix);
		// Without "Android/", a "/" is added so the fixed folder becomes a child of the whole
		// path.
		dataFolder = indexOf < 0 ? dataFolder + "/" : dataFolder.substring(0,indexOf);
		dataFolder += "TTGames/";
		dataFolder += getApplicationContext().getPackageName();
		dataFolder += "/obb/";
		dataFolder += name;
		dataFolder += ".";
		dataFolder += Integer.toString(versionCode);
		dataFolder += ".";
		dataFolder += getApplicationContext().getPackageName();
		dataFolder += ".obb";
		return dataFolder;
	}

	/**
	 * Checks for an asset named "<name>.<version>.0000.jpg", for example main with 1000 gives
	 * "main.1000.0000.jpg". It opens and closes the asset, and any exception counts as absent.
	 */
	public boolean DoesAssetsOBBExist(String name ,int versionCode)
	{
		String assetsFileName = "";
		assetsFileName+= name;
		assetsFileName += ".";
		assetsFileName += Integer.toString(versionCode);
		assetsFileName += ".0000.jpg";

		String statusStr = "["+PLATFORM_NAME_SDK+"] assetsFileName = " + assetsFileName;
		Log.v(PLATFORM_NAME_SDK, statusStr);
		boolean success = false;
		try
		{
			InputStream inputStream = this.getAssets().open(assetsFileName);
			inputStream.close();
			success = true;
		}
		catch (Exception exception)
		{
			success = false;
		}
		return success;
	}

	/**
	 * Decides whether the expansion files are present, trying the assets, then the standard
	 * expansion location, then the development path.
	 */
	private boolean ExpansionFilesDelivered(int mainVersion,int mainSize,int patchVersion,int patchSize )
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] ExpansionFilesDelivered";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		boolean mainMissing = false;
		boolean patchMissing = false;


		// With mainSize of 0 or 1, neither file is checked, so the method returns true at once.
		if (mainSize > 1)
		{
			mainMissing = !DoesAssetsOBBExist("main",mainVersion);
			if (mainMissing)
			{
				// The library builds the standard name "main.<version>.<package>.obb".
				String fileName = Helpers.getExpansionAPKFileName(this, true, mainVersion);
				statusStr = "["+PLATFORM_NAME_SDK+"] mainFileName = " + fileName;
				Log.v(PLATFORM_NAME_SDK, statusStr);
				// Helpers.doesFileExist also compares the file length with mainSize. Passing false
				// means a file of the wrong size is reported missing but not deleted.
				mainMissing = !Helpers.doesFileExist(this, fileName, mainSize, false);
				// The patch is checked only inside this branch, that is only when the main file
				// was not found among the assets.
				if (patchSize > 0)
				{
					patchMissing = !DoesAssetsOBBExist("patch",patchVersion);
					if (patchMissing)
					{
						fileName = Helpers.getExpansionAPKFileName(this, false, patchVersion);
						statusStr = "["+PLATFORM_NAME_SDK+"] patchFileName = " + fileName;
						Log.v(PLATFORM_NAME_SDK, statusStr);
						patchMissing = !Helpers.doesFileExist(this, fileName, patchSize, false);
					}
				}
			}
		}

		// Check for the dev versions of the obb
		if (mainMissing)
		{
			String name = "main";
			String devObbFileName = GetDevExpansionAPKFileName(name, mainVersion);
			statusStr = "["+PLATFORM_NAME_SDK+"] mainDevFilename = " + devObbFileName;
			Log.v(PLATFORM_NAME_SDK, statusStr);
			File mainDevFile = new File(devObbFileName);
			if (mainDevFile.exists())
				mainMissing = false;
		}

		if (patchMissing)
		{
			String name = "patch";
			String devObbFileName = GetDevExpansionAPKFileName(name, patchVersion);
			statusStr = "["+PLATFORM_NAME_SDK+"] patchDevFilename = " + devObbFileName;
			Log.v(PLATFORM_NAME_SDK, statusStr);
			File patchDevFile = new File(devObbFileName);
			if (patchDevFile.exists())
				patchMissing = false;
		}

		// Example: main found at the development path and patch size 0 gives true and true, so no
		// download starts.
		return ((!mainMissing) && (!patchMissing));
	}
	/**
	 * Changes the status text only on a real state change, using the library's string resource for
	 * that state.
	 */
	private void SetState(int newState)
	{
		if (m_State != newState)
		{
			m_State = newState;
			m_StatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
		}
	}
	/**
	 * Keeps the flag and the button label in step: true shows resume, false shows pause.
	 */
	private void SetButtonPausedState(boolean paused)
	{
		m_StatePaused = paused;
		int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
		m_PauseButton.setText(stringResourceID);
	}

	/**
	 * Swaps the content view for the download layout and wires its buttons. The handlers use
	 * m_remoteService, which is only set once onServiceConnected has run.
	 */
	private void InitializeDownloadUI()
	{
		setContentView(R.layout.main);
		m_PB = findViewById(R.id.progressBar);
		m_StatusText = findViewById(R.id.statusText);
		m_ProgressFraction = findViewById(R.id.progressAsFraction);
		m_ProgressPercent = findViewById(R.id.progressAsPercentage);
		m_AverageSpeed = findViewById(R.id.progressAverageSpeed);
		m_TimeRemaining = findViewById(R.id.progressTimeRemaining);
		m_Dashboard = findViewById(R.id.downloaderDashboard);
		m_CellMessage = findViewById(R.id.approveCellular);
		m_PauseButton = findViewById(R.id.pauseButton);
		m_WiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

		m_PauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The request sent depends on the current flag, and the flag is flipped only
				// afterwards.
				if (m_StatePaused)
				{
					m_remoteService.requestContinueDownload();
				}
				else
				{
					m_remoteService.requestPauseDownload();
				}
				SetButtonPausedState(!m_StatePaused);
			}
		});

		m_WiFiSettingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		Button resumeOnCell = findViewById(R.id.resumeOverCellular);
		resumeOnCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Grants the cellular flag before asking to continue, so the resumed download may
				// use mobile data. The message is hidden at once rather than on the next state
				// change.
				m_remoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
				m_remoteService.requestContinueDownload();
				m_CellMessage.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Finds the full display size. getMetrics can leave out system bars, so newer platform methods
	 * replace those values when they are available.
	 */
	private void setRealDeviceSizeInPixels() {

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		m_realWidthPixels = displayMetrics.widthPixels;
		m_realHeightPixels = displayMetrics.heightPixels;
		// On API 14 to 16, the hidden getRawWidth and getRawHeight are called by reflection. If
		// that fails, the getMetrics values stay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Use Reflection to get real dimensions:
			try {
				m_realWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				m_realHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception e) {
			}
		}
		// API 17 and later offer getRealSize, which fills the Point in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// newer 4.2 devices:
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				m_realWidthPixels = realSize.x;
				m_realHeightPixels = realSize.y;
			} catch (Exception e) {
			}
		}
		String statusStr = "Real device width "+m_realWidthPixels;
		Log.v(PLATFORM_NAME_SDK, statusStr);
		statusStr = "Real device height "+m_realHeightPixels;
		Log.v(PLATFORM_NAME_SDK, statusStr);
	}

	/**
	 * Sets up the activity. The order matters: nativeCacheJNIVars runs before the other native
	 * calls, window features are requested before any setContentView, and the native side gets the
	 * expansion parameters before the expansion check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Call super";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onCreate(savedInstanceState);

		// Cache the JNI and local native methods from Java
		nativeCacheJNIVars();
		nativeSetManufacturer(Build.MANUFACTURER);
		nativeSetModel(Build.MODEL);

		// Set the screen always on
		statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Call getWindow().addFlags";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Fullscreen the device
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window.requestFeature must come before content is added. Both setContentView calls come
		// later in this method.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Call pm.newWakeLock";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		// Init joystick support
		statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Call initJoyStickSupport";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		m_gamePadHandler = new NuGamePadHandler();
		m_gamePadHandler.initJoyStickSupport();


		// Create a surface to render on
		statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Create SurfaceView";
		Log.v(PLATFORM_NAME_SDK, statusStr);

		// The surface view and its callbacks are made on both paths, but it only becomes the
		// content view when no download UI is shown.
		m_surfaceView = new SurfaceView(this);
		m_surfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		m_surfaceHolder = m_surfaceView.getHolder();
		m_surfaceHolder.addCallback(this);

		// Get the version name and codes
		String versionName = "1.0.0";
		try
		{
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
		}

		// Parse obb_info.xml and send it to native code
		Map<String,String> obbInfo = parseObbInfo();
		// Each of a, b, c, d and g must be present and numeric, because Integer.parseInt throws on
		// null or non-numeric text.
		int mainVersion = Integer.parseInt(obbInfo.get("a"));
		int mainSize = Integer.parseInt(obbInfo.get("b"));
		int patchVersion = Integer.parseInt(obbInfo.get("c"));
		int patchSize = Integer.parseInt(obbInfo.get("d"));
		String obfuscatedPublicKey = obbInfo.get("e");
		int forceETC1 = Integer.parseInt(obbInfo.get("g"));

		// The key is padded, base64 encoded and XOR'd with a short key string
		if (obfuscatedPublicKey.length() > 0)
		{
			// Drops the first 1892 and the last 2204 characters before decoding. A string shorter
			// than 4096 characters makes substring throw.
			int end = obfuscatedPublicKey.length() - 2204;
			obfuscatedPublicKey = obfuscatedPublicKey.substring(1892, end);
			// The decoded bytes become a String in the platform default charset before the XOR
			// pass.
			String decodedKey = new String(Base64.decode(obfuscatedPublicKey, Base64.DEFAULT));
			char[] xorKey = "TTGames".toCharArray();
			char[] message = decodedKey.toCharArray();
			int messageLength = message.length;
			int xorKeyLength = xorKey.length;
			char[] decodedMessage = new char[messageLength];
			for (int i = 0; i < messageLength; i++)
			{
				// i % xorKeyLength cycles through the key: at i = 7 the first key character is
				// used again.
				decodedMessage[i] = (char) (message[i] ^ xorKey[i % xorKeyLength]);
			}
			obfuscatedPublicKey = new String(decodedMessage);
		}

		// Sent before the presence check, so native code gets the values whether or not a download
		// follows.
		nativeSetObbInfo(mainVersion, mainSize, patchVersion, patchSize, versionName, forceETC1);
		// The downloader service gets an empty string when e is empty.
		TTDownloaderService.setPublicKey(obfuscatedPublicKey);

		// Now look to see if the obb main and patch file exist. If they don't
		// start the downloader service to fetch them
		boolean expansionFilesDelivered = ExpansionFilesDelivered(mainVersion, mainSize, patchVersion, patchSize );
		m_downloadUIInitialised = false;
		if (!expansionFilesDelivered)
		{
			statusStr = "onCreate - ExpansionFilesDelivered returned false!";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			// Build an Intent to start this activity from the Notification
			try
			{
				// Copies the launch action and categories so that the download notification
				// reopens this activity the same way it was started.
				Intent launchIntent = getIntent();
				Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
				intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
				if (launchIntent.getCategories() != null)
				{
					for (String category : launchIntent.getCategories())
					{
						intentToLaunchThisActivityFromNotification.addCategory(category);
					}
				}
				// FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes
				// its extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
				// The library does its own check. NO_DOWNLOAD_REQUIRED means it found nothing to
				// fetch, and then the game path continues even though the check above failed.
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, TTDownloaderService.class);
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
				{
					statusStr = "Download service has started!";
					Log.v(PLATFORM_NAME_SDK, statusStr);
					// The stub is created here but only connected in onStart, which runs after
					// onCreate.
					m_downloaderClientStub = DownloaderClientMarshaller.CreateStub(this, TTDownloaderService.class);
					InitializeDownloadUI();
					m_downloadUIInitialised = true;
				}
			} catch (PackageManager.NameNotFoundException e)
			{
				statusStr = "Cannot find own package! MAYDAY!";
				Log.v(PLATFORM_NAME_SDK, statusStr);
				e.printStackTrace();
			}
		}


		// Check for a camera flash
		int hasFlash = 0;
		// Passed to native code as 0 or 1.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
			hasFlash = 1;
		nativeSetCaps(hasFlash);

		// Pass on this to the native code
		statusStr = "onCreate - Call nativeOnCreate";
		Log.v(PLATFORM_NAME_SDK, statusStr);


		// Get the data paths from android environment
		String internalPath = getInternalDataPath();
		String externalPath = getExternalDataPath();


		// Get the language from android env
		String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		statusStr = "onCreate - language = " + language;
		Log.v(PLATFORM_NAME_SDK, statusStr);

		nativeSetPaths(internalPath, externalPath);
		nativeSetLanguage(language);
		nativeSetAndroidVersion(Build.VERSION.RELEASE);
		nativeSetAssetManager(getAssets());

		// Every slot starts free before the first touch arrives.
		m_trackedTouches = new boolean[m_maxSimultanouesTouches];
		m_trackedTouchIds = new int[m_maxSimultanouesTouches];
		for (int i = 0; i < m_maxSimultanouesTouches; i++)
			m_trackedTouches[i] = false;


		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Creates the process-wide cookie sync instance from the application context.
		CookieSyncManager.createInstance(getApplicationContext());

		// Only the game path starts native code here. After a completed download, recreate() runs
		// onCreate again, and if the files are then found, this branch runs.
		if (!m_downloadUIInitialised)
		{
			// Set the main surface view as our content
			setContentView(m_surfaceView);

			nativeOnCreate();
			setRealDeviceSizeInPixels();
		}

		statusStr = "["+PLATFORM_NAME_SDK+"] onCreate - Finished";
		Log.v(PLATFORM_NAME_SDK, statusStr);
	}

	@Override
	protected void onDestroy()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onDestroy";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onStart";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onStart();
		// Paired with the disconnect in onStop, so the stub is bound only while the activity is
		// visible.
		if (m_downloaderClientStub != null)
		{
			m_downloaderClientStub.connect(this);
		}
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] onStart - Call nativeOnStart";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeOnStart();
		}
		// Starts an analytics session on each onStart; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onResume";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onResume();
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] onResume - Call nativeOnResume";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeOnResume();
		}

		if (m_sensorManager != null)
		{
			// Registered in onResume and removed in onPause, so no readings arrive while paused.
			// With the download UI up, onSensorChanged ignores them.
			m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onPause";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onPause();
		if (m_sensorManager != null)
			m_sensorManager.unregisterListener(this);
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] onPause - Call nativeOnPause";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeOnPause();
		}

	}

	@Override
	protected void onStop()
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] onStop";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		super.onStop();
		if (m_downloaderClientStub != null)
		{
			m_downloaderClientStub.disconnect(this);
		}
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] onStop - Call nativeOnStop";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeOnStop();
		}
		FlurryAgent.onEndSession(this);
	}
	/**
	 * Sends joystick motion to native code: HAT_X and HAT_Y give the d-pad, X and Y the left
	 * stick, Z and RZ the right stick. Other sources return false so the framework can dispatch
	 * them elsewhere.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Only motion events that come from a joystick are handled here
		boolean handled = true;
		if (event.getSource() == InputDevice.SOURCE_JOYSTICK)
		{
			// Get the various axis values
			float xaxisDpad = event.getAxisValue(MotionEvent.AXIS_HAT_X);
			float yaxisDpad = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
			float xaxisLStick = event.getAxisValue(MotionEvent.AXIS_X);
			float yaxisLStick = event.getAxisValue(MotionEvent.AXIS_Y);
			float xaxisRStick = event.getAxisValue(MotionEvent.AXIS_Z);
			float yaxisRStick = event.getAxisValue(MotionEvent.AXIS_RZ);

			// Update the native code
			nativeUpdateGamepadAxisValues(xaxisDpad, yaxisDpad, xaxisLStick, yaxisLStick,
					xaxisRStick, yaxisRStick);

		}
		else
		{
			handled = false;
		}
		return handled;
	}

	/**
	 * Volume keys return false so the system still changes the volume. Every other key, back
	 * included, is consumed and sent to native code, so the base class back handling does not run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN))
		{
			nativeOnKeyUp(keyCode);
		}
		else
			handled = false;
		return handled;
	}

	/**
	 * Mirrors onKeyUp: volume keys go back to the system, and every other key press goes to native
	 * code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN))
		{
			nativeOnKeyDown(keyCode);
		}
		else
			handled = false;
		return handled;
	}

	/**
	 * Called once the stub has bound to the service. Registering the client messenger lets
	 * progress and state callbacks reach this activity.
	 */
	@Override
	public void onServiceConnected(Messenger m) {
		m_remoteService = DownloaderServiceMarshaller.CreateProxy(m);
		m_remoteService.onClientUpdated(m_downloaderClientStub.getMessenger());
	}

	/**
	 * Maps Android pointers onto the fixed slot table and reports each change to native code by
	 * slot index and pointer id. It always returns true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_downloadUIInitialised)
			return true;

		// Don't handle joystick class events here
		if (event.getSource() == InputDevice.SOURCE_CLASS_JOYSTICK)
			return true;

		boolean handled = true;

		int pointerCount = event.getPointerCount();
		int action = event.getActionMasked();
		// For MOVE and CANCEL every pointer in the event is visited, while DOWN and UP carry a
		// single pointer.
		for(int i=0; i < pointerCount; i++)
		{
			int pointerIndex = i;
			int id = event.getPointerId(pointerIndex);

			// A POINTER_DOWN or POINTER_UP concerns only the pointer at getActionIndex. Setting
			// pointerCount to 1 ends the loop after that one pointer. Example: a second finger
			// lands, the action index is 1, and only pointer 1 is reported.
			if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN)
			{
				// Resolve which pointers are actually being used in the action
				pointerIndex = event.getActionIndex();
				id = event.getPointerId(pointerIndex);
				pointerCount = 1;
			}
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// Find the first free id
				for (int j=0; j<m_maxSimultanouesTouches; j++)
				{
					if (!m_trackedTouches[j])
					{
						float x = event.getX(pointerIndex);
						float y = event.getY(pointerIndex);

						m_trackedTouchIds[j] = id;
						m_trackedTouches[j] = true;
						nativeOnTouchDown(j, id, x, y);
						break;
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				for (int j=0; j<m_maxSimultanouesTouches; j++)
				{
					// Matches on the pointer id, because a pointer's index can change between
					// events.
					if (m_trackedTouches[j] && (m_trackedTouchIds[j] == id))
					{

						float x = event.getX(pointerIndex);
						float y = event.getY(pointerIndex);
						nativeOnTouchMove(j, id, x, y);
						break;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				for (int j=0; j<m_maxSimultanouesTouches; j++)
				{
					if (m_trackedTouches[j] && (m_trackedTouchIds[j] == id))
					{
						// The slot is freed before the native call, so a new touch in the same
						// event can reuse it.
						m_trackedTouches[j] = false;
						nativeOnTouchUp(j, id);
						break;
					}
				}
				break;
			}
			}
		}

		return handled;
	}

	/**
	 * Sends the surface again, then the physical screen size in millimetres, using the larger of
	 * densityDpi and the measured dpi on each axis. Example: 1080 px with xdpi 400 and densityDpi
	 * 480 uses 480, giving 2.25 in, or 57.15 mm.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] surfaceChanged";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] surfaceChanged - Call nativeSetSurface";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeSetSurface(holder.getSurface());
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float DPIX = dm.xdpi;
		if(dm.densityDpi > dm.xdpi)
			DPIX = dm.densityDpi;
		float DPIY = dm.ydpi;
		if(dm.densityDpi > dm.ydpi)
			DPIY = dm.densityDpi;
		float physicalWidthInInches = dm.widthPixels / DPIX;
		float physicalHeightInInches = dm.heightPixels / DPIY;
		nativeSetScreenDimesions(25.4f*physicalWidthInInches,25.4f*physicalHeightInInches);
	}

	/**
	 * Hands the new surface to native code on the game path.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] surfaceCreated";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] surfaceCreated";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeSetSurface(holder.getSurface());
		}
	}

	/**
	 * Sends null so native code stops drawing before the surface is released.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		String statusStr = "["+PLATFORM_NAME_SDK+"] surfaceDestroyed";
		Log.v(PLATFORM_NAME_SDK, statusStr);
		if (m_libLoaded[m_libTTAppID] && !m_downloadUIInitialised)
		{
			statusStr = "["+PLATFORM_NAME_SDK+"] surfaceDestroyed - Call nativeSetSurface(null)";
			Log.v(PLATFORM_NAME_SDK, statusStr);
			nativeSetSurface(null);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * Passes the display rotation with the raw x, y and z readings, so native code can map the
	 * axes to the screen. A log line is written for every event.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (!m_downloadUIInitialised && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			float xValue = event.values[0];
			float yValue = event.values[1];
			float zValue = event.values[2];
			nativeOnSensorUpdate(rotation, xValue,yValue,zValue);
		}
		String statusStr = "["+PLATFORM_NAME_SDK+"] LTM onSensorChanged event";
		Log.v(PLATFORM_NAME_SDK, statusStr);
	}


	/**
	 * Updates the download dashboard from a library progress report.
	 */
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		m_AverageSpeed.setText(getString(R.string.kilobytes_per_second,	Helpers.getSpeedString(progress.mCurrentSpeed)));
		m_TimeRemaining.setText(getString(R.string.time_remaining,Helpers.getTimeRemaining(progress.mTimeRemaining)));

		// The 64-bit byte counts are shifted right by 8, dividing by 256, so they fit the int
		// range of ProgressBar. Example: 1,000,000,000 bytes becomes a maximum of 3,906,250.
		m_PB.setMax((int) (progress.mOverallTotal >> 8));
		m_PB.setProgress((int) (progress.mOverallProgress >> 8));
		// The percentage uses the unshifted longs: 512 of 2048 gives 25%.
		m_ProgressPercent.setText(Long.toString(progress.mOverallProgress* 100 / progress.mOverallTotal) + "%");
		m_ProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal));
	}

	/**
	 * Static, so analytics events can be logged without an activity reference.
	 */
	public static void FlurryEvent(String eventText)
	{
		Log.d(PLATFORM_NAME_SDK, "[FLURRY] Event: "+eventText);
		FlurryAgent.logEvent(eventText);
	}
	/**
	 * Turns each downloader state into dashboard and cellular-message visibility, the progress bar
	 * mode and the pause label. On completion it restarts the activity.
	 */
	@Override
	public void onDownloadStateChanged(int newState)
	{
		SetState(newState);
		boolean showDashboard = true;
		boolean paused;
		boolean indeterminate;
		boolean showCellMessage = false;
		boolean restartActivityOnCompleted = false;

		switch (newState)
		{
		// showDashboard keeps its initial true in the cases that don't set it.
		case IDownloaderClient.STATE_IDLE:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_IDLE");
			paused = false;
			indeterminate = true;
			break;
		case IDownloaderClient.STATE_FETCHING_URL:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_FETCHING_URL");
			showDashboard = true;
			paused = false;
			indeterminate = true;
			break;

		case IDownloaderClient.STATE_CONNECTING:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_CONNECTING");
			showDashboard = true;
			paused = false;
			indeterminate = true;
			break;

		case IDownloaderClient.STATE_DOWNLOADING:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_DOWNLOADING");
			paused = false;
			showDashboard = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_FAILED_CANCELED:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_FAILED_CANCELED");
			paused = true;
			showDashboard = false;
			indeterminate = false;
			break;
		case IDownloaderClient.STATE_FAILED:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_FAILED");
			paused = true;
			showDashboard = false;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_FAILED_FETCHING_URL");
			paused = true;
			showDashboard = false;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_FAILED_UNLICENSED");
			paused = true;
			showDashboard = false;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_PAUSED_NEED_CELLULAR_PERMISSION");
			showDashboard = false;
			paused = true;
			indeterminate = false;
			showCellMessage = true;
			break;

		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION");
			showDashboard = false;
			paused = true;
			indeterminate = false;
			showCellMessage = true;
			break;

		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_PAUSED_BY_REQUEST");
			paused = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_ROAMING:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_PAUSED_ROAMING");
			paused = true;
			indeterminate = false;
			break;

		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_PAUSED_SDCARD_UNAVAILABLE");
			paused = true;
			indeterminate = false;
			break;
		case IDownloaderClient.STATE_COMPLETED:
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - STATE_COMPLETED");
			showDashboard = false;
			paused = false;
			indeterminate = false;
			restartActivityOnCompleted = true;
			break;

		default:
			paused = true;
			indeterminate = true;
			showDashboard = true;
			break;
		}

		// Visibility is only changed when it differs from the current value.
		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		if (m_Dashboard.getVisibility() != newDashboardVisibility)
		{
			m_Dashboard.setVisibility(newDashboardVisibility);
		}
		int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
		if (m_CellMessage.getVisibility() != cellMessageVisibility)
		{
			m_CellMessage.setVisibility(cellMessageVisibility);
		}

		m_PB.setIndeterminate(indeterminate);
		SetButtonPausedState(paused);

		// Recreate the activity once the download has completed
		if (restartActivityOnCompleted)
		{
			Log.v(PLATFORM_NAME_SDK, "[TT] *********************************** onDownloadStateChanged - Restarting Activity");
			// recreate() builds a new instance whose onCreate checks the files again, and finding
			// them there shows the game surface.
			recreate();
		}
	}


	// Cache the Java to JNI variables
	public static native void nativeCacheJNIVars();

	// Update the gamepad axis data
	public static native void nativeUpdateGamepadAxisValues(float xaxisDpad, float yaxisDpad,
			float xaxisLStick, float yaxisLStick, float xaxisRStick, float yaxisRStick);

	// Method to add a user
	public static native void nativeAddUser(String username);

	// Set the manufacturer of the phone
	public static native void nativeSetManufacturer(String manufacturer);

	// Set the model of the phone
	public static native void nativeSetModel(String model);

	// Set the obb info
	public static native void nativeSetObbInfo(
			int mainVersion,int mainSize,
			int patchVersion,int patchSize,
			String version, int forceETC1);

	// Tell the game the activity has started
	public static native void nativeOnStart();

	// Tell the game about the screen dimension
	public static native void nativeSetScreenDimesions(float widthInMillimeters,float heightInMillimeters);

	// Tell the game what paths to use
	public static native void nativeSetPaths(String internalFilepath, String externalFilepath);

	// Tell the game what language to use
	public static native void nativeSetLanguage(String language);

	// Tell the game what version of Android we're running on
	public static native void nativeSetAndroidVersion(String androidVersion);

	// Tell the game if we have the device caps needed for the game
	public static native void nativeSetCaps(int hasFlash);

	// Tell the game what asset manager to use
	public static native void nativeSetAssetManager(AssetManager assetManager);

	// Tell the game the activity has been created
	public static native void nativeOnCreate();

	// Tell the game the activity has resumed
	public static native void nativeOnResume();

	// Tell the game the activity has paused
	public static native void nativeOnPause();

	// Tell the game the activity has stopped
	public static native void nativeOnStop();

	// Pass the render surface (or null) to the native code
	public static native void nativeSetSurface(Surface surface);

	// Pass on accelerometer readings to the driver
	public static native void nativeOnSensorUpdate(int rotation, float xValue, float yValue, float zValue);

	// Pass on touch events to the native driver
	public static native void nativeOnTouchDown(int touchIndex, int id, float x, float y);
	/**
	 * Reports a moved pointer by the slot it holds and its pointer id.
	 */
	public static native void nativeOnTouchMove(int touchIndex, int id, float x, float y);
	/**
	 * Reports a released or cancelled pointer by slot and id. The slot is already free on the Java
	 * side.
	 */
	public static native void nativeOnTouchUp(int touchIndex, int id);

	// Pass on key events to the native driver
	public static native void nativeOnKeyDown(int keyCode);
	/**
	 * Receives every released key except volume up and volume down.
	 */
	public static native void nativeOnKeyUp(int keyCode);
}
