/*
 * Opens an EPUB from external storage with epublib, then shows one spine entry at a time in a
 * WebView. arrow_up and arrow_down both go through showChapter, which clamps the index, saves it
 * through ReadBookManager and renders the entry. The current position lives only in readBookInfo:
 * onClick reads it from there, and showChapter writes it back before loading. A file that cannot
 * be read, or whose spine is empty, ends the screen with a toast before any view or manager is set
 * up.
 */
package com.drarebex.ui.call;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.wenhuaxiaxiang.baselocal.ReadBookManager;
import com.example.wenhuaxiaxiang.modle.ReadBookInfo;
import com.example.wenhuaxiaxiang.ui.BaseActivity;

import java.io.IOException;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;
import net.sf.jazzlib.ZipFile;

/**
 * Reads the book named by the "name" extra from <external storage>/whxxbooks/, one chapter of
 * its spine at a time, and keeps the chapter in ReadBookManager so the book reopens there.
 */
public class CallEPubUIActivity extends BaseActivity implements View.OnClickListener {
	private Book book;
	private String name;
	private WebView bookView;
	private ReadBookManager readBookManager;
	private ReadBookInfo readBookInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afd_bookview);
		name = getIntent().getStringExtra("name");
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/whxxbooks/" + name;
		try {
			ZipFile zip = new ZipFile(path);
			book = new EpubReader().readEpub(zip);
			zip.close();
		} catch (IOException | RuntimeException e) {
			book = null;
		}
		// showChapter assumes at least one entry: with size 0 its clamp would still give index 0,
		// which does not exist.
		if (book == null || book.getSpine().size() == 0) {
			Toast.makeText(this, R.string.msg_open_book_error, Toast.LENGTH_LONG).show();
			finish();
			// return keeps the rest of onCreate from running after finish(), because bookView and
			// readBookManager are still null here.
			return;
		}
		bookView = (WebView) findViewById(R.id.afd_bookView);
		findViewById(R.id.arrow_up).setOnClickListener(this);
		findViewById(R.id.arrow_down).setOnClickListener(this);
		readBookManager = new ReadBookManager(this);
		// A true answer leads to a fresh record for this file being inserted; otherwise the stored
		// record, with its saved chapter, is reused.
		if (readBookManager.GetMessagelength(name)) {
			readBookInfo = new ReadBookInfo();
			readBookInfo.setFileName(name);
			readBookManager.insert(readBookInfo);
		} else {
			readBookInfo = readBookManager.GetMessage(name);
		}
		// Whatever index the record holds, showChapter clamps it, so a stored index past the end
		// of a shorter book still opens the last chapter.
		showChapter(readBookInfo.getCurrentSpineElementIndex());
	}

	private void showChapter(int index) {
		// Clamps into 0..size-1: with 5 entries, 7 becomes 4 and -1 becomes 0, so the arrows stop
		// at either end.
		index = Math.max(0, Math.min(index, book.getSpine().size() - 1));
		readBookInfo.setCurrentSpineElementIndex(index);
		// The position is saved before the page loads, so it is kept even if the entry then fails
		// to load.
		readBookManager.update(readBookInfo, name);
		try {
			// The entry's bytes are decoded as UTF-8, whatever encoding the chapter declares.
			String html = new String(book.getSpine().getResource(index).getData(), "UTF-8");
			bookView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (IOException e) {
			Toast.makeText(this, R.string.error_LoadPage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int index = readBookInfo.getCurrentSpineElementIndex();
		// Any click other than arrow_up moves forward; only the two arrows have this listener.
		showChapter(v.getId() == R.id.arrow_up ? index - 1 : index + 1);
	}
}
