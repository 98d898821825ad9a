/*
 * Static pass-throughs to x_2.sampleData: readSample forwards the buffer, length and
 * allowEndOfInput and returns the call's int result, and writeSampleData forwards the data and
 * sampleSize; both add a trailing argument of 0.
 */
package extractor2;

import io.odeeo.internal.g.x_2;
import io.odeeo.internal.p0.g_2;

import java.io.IOException;

/**
 * 写入数据
 */
public final class SampleDataUtil {

    public static int readSample(
            x_2 source,
            g_2 buffer,
            int length,
            boolean allowEndOfInput)
            throws IOException {

        return source.sampleData(buffer, length, allowEndOfInput, 0);
    }

    public static void writeSampleData(
            x_2 dataQueue, io.odeeo.internal.q0.x_2 data, int sampleSize) {
        dataQueue.sampleData(data, sampleSize, 0);
    }
}
