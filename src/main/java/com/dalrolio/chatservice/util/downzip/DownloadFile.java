/*
 * Downloads a url into a file by streaming it into a temporary file in a given folder and then
 * renaming that file to the destination. Any I/O failure becomes an unchecked exception, and the
 * temporary file is deleted unless the rename succeeded.
 */
package com.dalrolio.chatservice.util.downzip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Utility class
 */
public class DownloadFile
{
	private static final int BUFFER_SIZE = 8192;

	public static void copyStream(InputStream is, OutputStream os) throws IOException
	{
		copyStream(is, os, new byte[BUFFER_SIZE], BUFFER_SIZE);
	}

	/**
	 * Copies until read returns -1; neither stream is closed or flushed here, and bufferSize must
	 * not exceed buffer.length.
	 */
	public static void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize) throws IOException
	{
		int len;

		while (true)
		{
			len = is.read(buffer, 0, bufferSize);
			if (len == -1)
			{
				break;
			}

			os.write(buffer, 0, len);
		}
	}

	public static void download(String sUrl, File destFile, File downloadFolder)
	{
		File temp = null;
		InputStream iStream = null;
		OutputStream oStream = null;
		boolean finished = false;

		try
		{
			// The temporary file lives in downloadFolder until the rename moves it to destFile.
			temp = File.createTempFile("download", ".tmp", downloadFolder);
			iStream = new URL(sUrl).openStream();
			oStream = new BufferedOutputStream(new FileOutputStream(temp));

			copyStream(iStream, oStream);

			// A false result from renameTo is turned into an IOException so it takes the failure
			// path.
			if (!temp.renameTo(destFile))
			{
				throw new IOException("Could not move downloaded file to " + destFile);
			}
			// Set only after the rename, so any earlier failure leaves the flag false and the
			// temporary file is deleted.
			finished = true;
		}
		catch (IOException e)
		{
			// Callers get an unchecked exception that wraps the original IOException.
			throw new RuntimeException(e);
		}
		finally
		{
			// the temporary file is only removed when the download failed
			if (!finished && temp != null)
			{
				try
				{
					// Errors while deleting or closing are ignored so cleanup never hides the
					// first failure.
					temp.delete();
				}
				catch (Exception e)
				{
				}
			}
			if (iStream != null)
			{
				try
				{
					iStream.close();
				}
				catch (Exception e)
				{
				}
			}
			if (oStream != null)
			{
				try
				{
					oStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}

	}

}
