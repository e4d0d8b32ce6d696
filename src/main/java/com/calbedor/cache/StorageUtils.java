/*
 * Storage helpers that measure free, total and used bytes for a path, choose and create cache
 * directories, and locate asset and files paths. The first createCacheDirectory overload tries an
 * explicit path. If that path cannot be used, it falls back to the second overload, which picks
 * between the external and internal app cache folders by comparing their free space with the
 * requested size and records the outcome in a CacheDirectory. The size helpers return -1 for a
 * null file.
 */
package com.calbedor.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;

public class StorageUtils {

    /**
     * 获取文件可用空间
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getAvailableSize(File file) {
        // Returns -1 for null and 0 for a missing path on the StatFs branch, so callers can tell
        // "no file" from "no space".
        if (file == null) {
            return -1;
        }

        if (VersionUtils.hasGingerbread()) {
            return file.getUsableSpace();
        } else {
            if (file.exists() == false) {
                return 0;
            }
            StatFs stats = new StatFs(file.getPath());
            // For example, 4096-byte blocks with 1000 available give 4,096,000 bytes; both values
            // are longs, so the product does not overflow int.
            long blockSize = stats.getBlockSize();
            long availableBlocks = stats.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
    }

    /**
     * 获取文件总共空间
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getTotalSpace(File file) {
        if (file == null) {
            return -1;
        }

        if (VersionUtils.hasGingerbread()) {
            return file.getTotalSpace();
        } else {
            if (file.exists() == false) {
                return 0;
            }
            StatFs stats = new StatFs(file.getPath());
            long blockSize = stats.getBlockSize();
            long blockCount = stats.getBlockCount();
            return blockSize * blockCount;
        }
    }

    /**
     * 获取已使用空间
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsedSpace(File file) {
        if (file == null) {
            return -1;
        }

        if (VersionUtils.hasGingerbread()) {
            return file.getTotalSpace() - file.getUsableSpace();
        } else {
            // Unlike the other two size helpers, a missing path returns -1 here.
            if (file.exists() == false) {
                return -1;
            }
            StatFs stats = new StatFs(file.getPath());
            long blockSize = stats.getBlockSize();
            long blockCount = stats.getBlockCount();
            // Used space is total minus available; 1000 blocks of 4096 bytes with 250 free gives
            // 3,072,000.
            return blockSize * blockCount - blockSize * stats.getAvailableBlocks();
        }
    }

    /**
     * Creates cache directory
     *
     * @param context          Application context
     * @param cacheDirPath     缓存目录路径
     * @param cacheDirSize     期望缓存大小，单位为KB
     * @param fallbackCacheDir Relative route
     * @return Cache directory.
     */
    public static CacheDirectory createCacheDirectory(Context context, String cacheDirPath, int cacheDirSize,
                                                      String fallbackCacheDir) {
        // Converts KB to bytes in long arithmetic, so 2048 becomes 2,097,152 and large sizes do
        // not overflow int.
        long expectedSize = cacheDirSize * 1024L;
        CacheDirectory cacheDirectory = new CacheDirectory();
        cacheDirectory.expectedSize = expectedSize;

        boolean result = false;

        if (TextUtils.isEmpty(cacheDirPath) == false) {
            File cacheDir = new File(cacheDirPath);
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                result = true;
                // The granted size is capped by free space; for example, an expected 2,097,152
                // with 1,000,000 free gives 1,000,000. On this path limited and internal both stay
                // false.
                expectedSize = Math.min(expectedSize, getAvailableSize(cacheDir));
                cacheDirectory.size = expectedSize;
                cacheDirectory.directory = cacheDir;
            }
        }

