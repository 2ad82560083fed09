package alvodor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CsvUtilTest {

	/** The language table's row for a text with a comma: the comma stays inside its quoted cell. */
	@Test
	public void quotedCellKeepsItsComma() throws Exception {
		CsvUtil doc = new CsvUtil("CS1716iutf");
		for (int row = 1; row < doc.getRowNum(); row++)
			if (doc.getString(row, 1).equals("\"Upgrading firmware, please wait...\"")) {
				assertEquals("\"Upgrading firmware, please wait...\"", doc.getString(row, 0));
				assertEquals("\"Firmware wird aktualisiert, bitte warten...\"", doc.getString(row, 5));
				return;
			}
		throw new AssertionError("no row holds the text whole");
	}
}
