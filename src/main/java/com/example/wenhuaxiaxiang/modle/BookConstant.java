/*
 * Four parallel arrays indexed by book: entry i of each describes the same book, so all four must
 * keep the same length and order. MoreTest sizes the grid by name.length.
 */
package com.example.wenhuaxiaxiang.modle;

/**
 * The online catalog shown by MoreActivity. The arrays run in parallel: name is the title,
 * chineseEcode the file name on the book server, url the book's address and icon its cover.
 */
public class BookConstant {
	public static final String[] name = { "茶花女", "简爱", "呼啸山庄" };

	public static final String[] chineseEcode = { "茶花女.epub", "简爱.epub", "呼啸山庄.epub" };

	public static final String[] url = { "http://books.example:8080/茶花女.epub",
			"http://books.example:8080/简爱.epub", "http://books.example:8080/呼啸山庄.epub" };

	public static final String[] icon = { "http://books.example:8080/chahuanv.png",
			"http://books.example:8080/jianai.png", "http://books.example:8080/huxiaoshanzhuang.png" };
}
