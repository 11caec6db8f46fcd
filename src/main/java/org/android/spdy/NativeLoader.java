/*
 * Loads a native library in up to three tries and reports success as a boolean rather than
 * throwing. It first asks the runtime to load it normally. It then falls back to a backup copy
 * named lib<name>bk<version>.so in the app's files directory. Failing that, it copies
 * lib/armeabi/lib<name>.so out of the APK into that same file and loads it. The backup and
 * extraction paths need the static context set through setContext beforehand; without it they find
 * nothing and return false.
 */
package org.android.spdy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class NativeLoader {

    /**
     * Shared by every static method; while null, getLibraryPath yields "" and extraction stops
     * early.
     */
    static Context context = null;;

    public static void setContext(Context context) {
        NativeLoader.context = context;
    }

    /**
     * A null loader means the runtime's own library loading is used, with no class loader passed.
     */
    public static boolean loadLibrary(String libBaseName, int libraryVersion) {
        return loadLibraryWithLoader(libBaseName, libraryVersion, null);
    }

    public static boolean loadLibraryWithLoader(String libBaseName, int libraryVersion, ClassLoader classLoader) {

        boolean ret = false;

        // The do-while(false) only lets break jump straight to the final return with the current
        // ret.
        do {

            //正常的loadLibrary
            try {

                // loadLibrary maps the base name to the platform file name, e.g. "demo" to
                // libdemo.so.
                if (classLoader == null) {
                    System.loadLibrary(libBaseName);
                } else {
                    Runtime runtime = Runtime.getRuntime();
                    // Reflective call to the non-public Runtime.loadLibrary(String, ClassLoader);
                    // if the method is missing, the exception is caught below and the fallback
                    // runs.
                    Method method = Runtime.class.getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
                    method.setAccessible(true);
                    method.invoke(runtime, libBaseName, classLoader);
                }

                // A normal load returns at once, so the backup file is neither checked nor
                // written.
                return true;
            } catch (Exception e) {

                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // A backup file that fails to load is deleted, so the next step can rewrite it from
            // the APK.
            try {

                //bk文件存在
                if (libraryExists(libBaseName, libraryVersion)) {

                    //尝试加载bk文件
                    ret = tryLoadLocal(libBaseName, libraryVersion, classLoader);

                    //bk文件加载成功
                    if (ret) {
                        break;
                    }

                    //bk文件加载失败，删除bk文件
                    deleteLibrary(libBaseName, libraryVersion);
                }
                // Reached when no backup exists or it failed; only an armeabi copy can be
                // extracted, so mips and x86 devices stop here with ret false.
                String abi = getCpuAbi();
                if (abi.equalsIgnoreCase("mips") || abi.equalsIgnoreCase("x86")) {
                    break;
                }

                //读取apk，尝试拷贝bk文件，并加载bk文件
                ret = extractAndLoad(libBaseName, libraryVersion, classLoader);

            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        } while (false);//break;

        // False unless the backup or the freshly extracted copy loaded.
        return ret;
    }

    // Reads a Build field by reflection; "Unknown" if it cannot be read.
    private static String readBuildField(Build build, String fieldName) {
        try {
            Field field = Build.class.getField(fieldName);
            // Static fields ignore the receiver; a null value makes toString throw, which is
            // caught and turned into "Unknown".
            return ((field.get(build)).toString());
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * A null, empty or unreadable ABI falls back to "armeabi"; the result is lower-cased, e.g.
     * "X86" becomes "x86" and is matched by the caller.
     */
    private static String getCpuAbi() {

        // The instance exists only to pass to readBuildField; CPU_ABI is static.
        Build build = new Build();

        String abi = readBuildField(build, "CPU_ABI");

        if (abi == null || abi.length() == 0 || abi.equals("Unknown")) {
            abi = "armeabi";
        }

        return abi.toLowerCase();
    }

    /**
     * Example: files dir /data/data/p/files, name "demo", version 3 gives
     * /data/data/p/files/libdemobk3.so; with no context it returns "", a path that does not exist.
     */
    static String getLibraryPath(String libBaseName, int libraryVersion) {

        String dir = "";

        if (null == context) {
            return dir;
        }

        // Used only when getFilesDir returns null.
        dir = "/data/data/" + context.getPackageName() + "/files";

        File filesDir = context.getFilesDir();

        if (null != filesDir) {
            dir = filesDir.getPath();
        }

        // Matches the name extractAndLoad passes to openFileOutput, which writes into the files
        // directory, so both point at the same file.
        String filName = dir + "/lib" + libBaseName + "bk" + libraryVersion + ".so";

        return filName;
    }

    /**
     * The result of delete is ignored; callers do not learn whether the file is gone.
     */
    static void deleteLibrary(String libBaseName, int libraryVersion) {

        String filName = getLibraryPath(libBaseName, libraryVersion);

        File file = new File(filName);

        if (file.exists()) {
            file.delete();
        }
    }

    static boolean libraryExists(String libBaseName, int libraryVersion) {
        String filName = getLibraryPath(libBaseName, libraryVersion);
        File file = new File(filName);
        return file.exists();
    }

    //尝试加载bk文件
    static boolean tryLoadLocal(String libName, int libraryVersion, ClassLoader classLoader) {
        // ret is set after the existence check, so it is true whenever no throwable escapes the
        // block; a link error or Error leaves it false.
        boolean ret = false;
        do {
            try {
                if (libraryExists(libName, libraryVersion)) {
                    if (classLoader == null) {
                        System.load(getLibraryPath(libName, libraryVersion));
                    } else {
                        Runtime runtime = Runtime.getRuntime();
                        // Reflective Runtime.load(String, ClassLoader), taking a full path rather
                        // than a base name.
                        Method method = Runtime.class.getDeclaredMethod("load", String.class, ClassLoader.class);
                        method.setAccessible(true);
                        method.invoke(runtime, getLibraryPath(libName, libraryVersion), classLoader);
                    }
                }
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                break;
            } catch (Error e) {
                e.printStackTrace();
                break;
            }

        } while (false);

        return ret;
    }

    /*拷贝bk文件，并加载bk文件*/
    static boolean extractAndLoad(String libBaseName, int libraryVersion, ClassLoader classLoader) throws IOException {

        // Searches the APK's entries for the armeabi copy, writes it to the backup path, then
        // loads it through tryLoadLocal.
        boolean ret = false;

        do {
            //读取apk，尝试拷贝bk文件
            try {

                // The ABI folder is fixed, which is why the caller skips mips and x86 before
                // calling.
                String item = "lib/armeabi/lib" + libBaseName + ".so";

                InputStream is_copy = null;
                FileOutputStream fos_copy = null;
                FileChannel chan = null;

                try {
                    //遍历apk
                    String apk = "";

                    // Without a context there is no APK path or files directory, so ret stays
                    // false.
                    if (null == context) {
                        break;
                    }

                    ApplicationInfo applicationInfo = context.getApplicationInfo();

                    // If applicationInfo is null, apk stays "" and opening the zip throws an
                    // IOException caught below.
                    if (null != applicationInfo) {
                        apk = applicationInfo.sourceDir;
                    }

                    ZipFile zip = new ZipFile(apk);
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String entryName = entry.getName();
                        // The first entry whose name holds "..", a backslash or "%" ends the whole
                        // search, leaving ret false.
                        if (entryName.contains("..") || entryName.contains("\\") || entryName.contains("%")) {
                            break;
                        }

                        //找到里面的lib/*/*******.so
                        if (entry.getName().startsWith(item)) {
                            // Counts the bytes copied, so an empty entry can be told apart from a
                            // real copy.
                            int size_file = 0;

                            try {
                                // Any stale backup is removed before it is rewritten.
                                deleteLibrary(libBaseName, libraryVersion);

                                is_copy = zip.getInputStream(entry);
                                //拷贝到相应的【包名/files】目录下
                                fos_copy = context.openFileOutput("lib" + libBaseName + "bk" + libraryVersion + ".so", 0);
                                // openFileOutput with mode 0 opens the file private and truncated,
                                // so no old bytes remain after the copy.
                                chan = fos_copy.getChannel();
                                byte[] buffer = new byte[1024];   //buffer:暂存buf数据
                                int numread = 0;                  //numread buf已赋数据长度
                                // Copies in 1024-byte chunks until read returns -1; a 2500-byte
                                // entry is read as 1024, 1024 and 452, so size_file becomes 2500.
                                while ((numread = is_copy.read(buffer)) > 0) {
                                    chan.write(ByteBuffer.wrap(buffer, 0, numread));
                                    size_file += numread;
                                }
                            } finally {
                                // Each stream is closed in its own try, so one failing close does
                                // not skip the others; the zip is closed last and its IOException
                                // reaches the catch below.
                                if (is_copy != null) {
                                    try {
                                        is_copy.close();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                if (chan != null) {
                                    try {
                                        chan.close();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                if (fos_copy != null) {
                                    try {
                                        fos_copy.close();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                if (zip != null) {
                                    zip.close();
                                }
                            }

                            // A zero-byte copy counts as failure and nothing is loaded.
                            if (size_file > 0) {   //拷贝成功
                                ret = tryLoadLocal(libBaseName, libraryVersion, classLoader);
                            } else {
                                ret = false;
                            }

                            // Only the first matching entry is used; this break leaves the entry
                            // loop.
                            break;
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Leaves the do-while after one pass, whether or not an entry matched.
                break;

            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }


        } while (false);

        return ret;
    }

}
