package com.meldator.global.twinpop1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.network.MeldatorMemberJoinActivity;
import com.meldator.network.MeldatorUserData;

import example.server.StandInServer;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: plays Android's part for MainActivity under Robolectric on a 720x1280 screen and
 * carries out the commands given in -Dplay, e.g. "wait 3; tap 339 345; screen". The tests drive
 * the app through the same methods. The sign-up page's WebView loads and runs nothing under
 * Robolectric, so the driver loads its page and does the page's part (see join).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class Play {
	static MainActivity main;
	static Activity front;
	static StringBuilder started = new StringBuilder();
	static int notifications;
	/** The page that the sign-up activity in front shows. */
	static String page;

	@Test
	public void play() throws Exception {
		start();
		for (String command : System.getProperty("play", "").split(";")) {
			String[] word = command.trim().split(" ", 3);
			switch (word[0]) {
			case "wait":
				waitSeconds(Double.parseDouble(word[1]));
				break;
			case "tap":
				tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				break;
			case "type":
				type(word[1], word[2]);
				break;
			case "join":
				join(field(word, 1), field(word, 2));
				break;
			case "key":
				back();
				break;
			case "screen":
				System.out.print(screen());
				break;
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + command);
			}
		}
	}

	/** Word i of a command, "" where it is missing or given as "". */
	private static String field(String[] word, int i) {
		return word.length <= i || word[i].equals("\"\"") ? "" : word[i];
	}

	/** Starts the server stand-in and MainActivity, with the app's singletons as a new process has them. */
	public static MainActivity start() throws Exception {
		StandInServer.start();
		LoginManager.onDestroy();
		for (String singleton : new String[] { "com.meldator.network.MeldatorUserData",
				"com.meldator.global.twinpop1.item.ItemManager" }) {
			java.lang.reflect.Field instance = Class.forName(singleton).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		started.setLength(0);
		notifications = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		front = main;
		host();
		return main;
	}

	/** Runs the app for the given seconds, the looper's clock in step with the wall clock. */
	public static void waitSeconds(double seconds) throws Exception {
		long begin = System.currentTimeMillis();
		long frames = Math.round(seconds * 60), done = 0;
		for (long frame = 1; frame <= frames; frame++) {
			long at = frame * 1000 / 60;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at - done));
			done = at;
			long late = begin + at - System.currentTimeMillis();
			if (late > 0) {
				Thread.sleep(late);
			}
			host();
		}
	}

	/** A touch at x,y in the game's 720x1280 coordinates, origin bottom-left. */
	public static void tap(float x, float y) {
		View view = view(main);
		float px = x * view.getWidth() / 720f, py = (1280 - y) * view.getHeight() / 1280f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, px, py, 0));
		shadowOf(Looper.getMainLooper()).idle();
		host();
	}

	public static void type(String field, String text) {
		((EditText) main.findViewById(field.equals("id") ? R.id.et_id : R.id.et_pwd)).setText(text);
	}

	public static void back() {
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		host();
	}

	/**
	 * With the sign-up page in front, does what its WebView and a person on it would: submits the
	 * page's form with the id and password to the form's action, then runs the Client calls of the
	 * answering page's script on the interface that the activity registered.
	 */
	public static void join(String id, String password) throws Exception {
		if (!(front instanceof MeldatorMemberJoinActivity)) {
			throw new IllegalStateException("join: the sign-up page is not in front");
		}
		ShadowWebView web = shadowOf(webView());
		Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"(.*?)</form>", Pattern.DOTALL).matcher(page);
		form.find();
		StringBuilder data = new StringBuilder();
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.group(2));
		while (input.find()) {
			String type = attribute(input.group(1), "type");
			String value = type.equals("text") ? id : type.equals("password") ? password : attribute(input.group(1), "value");
			data.append(data.length() == 0 ? "" : "&").append(URLEncoder.encode(attribute(input.group(1), "name"), "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		page = Steps.http(new URL(new URL(web.getLastLoadedUrl()), decode(form.group(1))).toString(), data.toString());
		Object client = web.getJavascriptInterface("Client");
		Matcher call = Pattern.compile("Client\\.(\\w+)\\(('([^']*)')?\\)").matcher(page);
		while (call.find()) {
			if (call.group(3) == null) {
				client.getClass().getMethod(call.group(1)).invoke(client);
			} else {
				String text = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(call.group(3))
						.replaceAll(u -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(u.group(1), 16))));
				client.getClass().getMethod(call.group(1), String.class).invoke(client, text);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		host();
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? decode(m.group(1)) : "";
	}

	private static String decode(String html) {
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	static WebView webView() {
		return (WebView) view(front);
	}

	/** The first view of the activity's layout: MainActivity's GL view, the sign-up page's WebView. */
	static View view(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Starts the app's own activities and services that the app asked for, as Android would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void host() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		try {
			for (Intent intent; (intent = application.getNextStartedService()) != null;) {
				started.append("service ").append(intent.toUri(0)).append('\n');
				Class service = Class.forName(intent.getComponent().getClassName());
				Robolectric.buildIntentService(service, intent).create().handleIntent();
			}
			for (Intent intent; (intent = application.getNextStartedActivity()) != null;) {
				started.append("activity ").append(intent.toUri(0)).append('\n');
				ComponentName component = intent.getComponent();
				if (component != null && component.getPackageName().equals(main.getPackageName())) {
					front = Robolectric.buildActivity(
							Class.forName(component.getClassName()).asSubclass(Activity.class), intent)
							.setup().get();
					if (front instanceof MeldatorMemberJoinActivity) {
						page = Steps.http(shadowOf(webView()).getLastLoadedUrl(), null);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (front != main && front.isFinishing()) {
			front = main;
		}
	}

	/** What shows: the running scene's visible images, labels and particles, the overlays, and what the app started. */
	public static String screen() {
		StringBuilder out = new StringBuilder();
		out.append("scene ").append(CCDirector.sharedDirector().getRunningScene().getClass().getSimpleName()).append('\n');
		describe(CCDirector.sharedDirector().getRunningScene(), out);
		out.append("login form ").append(shown(R.id.layout_login) ? "shown" : "hidden").append('\n');
		out.append("ad ").append(shown(R.id.ad_google) ? "shown" : "hidden").append('\n');
		if (front != main) {
			out.append("front ").append(front.getClass().getSimpleName()).append('\n');
		}
		if (front instanceof MeldatorMemberJoinActivity) {
			out.append("page ").append(decode(page.replaceAll("(?s)<head>.*</head>|<script.*?</script>|<[^>]*>", " ")
					.replaceAll("\\s+", " ").trim())).append('\n');
		}
		List<Notification> all = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		for (Notification notification : all.subList(notifications, all.size())) {
			out.append("notification ").append(notification.tickerText).append('\n');
		}
		notifications = all.size();
		out.append(started);
		started.setLength(0);
		return out.toString();
	}

	private static boolean shown(int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void describe(CCNode node, StringBuilder out) {
		if (!node.getVisible()) {
			return;
		}
		if (node instanceof CCSprite) {
			out.append("image ").append(((CCSprite) node).getImagePath()).append(' ').append(rect(node)).append('\n');
		} else if (node instanceof CCLabel) {
			out.append("label \"").append(((CCLabel) node).getString()).append("\" ").append(rect(node)).append('\n');
		} else if (node instanceof CCQuadParticleSystem && ((CCQuadParticleSystem) node).isActive()) {
			CGPoint at = node.convertToWorldSpace(0, 0);
			out.append("particles ").append(((CCQuadParticleSystem) node).getTexturePath())
					.append(String.format(" at %.0f,%.0f", at.x, at.y)).append('\n');
		}
		for (CCNode child : node.getChildren()) {
			describe(child, out);
		}
	}

	private static String rect(CCNode node) {
		CGPoint a = node.convertToWorldSpace(0, 0);
		CGPoint b = node.convertToWorldSpace(node.getContentSizeRef().width, node.getContentSizeRef().height);
		return String.format("%.0f,%.0f %.0fx%.0f", Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}
}
