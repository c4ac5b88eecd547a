/*
 * Handles files for an Android app: it finds, creates, checks, deletes, copies, reads and writes
 * files on external storage and in the app's private files directory, and it opens a file in
 * another app. Most SD-card helpers build paths by appending a relative name to getSDPath. That
 * call throws SDCardNotExistException when storage is not mounted, so these helpers fail before
 * they touch the disk. Deleting and copying recurse: delete and copy dispatch on file versus
 * directory, and the directory helpers call back into them for each child. Readers and writers
 * work through byte buffers or line readers, and most report failure by a return value or a
 * printed stack trace rather than by throwing.
 */
package com.sylarix.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.sylarix.mobile.exception.SDCardNotExistException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * FileUtils SD卡文件操作类
 * 
 * 
 */
public class FileUtils {

	/**
	 * 判断SD卡是否已存在
	 * 
	 * @return
	 */
	public static boolean isSDCardExit() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡的完整路径
	 * 
	 * @return SD卡的完整路径
	 * @throws SDCardNotExistException
	 */
	public static String getSDPath() throws SDCardNotExistException {
		// This is the same mounted check as isSDCardExit, so every SD-relative helper that calls
		// this method fails here with SDCardNotExistException before any path is built.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			throw new SDCardNotExistException();
		}

		// The trailing "/" lets callers append a relative name directly; for example,
		// createSDFile("a.txt") gives the storage root followed by "/a.txt".
		return Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 获取文件对象
	 * 
	 * @param path
	 *            目录路径,以“/”开始
	 * @param fileName
	 *            文件名
	 * @return
	 * @throws SDCardNotExistException
	 */
	public static File getFile(String path, String fileName)
			throws SDCardNotExistException {
		// path不能以“/”开始,因为下面会以SD卡路径开头
		if (path != null && path.startsWith("/")) {
			// For example, getFile("/docs", "a.txt") strips the path to "docs" and yields the
			// storage root plus "docs" as the parent, with "a.txt" as the child. Passing "" makes
			// the name relative to the storage root itself, as delete, deleteFromDir and
			// readTxtFile do.
			path = path.substring(1);
		}

		return new File(getSDPath() + path, fileName);
	}

