package alvodor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads a comma-separated table shipped as the UTF-8 class-path resource /res/NAME.csv (the
 * language table "CS1716iutf"). Cells are kept as written, quotes included: ClientFrame
 * .changeLanguage strips the first and last character itself. A quoted cell may hold commas and
 * line breaks; blank lines are skipped.
 */
public class CsvUtil {
	private ArrayList<String[]> rows = new ArrayList<String[]>();

	public CsvUtil(String name) throws IOException {
		InputStream in = CsvUtil.class.getResourceAsStream("/res/" + name + ".csv");
		if (in == null) {
			throw new FileNotFoundException("/res/" + name + ".csv");
		}
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			parse(reader);
		} finally {
			reader.close();
		}
	}

	private void parse(Reader reader) throws IOException {
		ArrayList<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		int c;
		while ((c = reader.read()) != -1) {
			if (c == '\uFEFF' && rows.isEmpty() && cells.isEmpty() && cell.length() == 0) {
				continue; // byte order mark
			}
			if (c == '"') {
				quoted = !quoted;
				cell.append((char) c);
			} else if (quoted) {
				cell.append((char) c);
			} else if (c == ',') {
				cells.add(cell.toString());
				cell.setLength(0);
			} else if (c == '\n') {
				endRow(cells, cell);
			} else if (c != '\r') {
				cell.append((char) c);
			}
		}
		endRow(cells, cell);
	}

	private void endRow(ArrayList<String> cells, StringBuilder cell) {
		cells.add(cell.toString());
		cell.setLength(0);
		if (cells.size() > 1 || cells.get(0).trim().length() > 0) {
			rows.add(cells.toArray(new String[cells.size()]));
		}
		cells.clear();
	}

	/** The number of rows, the header row included. */
	public int getRowNum() {
		return rows.size();
	}

	/** The cell as written in the table, with its quotes. */
	public String getString(int row, int col) {
		return rows.get(row)[col];
	}
}
