/*
 * Holds one game save as a file name plus its content, kept both as bytes and as a string. An
 * instance is built either from raw text or from a JSON object whose fileData is Base64.
 * GameArchiveUtil builds instances with fromParams after a download, and when uploading it reads
 * getFileDataStr first, falling back to getFileData.
 */
package com.peldadex.sdk.additional;

import android.text.TextUtils;

import com.peldadex.sdk.utils.Base64;

import org.json.JSONObject;

public class GameArchiveInfo {
    //文件名
    private  String fileName;
    //文件的二进制数据
    private  byte[] fileData;

    //文件的字符串数据，把二进制数据转成了字符串
    private String  fileDataStr;

    /**
     * Name and string start empty but fileData stays null; GameArchiveUtil hands exactly this to
     * load listeners on failure.
     */
    public  GameArchiveInfo(){
      fileName = "";
      fileDataStr = "";
    };
    public GameArchiveInfo(String fileName, String fileDataStr) {
        this.fileName = fileName;
        this.fileDataStr = fileDataStr;
        // Bytes come from the platform default charset, whereas the JSON constructor decodes the
        // bytes as UTF-8.
        this.fileData = fileDataStr.getBytes();
    }

    private GameArchiveInfo(JSONObject jsonObject){
        if (jsonObject == null){
            return;
        }
        fileName = jsonObject.optString("fileName");
        String fileDataBase64 = jsonObject.optString("fileData");
        try {
            // With an empty or missing fileData, both byte and string forms stay null; a decode or
            // charset exception is printed and leaves whatever was set before it.
            if (!TextUtils.isEmpty(fileDataBase64)) {
                fileData = Base64.decode(fileDataBase64);
                fileDataStr = new String(fileData,"UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static GameArchiveInfo fromJson(JSONObject json) {
        if (json == null){
            return null;
        }
        return new GameArchiveInfo(json);
    }

    static GameArchiveInfo fromParams(String fileName,String fileDataStr){
        // A null string yields null instead of an object; fileName may still be null.
        if (fileDataStr != null){
            return new GameArchiveInfo(fileName,fileDataStr);
        }
        return  null;
    };

    public byte[] getFileData() {
        return fileData;
    }

    public String getFileDataStr() {
        return fileDataStr;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Changes only the bytes; fileDataStr keeps its old value, and an upload uses the bytes only
     * when that string is empty.
     */
    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "GameArchiveInfo{" +
                "fileName='" + fileName + '\'' +
                ", fileDataStr='" + fileDataStr + '\'' +
                '}';
    }
}
