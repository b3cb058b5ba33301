/*
 * Helper methods for files and images on external storage. Most path-based methods prefix the
 * caller's relative path with sdcaPath, which a static initializer sets to the external storage
 * root when it is mounted. The Abs methods, createSDFile(String) and the Context overloads of
 * createSDDir use their own paths instead. Readers copy data in 1024-byte chunks into files,
 * strings, byte arrays or Base64. Image readers first decode only the bounds, then decode with a
 * sample size. Other methods detect an image type from its first four bytes, gzip a file, list
 * .txt names in the app's files folder and unzip a stream. Many methods catch and print exceptions
 * and return null, an empty result or a partly filled value instead of throwing.
 */
package com.alsavo.wecall.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.yechaoa.yutils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static String TAG = "FileUtils";
    /**
     * Fallback used when external storage is not mounted. Otherwise the static block replaces it
     * with the external storage root plus a trailing separator.
     */
    public static String sdcaPath = "/mnt/sdcard/";
    public static String MUSIC_ZIP_FILE_PATH = "/data/data/com.alsavo.wecall/files/";     //压缩文件路径

    /**
     * 初始化处理 获得SDcard地址及是否存在SDcard
     */
    static {
        // Runs once when the class loads, so a later change in mount state does not update
        // sdcaPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdcaPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator;
        }
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dir
     * @return
     */
    public static File createSDDir(String dir) {
        // dir is relative to sdcaPath. The trailing separator does not change which file File
        // resolves to.
        File dirFile = new File(sdcaPath + dir + File.separator);
        if (!dirFile.exists()) {         //如果文件不存在
            File parentFile = dirFile.getParentFile();
            // The parent chain is created with mkdirs and then the leaf with mkdir. Both results
            // are ignored, so the returned File may not exist.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            dirFile.mkdir();
            Log.e("mkdir", dirFile.getPath());
        } else {
            Log.e("mkdir", dirFile.getPath() + "_111");
        }
        return dirFile;
    }

    public static File createSDDir(Context context, String dir) {
        // The folder sits under the app's external files Music folder. mkdirs creates any missing
        // parents and returns false when the folder already exists, and mkdir then does nothing
        // either.
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), dir);
        if (!dirFile.mkdirs()) {         //如果文件不存在
            dirFile.mkdir();
        }


        return dirFile;
    }

    public static File createSDDir(Context context, String dir, String file) {
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), dir);
        if (!dirFile.mkdirs()) {         //如果文件不存在
            dirFile.mkdir();
        }


        // An existing file with this name is deleted and created again, so when creation succeeds
        // the caller always gets an empty file.
        File newfile = new File(dirFile,file);
       if(newfile.exists()){
           Log.e("mkdir", newfile.getPath() + "_111");
           newfile.delete();
       }
            try {
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


        return newfile;
    }
    // 向上查找SD卡根目录
    private static File findSDCardRoot(File existDir) {
        // Walks up the parent folders until it reaches one named 0 and returns that folder. If it
        // reaches the filesystem root without finding one, requireNonNull throws
        // NullPointerException.
        File parent = existDir.getParentFile();
        if (!Objects.requireNonNull(parent).getName().equals("0")) {
            return findSDCardRoot(parent);
        }
        return parent;
    }

    /**
     * 在SD卡上创建文件
     */
    public static File createSDFile(String dir, String name) {
        // The folder must already exist. If it does not, createNewFile throws, the exception is
        // printed, and the File is still returned.
        File file = new File(sdcaPath + dir + File.separator + name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 在SD卡上创建文件
     *
     * @return
     */
    public static File createSDFile(String name) {
        // name is used as given, so a relative name resolves against the process working
        // directory. A file that already exists is returned unchanged.
        File file = new File(name);
        if (file.exists()) {
            return file;
        }
        boolean b = false;
        try {
            b = file.createNewFile();
            Log.e("BBBB", "----" + b);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 返回文件名
     *
     * @param pathandname
     * @return
     */
    public static String getFileNameFromPath(String pathandname) {
        String regularExpression;
        // The Java literal holds two backslashes, which the regex reads as one escaped literal
        // backslash.
        regularExpression = "\\\\";

        pathandname = pathandname.replaceAll(regularExpression, "/");
        String[] tempstr = pathandname.split("/");
        String filename = "";
        if (tempstr.length > 1) {
            filename = tempstr[tempstr.length - 1];
            System.out.println(filename);
        }
        return filename;
    }

    /**
     * 文件在SD卡上是否存在
     *
     * @param dir
     * @param filename
     * @return
     */
    public static boolean fileIsExist(String dir, String filename) {
        File file = new File(sdcaPath + dir + File.separator + filename);
        return file.exists();
    }

    public static boolean fileIsExist(String filePath) {
        // Unlike the two-argument overload, this adds a separator between sdcaPath and filePath.
        // java.io.File collapses the resulting double separator.
        File file = new File(sdcaPath + File.separator + filePath);
        return file.exists();
    }

    /**
     * 将数据流写入文件
     *
     * @param path     相对路径
     * @param fileName 文件名
     * @param is
     * @return
     */
    public static File writeToFileFormInputStream(String path, String fileName,
                                                  InputStream is) {
        File distFile = null;
        FileOutputStream fos = null;
        // The folder has to exist before createSDFile runs, because createSDFile creates only the
        // file itself.
        createSDDir(path); // 先创建目录
        try {
            distFile = createSDFile(path, fileName); // 再创建文件

            // Writes from the start of the file. If an exception occurs, copying stops and the
            // File is returned holding whatever was already written.
            fos = new FileOutputStream(distFile);
            byte[] buf = new byte[1024];

            int len = 0;
            // read returns -1 at the end of the stream. Only len bytes of each chunk are written,
            // so a short final read does not copy leftover buffer contents.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return distFile;
    }

    /**
     * 将数据流转化为字符串
     *
     * @param is
     * @return
     */
    public static String readToStringFormInputStream(InputStream is) {
        StringBuffer buf = null;
        BufferedReader br = null;

        try {
            buf = new StringBuffer();
            // Bytes are decoded as GB2312 whatever the stream's real encoding.
            br = new BufferedReader(new InputStreamReader(is, "gb2312"));// 防止解析中文出现乱码
            String line = "";
            // readLine strips line breaks, so the lines are joined with nothing between them:
            // "a\nb" becomes "ab".
            while ((line = br.readLine()) != null) {
                buf.append(line);
            }
            br.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // buf is created before anything can throw, so a failure returns the text read so far,
        // possibly "".
        return buf.toString();
    }

    /**
     * 将数据流转化为byte数组
     *
     * @param filename
     * @return
     * @throws Exception
     */
    public static byte[] readFiletoByte(String filename) throws Exception {
        String realname = sdcaPath + filename;
        // Missing or unreadable files throw to the caller rather than being caught. The whole file
        // is held in memory.
        InputStream inStream = new FileInputStream(realname); // 文件的存放路径
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Writes a gzip copy of the file to tes.gzip under sdcaPath, replacing any earlier one, and
     * returns its bytes; null when the file cannot be read or compressed.
     */
    public static byte[] readCpFileToByte(String filename) {
        FileOutputStream out = null;
        GZIPOutputStream gzout = null;
        FileInputStream in = null;
        try {
            String realname = sdcaPath + filename;
            String tesgzip = sdcaPath + "tes.gzip";
            out = new FileOutputStream(tesgzip);
            try {
                gzout = new GZIPOutputStream(out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            in = new FileInputStream(realname);

            byte[] buffer = new byte[1024];
            int len;
            // Copies while read returns more than zero bytes; -1 marks the end of the input file.
            while ((len = in.read(buffer)) > 0) {
                gzout.write(buffer, 0, len);
            }
            in.close();
            // finish writes the gzip trailer. The scratch file is read back only after every
            // stream is closed, so its bytes are complete.
            gzout.finish();
            gzout.close();
            out.close();
            return readFiletoByte("tes.gzip");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取文件数据
     *
     * @param filename
     * @return
     */
    public static String readToStringFormFile(String filename) {
        StringBuffer tmp = new StringBuffer();
        // Adds an explicit separator between sdcaPath and filename. The reader is closed in
        // finally. A missing file yields "", and lines are joined without breaks.
        String realname = FileUtils.sdcaPath + File.separator + filename;
        File file = new File(realname);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;

            while ((tempString = reader.readLine()) != null) {
                tmp.append(tempString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return tmp.toString();

    }

    /**
     * 读取图片转为bitmap
     *
     * @param filename 图片在sdcard的路径
     * @return
     */
    public static Bitmap readBitmapFormFile(String filename, int width, int height) {
        String realname = sdcaPath + filename;
        Bitmap bm;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. The second
        // pass decodes with the computed inSampleSize. width*height is the target pixel count, for
        // example 480 by 800 gives 384000.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realname, opts);
        opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, width * height);
        opts.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(realname, opts);
        return bm;
    }


    /**
     * 读取图片转为bitmap
     *
     * @param
     * @return
     */
    public static Bitmap readBitmapFormFile(InputStream is, int width, int height) {
        Bitmap bm;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, width * height);
        opts.inJustDecodeBounds = false;
        // The stream is read only once, by this decodeStream call.
        bm = BitmapFactory.decodeStream(is, null, opts);
        return bm;
    }

    /**
     * 读取绝对路径的图片
     *
     * @param filename
     * @param width
     * @param height
     * @return
     */
    public static Bitmap readBitmapFormAbsFile(String filename, int width, int height) {
        Bitmap bm;
        int inSampleSize = 5;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;  //避免OOM
        BitmapFactory.decodeFile(filename, opts);

        // Integer division gives whole megabytes: 50331648 bytes gives 48, which falls into the
        // third branch and sets inSampleSize to 3.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;

        // 根据可用内存选择压缩率
        if (maxMemory <= 24) {
            inSampleSize = 4;
        } else if (maxMemory <= 32) {
            inSampleSize = 3;
        } else if (maxMemory <= 48) {
            inSampleSize = 3;
        } else if (maxMemory <= 64) {
            inSampleSize = 2;
        } else {
            // Above 64 MB the sample size comes from the decoded bounds and the value 800 instead
            // of a fixed value.
            inSampleSize = BitmapUtil.computeSampleSize(opts, 800);
        }

        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeFile(filename, opts);
        // A missing or undecodable file gives no bitmap.
        if (bm == null) {
            return null;
        }
        LogUtil.e("newweweslog", "readBitmapFormAbsFile2: " + bm.getWidth() + ">>" + bm.getHeight());
        // compressImage recycles bm and returns a new bitmap decoded from the compressed JPEG
        // bytes.
        return compressImage(bm);
    }

    /**
     * 读取绝对路径的图片
     *
     * @param filename
     * @param width
     * @param height
     * @return
     */
    public static Bitmap readBitmapFormAbsFile2(String filename, int width, int height) {
        Bitmap bm;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap; the call runs only to fill outWidth and
        // outHeight.
        bm = BitmapFactory.decodeFile(filename, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        LogUtil.e("newweweslog", "图片宽高: " + imageWidth + ">>>>>" + imageHeight);

        // 计算图片压缩率
        opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, width * height);
        opts.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeFile(filename, opts);
        return bm;
    }

    /**
     * 将byte数组转为bitmap
     *
     * @param
     * @return
     */
    public static Bitmap readBitmapFormFile(byte[] data) {

        // decodeByteArray returns null for bytes it cannot decode. A null array throws
        // NullPointerException when data.length is read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);

    }

    /**
     * 将文件转换为base64编码
     *
     * @param filename
     * @return
     */
    public static String codeFileToBase64(String filename) {
        String s = null;
        try {
            // readFiletoByte prefixes sdcaPath. Any read failure is printed and leaves s null.
            s = Bs64.encodeBytes(readFiletoByte(filename));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将文件转换为base64编码
     *
     * @param filename
     * @return
     */
    public static String codeAbsFileBase64(String filename) {
        String s = null;
        InputStream inStream;
        try {
            // filename is used as an absolute path and is not joined with sdcaPath.
            inStream = new FileInputStream(filename); // 文件的存放路径
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            s = Bs64.encodeBytes(outStream.toByteArray());
            outStream.close();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 将byte数组转化为base64编码
     *
     * @param b
     * @return
     */
    public static String codeByteToBase64(byte[] b) {
        String s = null;
        try {
            s = Bs64.encodeBytes(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将文件转化为普通压缩后的文件base64编码
     *
     * @param filename
     * @return
     */
    public static String doCompressFileToB64(String filename) {
        // Gzips the file through the tes.gzip scratch file, then Base64-encodes the compressed
        // bytes.
        byte[] b = readCpFileToByte(filename);
        return codeByteToBase64(b);
    }

    /**
     * Utility method to convert a byte array to a hexadecimal
     * string.
     *
     * @param bytes Bytes to convert
     * @return String, converted bytes
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns null rather than "".
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes 255 and "ff".
            // Values below 16 get a leading 0, so 10 becomes "0a".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 根据文件的前四位字节确定文件类型
     *
     * @param is
     * @return
     */
    public static String getTypeByStream(FileInputStream is) {
        byte[] b = new byte[4];
        /*
         * int read() 从此输入流中读取一个数据字节。
         * int read(byte[] b) 从此输入流中将最多 b.length 个字节的数据读入一个 byte 数组中。
         * int read(byte[] b, int off, int len) 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
         */
        try {
            // A single read may fill fewer than four bytes, and unfilled entries stay 0. The
            // stream is closed here, so the caller cannot keep reading it.
            is.read(b, 0, b.length);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The four bytes become eight uppercase hex digits, checked in order as substrings against
        // each signature. The first match picks the type name; any other header is returned as the
        // hex string itself.
        String type = bytesToHexString(b).toUpperCase();
        if (type.contains("FFD8FF")) {
            return "jpg";
        } else if (type.contains("89504E47")) {
            return "png";
        } else if (type.contains("47494638")) {
            return "gif";
        } else if (type.contains("49492A00")) {
            return "tif";
        } else if (type.contains("424D")) {
            return "bmp";
        }
        return type;
    }

    /**
     * 根据文件的前四位字节确定文件类型
     *
     * @param b
     * @return
     */
    public static String getTypeByStream(byte[] b) {
        // Needs at least four bytes; a shorter array throws ArrayIndexOutOfBoundsException.
        byte[] head = new byte[4];
        head[0] = b[0];
        head[1] = b[1];
        head[2] = b[2];
        head[3] = b[3];
        String type = bytesToHexString(head).toUpperCase();
        if (type.contains("FFD8FF")) {
            return "jpg";
        } else if (type.contains("89504E47")) {
            return "png";
        } else if (type.contains("47494638")) {
            return "gif";
        } else if (type.contains("49492A00")) {
            return "tif";
        } else if (type.contains("424D")) {
            return "bmp";
        }
        return type;
    }

    /**
     * 根据文件名确定使用何种压缩方式 决定压缩后输出文件的类型
     *
     * @param file
     * @return
     */
    public static Bitmap.CompressFormat getCompressFormatByStream(File file) {
        String type;
        String fileName = file.getName();
        // Takes the text after the last dot. With no dot, lastIndexOf returns -1, so the whole
        // name is compared. Only a png extension, in any letter case, selects PNG; everything else
        // gets JPEG.
        type = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (type.equalsIgnoreCase("png")) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }

    }

    public static String getExternalStorageDirectory() {
        return sdcaPath;
    }

    /**
     * 质量压缩 在内存中读出图片并压缩 100k 适合所有类型
     *
     * @param image
     * @return
     */
    private static Bitmap compressImage(Bitmap image) {
        // Re-encodes as JPEG, lowering quality by 10 from 100 until the result is 100 KB or less,
        // or quality 0 is reached. Integer division lets anything under 102400 bytes pass. The
        // input bitmap is recycled, so callers must not use it afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();
            options -= 10;

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());    //把压缩的图片存放到bitmap

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        try {
            isBm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 获取所有歌词名字
     *
     * @return
     */
    public static List<String> getnameList() {
        // Returns names of .txt files found directly in MUSIC_ZIP_FILE_PATH. The list is empty
        // when the folder holds no files or cannot be listed.
        List<String> name = new ArrayList<>();
        File folder = new File(MUSIC_ZIP_FILE_PATH);
        // mkdir creates only the last folder. If it fails, isDirectory is false and the empty list
        // is returned.
        if (!folder.exists()) {
            //这里我把他创建为文件夹
            folder.mkdir();
        }

        File[] files = null;
        if (folder.isDirectory()) {
            if (name.size() != 0) {
                name.clear();
            }
            files = folder.listFiles();
            if (files == null || files.length == 0) { //判断歌词文件有没有
                return name;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(".txt")) {
                    //将歌词名字保存为数组
                    name.add(files[i].getName().replace(".txt", ""));
                }
            }
        }
        return name;
    }

    public static void unzip(InputStream zipfile, String zippath) throws IOException {
        File unzipDest = new File(zippath);
        // Creates a missing destination. If a plain file already occupies that path, the
        // isDirectory check below throws.
        if (!unzipDest.exists()) {
            unzipDest.mkdirs();
        }
        if (!unzipDest.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + unzipDest);
        }
        if (zipfile == null) {
            throw new IOException("InputStream is null");
        }
        // The trailing separator makes the prefix check fail for a sibling folder whose name
        // starts with the same text, such as /x/out2 against /x/out.
        String destCanonical = unzipDest.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(zipfile);
        ZipEntry entry = null;
        while ((entry = in.getNextEntry()) != null) {
            String entryName = unzipDest.getAbsolutePath() + File.separator + entry.getName();
            // 防止条目路径跳出解压目录
            if (!new File(entryName).getCanonicalPath().startsWith(destCanonical)) {
                throw new IOException("Invalid zip entry " + entry.getName());
            }
            String name = entry.getName();
            // A name ending in the platform separator is treated as a folder. An empty entry name
            // makes charAt throw StringIndexOutOfBoundsException.
            if (name.charAt(name.length() - 1) == File.separatorChar) {
                File dir = new File(entryName);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        throw new IOException("Unable to create folder "
                                + dir);
                    }
                }
            } else {
                // The parent folder is created here too, for archives that list no entry for it.
                new File(entryName).getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(entryName);
                byte[] buff = new byte[1024];
                // in.read returns -1 at the end of the current entry, not the whole archive, so
                // each output file receives only its own entry's bytes.
                for (int n = 0; (n = in.read(buff)) != -1; ) {
                    out.write(buff, 0, n);
                }
                in.closeEntry();
                out.close();
            }
        }

    }
}
