package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * One workbench window per test JVM, shared by all GUI test classes (run them under xvfb-run).
 *
 * <pre>
 * WorkbenchFixture wb = WorkbenchFixture.start();   // first call runs Workbench.main(&lt;tmp&gt;/config)
 * File ws = wb.workspace();                          // temp folder: config, assets.dat, pos.dat, ...
 * Table t = wb.widget(ComponentManager.ASSETS_TABLE); // a ComponentManager binding
 * int n = wb.call(() -> t.getItemCount());           // run on the UI thread, wait for the result
 * wb.run(() -> item.notifyListeners(SWT.Selection, new Event()));
 * wb.runAsync(...)                                   // for handlers that open a shell with its own
 *                                                    // event loop; drive that shell with run/call
 * Shell[] open = wb.call(() -> wb.display().getShells());
 * int mark = wb.messageCount();                      // ... do something that shows a message box ...
 * assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
 * </pre>
 *
 * Workbench.main runs on its own daemon thread, which becomes the UI thread and pumps the events.
 * The config is fresh, so the trial starts ("Welcome"); no licence is ever made. Message boxes
 * (ScriptingManager.doMessage) are closed by a timer on the UI thread right after they open; their
 * title and text are kept in {@link #messages}, in order. Do not close the main shell, and create
 * no Display of your own (SWT allows one per process here).
 */
public class WorkbenchFixture {
	private static WorkbenchFixture instance;

	/** {title, text} of each message box closed so far, oldest first. */
	public final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());
	private final File workspace;
	private Display display;
	private MessageBox lastClosed;

	public static synchronized WorkbenchFixture start() {
		if (instance == null)
			instance = new WorkbenchFixture();
		return instance;
	}

	private WorkbenchFixture() {
		try {
			workspace = Files.createTempDirectory("workbench").toFile();
			String ws = workspace.getPath() + "/";
			// the keys runLateConfig writes for a new workspace
			Util.saveFile(ws + "config", "positions_fn," + ws + "pos.dat\nassets_fn," + ws + "assets.dat\n"
					+ "scripts_fn," + ws + "scripts.dat\nscripts_dir," + ws + "\ntmp_dir," + ws + "\n"
					+ "ts_fn," + ws + "ts.dat\nstorage_engine,flat\nts_dir," + ws + "\n");
			Thread ui = new Thread(() -> Workbench.main(new String[] { ws + "config" }), "workbench-ui");
			ui.setDaemon(true);
			ui.start();
			long end = System.currentTimeMillis() + 60000;
			// the main shell is bound once the display is up, and opens after the splash
			while (widget(ComponentManager.MAIN_SHELL) == null)
				pause(end);
			display = Display.findDisplay(ui);
			display.asyncExec(this::closeMessageBoxes);
			while (!call(() -> ((Shell) widget(ComponentManager.MAIN_SHELL)).isVisible()))
				pause(end);
			// the trial's "Welcome" follows on the first idle pass; let it come and go first
			waitForMessage("Welcome", 0, 10000);
		} catch (Exception e) {
			throw new IllegalStateException("workbench did not start", e);
		}
	}

	private static void pause(long end) throws InterruptedException {
		if (System.currentTimeMillis() > end)
			throw new IllegalStateException("timed out");
		Thread.sleep(50);
	}

	/** Every 100 ms on the UI thread: records and closes the open message box, if any. */
	private void closeMessageBoxes() {
		try {
			Field modal = Display.class.getDeclaredField("modalDialog");
			modal.setAccessible(true);
			Object dialog = modal.get(display);
			if (dialog instanceof MessageBox && dialog != lastClosed) {
				MessageBox box = (MessageBox) dialog;
				messages.add(new String[] { box.getText(), box.getMessage() });
				Field handle = MessageBox.class.getDeclaredField("handle");
				handle.setAccessible(true);
				// GtkDialog's "close" action ends the dialog's run like the window's close button
				OS.g_signal_emit_by_name(handle.getLong(box), "close\0".getBytes(StandardCharsets.US_ASCII));
				lastClosed = box;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		display.timerExec(100, this::closeMessageBoxes);
	}

	public Display display() {
		return display;
	}

	public File workspace() {
		return workspace;
	}

	@SuppressWarnings("unchecked")
	public <T> T widget(String key) {
		return (T) ComponentManager.getInstance().get(key);
	}

	/** Runs c on the UI thread and returns its result; its failure is thrown here. */
	public <T> T call(Callable<T> c) {
		Object[] result = new Object[1];
		Throwable[] failure = new Throwable[1];
		display.syncExec(() -> {
			try {
				result[0] = c.call();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] instanceof RuntimeException)
			throw (RuntimeException) failure[0];
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new IllegalStateException(failure[0]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public void run(Runnable r) {
		call(() -> {
			r.run();
			return null;
		});
	}

	public void runAsync(Runnable r) {
		display.asyncExec(r);
	}

	public int messageCount() {
		return messages.size();
	}

	/** Waits until a message box with this title was closed at or after index from. */
	public boolean waitForMessage(String title, int from, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			synchronized (messages) {
				for (int i = from; i < messages.size(); i++)
					if (messages.get(i)[0].equals(title))
						return true;
			}
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The widgets of a type below root, depth first (call on the UI thread). */
	public static <T> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : root.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite) c, type));
		}
		return found;
	}
}
