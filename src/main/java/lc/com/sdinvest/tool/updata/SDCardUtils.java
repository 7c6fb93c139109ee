/*
 * Static helpers over Environment for the primary external storage: its state, a mount check, its
 * root directory and path, and its total and free byte counts read through StatFs. Every helper
 * except getPath, getState and isAvailable first checks that the state is exactly mounted, and
 * returns null or -1 when it is not.
 */
package lc.com.sdinvest.tool.updata;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SDCard工具类
 */
public class SDCardUtils {

    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    /**
     *
     * 获取存储卡的状态
     */
    public static String getState(){
        return Environment.getExternalStorageState();
    }

    /**
     *
     * 存储卡是否可用
     */
    public static boolean isAvailable(){
        // An exact match with MEDIA_MOUNTED, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts
        // as unavailable.
        return getState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard的目录路径功能
     */
    public static File getRootDirectory(){
        File file = null;
        if(isAvailable()){
            file = Environment.getExternalStorageDirectory();
        }
        return file;
    }

    public static String getRootPath() {
        File directory = getRootDirectory();
        // Null when storage is not mounted, passed on from getRootDirectory.
        return directory != null ? directory.getPath() : null;
    }

    /**
     * 获取SDCard的完整空间大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getTotalSize() {
        // -1 stands for unmounted storage and cannot be mistaken for a real size, which is never
        // negative.
        long ret = -1;
        if (isAvailable()) {
            File pathFile = getRootDirectory();
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上BLOCK总数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096
                // bytes give 4,096,000,000, which is beyond the int maximum of 2,147,483,647.
                ret = (long) statfs.getBlockCount() * statfs.getBlockSize();
            } else {
                ret = (long) statfs.getBlockCount() * statfs.getBlockSize();
            }
        }
        return ret;
    }

    /**
     * 获取SDCard的可用空间大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getAvailableSize() {
        long ret = -1;
        if (isAvailable()) {
            File pathFile = getRootDirectory();
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上AVAILABLE总数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ret = (long) statfs.getAvailableBlocks() * statfs.getBlockSize();
            } else {
                ret = (long) statfs.getAvailableBlocks() * statfs.getBlockSize();
            }
        }
        return ret;
    }

}
