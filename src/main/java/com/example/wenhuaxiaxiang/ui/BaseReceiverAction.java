/*
 * Static action-name strings, one each for book, video, movie and user.
 */
package com.example.wenhuaxiaxiang.ui;

public class BaseReceiverAction {
    public static String RECEIVERBOOK = "receiverbook";
    public static String RECEIVERVIDEO = "receivervideo";
    public static String RECEIVERMOVIE = "receivermovie";
    public static String RECEIVERUSER="receiveruser";
}