	/**
	 * 获取手机内部文件
	 * 
	 * @param context
	 * @param filename
	 *            文件名 不包括路径
	 * @return
	 */
	public static File getMemoryFile(Context context, String filename) {

		File file = null;
		try {
			file = new File(context.getFilesDir().getAbsolutePath()
					+ File.separator + filename);
			// The result is null both when the file is missing and when building the path throws,
			// so callers must check for null; the file is never created here.
			if (!file.exists()) {
				file = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return file;

	}

	/**
	 * 创建SD卡文件
	 * 
	 * @param fileName
	 *            文件名 不包括路径
	 * @return
	 * @throws IOException
	 * @throws SDCardNotExistException
	 */
	public static File createSDFile(String fileName) throws IOException,
			SDCardNotExistException {

		// fileName is relative to the storage root and may contain subfolders, but createNewFile
		// throws IOException if the parent directory does not exist, which is why
		// write2SDFromInput calls createSDDir first.
		File file = new File(getSDPath() + fileName);
		// Deleting first means any existing file is replaced by an empty one; the boolean from
		// createNewFile is not checked, so the File is returned either way.
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		return file;
	}

	/**
	 * 创建SD卡目录
	 * 
	 * @param dir
	 *            目录路径，以"/"开始
	 * @return
	 * @throws SDCardNotExistException
	 */
	public static File createSDDir(String dir) throws SDCardNotExistException {
		// path不能以“/”开始,因为下面会以SD卡路径开头
		if (dir != null && dir.startsWith("/")) {
			dir = dir.substring(1);
		}

		File dirFile = new File(getSDPath() + dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

	/**
	 * 判断SD卡上的文件夹是否存在
	 * 
	 * @param dir
	 *            目录，以"/"开始
	 * @return
	 * @throws SDCardNotExistException
	 */
	public static boolean isDirExist(String dir)
			throws SDCardNotExistException {
		// Unlike getFile, this keeps the leading "/"; java.io.File collapses the resulting "//",
		// so "/docs" still resolves under the storage root.
		File file = new File(getSDPath() + dir);
		return file.exists();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件是否存在
	 * @throws SDCardNotExistException
	 */
	public static boolean isFileExist(String fileName)
			throws SDCardNotExistException {
		File file = new File(getSDPath(), fileName);
		return file.exists();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @return 文件是否存在
	 * @throws SDCardNotExistException
	 */
	public static boolean isFileExist(String path, String fileName)
			throws SDCardNotExistException {
		// The two parts are joined with no separator, so path must end with "/": ("docs/",
		// "a.txt") checks "docs/a.txt", while ("docs", "a.txt") checks "docsa.txt".
		return isFileExist(path + fileName);
	}

	/**
	 * 创建文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static File createSdcardFile(String fileName) {

		File file = null;
		try {
			// Unlike createSDFile, this has no mount check and reports every failure as a null
			// return, including when createNewFile returns false.
			String filePath = Environment.getExternalStorageDirectory()
					+ File.separator + fileName;
			file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			if (file.createNewFile()) {

			} else {
				file = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			file = null;
		}
		return file;

	}

	/**
	 * 创建文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static File createMemeryFile(Context context, String fileName) {
		File file = null;
		try {
			// These are the same replace-with-empty-file steps as createSdcardFile, but in the
			// app's private files directory from Context.getFilesDir.
			String filePath = context.getFilesDir().getAbsolutePath()
					+ File.separator + fileName;
			file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			if (file.createNewFile()) {

			} else {
				file = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			file = null;
		}
		return file;

	}

	/**
	 * 删除SD卡上的文件
	 * 
	 * @param fileName
	 * @throws SDCardNotExistException
	 */
	public static void deleteSDFile(String fileName)
			throws SDCardNotExistException {
		// A null name or a missing file is ignored without any signal, and the result of
		// File.delete is not reported.
		if (fileName != null) {
			File file = new File(getSDPath(), fileName);
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件和目录
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean delete(String filePath)
			throws SDCardNotExistException {
		return delete(getFile("", filePath));
	}

	/**
	 * Files are deleted directly. Directories go through deleteDir, which empties them through
	 * deleteFromDir, which calls this method for each child; the result is a depth-first
	 * recursion. A missing path returns false.
	 */
	public static boolean delete(File file) {

		if (!file.exists()) {
			System.out.println("文件或文件夹不存在：" + file);
			return false;
		} else {
			if (file.isFile()) {
				return file.delete();
			} else {
				return deleteDir(file);
			}
		}
	}

	/***
	 * 删除目录
	 * 
	 * @param oldPath
	 * @return
	 */
	private static boolean deleteDir(File oldPath) {
		// 删除该目录下所有的文件及文件夹
		boolean flag = false;
		try {
			// A directory can only be removed once it is empty, so its contents are deleted first,
			// and the directory itself only if that fully succeeded.
			boolean deleteFile = deleteFromDir(oldPath);
			// 删除文件夹
			if (deleteFile) {
				if (oldPath.delete()) {
					flag = true; // 删除成功
				}
			}
		} catch (Exception ex) {
			System.out.println("删除文件夹操作出错");
		}
		return flag;
	}

	/**
	 * 删除文件夹里的所有文件
	 * 
	 * @param oldPath
	 *            文件夹路径（相对SD卡）
	 * @return
	 * @throws SDCardNotExistException
	 */
	public static boolean deleteFromDir(String oldPath)
			throws SDCardNotExistException {
		// 获取文件夹
		File dirFile = getFile("", oldPath);
		// This empties the folder but leaves the folder itself in place.
		return deleteFromDir(dirFile);
	}

	public static boolean deleteFromDir(File oldPath) {
		boolean flag = false;
		if (!oldPath.exists()) {
			System.out.println("文件夹不存在：" + oldPath);
			return false;
		}
		// The loop stops at the first child that fails to delete and returns false, leaving the
		// remaining children in place; an empty directory returns true.
		if (oldPath.isDirectory()) { // 处理目录
			File[] files = oldPath.listFiles();
			for (int i = 0; i < files.length; i++) {
				flag = delete(files[i]);
				if (!flag) {
					return false;
				}
			}
			return true;
		} else {
			System.out.println(oldPath + "不是文件夹");
			return false;
		}
	}

	/**
	 * 写文件到SD卡
	 * 
	 * @param path
	 *            目录路径，开头的“/”会被去掉
	 * @param fileName
	 *            文件名 不包括路径
	 * @param input
	 *            输入流
	 * @throws Exception
	 */
	public static File write2SDFromInput(String path, String fileName,
			InputStream input) throws Exception {

		// path不能以“/”开始,因为下面会以SD卡路径开头
		if (path != null && path.startsWith("/")) {
			// For example, path "/dl" and fileName "x.pdf" give the directory "dl" under the
			// storage root and the file "dl/x.pdf" inside it.
			path = path.substring(1);
		}

		File file = null;
		OutputStream output = null;
		try {
			// The directory must exist before createSDFile runs, because createNewFile does not
			// create parents; any existing file with the same name is replaced.
			createSDDir(path);
			file = createSDFile(path + "/" + fileName);
			output = new FileOutputStream(file);
			// Copies in 1024-byte chunks until read returns -1; input is only read and never
			// closed here, so the caller keeps ownership of it.
			byte buffer[] = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			// Any failure, including SDCardNotExistException, reaches the caller as a plain
			// Exception that carries only this message.
			throw new Exception("写文件到SD卡失败!");
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				// If closing fails, this exception is thrown from finally and replaces any
				// exception already on its way out.
				throw new Exception("写文件到SD卡时关闭文件流失败!");
			}
		}

		return file;
	}

	/**
	 * 写文件
	 * 
	 * @param fileName
	 * @param content
	 * @return boolean 是否写入成功
	 */
	public static boolean writeByte(String fileName, byte[] content) {

		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			// fileName is an ordinary file path, not one relative to the SD card, and an existing
			// file is overwritten.
			fos = new FileOutputStream(fileName);
			bos = new BufferedOutputStream(fos);
			bos.write(content);
			// Closing the buffered stream flushes its buffer and also closes fos; because true is
			// returned only after this, a failed flush gives false.
			bos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 * @param content
	 * @return boolean 是否写入成功
	 */
	public static boolean writeByte(File file, byte[] content) {

		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(content);
			bos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取文件
	 * 
	 * @param fileName
	 * @return String 文件内容
	 * @throws SDCardNotExistException
	 */
	public String readTxtFile(String fileName) throws SDCardNotExistException {

		File file = getFile("", fileName);
		StringBuilder text = new StringBuilder();
		try {
			FileInputStream fileIS = new FileInputStream(file);
			// Reads with the platform default charset and ends each line with '\n', so "\r\n"
			// endings become "\n" and a final newline is added even if the file had none.
			BufferedReader br = new BufferedReader(new InputStreamReader(fileIS));
			String readString = "";
			while ((readString = br.readLine()) != null) {
				text.append(readString);
				text.append('\n');
			}
			br.close();
			fileIS.close();
		} catch (IOException e) {
		}
		// On an IOException, the text read so far is returned, which may be empty.
		return text.toString();
	}

	/***
	 * 复制文件夹中符合过滤条件的文件
	 * 
	 * @param oldPath
	 * @param newPath
	 * @param fileFilter
	 * @return boolean 是否全部复制成功
	 */
	public static boolean copy(String oldPath, String newPath, FileFilter fileFilter) {
		File file = new File(oldPath);
		// Only direct children that pass fileFilter are copied, each to newPath + "/" + its name;
		// newPath is not created here, so a matching file can be copied only if newPath already
		// exists.
		File[] files = file.listFiles(fileFilter);
		boolean isSuccess = true;
		if (files != null) { // 如果File[]数组不为空
			for (int i = 0; i < files.length; i++) { // 遍历File[]数组
				boolean flag = copy(files[i], newPath + "/"
						+ files[i].getName());
				// A failure is recorded but the loop goes on, so every matching entry is tried,
				// unlike copyDir, which stops at the first failure.
				if (!flag) {
					isSuccess = false;
				}
			}
			return isSuccess;
		} else {
			// listFiles returns null when oldPath is not a directory or cannot be listed; in that
			// case nothing is copied and true is returned.
			return isSuccess;
		}
	}

	public static boolean copy(String oldPath, String newPath) {
		// 打开文件
		File file = new File(oldPath);
		return copy(file, newPath);
	}

	/**
	 * newPath is the full destination: a file path for a file, or a folder path for a directory.
	 */
	public static boolean copy(File file, String newPath) {
		if (!file.exists()) {
			System.out.println("文件或者文件夹不存在：" + file);
			return false;
		}
		if (file.isFile()) {
			return copyFile(file, newPath);
		} else {
			return copyDir(file, newPath);
		}

	}

	private static boolean copyFile(File oldfile, String newPath) {
		boolean isSuccess = false;
		if (!oldfile.exists()) {
			System.out.println("文件不存在：" + oldfile);
			return false;
		}
		if (!oldfile.isFile()) {
			System.out.println(oldfile + "不是文件");
			return false;
		}

		int byteread = 0; // 读取的字节数
		InputStream in = null;
		FileOutputStream fs = null;
		try {
			in = new FileInputStream(oldfile); // 读入原文件
			// newPath names the destination file itself, not its folder; an existing file there is
			// overwritten, and its parent must exist.
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			while ((byteread = in.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			fs.close();
			in.close();
			isSuccess = true;
		} catch (Exception e) {
			System.out.println("复制单个文件" + oldfile.getPath() + "操作出错。错误原因:"
					+ e.getMessage());
		}

		return isSuccess;
	}

	/***
	 * 复制整个文件夹的内容
	 * 
	 * @param oldfile
	 *            File 原文件夹 如：c:/fqf
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf/ff
	 * @return boolean
	 */
	private static boolean copyDir(File oldfile, String newPath) {
		// 如果文件夹不存在 则建立新文件夹
		boolean isSuccess = false;
		if (!oldfile.exists()) {
			System.out.println("文件夹不存在：" + oldfile);
			return false;
		}
		if (!oldfile.isDirectory()) {
			System.out.println(oldfile + "不是文件夹");
			return false;
		}

		try {
			(new File(newPath)).mkdirs();

			File temp = null;
			File[] files = oldfile.listFiles(); // 读取文件夹下所有的文件和文件夹存入File[]
			// Recurses through subfolders; the first failing file or folder returns false at once,
			// so a partial copy can remain. Entries that are neither a file nor a directory are
			// skipped.
			for (int i = 0; i < files.length; i++) {
				temp = files[i];

				if (temp.isFile()) { // 如果是文件
					boolean flag = copyFile(temp, newPath + "/"
							+ temp.getName());
					if (!flag) {
						return false;
					}
				} else if (temp.isDirectory()) {// 如果是子文件夹
					boolean flag = copyDir(temp, newPath + "/" + temp.getName());
					if (!flag) {
						return false;
					}
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错。错误原因:" + e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * 按文件头判断编码并读取文本
	 * 
	 * @param path
	 *            文件路径
	 * @return 读到的文本，每行以换行结束；读取失败时为已读到的部分
	 */
	public String convertCodeAndGetText(String path) {
		StringBuffer stringBuffer = new StringBuffer();
		File file = new File(path);

		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream in = new BufferedInputStream(fis);
			// The mark limit of 4 covers the 3 bytes read, so reset returns to the start and the
			// reader sees the whole file, byte order mark included.
			in.mark(4);
			byte[] first3bytes = new byte[3];
			// If the file has fewer than 3 bytes, the unread slots stay 0 and the GBK branch is
			// taken.
			in.read(first3bytes);
			in.reset();

			BufferedReader reader;

			// EF BB BF is the UTF-8 byte order mark, FF FE the UTF-16 little-endian mark and FE FF
			// the UTF-16 big-endian mark; FF FE is tested before the FF FF case, so the two do not
			// overlap. Anything else is read as GBK.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {

				reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

			} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {

				reader = new BufferedReader(
						new InputStreamReader(in, "unicode"));

			} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {

				reader = new BufferedReader(new InputStreamReader(in,
						"utf-16be"));

			} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {

				reader = new BufferedReader(new InputStreamReader(in,
						"utf-16le"));

			} else {

				reader = new BufferedReader(new InputStreamReader(in, "GBK"));

			}

			String str = reader.readLine();

			while (str != null) {
				stringBuffer.append(str + "\n");
				str = reader.readLine();
			}
			reader.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On FileNotFoundException the result is empty; on other IOExceptions it holds the lines
		// read so far.
		return stringBuffer.toString();
	}

	/**
	 * 打开指定文件：
	 */
	public static void openFile(Context context, File filePath) {

		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMIMEType(filePath);
			intent.setDataAndType(Uri.fromFile(filePath), type);

			// Checking for a matching activity first keeps startActivity from throwing when no app
			// can view the file; when there is none, an alert asks the user to install a reader.
			List<ResolveInfo> list = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() == 0) {
				Notice.alert(context, "请先安装阅读器");
			} else {

				context.startActivity(intent);
			}
		} catch (Exception e) {
			// Any exception, including one from startActivity, deletes the file before the toast
			// is shown.
			filePath.delete();
			Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", 500).show();
		}

	}

	// 始终返回通用类型"*/*"
	private static String getMIMEType(File file) {

		String type = "*/*";
		String fName = file.getName();
		// 获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");

		return type;
	}

	/**
	 * This is the same mount check as isSDCardExit, but private and non-static.
	 */
	private boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
}
