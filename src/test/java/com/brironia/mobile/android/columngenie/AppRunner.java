package com.brironia.mobile.android.columngenie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user would under Robolectric, against the stand-in server of stubs/server,
 * which it starts once per JVM (its output goes to target/stub-server.log).
 */
public class AppRunner {

	public static final File SERVER_LOG = new File("target/stub-server.log");

	public static MainActivity start() {
		startServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	public static synchronized void startServer() {
		if (System.getProperty("stub.server.started") != null) {
			return;
		}
		try {
			Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), "stubserver.CatalogServer",
					"stubs/server/catalog.json", "target/stub-server.p12")
					.redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			long end = System.currentTimeMillis() + 20000;
			while (true) {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
					break;
				} catch (Exception e) {
					if (!server.isAlive() || System.currentTimeMillis() > end) {
						throw new IllegalStateException("stand-in server did not start: " + new String(Files.readAllBytes(SERVER_LOG.toPath())));
					}
					Thread.sleep(100);
				}
			}
			System.setProperty("stub.server.started", "true");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the stand-in server, so that requests fail as with no network, until it is started again. */
	public static synchronized void stopServer() {
		ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("stubserver.CatalogServer")).forEach(p -> {
			p.destroy();
			p.onExit().join();
		});
		System.clearProperty("stub.server.started");
	}

	/** Runs the main looper (Ion posts its answers there) until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	public static String serverLog() {
		try {
			return new String(Files.readAllBytes(SERVER_LOG.toPath()), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The list view id of the shown screen, once its answer has come and been bound. */
	public static <T extends AdapterView<? extends ListAdapter>> T loaded(MainActivity activity, int id) {
		waitUntil(() -> !SVProgressHUD.isShowing(activity));
		return shown(activity).getView().findViewById(id);
	}

	/** Taps the rows at these positions of home and the category screens, then waits for the results. */
	public static ListView openResults(MainActivity activity, int... path) {
		for (int position : path) {
			tap(loaded(activity, R.id.listViewOrGridView), position);
		}
		return loaded(activity, R.id.listViewResults);
	}

	public static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The text of the action bar's custom view. */
	public static String actionBarTitle(MainActivity activity) {
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
	}

	/** The text of view id in each row of the list's adapter. */
	public static List<String> rows(AdapterView<? extends ListAdapter> list, int id) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return rows;
	}

	/** Taps the row at position as a user would, once the screen is idle. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
