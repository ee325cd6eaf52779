/*
 * Plain mutable record: strings state and page, ints for a spine element index, a language and
 * extractAudio, and strings for a decompressed folder, a file name and a view name. Each field
 * keeps Java's default of null or 0 until its setter runs. No setter checks its input, and nothing
 * here ties the fields to each other, so callers keep them consistent.
 */
package com.example.wenhuaxiaxiang.modle;

public class ReadBookInfo {
	private String state,page;
	private int currentSpineElementIndex;
	private int currentLanguage;
	/**
	 * The capitalized fields are assigned without this., which works only because the setter
	 * parameters differ from them in case.
	 */
	private String DecompressedFolder;
	private String FileName;
	private String viewname;
    private int extractAudio;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public int getCurrentSpineElementIndex() {
		return currentSpineElementIndex;
	}
	public void setCurrentSpineElementIndex(int currentSpineElementIndex) {
		this.currentSpineElementIndex = currentSpineElementIndex;
	}
	public int getCurrentLanguage() {
		return currentLanguage;
	}
	public void setCurrentLanguage(int currentLanguage) {
		this.currentLanguage = currentLanguage;
	}
	public String getDecompressedFolder() {
		return DecompressedFolder;
	}
	public void setDecompressedFolder(String decompressedFolder) {
		DecompressedFolder = decompressedFolder;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getViewname() {
		return viewname;
	}
	public void setViewname(String viewname) {
		this.viewname = viewname;
	}
	public int getExtractAudio() {
		return extractAudio;
	}
	public void setExtractAudio(int extractAudio) {
		this.extractAudio = extractAudio;
	}
	
}
