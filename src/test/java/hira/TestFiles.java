package hira;

import hira.lib4.core.PuyoField;
import hira.lib4.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes test inputs to temporary files, in the layouts that IOUtil reads.
 */
public class TestFiles {
	public static String file(String text) {
		try {
			File file = File.createTempFile("puyo", ".txt");
			file.deleteOnExit();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return file.getPath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A field file: the given bottom rows, top first, under empty rows up to 14. */
	public static String field_text(String... bottom_rows) {
		StringBuilder sb = new StringBuilder();
		for (int i = bottom_rows.length; i < 14; i++) sb.append("......\n");
		for (String row : bottom_rows) sb.append(row).append('\n');
		return sb.toString();
	}

	public static PuyoField field(String... bottom_rows) {
		return IOUtil.read_puyo_field(file(field_text(bottom_rows)));
	}
}