        if (result == false) {
            // 新的备份文件夹
            String fallbackDir = fallbackCacheDir;
            if (TextUtils.isEmpty(fallbackCacheDir)) {
                // With no fallback name, the original path string is reused as the subfolder name
                // under an app cache directory.
                fallbackDir = cacheDirPath;
            }
            // Passes bytes, not KB, because the second overload takes expectSize in bytes.
            // expectedSize is still the full request, since it is only capped on success.
            return createCacheDirectory(context, fallbackDir, expectedSize);
        }
        return cacheDirectory;
    }

    /**
     * Creates cache directory
     *
     * @param context    Application context
     * @param uniqueDir  This is unique(应用本身) cache directory
     * @param expectSize 建议文件大小
     */
    public static CacheDirectory createCacheDirectory(Context context, String uniqueDir, long expectSize) {
        File internalCacheDir = null;
        File externalCacheDir = null;
        Long externalAvailableSize = 0L;

        // External storage is considered only when mounted; otherwise externalCacheDir stays null
        // and the internal branch is forced.
        if (isExternalStorageMounted()) {
            externalCacheDir = getDiskCacheDir(context);
            if (externalCacheDir.exists() == false) {
                externalCacheDir.mkdirs();
            }
            externalAvailableSize = Long.valueOf(getAvailableSize(externalCacheDir));
        }

        CacheDirectory cacheDirectory = new CacheDirectory();
        cacheDirectory.expectedSize = expectSize;

        // 外部文件充足时使用外部目录
        boolean internal = false;
        // The order of choice is external if it has at least expectSize free, then internal if it
        // does, then whichever has more free space, with limited set. For example, asking for 10
        // MB with 4 MB external and 6 MB internal free gives internal, size 6 MB, limited true.
        if (externalCacheDir == null || externalAvailableSize < expectSize) {
            // 外部文件不足
            internalCacheDir = context.getCacheDir();
            long internalAvailableSize = getAvailableSize(internalCacheDir);
            if (internalAvailableSize < expectSize) {
                // 内部文件不足
                cacheDirectory.limited = true;
                // When neither side has room, the larger free space wins and becomes the size, and
                // limited is set; without external storage the internal side is used.
                if (externalCacheDir == null || internalAvailableSize > externalAvailableSize) {
                    internal = true;
                    expectSize = internalAvailableSize;
                } else {
                    expectSize = externalAvailableSize;
                }
            } else {
                // 内部文件充足
                internal = true;
            }
            cacheDirectory.size = expectSize;
        } else {
            // 外部文件充足
            cacheDirectory.size = expectSize;
        }
        cacheDirectory.internal = internal;
        // internalCacheDir is set whenever internal is true, and externalCacheDir is non-null
        // whenever it is false, because internal is false only when external storage was found.
        if (internal) {
            cacheDirectory.directory = new File(internalCacheDir.getPath() + File.separator + uniqueDir);
        } else {
            cacheDirectory.directory = new File(externalCacheDir.getPath() + File.separator + uniqueDir);
        }

        // A failure to create the folder is only logged; the CacheDirectory is returned either
        // way.
        if (cacheDirectory.directory.exists() || cacheDirectory.directory.mkdirs()) {
            //文件夹创建成功
        } else {
            Logger.logError(String.format("cube-cache can not create directory for: %s", cacheDirectory.directory));
        }
        return cacheDirectory;
    }

    /**
     * 外部SD卡是否加载到手机上
     */
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        String status = Environment.getExternalStorageState();
        if (status != null) {
            // Only MEDIA_MOUNTED counts, so read-only media is treated as unavailable.
            mounted = status.equals(Environment.MEDIA_MOUNTED);
        }
        return mounted;
    }

    /**
     * 获取外部存储设备的位置
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getDiskCacheDir(Context context) {
        // Prefers the system-provided external cache folder; otherwise it builds <external
        // root>/Android/data/<package>/cache/ by hand.
        if (VersionUtils.hasFroyo()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir;
            }
        }
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * 读取assets数据
     */
    public static String readAsset(Context context, String fileName) {
        try {
            String filePath = fileName;
            // Asset paths are relative, so "/conf/a.json" becomes "conf/a.json".
            if (fileName.startsWith(File.separator)) {
                filePath = fileName.substring(File.separator.length());
            }
            InputStream inputStream = context.getAssets().open(filePath);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // The buffer is sized from available() and filled with readFully, and toString decodes
            // the bytes with the default charset.
            byte[] buf = new byte[dataInputStream.available()];
            dataInputStream.readFully(buf);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(buf);
            dataInputStream.close();
            return bos.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获取文件存储目录
     */
    public static String getFilesPath(Context context, boolean preferExternal) {
        // Uses the external xxx files subfolder only when external is preferred, the storage is
        // mounted and the folder comes back non-null; otherwise it uses the internal files folder.
        if (preferExternal && StorageUtils.isExternalStorageMounted()) {
            File file = context.getExternalFilesDir("xxx");
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
