/*
 * Resolves and creates app storage folders, shrinks files by repeated rescaling, writes byte
 * arrays to disk and converts PCM or WAV audio to AMR. getFilePath joins a base directory with a
 * subpath from dirMap, so each key must be in dirMap before its folder is requested. Both audio
 * converters write a six-byte header and then copy encoded chunks from an AmrInputStream. pcm2Amr
 * uses that class directly, and wav2Amr reaches it through reflection. Failures are printed and
 * swallowed rather than thrown.
 */
package com.lanlerio.aqsh.utils;

import android.content.Context;
import android.media.AmrInputStream;
import android.net.Uri;
import android.os.Environment;

import com.lanlerio.aqsh.utils.image.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    public static final String ROOT_DIR_KEY = "ROOT_DIR";

    public static final String MESSAGE_DIR_KEY = "MESSAGE_DIR_KEY";
    public static final String RECORD_DIR_KEY = "RECORD_DIR_KEY";
    public static final String ADVERTISEMENT_DIR_KEY = "ADVERTISEMENT_DIR_KEY";
    public static final String CAPTURE_DIR_KEY = "CAPTURE_DIR_KEY";
    public static final String XFSPEECH_DIR_KEY = "XFSPEECH_DIR_KEY";

    /**
     * Maps each key to a subpath that starts and ends with a slash, so getFilePath can append it
     * straight to a base path. The map is public and mutable, so callers may add keys.
     */
    public static Map<String, String> dirMap = new HashMap<>();
    public static final String CRASH_KEY = "CRASH";

    static {
        dirMap.put(ROOT_DIR_KEY, "/");

        dirMap.put(MESSAGE_DIR_KEY, "/message/");
        dirMap.put(RECORD_DIR_KEY, "/record/");
        dirMap.put(ADVERTISEMENT_DIR_KEY, "/advertisement/");
        dirMap.put(CAPTURE_DIR_KEY, "/capture/");
        dirMap.put(XFSPEECH_DIR_KEY, "/xfspeech/");
    }


    /**
     * Calls itself until the file is no larger than targetSize. Each pass rescales the current
     * path through BitmapUtils.scal and turns the returned Uri back into a File through
     * java.net.URI, which throws URISyntaxException for a malformed Uri. A file already within the
     * limit comes back unchanged.
     */
    public static File scaleFile(File file, long targetSize) throws URISyntaxException {
        if (file.length() > targetSize) {
            Uri uri = BitmapUtils.scal(file.getAbsolutePath());
            File tempFile = new File(new URI(uri.toString()));
            return scaleFile(tempFile, targetSize);
        }
        return file;
    }

    public static String getFilePath(Context context, String key) {

        // Prefers the app's external Downloads folder and falls back to internal storage when it
        // is unavailable or not a directory.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        if (file == null || !file.exists() || !file.isDirectory()) {
            file = context.getFilesDir();
        }

        // For example, RECORD_DIR_KEY gives "<base>/record/" with a trailing slash. A key missing
        // from dirMap appends the text "null".
        String result = file.getAbsolutePath() + dirMap.get(key);
        file = new File(result);
        // The folder is created on demand, but the path is returned whether or not mkdirs
        // succeeds.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return result;
    }


    /**
     * 将字节数组写入指定文件.
     *
     * @param data 数据
     * @param path 文件路径
     */
    public static boolean saveBytesToFile(byte[] data, String path) {
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            // Missing parent folders are created first, so a path into a new folder can still be
            // opened.
            if (parentFile != null && (
                    !parentFile.exists() || !parentFile.isDirectory())) {
                parentFile.mkdirs();
            }
            fos = new FileOutputStream(path);
            fos.write(data);
            // The finally block still runs after this return, but a failed close is only printed
            // and does not change the true result.
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void pcm2Amr(String in, String out){
        FileInputStream fileInputStream = null;
        FileOutputStream fileoutputStream = null;
        AmrInputStream am = null;
        try {
            fileInputStream = new FileInputStream(in);
            am = new AmrInputStream(fileInputStream);
            fileoutputStream = new FileOutputStream(out);
            byte[] buffer = new byte[4096];
            int n;
            LogUtils.log("-------------------1------------------");
            // Writes a six-byte file header before any encoded data is copied.
            fileoutputStream.write(0x23);
            fileoutputStream.write(0x21);
            fileoutputStream.write(0x41);
            fileoutputStream.write(0x4D);
            fileoutputStream.write(0x52);
            fileoutputStream.write('\n');
            // Copies up to 4096 encoded bytes per read until read returns zero or less.
            while ((n = am.read(buffer)) > 0) {
                LogUtils.log("----------------while-------------"+n);
                fileoutputStream.write(buffer, 0, n);
            }
            LogUtils.log("-------------------end------------------");
            fileoutputStream.close();
            am.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log(e);
        } finally {
            // Closes the AMR stream before its source stream. The explicit closes above mean these
            // calls may repeat a close.
            closeQuietly(am);
            closeQuietly(fileInputStream);
            closeQuietly(fileoutputStream);
        }
    }
    /**
     * 将 .wav 文件转换成 .amr.<br>
     * 注意：该方法通过反射调用 AmrInputStream
     *
     * @param in
     *            转换前wav文件地址
     * @param out
     *            转换后amr的文件的输出地址
     */
    public static void wav2Amr(String in, String out) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileoutputStream = null;
        try {
            Class<?> amrInputStream;
            Method[] methods;
            Constructor<?> con;
            Object obj = null;
            fileInputStream = new FileInputStream(in);
            fileoutputStream = new FileOutputStream(out);
            amrInputStream = Class.forName("android.media.AmrInputStream");
            methods = amrInputStream.getMethods();
            // 添加 Amr 头文件
            byte[] handle = { '#', '!', 'A', 'M', 'R', '\n' };
            fileoutputStream.write(handle);
            // 反射获取 AmrInputStream 的构造方法
            con = amrInputStream.getConstructor(InputStream.class);
            obj = con.newInstance(fileInputStream);
            // Uses the first public method named read with three parameters. The requested length,
            // 1 << 10 = 1024, matches the buffer size.
            for (Method method : methods) {
                // 找到 read(byte[], int, int) 方法读取数据
                Class<?>[] pl = method.getParameterTypes();
                if (("read".equals(method.getName())) && (pl.length == 3)) {
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = ((Integer) method.invoke(obj, buffer, 0, 1 << 10))) > 0) {
                        fileoutputStream.write(buffer, 0, n);
                    }
                    break;
                }
            }
            // Invokes the first public method named close with no arguments. It runs only on the
            // success path, while the finally block closes the file streams.
            for (Method method : methods) {
                if ("close".equals(method.getName())) {
                    method.invoke(obj);
                    break;
                }
            }

            fileoutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileoutputStream);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
