/*
 * Keeps a flat file cache in one external-storage folder, chosen in the constructor, and downloads
 * remote images into it. A cached file is named by the decimal hashCode of its source string, so
 * IsExist, deleteFile, getFileCashInputStream and getLocalWallpaperNofit find what
 * loadAndSaveimage, loadAndSaveTempImage and loadAndSaveImage wrote for the same URL. Downloads
 * are written through file_put_contents, which creates the folder first. Most methods swallow
 * their exceptions and report failure by returning false or null, or by leaving no file behind.
 */
package com.live.android.erliaorio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.live.android.erliaorio.app.AppConstants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WallpaperUtil {

	/**
	 * Folder that the other methods read and write. It is empty when storage is not mounted or the
	 * type is not 1, 2 or 3, and joined paths then begin at "/".
	 */
	public String my_card_path = "";

	/**
	 * Type 1 selects the gift_icon folder, 2 selects download and 3 selects webp, each under
	 * AppConstants.filePathHint in external storage.
	 */
	public WallpaperUtil(int type) {
		StringBuffer buf = new StringBuffer();
		if(sdCardExist()){
			switch (type) {
				case 1:
					buf.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(AppConstants.filePathHint).append(File.separator).append("gift_icon");
						break;
				case 2:
                    buf.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(AppConstants.filePathHint).append(File.separator).append("download");
						break;
				case 3:
                    buf.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(AppConstants.filePathHint).append(File.separator).append("webp");
						break;
				default:
						my_card_path = "";
						break;
			}
		}else{
			my_card_path = "";
		}
		// This runs after every branch, so the field always ends up as the buffer text, which is
		// empty when no case appended to it.
		my_card_path = buf.toString();
	}
	
	/**
	 * True only when external storage reports MEDIA_MOUNTED; any exception from the query counts
	 * as absent.
	 */
	public boolean sdCardExist() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
            return false;
		}
	}

	public boolean IsExist(String name) {
		try {
			if (name == null || name.equals("")) {
				return false;
			} else {
				// Cache key: the decimal hashCode of the name. For example "a" hashes to 97, so
				// the file is my_card_path/97; hash codes can be negative, which gives names
				// starting with "-".
				String filename = String.valueOf(name.hashCode());
				File file = new File(my_card_path + "/" + filename);
				if (file.exists()) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
            return false;
		}
	}
	
	
	public File getDireFile(){
		return new File(my_card_path);
	}

	public void deleteFile(String name) {
		try {
			String filename = String.valueOf(name.hashCode());
			File file = new File(my_card_path + "/" + filename);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
            
		}

	}


	public void deleteTempFile(String name) {
		try {
			String filename = String.valueOf(name.hashCode());
			// Matches the in-progress name that loadAndSaveTempImage writes before it renames the
			// file.
			File file = new File(my_card_path + "/" + filename+"_temp");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {

		}

	}
	
	/**
	 * Depth-first: children are removed before their folder, because File.delete fails on a
	 * non-empty directory.
	 */
	public void deleteFiles(File localfile) {
		if (localfile.exists()) {
			if (localfile.isFile()) {
				localfile.delete();
			} else if (localfile.isDirectory()) {
				File listFiles[] = localfile.listFiles();
				for (int i = 0; i < listFiles.length; i++)
					deleteFiles(listFiles[i]);
			}
			localfile.delete();
		}
	}


	public void saveFile(Bitmap bitmap, String name) {
		try {
			File mfile = new File(my_card_path);
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
			// Unlike the download methods, the name is used as given and not hashed, so hash-keyed
			// lookups by the same name will not find this file.
			java.io.File myCaptureFile = new java.io.File(my_card_path + "/"
					+ name);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Always JPEG at quality 100, whatever extension the name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
		}
	}

	public void loadAndSaveimage(final String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Five-second connect timeout; no read timeout is set.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			int code = conn.getResponseCode();
			if (code == 200) {
			    // Streams straight from the connection to disk; if the copy throws,
			    // file_put_contents removes its partial file.
			    file_put_contents(this.my_card_path+"/"+path.hashCode(), inStream);
			}
		} catch (Exception e) {
			// Removes any cached copy under this URL's key, so a failed fetch leaves no file
			// there.
			deleteFile(path);
		} catch (OutOfMemoryError e) {
		}
	}

    public void loadAndSaveTempImage(final String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            InputStream inStream = conn.getInputStream();
            int code = conn.getResponseCode();
            if (code == 200) {
                // Written under a _temp suffix, so the final name only appears once the whole body
                // has been copied.
                file_put_contents(this.my_card_path+"/"+path.hashCode()+"_temp", inStream);
            }
        } catch (Exception e) {
            // Returning here skips the rename, so an earlier complete copy under the final name is
            // left as it was.
            deleteTempFile(path);
            return;
        } catch (OutOfMemoryError e) {
            return;
        }
        renameFile(this.my_card_path+"/"+path.hashCode()+"_temp",this.my_card_path+"/"+path.hashCode());
    }

	public void renameFile(String sourceName,String targetName){
        try {
            File oldfile = new File(sourceName);
            oldfile.renameTo(new File(targetName));
        }
        catch(Exception e){
        }
    }

	public boolean loadSaveimage(final String path) {
		boolean flag=false;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			int code = conn.getResponseCode();
			if (code == 200) {
				// A random UUID name means each call makes a new file, which the hash-keyed
				// lookups do not find.
				String filename = this.my_card_path + "/" + StringUtils.getRanUUID() + ".png";
				file_put_contents(filename, inStream);
				// Because file_put_contents deletes a partial file, true means the copy finished.
				flag = new File(filename).exists();
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {

		}
		return flag;
	}

	/**
	 * The stream is read into memory once, so the decode and the cache write both get the same
	 * bytes.
	 */
	public Bitmap loadAndSaveImage(final String path) {
		Bitmap loadedImage = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			// Read here rather than by streamToBytes, which would hide a failed read and cache the
			// partial bytes.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			byte[] data = bytes.toByteArray();
			// The decode returns null for bytes that are not an image, but the bytes are still
			// cached when the status is 200.
			loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);

			int code = conn.getResponseCode();
			if (code == 200) {
				file_put_contents(my_card_path + "/" + path.hashCode(), new ByteArrayInputStream(data));
			}
		} catch (Exception e) {
			// Any failure returns null, even one that comes after a successful decode.
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
		return loadedImage;
	}

	public Bitmap loadImage(final String path) {
		Bitmap loadedImage = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			// Decodes straight from the network without caching; returns null on any failure.
			loadedImage = BitmapFactory.decodeStream(inStream);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return loadedImage;
	}

	/**
	 * Failures are swallowed; a failed copy deletes its partial file, so callers can check whether
	 * the file exists.
	 */
	public void file_put_contents(String filename, InputStream isr) {
		try {
			File mfile = new File(my_card_path);
			// Creates the cache folder, not the parent of filename, so callers pass paths inside
			// my_card_path.
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
			java.io.File myCaptureFile = new java.io.File(filename);
			OutputStream os = null;
			try {
				os = new FileOutputStream(myCaptureFile);
				byte[] buffer = new byte[4096];
				int length = 0;
				while ((length = isr.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
				os.flush();

			} catch (Exception ex) {
				ex.printStackTrace();
				// Deletes the partial file so that existence checks treat the copy as failed.
				myCaptureFile.delete();
			} finally {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * The returned stream is open and the caller must close it; null when nothing is cached under
	 * the name's hash.
	 */
	public InputStream getFileCashInputStream(String name){
    	String filename = String.valueOf(name.hashCode());
    	File f = new File(my_card_path + "/" + filename);
    	if(f.exists()){
    		try {
				return new FileInputStream(f);
			} catch (Exception e) {
                return null;
			}
    	}else{
    		return null;
    	}
    }
	
	public byte[] streamToBytes(InputStream is) { 
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024); 
        byte[] buffer = new byte[1024]; 
        int len; 
        try {
        	if(is == null){
        		return buffer;
        	}
        	// Reads until read returns -1; a read error stops the loop and returns the bytes
        	// gathered so far.
        	while ((len = is.read(buffer)) >= 0) { 
                os.write(buffer, 0, len); 
            } 
		} catch (IOException e) { 
            
		}  
        return os.toByteArray(); 
    }
	
	/**
	 * Decodes the cached file at full size with no sampling. Returns null for an empty name, a
	 * missing file, an exception or running out of memory.
	 */
	public Bitmap getLocalWallpaperNofit(String name) {
		try {
			if (name == null || name.equals("")) {
				return null;
			} else {
				String filename = String.valueOf(name.hashCode());
                File f = new File(my_card_path + "/" + filename);
				if (f.exists()) {
					return BitmapFactory.decodeFile(my_card_path + "/"
							+ filename);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
            return null;
		} catch (OutOfMemoryError e) {

		}
		return null;

	}
}
