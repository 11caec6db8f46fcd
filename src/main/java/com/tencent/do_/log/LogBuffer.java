/*
 * Holds log lines in a concurrent queue with a running char count, and copies them to a Writer
 * through a caller-supplied char array in full-array chunks. In AsyncFileWriter, appends come from
 * any thread, while writeTo and clear run only on its worker thread.
 */
package com.tencent.do_.log;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {

    private ConcurrentLinkedQueue<String> lines = null;
    private AtomicInteger totalLength = null;

    public LogBuffer() {
        super();
        lines = new ConcurrentLinkedQueue<String>();
        totalLength = new AtomicInteger(0);
    }

    public int append(String line) {
        int length = line.length();
        lines.add(line);
        // Returns the new total in chars, not bytes.
        return totalLength.addAndGet(length);
    }

    public void writeTo(Writer writer, char[] buffer) throws IOException {
        if (writer == null || buffer == null) {
            return;
        }

        if(buffer.length == 0){
          return;
        }
        
        int bufferSize = buffer.length;
        int spaceLeft = bufferSize;
        int bufferPos = 0;

        Iterator<String> itr = iterator();

        // 逐段拷贝到 buffer，写满后整块写出
        while (itr.hasNext()) {
            String str = itr.next();
            int remaining = str.length();
            int pos = 0;

            while (remaining > 0) {
                // Copies the smaller of the space left and the chars left. Example: with a 4096
                // array and lines of 3000 and 2000 chars, the first line fills 3000, the second
                // adds 1096, the full array is written, and the last 904 chars are written after
                // the loop.
                int len = spaceLeft > remaining ? remaining : spaceLeft;

                int start = pos;
                int end = pos + len;
                str.getChars(start, end, buffer, bufferPos);

                spaceLeft -= len;
                bufferPos += len;
                pos += len;
                remaining -= len;

                if (spaceLeft == 0) {
                    writer.write(buffer, 0, bufferSize);
                    spaceLeft = bufferSize;
                    bufferPos = 0;
                }
            }
        }

        if (bufferPos > 0) {
            writer.write(buffer, 0, bufferPos);
        }

        writer.flush();
    }

    /**
     * @return 所有日志信息的尺寸
     */
    public int getTotalLength() {
        return totalLength.get();
    }

    public void clear() {
        lines.clear();
        totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return lines.iterator();
    }
}
