/*
 * Tests both outputs of DetailList on one sample of two headers and three key-value rows holding a
 * String, a float and an int. The first output is the list adapter, with a header view type and a
 * row view type; the second is the plain-text export.
 */
package com.student.studio.app.smartbox.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailListTest {

	private static DetailList sample() {
		DetailList list = new DetailList();
		list.addHeader("CPU");
		list.addItem("cores", "4");
		list.add(new KeyValueItem("freq", 1.5f));
		list.addHeader("Memory");
		list.add(new KeyValueItem("ram", 2048));
		return list;
	}

	@Test
	public void adapterShowsHeadersAndRows() {
		DetailAdapter adapter = new DetailAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), sample());
		// Five entries: two headers and three rows, shown with two view types.
		assertEquals(5, adapter.getCount());
		assertEquals(2, adapter.getViewTypeCount());

		View header = adapter.getView(0, null, null);
		assertEquals("CPU", ((TextView) header).getText().toString());
		// Headers are view type 1 and disabled, so the list doesn't treat them as clickable.
		assertEquals(1, adapter.getItemViewType(0));
		assertFalse(adapter.isEnabled(0));
		// A recycled header view is reused for the next header.
		assertSame(header, adapter.getView(3, header, null));
		assertEquals("Memory", ((TextView) header).getText().toString());

		// Position 2 is the float row; 1.5f is shown as "1.5".
		View row = adapter.getView(2, null, null);
		assertEquals("freq", ((TextView) row.findViewById(R.id.keyname)).getText().toString());
		assertEquals("1.5", ((TextView) row.findViewById(R.id.value)).getText().toString());
		assertTrue(adapter.isEnabled(2));
		// A row view passed back in is reused and refilled, here with the int row.
		assertSame(row, adapter.getView(4, row, null));
		assertEquals("ram", ((TextView) row.findViewById(R.id.keyname)).getText().toString());
		assertEquals("2048", ((TextView) row.findViewById(R.id.value)).getText().toString());
	}

	@Test
	public void textExportNamesEachValueType() {
		// Each header gets an empty line before it, then the rule and a blank line. Each row names
		// its value's type in parentheses, and an empty list exports as the empty string.
		String rule = "======================================\n";
		assertEquals("\nCPU\n" + rule + "\n"
				+ "cores = (String) 4\n"
				+ "freq = (float) 1.5\n"
				+ "\nMemory\n" + rule + "\n"
				+ "ram = (int) 2048\n", sample().toText());
		assertEquals("", new DetailList().toText());
	}
}
