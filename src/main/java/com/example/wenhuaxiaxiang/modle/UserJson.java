/*
 * Answer model read through getData().getIsSuccess(); there are no setters, so the fields are
 * filled by whatever parses the JSON.
 */
package com.example.wenhuaxiaxiang.modle;

/**
 * The account service's answer as UserFragment reads it: {"data":{"isSuccess":N}}.
 */
public class UserJson {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int isSuccess;

		public int getIsSuccess() {
			return isSuccess;
		}
	}
}
