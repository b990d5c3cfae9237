/*
 * Reads a raw resource as text, line by line, and returns it as one string in which each line ends
 * with '\n'. A file without a final newline therefore gains one. An IOException while reading
 * yields null instead of partial text. The reader is closed in every case, and closing the
 * BufferedReader also closes the resource stream beneath it.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    public static String readTextFileFromRawResource(final Context context, final int resourceId)
    {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try
        {
            while ((nextLine = bufferedReader.readLine()) != null)
            {
                body.append(nextLine);
                body.append('\n');
            }
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            try
            {
                // The finally block also runs when the catch has already returned null.
                bufferedReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return body.toString();
    }
}
