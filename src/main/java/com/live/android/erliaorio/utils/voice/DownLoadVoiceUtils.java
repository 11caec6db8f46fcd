/*
 * Downloads voice files with OkHttp into the voice cache folder, skipping URLs that are already
 * cached or in flight. Each body is written to <hash>_temp on an OkHttp callback thread. A message
 * to a main-looper handler then renames the file to <hash> on success or deletes it on failure.
 * urlList marks URLs in progress and taskMaps holds their Call; both entries are dropped when
 * either outcome is handled on the main thread.
 */
package com.live.android.erliaorio.utils.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadVoiceUtils {

    private List<String> urlList;
    private Map<String,Call> taskMaps;
    private String destFileDir;
    private OkHttpClient okHttpClient;
    private Handler handler;

    public DownLoadVoiceUtils(){
        urlList = new ArrayList<String>();
        taskMaps = new HashMap<String, Call>();
        destFileDir = VoiceFileUtils.getCacheFileMainPath();
        okHttpClient = new OkHttpClient();
        VoiceFileUtils.makeDirs();
        initHandler();
    }

    private void initHandler(){
        // Bound to the main looper, so the rename and the list and map updates in downLoadSuccess
        // and downLoadError run on the main thread rather than on OkHttp's callback threads.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
               super.handleMessage(msg);
                // what 1 means success and 2 means failure; arg1 is not read here.
                if(msg.what == 1){
                    downLoadSuccess((String) msg.obj);
                }
                else if(msg.what == 2) {
                    downLoadError((String) msg.obj);
                }
            }
        };
    }

    /**
     * Checks only the final <hash> file, so a leftover _temp file does not count as cached.
     */
    private boolean IsExist(String fileName){
        boolean exists = false;
        try {
            File file = new File(destFileDir + "/" + fileName.hashCode());
            exists = file.exists();
            if(!exists)
                return false;
        }
        catch(Exception e){
            return false;
        }
        return true;
    }

    public void addItem(String item){
        if(IsExist(item)) {
            return;
        }
        // Drops a repeat request while the first download of the same URL is still pending.
        if(urlList.contains(item))
            return;
        download(item);
    }

    private void deleteTempFile(String filename){
        try {
            File file = new File(destFileDir + "/" + filename.hashCode()+"_temp");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    private void downLoadError(String filename){
        deleteTempFile(filename);
        taskMaps.remove(filename);
        urlList.remove(filename);
    }

    private void downLoadSuccess(String filename){
        // The rename publishes the file under the name IsExist checks, so later addItem calls for
        // this URL return early.
        FileUtil.renameFile(destFileDir + "/" + filename.hashCode()+"_temp", destFileDir + "/" + filename.hashCode());
        taskMaps.remove(filename);
        urlList.remove(filename);
    }

    private void download(String url){
        // Clears a stale temp file left by an earlier failed attempt before writing again.
        deleteTempFile(url);
        urlList.add(url);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        taskMaps.put(url,call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reports the failure only while the URL still has a Call entry in taskMaps.
                if(taskMaps.get(url) != null){
                    Message message = new Message();
                    message.obj = url;
                    message.arg1 = 2;
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int len;
                long total = 0;
                byte buf[] = new byte[2048];
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                InputStream is = null;
                FileOutputStream fos = null;
                File tempFile = new File(destFileDir, url.hashCode()+"_temp");
                try{
                    // A non-2xx status becomes an exception, so it takes the same error path and
                    // the temp file is deleted.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // OkHttp gives -1 when the length is unknown; the value is only passed along
                    // in arg1.
                    total = response.body().contentLength();
                    fos = new FileOutputStream(tempFile);
                    while ((len = is.read(buf)) != -1){
                        fos.write(buf,0,len);
                    }
                    fos.flush();
                    Message message = new Message();
                    message.obj = url;
                    message.arg1 = (int) total;
                    message.what = 1;
                    handler.sendMessage(message);
                }
                catch (Exception e){
                    if(taskMaps.get(url) != null){
                        LogDataUtils.printlnData(CommTool.getErrorStack(e,-1));
                        Message message = new Message();
                        message.obj = url;
                        message.arg1 = 2;
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
                finally {
                    // The streams are closed whatever the outcome; the temp file is renamed or
                    // deleted later, on the main thread.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
