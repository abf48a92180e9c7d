/*
 * Process-wide static cache mapping URIs to file paths, shared by threads; the first path stored
 * for a URI is kept.
 */
package com.selrilio.duoduo.httpserver.cache;

import java.util.concurrent.ConcurrentHashMap;

public class SdFileCache {

    public static ConcurrentHashMap<String, String> fileMap = new ConcurrentHashMap<String, String>();

    public static void addSdFile(String uri, String path){
        if(!isContainFile(uri)){
            // putIfAbsent keeps the first path even if two threads pass the check together.
            fileMap.putIfAbsent(uri, path);
        }
    }

    public static boolean isContainFile(String uri){
        if(fileMap.containsKey(uri)){
            return true;
        }
        return false;
    }

    public static String getFilePath(String uri){
        if(isContainFile(uri)){
            return fileMap.get(uri);
        }
        return  null;
    }
}
