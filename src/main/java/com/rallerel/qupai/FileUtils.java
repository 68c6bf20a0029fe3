/*
 * Builds the folders and paths where recorded videos go, and measures or empties them.
 * getVideoWorksSpace gives the qupaiVideo folder under app-specific external storage and creates
 * it when missing. newOutgoingFilePath appends a timestamp to that folder, and callers add the
 * extension themselves. getDirSize and deleteDir walk that folder tree recursively. The one static
 * date format sets every timestamped name.
 */
package com.rallerel.qupai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FileUtils {

    public static String DIR_NAME = "qupai_video";

    /**
     * The pattern goes down to milliseconds, so two calls within the same millisecond give the
     * same name.
     */
    private static SimpleDateFormat OUTGOING_DATE_FORMAT =
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    //生成新视频的文件夹地址
    public static File getDoneVideoPath(Context context) {

        //获取当前时间
        String OUTGOING_DATE_STRING = OUTGOING_DATE_FORMAT.format(new Date());
        //创建文件夹，地址:Root + DIR_NAME + 当前时间
        File f = new File(context.getFilesDir() +
                File.separator + DIR_NAME + "/" + OUTGOING_DATE_STRING);
        //如果文件夹不存在，创建
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    //获取存储文件夹
    private static File getStorageDir(Context context) {
        File file = new File(
                context.getExternalFilesDir(Environment.MEDIA_MOUNTED),
                "qupaiVideo");

        //如果文件夹不存在就新建
        if (!file.exists() && !file.mkdirs()) {
            Log.e("TAG", "Directory not created");
        }
        return file;
    }

    //获取视频资源工作空间
    public static String getVideoWorksSpace(Context context) {
        //获取文件夹地址，并拼接文件分隔符
        return getStorageDir(context).getPath() +
            File.separator;
    }

    //按照时间戳生成存储文件新文件夹的路径
    public static String newOutgoingFilePath(Context context) {
        String OUTGOING_DATE_STRING = OUTGOING_DATE_FORMAT.format(new Date());
        // The result has no extension, as in <workspace>/<stamp>, so callers append .mp4 or .png.
        return getVideoWorksSpace(context) +
        		OUTGOING_DATE_STRING;
    }

    /**
     * 获取文件所占用的空间大小
     *
     * @param file 传入要获取的文件或文件夹
     * @return file_size 返回文件所占的大小，单位为兆(M)
     * */
    public static double getDirSize(File file) {
        // A missing path adds 0. A directory sums its children recursively, and a file adds
        // length/1048576, so 3,145,728 bytes counts as 3.0.
        double file_size = 0;
        // 判断文件是否存在
        if (file.exists()) {
            // 如果时一个目录, 则递归计算目录中的文件总大小
            if (file.isDirectory()) {
                // 获取该目录下的文件/文件夹
                File[] children = file.listFiles();
                // 遍历所有文件和文件夹的大小
                for (File child : children) {
                	double size = getDirSize(child);
                	file_size = file_size + size;
                }
            } else {
                // 直接计算文件大小，并将byte转换为M
                file_size = file.length() / 1024.0 / 1024.0;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return file_size;

    }

    //删除已生成的文件夹
    public static boolean deleteDir(File dir) {
        // Children are deleted depth-first, and the first one that fails stops the walk and
        // returns false, leaving the rest in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory can be removed only once it is empty, so this runs after the loop; for a
        // plain file it is the only step.
        return dir.delete();
    }
}
