/*
 * Wraps the file system steps the logging instance uses: picking a log folder, writing and reading
 * text files, listing files by suffix and deleting them. getFileRootPath chooses the folder,
 * trying external app storage when it is mounted and internal storage otherwise. getFilePath,
 * writeFile and the history scan in OPTCLogInstance all resolve names against that folder, so they
 * must be given the same Context. Failures are caught and logged, and callers learn of them only
 * through false, null or empty results.
 */
package com.dalrolio.optc.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.hcg.cok.StorageAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
    private static final String TAG = "OPT.FILE";


    /**
     * 是否存在
     */
    public static boolean exists(String path) {
        // An empty or null path counts as missing, without building a File from it.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return (new File(path)).exists();
    }

    public static boolean exists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 删除文件
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!exists(path)) {
            return false;
        }
        File f = new File(path);
        return delete(f);
    }

    /**
     * 删除文件
     */
    public static boolean delete(File file) {
        if (!exists(file)) {
            return false;
        }

        // Directories are refused here and return false; deleteAll is the method that takes
        // folders.
        if(file.isFile()) {
            return file.delete();
        }else {
            return false;
        }
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteAll(File file) {
        if (!exists(file)) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            // Each child goes through delete, which removes only regular files; the final delete
            // of the folder succeeds only once it is empty.
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    /**
     * 获取外部存储中的文件夹
     */
    public static File getFileStorageDir(Context context, String filename) {
        File file = null;
        try {
            // This is the Documents folder of the app's external files area; if building it
            // throws, file stays null and null is returned.
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), filename);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getFileStorageDir e : "+e.getMessage());
        }

        // mkdirs also returns false when the folder already exists, so this line is logged on
        // every call after the first, and the existing File is still returned.
        if (file == null || !file.mkdirs()) {
            LogUtil.e(TAG, "Directory not created");
        }
        return file;
    }

    /**
     * 获取内部存储中的文件夹
     */
    public static File getFileInternalDir(Context context, String filename) {
        File file = new File(context.getFilesDir(), filename);
        if (!file.mkdirs()) {
            LogUtil.e(TAG, "Directory internal not created");
        }
        return file;
    }

    public static File getFileRootPath(Context context){
        File file = null;
        try {
            if (isExternalStorageWritable()) {
                file = getFileStorageDir(context, "log");
            }else{
                file = getFileInternalDir(context, "log");
            }
            if (file == null) {
                // Reached only when getFileStorageDir threw, because getFileInternalDir returns
                // the File it builds even when mkdirs fails.
                file = new File(StorageAdapter.getExternalStorageDirectory(), "optLog");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getFileRootPath e : "+e.getMessage());
        }
        return file;
    }

    public static String getFilePath(Context context, String filename){
        // Joins with a forward slash, e.g. a root ending in /log and the name a.log give a path
        // ending in /log/a.log.
        return getFileRootPath(context) + "/" + filename;
    }

    /**
     * 往文件中写入数据
     */
    public static boolean writeFile(Context context, String filename, String content, boolean isAppend) {
        FileOutputStream fos = null;
        try {
            File file = new File(getFileRootPath(context), filename);
            LogUtil.d(TAG, "writeFile filename : " + filename + "  content : " + content);
            // isAppend true adds to the end, which history files rely on to collect
            // comma-terminated entries; false replaces the whole file.
            fos = new FileOutputStream(file, isAppend);
            fos.write(content.getBytes());
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"writeFile e : "+e.getMessage());
            return false;
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFile(Context context, String path){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return new String(buffer,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any failure, including a missing file, ends here with the empty string, which
        // eventHistory treats as an empty file.
        return "";
    }

    //获取文件夹下指定后缀的文件列表
    public static ArrayList<String> getFiles(String path, String suffix) {
        ArrayList<String> lstFile = new ArrayList<>();
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing path or a non-directory; both cases give an empty
        // list.
        if (files == null || files.length == 0) {
            return lstFile;
        }
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isFile()) {
                // Compares the text after the last dot of the full path, e.g. /x/abc.log gives
                // log. A name with no dot yields a longer slice that does not match, so per-event
                // files named like 1700000000+3 are skipped.
                if (f.getPath().substring(f.getPath().lastIndexOf(".") + 1).equals(suffix)) {
                    lstFile.add(f.getPath());
                }
            }
        }

        return lstFile;
    }
}
