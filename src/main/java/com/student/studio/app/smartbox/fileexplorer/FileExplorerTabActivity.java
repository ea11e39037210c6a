package com.student.studio.app.smartbox.fileexplorer;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.studio.app.smarttoolbox.R;

import java.io.File;
import java.util.Arrays;

/**
 * File manager over external storage. A tap opens a folder or views a file; back goes up one
 * folder, and leaves from the top.
 */
public class FileExplorerTabActivity extends ListActivity {

	File root, folder;
	File[] files;
	TextView pathView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);
		pathView = (TextView) findViewById(R.id.fileExplorerPath);
		root = Environment.getExternalStorageDirectory();
		open(root);
	}

	/**
	 * Lists the folder sorted by name; folder names end in "/". An unreadable folder lists empty.
	 */
	void open(File dir) {
		folder = dir;
		files = dir.listFiles();
		if (files == null) files = new File[0];
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		pathView.setText(dir.getPath());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files[position];
		if (file.isDirectory()) {
			open(file);
			return;
		}
		// The type comes from the extension; unknown ones let any viewer offer itself.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.file_no_viewer, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		if (folder.equals(root)) {
			super.onBackPressed();
		} else {
			open(folder.getParentFile());
		}
	}
}
