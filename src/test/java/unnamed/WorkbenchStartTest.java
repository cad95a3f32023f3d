package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.Test;

public class WorkbenchStartTest {

	/** Workbench.main on a fresh config: the main window with its four tabs, and the trial starts. */
	@Test
	public void startOnConfigOpensTabsAndStartsTrial() {
		WorkbenchFixture wb = WorkbenchFixture.start();
		List<String> tabs = wb.call(() -> {
			List<String> texts = new ArrayList<String>();
			for (TabItem item : ((TabFolder) wb.widget(ComponentManager.MAIN_TABS)).getItems())
				texts.add(item.getText());
			return texts;
		});
		assertEquals(List.of("Assets", "Positions", "Scripting", "Output"), tabs);
		assertTrue(wb.waitForMessage("Welcome", 0, 10000));
		assertNotNull(ConfigurationManager.getInstance().get(ConfigurationManager.TRIAL_START));
	}
}
