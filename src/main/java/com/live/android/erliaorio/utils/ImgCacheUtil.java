/*
 * Keeps images in a per-user cache folder on external storage, laid out as <external
 * storage>/<filePathHint>/img_cache/<uid>, plus /<dirAdd> when one is given. The uid constructors
 * build that path in init and create the folders. With no SD card, file_path is empty; with the
 * no-argument constructor, it stays null. The read, write and delete helpers check file_path first
 * and give up with null, an empty string or false, and they name their files through getFileName
 * from a type code and a prefix.
 */
package com.live.android.erliaorio.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.live.android.erliaorio.app.AppConstants;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgCacheUtil
{
	// 写入SD卡的文件夹路径
	private String file_path;
	/**
	 * The no-argument constructor never runs init, so this default uid never becomes part of a
	 * folder path.
	 */
	private String uid = "0";
	private String dirAdd;
	
	public ImgCacheUtil(String uid)
	{
		this.uid = uid;
		init();
	}
	
	public ImgCacheUtil(String uid, String dirAdd)
	{
		this.uid = uid;
		this.dirAdd = dirAdd;
		init();
	}
	
	public ImgCacheUtil()
	{
	}
	
	/**
	 * Empties the whole img_cache tree for every uid but keeps the img_cache folder itself,
	 * because deleteAllFiles removes only what is inside the folder it is given.
	 */
	public void deleteFiles()
	{		
		if (FileUtil.sdCardExist())
		{	
			StringBuffer sb = new StringBuffer();
			sb.append(Environment.getExternalStorageDirectory().getPath());
			sb.append(File.separator);
			sb.append(AppConstants.filePathHint);
			sb.append(File.separator);
			sb.append("img_cache");
			File fm = new File(sb.toString());
			if (fm.exists())
				deleteAllFiles(fm);
		}
	}
	
	/**
	 * Works depth-first: a subfolder's contents are removed before the subfolder, since
	 * File.delete fails on a non-empty folder. For a plain file, listFiles returns null, so the
	 * nested call does nothing. All exceptions are swallowed.
	 */
	public static void deleteAllFiles(File file)
	{
		try
		{
			File[] files = file.listFiles();
			if (files != null)
			{
				for (File file2 : files)
				{
					if (file2.isDirectory())
					{
						deleteAllFiles(file2);
						try
						{
							file2.delete();
						}
						catch (Exception e)
						{
						}
					}
					else
					{
						if (file2.exists())
						{
							deleteAllFiles(file2);
							try
							{
								file2.delete();
							}
							catch (Exception e)
							{
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		
	}
	
	private void init()
	{
		if (FileUtil.sdCardExist())
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Environment.getExternalStorageDirectory().getPath());
			sb.append(File.separator);
			sb.append(AppConstants.filePathHint);
			sb.append(File.separator);
			sb.append("img_cache");
			sb.append(File.separator);
			sb.append(uid);	
			if (!StringUtils.isBlank(dirAdd))
			{
				sb.append(File.separator);
				sb.append(dirAdd);
			}
			
			file_path = sb.toString();
			File f = new File(file_path);
			if (!f.exists())
			{
				f.mkdirs();
			}
		}
		else
		{
			file_path = "";
		}
	}

	public String getUid()
	{
		return uid;
	}

	/**
	 * Changes only the stored uid; file_path keeps the folder chosen when init ran.
	 */
	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getFile_path()
	{
		return file_path;
	}
	/**
	 * With delLast, drops the last path segment, so .../img_cache/42/avatar becomes
	 * .../img_cache/42. A null, empty or separator-free path comes back unchanged.
	 */
	public String getFile_path(boolean delLast)
	{
		if(delLast){
			if (file_path==null||file_path.length()==0||file_path.lastIndexOf(File.separator)<0){
				return getFile_path();
			}
			return file_path.substring(0,file_path.lastIndexOf(File.separator));
		}else{
			return getFile_path();
		}
	}
	
	/**
	 * Looks in the sibling folder getFile_path(true)/my_card_path and returns true only when all
	 * of 1.png through 6.png exist there as plain files.
	 */
	public boolean getFileExist(String my_card_path){
		if (StringUtils.isBlank(file_path))
			return false;
		final int meno_num = 6;
		File imgFile = new File(getFile_path(true) + File.separator + my_card_path);
		if (imgFile != null && imgFile.exists())
		{
			File[] files = imgFile.listFiles(new FileFilter() {

				public boolean accept(File pathname) {
					if (pathname.isFile()) {
						return true;
					} else {
						return false;
					}
				}
			});
			String file_name = "";
			boolean exist = false;
			for (int i = 1; i < meno_num + 1; i++) {
				exist = false;
				file_name = i + ".png";
				for (File file : files) {
					if (file.getName().equals(file_name)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Saves under a new timestamped name (type 3) and discards the returned path.
	 */
	public void writeBitmapToFile(Bitmap bmp){
		writeBitmapToFile(3, bmp);
	}

	/**
	 * Returns null for a blank name, an unknown type or a missing file.
	 */
	public File readImgFile(int type, String pre){
		if (StringUtils.isBlank(file_path))
			return null;
			
		String file_name = getFileName(type, pre, false, "");
		if (StringUtils.isBlank(file_name))
			return null;
		
		if (StringUtils.isBlank(file_path))
			return null;

		File imgFile = new File(file_path, file_name);
		
		if (!imgFile.exists())
			return null;

		return imgFile;
	}
	
	public File readImgFile(int type){
		return readImgFile(type, "");
	}
	
	/**
	 * Type 3 without is_new uses pre unchanged as the name, so no .jpg is added. Any old file with
	 * that name is replaced by a quality-75 JPEG, and the method returns the bare name rather than
	 * the path.
	 */
	public String writeBitmapToFile(String pre, Bitmap bmp){	
		if (StringUtils.isBlank(file_path))
			return "";
		String file_name = getFileName(3, pre, false, ".jpg");
		if (StringUtils.isBlank(file_name))
			return "";

		File imgFile = new File(file_path, file_name);
		
		if(imgFile.exists())
			imgFile.delete();
		
		FileOutputStream fOut = null;
		try {

			fOut = new FileOutputStream(imgFile);
			
			// 原图
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		return file_name;
	}

	/**
	 * Type 3 with is_new gives a fresh millis-plus-.jpg name on each call. This overload returns
	 * the absolute path rather than the name.
	 */
	public String writeBitmapToFile(int type, Bitmap bmp){	
		if (StringUtils.isBlank(file_path))
			return "";

		String file_name = getFileName(type, "", true, ".jpg");
		if (StringUtils.isBlank(file_name))
			return "";
		
		File imgFile = new File(file_path, file_name);
		if(imgFile.exists()){
			imgFile.delete();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imgFile);
			// 原图
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
			fOut.flush();
			fOut.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.out.println(CommTool.getErrorStack(e, -1));
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(CommTool.getErrorStack(e, -1));
			return "";
		}
		return imgFile.getAbsolutePath();
	}

	/**
	 * Writes a quality-40 JPEG named "small-" plus pre, so pre photo.jpg gives small-photo.jpg,
	 * and returns that name.
	 */
	public String writeBitmapTumbnailToFile(int type, Bitmap bmp, String pre){	
		if (StringUtils.isBlank(file_path))
			return "";
		String file_name = getFileName(type, pre, false, ".jpg");
		file_name = "small-" + file_name;
		if (StringUtils.isBlank(file_name))
			return "";

		File imgFile = new File(file_path, file_name);
		
		if(imgFile.exists())
			imgFile.delete();
		
		FileOutputStream fOut = null;
		try {

			fOut = new FileOutputStream(imgFile);
			
			bmp.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		return file_name;
	}


	/**
	 * pre is a file name relative to file_path; a blank name is ignored.
	 */
	public void deleteFile(String pre){
		if (StringUtils.isBlank(file_path))
			return;
		if (StringUtils.isBlank(pre))
			return;

		File imgFile = new File(file_path + File.separator + pre);
		if(imgFile.exists())
			imgFile.delete();
	}
	
	/**
	 * 取回文件名
	 */
	private String getFileName(int type, String pre, boolean is_new, String ext) 
	{
		// Maps a type code to a file name: 1 gives cropimg.png, 2 gives compressimg.png and 4
		// gives cropimgbase.png. 3 gives pre, or, when is_new, the current milliseconds plus ext.
		// Any other code gives an empty string.
		String name = "";
		switch (type) {
		case 3:
			name = pre;
			if (is_new){
				name = System.currentTimeMillis() + ext;
			}
			break;
		case 2:
			name = "compressimg.png";
			break;
		case 1:
			name = "cropimg.png";
			break;
		case 4:
			name = "cropimgbase.png";
			break;
		}
		return name;
	}
	
}
