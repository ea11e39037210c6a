package com.student.studio.app.smartbox.sizetable;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

/**
 * Clothing size charts. Each chart is a string-array whose items are comma-separated rows, the
 * first row naming the size systems.
 */
public class TableSize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_size);
		fillTable((TableLayout) findViewById(R.id.sizeTableWomen), R.array.size_women);
		fillTable((TableLayout) findViewById(R.id.sizeTableMen), R.array.size_men);
	}

	void fillTable(TableLayout table, int arrayId) {
		for (String line : getResources().getStringArray(arrayId)) {
			TableRow row = new TableRow(this);
			for (String cell : line.split(",")) {
				TextView text = new TextView(this);
				text.setText(cell);
				text.setPadding(8, 8, 8, 8);
				row.addView(text);
			}
			table.addView(row);
		}
	}
}
