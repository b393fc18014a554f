/*
 * Appends timestamped text entries to files in an app folder on external storage, split into Log,
 * Error and crash subfolders, with dated names for logs and errors. A lazily created singleton
 * holds the folder paths and, when first built, deletes log files older than seven days. Each
 * write works out a target path, creating the folder when storage is mounted and otherwise falling
 * back to a bare file name. It then deletes the file if it is over a size limit and appends
 * through RandomAccessFile. A static writeable flag, which can be changed at any time, makes
 * clearLog, writeError and every writeLog overload return without effect.
 */
package com.project.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.project.core.config.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class WriteLogUtil {
	
	/**
	 * Created on the first getInstance call; its constructor runs clearLog, so old logs are pruned
	 * once at that point.
	 */
	private static volatile WriteLogUtil instance = null;
	/**
	 * Static and shared by every caller; writeCarsh never reads it, so crash entries are written
	 * even when it is false.
	 */
	private static boolean writeable = true;
	private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  AppConstant.FileName + File.separator;
	/**
	 * Each folder path ends with a separator so a bare file name can be appended directly, as in
	 * logPath + "Data" + date + ".txt".
	 */
	private String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConstant.FileName + "/Log" + File.separator;
	private String errorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConstant.FileName + "/Error" + File.separator;
	private String crashPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConstant.FileName + "/crash" + File.separator;

	
	private WriteLogUtil() {
		clearLog();
	}
	
	public static void setWriteable(boolean _writeable) {
		writeable = _writeable;
	}
	
	public static boolean isWriteable() {
		return writeable;
	}

	
	/**
	 * Both null checks run inside the outer class lock, so only one thread can construct the
	 * instance; every call still takes the lock before returning.
	 */
	public static WriteLogUtil getInstance() {

		synchronized (WriteLogUtil.class) {
			if (instance == null) {
				synchronized (WriteLogUtil.class) {
					if (instance == null) {
						instance = new WriteLogUtil();
					}
				}
			}
			return instance;
		}
	}
	
	/**
	 * Gives one name per calendar day, "Data" + yyyy-MM-dd + ".txt", using the default time zone,
	 * so entries move to a new file at local midnight.
	 */
	private String creatLogFileName() {
		
		String fileName = "Data" + new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		return fileName + ".txt";
	}

	private String creatErrorFileName() {
		
		String fileName = "Error" + new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		return fileName + ".txt";
	}
	private String creatCrashFileName() {
		
		String fileName = "Crash" + new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		return fileName + ".txt";
	}



	/**
	 * Walks the tree depth first and deletes only regular files; dir and its subdirectories stay
	 * in place. Any exception, such as listFiles returning null for an unreadable folder, is
	 * swallowed.
	 */
	public static void deleteDirWihtFile(File dir) {
		try {
			if (dir != null && dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						file.delete(); // 删除子文件
					} else if (file.isDirectory()) {
						deleteDirWihtFile(file); // 递归删除子目录中的文件
					}
				}
			}
		} catch (Exception e) {
		}
		
	}

	/**
	 * 清除超过七天的log文件
	 */
	public void clearLog() {
		try {
			if (!writeable)
				return;
			List<String> fileList = getFileNameList(logPath, "txt");
			if (fileList != null && fileList.size() > 0) {
				for (String fileName : fileList) {
					String fname = logPath + fileName;
					File file = new File(fname);
					// lastModified returns 0 for a file that has gone missing, which makes the age
					// very large and the delete a no-op.
					long ageMillis = System.currentTimeMillis() - file.lastModified();
					// Seven days is 604,800,000 ms; because the test is strict, a file exactly
					// that old is kept.
					if (ageMillis > 7 * 24 * 60 * 60 * 1000l) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Unlike the dated names, all crash entries go to one fixed Crash.txt. Without mounted storage
	 * the bare name resolves against the process working directory.
	 */
	private String checkCrashFileName() {
		// 当sdcard可用的时候就将crash文件创建在这个目录下
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			File dir = new File(crashPath);
			if (!dir.exists())
				dir.mkdirs();
			return crashPath + "Crash" + ".txt";
		} else {
			return "Crash" + ".txt";
		}
	}
	
	/**
	 * A non-empty fileName overrides the dated default, and null or "" falls back to it. mkdirs
	 * creates any missing parents. A null return makes new File(null) throw in the caller, where
	 * the catch handles it.
	 */
	private String isCreatLogFile(String fileName) {
		try {
			String creatFileName = creatLogFileName();
			if (!TextUtils.isEmpty(fileName))
				creatFileName = fileName;
			// 当sdcard可用的时候就将log文件创建在这个目录下
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {


				File dir = new File(logPath);
				if (!dir.exists())
					dir.mkdirs();
				return logPath + creatFileName;
			} 
			return creatFileName;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	private String isCreatErrorFile(String fileName) {
		try {
			String creatFileName = creatErrorFileName();
			if (!TextUtils.isEmpty(fileName))
				creatFileName = fileName;
			// 当sdcard可用的时候就将log文件创建在这个目录下
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {


				File dir = new File(errorPath);
				if (!dir.exists())
					dir.mkdirs();
				return errorPath + creatFileName;
			}
			return creatFileName;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private String isCreatCrashFile(String fileName) {
		try {
			String creatFileName = creatCrashFileName();
			if (!TextUtils.isEmpty(fileName))
				creatFileName = fileName;
			// 当sdcard可用的时候就将log文件创建在这个目录下
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {


				File dir = new File(crashPath);
				if (!dir.exists())
					dir.mkdirs();
				return crashPath + creatFileName;
			}
			return creatFileName;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an empty list for an empty path or for a path that lists as null. Only regular files
	 * are kept. If an exception escapes, it returns null, which clearLog checks for.
	 */
	public static List<String> getFileNameList(String path, final String ext) {
		try {

			List<String> fileNmaes = new ArrayList<String>();
			if (TextUtils.isEmpty(path))
				return Collections.<String> emptyList();
			File f = new File(path);
			File[] files = f.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					// Requires "." + ext after the first character: "a.txt" passes, ".txt" at
					// index 0 fails, and "a.txt.bak" also passes.
					return filename.indexOf("." + ext) > 0;
				}
			});

			if (files == null)
				return Collections.<String> emptyList();
			for (File file : files) {
				if (file.isFile())
					fileNmaes.add(file.getName());
			}
			return fileNmaes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void writeCarsh(Context context, String data) {

		RandomAccessFile  rw = null;
		FileInputStream inputStream = null;
		;
		try {

			String  fname = checkCrashFileName();;

			File file = new File(fname);
			if (!file.exists()) {

				file.createNewFile();
			} else {

				// available() is used here as the file size. Because of integer division, deletion
				// starts at 501 KB, that is 513,024 bytes or more.
				inputStream = new FileInputStream(file);
				if (inputStream.available() / 1024 > 500) {

					file.delete();
				}

			}
			// Recreates the file emptied by the size check above, so the append starts on a fresh
			// file.
			if(!file.exists()) {
				file.createNewFile();
			}
			// Each entry is CRLF, a timestamp to the second, LF, then the text.
			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()) + "\n" + data;
			// "rwd" writes file content to storage synchronously, and seeking to length() makes
			// the write an append; getBytes uses the platform default charset.
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
			rw.close();
			if (inputStream != null)
				inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {

				if (rw != null)
					rw.close();

				if (inputStream != null)
					
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	
	}

	/**
	 * Appends to today's Data file in the Log folder. Exceptions here are dropped without
	 * printing, unlike in the other writers.
	 */
	public void writeLog(String data) {

		RandomAccessFile rw = null;
		FileInputStream inputStream = null;
		try {
			if (!writeable)
				return;
			File file = new File(isCreatLogFile(creatLogFileName()));
			if (!file.exists()) {
				file.createNewFile();
			} else {
				inputStream = new FileInputStream(file);
				if (inputStream.available() / 1024 > 500) {
					file.delete();
				}
			}
			if(!file.exists()) {
				file.createNewFile();
			}
			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()) + "\n" + data;
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
			if (inputStream != null)
				inputStream.close();
			rw.close();
		} catch (Exception e) {
		} finally {

			try {

				if (rw != null)
					rw.close();

				if (inputStream != null)

					inputStream.close();
			} catch (IOException e) {
			}

		}

	}
	
	/**
	 * 写错误信息的变量命名为Error
	 * @param data
	 */
	public void writeError(String data) {
		
		RandomAccessFile rw = null;
		FileInputStream inputStream = null;
		try {
			if (!writeable)
				return;
			// Same flow as writeLog(String), but into the Error folder with dated "Error" files.
			File file = new File(isCreatErrorFile(creatErrorFileName()));
			if (!file.exists()) {
				file.createNewFile();
			} else {
				inputStream = new FileInputStream(file);
				if (inputStream.available() / 1024 > 500) {
					file.delete();
				}
			}
			if(!file.exists()) {
				file.createNewFile();
			}
			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()) + "\n" + data;
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
			if (inputStream != null)
				inputStream.close();
			rw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				
				if (rw != null)
					rw.close();
				
				if (inputStream != null)
					
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * With sizelimit, the file is replaced once it reaches 20,001 KB (20,481,024 bytes), measured
	 * with length(). Without it the file grows with no cap, and both branches skip the 500 KB
	 * rule.
	 */
	public void writeLog(String data,boolean sizelimit) {

		RandomAccessFile rw = null;
		try {
			if (!writeable)
				return;
			File file = new File(isCreatLogFile(creatLogFileName()));
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (sizelimit) {
					if (file.length() / 1024 > 20000) {
						file.delete();
						file.createNewFile();
					}
				}
			}

			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) + "\n" + data;
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rw != null)
					rw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Writes to a caller-chosen name inside the Log folder with the same 500 KB rollover; a null
	 * or empty name uses today's Data file.
	 */
	public void writeLog(String fileName,String data) {

		RandomAccessFile rw = null;
		FileInputStream inputStream = null;
		try {
			if (!writeable)
				return;
			File file = new File(isCreatLogFile(fileName));
			if (!file.exists()) {
				file.createNewFile();
			} else {
				inputStream = new FileInputStream(file);
				if (inputStream.available() / 1024 > 500) {
					file.delete();
				}
				
			}
			if(!file.exists()) {
				file.createNewFile();
			}
			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) + "\n" + data;
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
			rw.close();
			if (inputStream != null)
				inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				
				if (rw != null)
					rw.close();
				
				if (inputStream != null)
					
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}

	/**
	 * Combines a caller-chosen name with the optional 20,000 KB cap; when sizelimit is false, no
	 * size check runs at all.
	 */
	public void writeLog(String fileName,String data,boolean sizelimit) {

		RandomAccessFile rw = null;
		try {
			if (!writeable)
				return;
			File file = new File(isCreatLogFile(fileName));
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (sizelimit) {
					if (file.length() / 1024 > 20000) {
						file.delete();
						file.createNewFile();
					}
				}
			}

			data = "\r\n"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) + "\n" + data;
			rw = new RandomAccessFile(file, "rwd");
			rw.seek(file.length());
			rw.write(data.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rw != null)
					rw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
