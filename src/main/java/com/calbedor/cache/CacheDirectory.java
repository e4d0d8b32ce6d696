/*
 * Plain holder for a chosen cache folder, with its requested and granted sizes in bytes and
 * whether it is internal.
 */
package com.calbedor.cache;

import java.io.File;

public class CacheDirectory {
    public File directory;
    public long expectedSize;// 设定文件的期望大小
    public long size;// 文件实际可以使用的大小
    public boolean limited;// 可用空间是否小于期望大小
    public boolean internal = false;// 是否使用内部缓存目录
}
