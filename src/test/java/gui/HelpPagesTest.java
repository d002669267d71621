/*
 * Checks that each help topic with a filename, and the rules dialog, resolve through
 * JGameMainForm.findFile to a page holding at least one byte.
 */
package gui;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** The pages that the help and rules dialogs load. */
public class HelpPagesTest {

	private static void assertPageExists(URL page) throws IOException {
		try (InputStream in = page.openStream()) {
			// read returns -1 on an empty page, which fails the check with the URL as the message.
			assertTrue(page.toString(), in.read() >= 0);
		}
	}

	@Test
	public void everyHelpTopicAndTheRulesHaveTheirPage() throws IOException {
		for (JHelpDial.HelpTopics topic : JHelpDial.HelpTopics.values()) {
			if (topic.getFilename() != null) {
				assertPageExists(JGameMainForm.findFile(JHelpDial.HELP_DIR_NAME, null, topic.getFilename()));
			}
		}
		assertPageExists(JGameMainForm.findFile(JRulesDial.RULES_DIR_NAME, null, JRulesDial.RULES_FILE_NAME));
	}
}
