/*
 * Reports byte, gigabyte, megabyte and kilobyte sizes for the data and system partitions, and sums
 * the sizes of the files under a path. The constructor reads StatFs for both partitions once, so
 * the getters report that snapshot and not live values. The two static methods walk directory
 * trees and do not use the instance.
 */
package se.quarorex.test.android_dev_info;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MyStorageCalculator {


    public static final int KILOBYTE = 1024;
    public static final int MEGABYTE = KILOBYTE * KILOBYTE;
    /**
     * 1024 cubed is 1,073,741,824, which still fits in an int.
     */
    public static final int GIGABYTE = KILOBYTE * KILOBYTE * KILOBYTE;

    /**
     * Block counts and block sizes for the data partition and, for the fields with the system
     * prefix, for the root partition.
     */
    private long blockSize, totalBlocks, availableBlocks, systemBlocks, systemBlockSize;



    public MyStorageCalculator(){

        File dataFile = Environment.getDataDirectory();
        StatFs dataStat = new StatFs(dataFile.getPath());
        blockSize = dataStat.getBlockSizeLong();
        totalBlocks = dataStat.getBlockCountLong();
        availableBlocks = dataStat.getAvailableBlocksLong();

        File systemFile = Environment.getRootDirectory();
        StatFs systemStat = new StatFs(systemFile.getPath());
        systemBlocks = systemStat.getBlockCountLong();
        systemBlockSize = systemStat.getBlockSizeLong();

    }



    protected double[] getTotalStorageSize(){

        // The product is computed as a long and then widened to double; for example, 4096-byte
        // blocks times 1,000,000 blocks is 4,096,000,000 bytes, about 3.81 GB.
        double internalTotalBytes = blockSize * totalBlocks;
        double internalTotalGigaBytes = internalTotalBytes / GIGABYTE;
        double internalTotalMegaBytes = internalTotalBytes / MEGABYTE;
        double internalTotalKiloBytes = internalTotalBytes / KILOBYTE;

        // The result order is bytes, GB, MB, KB, the same in all three getters.
        return new
                double[]{internalTotalBytes, internalTotalGigaBytes, internalTotalMegaBytes, internalTotalKiloBytes};

    }


    protected double[] getAvailableStorageSize(){


        // Available blocks are the free blocks that StatFs reports as usable by applications.
        double internalAvailableBytes = blockSize * availableBlocks;
        double internalAvailableGigaBytes = internalAvailableBytes / GIGABYTE;
        double internalAvailableMegaBytes = internalAvailableBytes / MEGABYTE;
        double internalAvailableKiloBytes = internalAvailableBytes / KILOBYTE;

        return new
                double[]{internalAvailableBytes, internalAvailableGigaBytes,
                internalAvailableMegaBytes, internalAvailableKiloBytes};

    }


    protected double[] getSystemStorageSize(){

        double internalSystemBytes = systemBlockSize * systemBlocks;
        double internalSystemGigaBytes = internalSystemBytes / GIGABYTE;
        double internalSystemMegaBytes = internalSystemBytes / MEGABYTE;
        double internalSystemKiloBytes = internalSystemBytes / KILOBYTE;

        return new
                double[]{internalSystemBytes, internalSystemGigaBytes, internalSystemMegaBytes, internalSystemKiloBytes};

    }






    /**
     * Returns 0 for a null or missing path and the file's length for a plain file; for a directory
     * it walks the tree breadth-first with a queue instead of recursion.
     */
    public static long getFileSize(File file) {

        long totalSize = 0;

        if (file != null && file.exists()){


            if(!file.isDirectory()) {

                totalSize = file.length();


            }else {
                List<File> files = new LinkedList<>();
                files.add(file);

                while (!files.isEmpty()) {
                    File f = files.remove(0);

                    // An entry that disappears between being queued and reaching this check is
                    // skipped.
                    if (!f.exists()) {
                        continue;
                    }

                    File[] subs = f.listFiles();
                    if (subs != null && subs.length != 0) {
                        for (File e : subs) {
                            // Every entry's length is added, directories included, and each
                            // directory is queued so its children are summed later.
                            totalSize += e.length();

                            if (e.isDirectory()) {
                                files.add(e);
                            }
                        }

                    }




                }




            }

        }



        return totalSize;

    }







    /**
     * A recursive depth-first sum that counts only plain-file lengths; a null argument throws
     * NullPointerException, and a plain file passed in yields 0 because listFiles returns null for
     * it.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();

        // unreadable directories list as null
        if (fileList == null) {
            return size;
        }

        for (File f: fileList) {
            size += f.isFile() ? f.length() : getFolderSize(f);
        }


        return size;
    }










}
